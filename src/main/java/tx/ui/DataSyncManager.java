/*
 * Holds the current player record and convoy panel record and merges partial updates into them.
 * Each field present in an update is written into the stored record. The matching on-screen view
 * is refreshed only while that view is showing. setPlayer and setPanel must be called first,
 * because the apply methods dereference the stored records without checks.
 */
package tx.ui;

import java.util.ArrayList;

public class DataSyncManager {
  public static final DataSyncManager INSTANCE = new DataSyncManager();
  
  private ExtendedRecord player;
  private ItemRecord3 panel;
  
  private DataSyncManager() {
  }
  
  public ExtendedRecord getPlayer() {
    return player;
  }
  
  public void setPlayer(ExtendedRecord player) {
    this.player = player;
  }
  
  /**
   * Every branch writes to the stored player, so a null player fails as soon as any field is
   * present.
   */
  public void applyPlayerUpdate(Record update) {
    if(update.hasChild()) {
      ArrayList log = player.getChildList();
      // Caps the child log at five entries: when it already holds five, the oldest is dropped
      // before the new one is appended, leaving five.
      if(log.size() == 5) {
        log.remove(0);
      }
      
      if(update.getChild() != null) {
        log.add(update.getChild());
      }
      
      if(ArenaPanel.instance.isShowing()) {
        ArenaPanel.instance.addRecord(update.getChild());
      }
    }
    
    if(update.hasExtra()) {
      player.setExtra(update.getExtra());
      if(ArenaPanel.instance.isShowing()) {
        ArenaPanel.instance.updateCountdown();
      }
    }
    
    if(update.hasVersion()) {
      player.setVersion(update.getVersion());
      if(ArenaPanel.instance.isShowing()) {
        ArenaPanel.instance.updateScore();
      }
    }
    
    if(update.hasDetails()) {
      player.setDetails(update.getDetails());
      if(ArenaPanel.instance.isShowing()) {
        ArenaPanel.instance.updateOpponents();
      }
    }
    
    if(update.hasEntries()) {
      player.setEntries(update.getEntries());
      if(ArenaPanel.instance.isShowing()) {
        ArenaPanel.instance.updateRewardText();
      }
    }
    
    if(update.hasKind()) {
      player.setKind(update.getKind());
      if(ArenaPanel.instance.isShowing()) {
        ArenaPanel.instance.updateCooldown();
      }
      // Refreshed on every kind change, whether or not the arena panel is showing.
      PanelManager.instance.getStatusPanel().refresh();
    }
    
    if(update.hasLabel()) {
      player.setLabel(update.getLabel());
      if(ArenaPanel.instance.isShowing()) {
        ArenaPanel.instance.updateTimes();
      }
    }
  }
  
  /**
   * Most fields refresh one ConvoyView part at once. Scale, label and description only set mask,
   * and index and comment only set statusChanged. These two flags defer the ConvoySelectPanel
   * updates until every field is written, so the panel is refreshed or given its status at most
   * once per call, and only while both it and ConvoyView are showing.
   */
  public void applyPanelData(ItemSnapshot panelitem) {
    boolean statusChanged = false;
    boolean mask = false;
    if(panelitem.hasMode()) {
      panel.setMode(panelitem.getMode());
      // The count is shown with a fixed one-character suffix appended.
      if(ConvoyView.instance.isShowing())
        ConvoyView.instance.setDefendText(panelitem.getMode() + "\u6b21");
    }
    
    if(panelitem.hasLevel()) {
      panel.setLevel(panelitem.getLevel());
      if(ConvoyView.instance.isShowing())
        ConvoyView.instance.setScoutText(panelitem.getLevel() + "\u6b21");
    }
    
    if(panelitem.hasOffset()) {
      panel.setOffset(panelitem.getOffset());
      if(ConvoyView.instance.isShowing())
        ConvoyView.instance.refreshScoutView();
    }
    
    if(panelitem.hasSize()) {
      panel.setSize(panelitem.getSize());
      if(ConvoyView.instance.isShowing())
        ConvoyView.instance.refreshDefendView();
    }
    
    if(panelitem.hasPriority()) {
      panel.setPriority(panelitem.getPriority());
    }
    
    if(panelitem.hasWeight()) {
      panel.setWeight(panelitem.getWeight());
      if(ConvoySelectPanel.INSTANCE.isShowing())
        ConvoySelectPanel.INSTANCE.refreshFunds();
    }
    
    if(panelitem.hasNames()) {
      panel.setNames(panelitem.getNames());
    }
    
    if(panelitem.hasKind()) {
      panel.setKind(panelitem.getKind());
      if(ConvoyView.instance.isShowing())
        ConvoyView.instance.setAttackCount(panelitem.getKind());
    }
    
    if(panelitem.hasLength()) {
      panel.setLength(panelitem.getLength());
      if(ConvoyView.instance.isShowing())
        ConvoyView.instance.refreshAttackView();
    }
    
    if(panelitem.hasTitle()) {
      panel.setTitle(panelitem.getTitle());
      // Reads the title back from the stored panel after setting it.
      if(ConvoyView.instance.isShowing())
        ConvoyView.instance.addLogMessage(panel.getTitle());
    }
    
    if(panelitem.hasScale()) {
      panel.setScale(panelitem.getScale());
      mask = true;
    }
    if(panelitem.hasLabel()) {
      panel.setLabel(panelitem.getLabel());
      mask = true;
    }
    if(panelitem.hasDescription()) {
      panel.setDescription(panelitem.getDescription());
      mask = true;
    }
    if(panelitem.hasIndex()) {
      panel.setIndex(panelitem.getIndex());
      statusChanged = true;
    }
    if(panelitem.hasComment()) {
      panel.setComment(panelitem.getComment());
      statusChanged = true;
    }
    
    if(statusChanged && ConvoyView.instance.isShowing() && ConvoySelectPanel.INSTANCE.isShowing()) {
      // Uses the stored values, so when only one of index or comment changed, the other keeps its
      // earlier value.
      ConvoySelectPanel.INSTANCE.setStatus(panel.getIndex(), panel.getComment());
    }
    if(mask && ConvoyView.instance.isShowing() && ConvoySelectPanel.INSTANCE.isShowing()) {
      ConvoySelectPanel.INSTANCE.refresh();
    }
  }
  
  /**
   * After clearing, applyPlayerUpdate needs a new setPlayer call first.
   */
  public void clearPlayer() {
    player = null;
  }
  
  public ItemRecord3 getPanel() {
    return panel;
  }
  
  /**
   * On a non-null panel the three ConvoyView parts are refreshed whether or not the view is
   * showing; null just clears the record.
   */
  public void setPanel(ItemRecord3 panel) {
    this.panel = panel;
    if(this.panel != null) {
      ConvoyView.instance.refreshDefendView();
      ConvoyView.instance.refreshScoutView();
      ConvoyView.instance.refreshAttackView();
    }
  }
}
