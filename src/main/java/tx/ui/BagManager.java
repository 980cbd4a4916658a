/*
 * Keeps one shared copy of the player's pay statistics plus two reward-item collections: a bag
 * list that is searched first and an equip list that is searched second. Incoming update objects
 * are merged field by field, and only values whose has-flag is set are copied, so absent fields
 * keep their old state. Stats changes are announced by dispatching IconRef events through Stage.
 * Item changes go through the inner TargetListener to the Action registered with setListener. The
 * holder objects are created once and reused, and the reset methods blank their contents instead
 * of replacing them.
 */
package tx.ui;

public class BagManager {
  public static final BagManager INSTANCE = new BagManager();
  
  /**
   * Mutated in place by applyStatsUpdate and resetStats and never reassigned, so a reference
   * obtained from getStats stays current.
   */
  private MyPayInfo stats = new MyPayInfo();
  
  private PayRewardInfo bagItems = new PayRewardInfo();
  private PayRewardItemList equipItems = new PayRewardItemList();
  
  private Action listener;
  /**
   * Created with the manager; applyItemUpdate writes the changed item's id into it before each
   * run.
   */
  private TargetListener target = new TargetListener();
  
  /**
   * Scans the bag items, then the equip items, and returns the first item whose reward id matches,
   * so an id present in both lists yields the bag entry. A null holder or a null items array
   * counts as empty, and null is returned when neither list matches.
   */
  public PayRewardItem findItem(short id) {
    PayRewardItem[] items;
    int i;
    if(bagItems != null && bagItems.getItems() != null) {
      items = bagItems.getItems();
      
      for(i = 0; i < items.length; ++i) {
        if(items[i].getRewardId() == id) {
          return items[i];
        }
      }
    }
    
    if(equipItems != null && equipItems.getItems() != null) {
      items = equipItems.getItems();
      
      for(i = 0; i < items.length; ++i) {
        if(items[i].getRewardId() == id) {
          return items[i];
        }
      }
    }
    
    return null;
  }
  
  public TargetListener getTarget() {
    return this.target;
  }
  
  public void setListener(Action listener) {
    this.listener = listener;
  }
  
  /**
   * Besides copying the changed fields, a VIP level change is pushed into the player data as its
   * level and announced with IconRef 4099, and a first-pay state change is announced with IconRef
   * 4112.
   */
  public void applyStatsUpdate(MyPayInfoUpdate mypayinfoupdate) {
    IconRef event;
    
    if(mypayinfoupdate.hasCurVipChange()) {
      stats.setCurVipLevel(mypayinfoupdate.getCurVipChange());
      // Reads the level back from stats so the player data holds exactly what was stored.
      PlayerState.INSTANCE.getPlayerData().setLevel(stats.getCurVipLevel());
      event = new IconRef((short) 4099);
      Stage.getInstance().dispatchTouch(event);
    }
    if(mypayinfoupdate.hasCurVipFuncsChange())
      stats.setCurVipFuncs(mypayinfoupdate.getCurVipFuncsChange());
    if(mypayinfoupdate.hasMaxChange())
      stats.setMaxLevel(mypayinfoupdate.isMaxChange());
    if(mypayinfoupdate.hasMyAllPayCountChange())
      stats.setCurMyAllPayCount(mypayinfoupdate.getMyAllPayCountChange());
    if(mypayinfoupdate.hasNextVipChange())
      stats.setNextVipLevel(mypayinfoupdate.getNextVipChange());
    if(mypayinfoupdate.hasNextVipFuncsChange())
      stats.setNextVipFuncs(mypayinfoupdate.getNextVipFuncsChange());
    if(mypayinfoupdate.hasUpgradeVipSpendChange())
      stats.setUpgradeVipSpend(mypayinfoupdate.getUpgradeVipSpendChange());
    if(mypayinfoupdate.hasFirstPayRewardUpdate())
      stats.setFirstPayRewarded(mypayinfoupdate.isFirstPayRewardUpdate());
    if(mypayinfoupdate.hasFirstPayState()) {
      stats.setFirstPayState(mypayinfoupdate.getFirstPayState());
      Stage.getInstance().dispatchTouch(new IconRef((short) 4112));
    }
    // Sent after every call, even when the update carried no changes at all.
    event = new IconRef((short) 4105);
    Stage.getInstance().dispatchTouch(event);
  }
  
  /**
   * Matches each reward detail's level against item reward ids, bag first; the found flag keeps
   * the equip list untouched once the bag has matched. Only the first matching item in a list is
   * changed, and details with no match are skipped. Label, hidden and enabled are copied into
   * title, can-receive and receive respectively, each only if present. The group's items array
   * must be non-null.
   */
  public void applyItemUpdate(PayRewardGroup payrewardgroup) {
    RewardDetail[] rewarddetail = payrewardgroup.getItems();
    PayRewardItem[] items;
    boolean found = false;
    
    for(int i = 0; i < rewarddetail.length; ++i) {
      found = false;
      if(bagItems != null && bagItems.getItems() != null) {
        items = bagItems.getItems();
        
        for(int j = 0; j < items.length; ++j) {
          if(rewarddetail[i].getLevel() == items[j].getRewardId()) {
            if(rewarddetail[i].hasLabel())
              items[j].setTitle(rewarddetail[i].getLabel());
            if(rewarddetail[i].hasHidden())
              items[j].setIsCanReceive(rewarddetail[i].isHidden());
            if(rewarddetail[i].hasEnabled())
              items[j].setIsReceive(rewarddetail[i].isEnabled());
            found = true;
            // The listener runs once per matched detail, and targetId is set first so it can tell
            // which item changed.
            if(target != null) {
              target.targetId = rewarddetail[i].getLevel();
              target.run(null);
            }
            break;
          }
        }
      }
      
      if(!found && equipItems != null && equipItems.getItems() != null) {
        items = equipItems.getItems();
        
        for(int j = 0; j < items.length; ++j) {
          if(rewarddetail[i].getLevel() == items[j].getRewardId()) {
            if(rewarddetail[i].hasLabel())
              items[j].setTitle(rewarddetail[i].getLabel());
            if(rewarddetail[i].hasHidden())
              items[j].setIsCanReceive(rewarddetail[i].isHidden());
            if(rewarddetail[i].hasEnabled())
              items[j].setIsReceive(rewarddetail[i].isEnabled());
            if(target != null) {
              target.targetId = rewarddetail[i].getLevel();
              target.run(null);
            }
            break;
          }
        }
      }
    }
  }
  
  public MyPayInfo getStats() {
    return stats;
  }
  
  public PayRewardInfo getBagItems() {
    return bagItems;
  }
  
  public PayRewardItemList getEquipItems() {
    return equipItems;
  }
  
  /**
   * Sets counters and levels to zero, strings to empty and flags to false on the existing stats
   * object.
   */
  public void resetStats() {
    stats.setMoneyToGame((short) 0);
    stats.setCurMyAllPayCount(0);
    stats.setCurVipFuncs("");
    stats.setUpgradeVipSpend(0);
    stats.setCurVipLevel((byte) 0);
    stats.setMaxLevel(false);
    stats.setNextVipLevel((byte) 0);
    stats.setNextVipFuncs("");
    stats.setFirstPayRewarded(false);
  }
  
  /**
   * Leaves the holder in place with a null item array, which findItem and applyItemUpdate treat as
   * an empty list.
   */
  public void resetBagItems() {
    bagItems.setEnabled(false);
    bagItems.setItems(null);
    bagItems.setName("");
  }
  
  public void resetEquipItems() {
    equipItems.setItems(null);
  }
  
  /**
   * Non-static so run can reach the outer manager's listener; the event argument is ignored and
   * null is passed on.
   */
  public class TargetListener implements Action {
    public short targetId;
    
    @Override
    public void run(Event event) {
      if(listener != null) {
        listener.run(null);
      }
    }
  }
}
