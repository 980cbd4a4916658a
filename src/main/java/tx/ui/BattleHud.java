/*
 * Singleton full-screen battle HUD. It routes world packets to the world's handlers, enters battle
 * when a hero's grade matches the screen now open, and shows or hides the quit button, chat bar,
 * sitting panel and mission panels depending on whether the scene can play. tryEnterBattle and
 * enterBattle share one entry sequence: set GameWorld.state to 1, reset the world's target and
 * move direction, show BattleDialog and attach it. updateBattle builds the HUD for the current
 * scene. hideQuitButton, reached through exitBattle, detaches the mission and reward panels and
 * hides the chat bar.
 */
package tx.ui;

import android.util.Log;

import com.game.app.GameEngine;
import com.game.app.R;

// 战斗主界面
public final class BattleHud
  extends Attachable
{
  /**
   * Eager singleton. Its private constructor registers the packet handlers, so they are in place
   * as soon as the class initialises.
   */
  public static final BattleHud instance = new BattleHud();
  /**
   * Null until the first setBattleViewShown(true), which fills it with HeadPanel.instance.
   */
  public HeadPanel battleView = null;
  
  /**
   * Null until the first showQuitButton call, which is why dismissQuitButton checks it.
   * SkillConfirmListener also reads it through its owner.
   */
  TextLabel quitButton = null;
  /**
   * Click action for the quit button. It reaches back into this HUD for quitButton.
   */
  private Action quitListener = new SkillConfirmListener(this);
  
  private BattleHud()
  {
    setTouchAction(GameWorld.getInstance());
    setFullSize(true);
    
    // Opcodes 12291 and 24578 to 12297 go to the world's packet handler. 24577 is encoded through
    // BadgeRef and goes to positionSync.
    registerPacket(ReceivedPacket.forOpcode((short)12291), GameWorld.getInstance().packetHandler);
    
    registerPacket(ReceivedPacket.forOpcode((short)24578), GameWorld.getInstance().packetHandler);
    registerPacket(ReceivedPacket.forOpcode((short)24580), GameWorld.getInstance().packetHandler);
    registerPacket(ReceivedPacket.forOpcode((short)12295), GameWorld.getInstance().packetHandler);
    registerPacket(ReceivedPacket.forOpcode((short)12296), GameWorld.getInstance().packetHandler);
    registerPacket(ReceivedPacket.forOpcode((short)12297), GameWorld.getInstance().packetHandler);
    
    registerPacket(BadgeRef.encodeId((short)24577), GameWorld.getInstance().positionSync);
  }
  
  /**
   * Sizes the world to the current screen, makes it the backdrop and resets its state to 0 before
   * attaching.
   */
  public void resetUi()
  {
    (GameWorld.getInstance()).setPosition(GameEngine.getInstance().getScreenWidth(), GameEngine.getInstance().getScreenHeight());
    setBackdrop(GameWorld.getInstance());
    (GameWorld.getInstance()).setState((byte)0);
    // Attached from the entry on (0x1006), so the dialogs that take its size (NpcDialog,
    // BattleDialog) find it laid out.
    attach();
  }
  
  /**
   * The hero's grade picks a required screen and BattleDialog.mode. Grades 0 and 1 need mode 0 and
   * a scene that cannot play, with BossView detached for 0 and attached for 1. Grades 2 to 9 need
   * mode 1 and their own panel attached. For example, grade 2 with mode 1 and ArenaPanel attached
   * shows avatar 84, sets match, and then runs the entry sequence below.
   */
  public void tryEnterBattle(Hero data)
  {
    boolean match = false;
    switch ((data).getGrade())
    {
    case 0: 
      if ((BattleDialog.mode == 0) && (!GameScene.INSTANCE.canPlay()) && (!(BossView.instance).isAttached()))
        {
        (BattleDialog.instance).showAvatar(516);
        match = true;
      }
      else {
        match = false;
      }
      break;
    case 1: 
      if ((BattleDialog.mode == 0) && (!GameScene.INSTANCE.canPlay()) && ((BossView.instance).isAttached()))
        {
        (BattleDialog.instance).showAvatar(515);
        match = true;
      }
      else match = false;
      break;
    case 2: 
      if ((BattleDialog.mode == 1) && ((ArenaPanel.instance).isAttached()))
        {
        (BattleDialog.instance).showAvatar(84);
        match = true;
      }
      else match = false;
      break;
    case 3: 
      if ((BattleDialog.mode == 1) && ((ConvoyView.instance).isAttached()))
        {
        (BattleDialog.instance).showAvatar(517);
        match = true;
      }
      else match = false;
      break;
    case 4: 
      if ((BattleDialog.mode == 1) && ((CampfightPanel.instance).isAttached()))
        {
        (BattleDialog.instance).showAvatar(82);
        match = true;
      }
      else match = false;
      break;
    case 5: 
      if ((BattleDialog.mode == 1) && ((MasterScreen.instance).isAttached()))
      {
        // Grade 5 only adds the hero to MasterScreen.items. match stays false, so the entry
        // sequence does not run.
        MasterScreen.items.add(data);
        match = false;
      } else {
        match = false;
      }
      break;
    case 6: 
      if ((BattleDialog.mode == 1) && ((GuildMatchScreen.instance).isAttached()))
        {
        (BattleDialog.instance).showAvatar(518);
        match = true;
      }
      else match = false;
      break;
    // Grade 7 shows avatar 519 with no condition and leaves match false.
    case 7: 
      (BattleDialog.instance).showAvatar(519);
      match = false;
      break;
    case 8: 
      {
      Log.d("test", "TYPE_BLOODBATTLE");
      if ((BattleDialog.mode == 1) && ((ConvoyDialog.instance).isAttached()))
        {
        (BattleDialog.instance).showAvatar(1600);
        match = true;
      }
      else match = false;
      break; }
    case 9: 
      if (BattleDialog.mode == 1)
      {
        // RewardDialog is checked before GuessPanel and is detached after its avatar is shown.
        if ((RewardDialog.INSTANCE).isAttached())
        {
          (BattleDialog.instance).showAvatar(1608);
          (RewardDialog.INSTANCE).detach2();
          match = true;
        }
        else if ((GuessPanel.instance).isAttached())
        {
          (BattleDialog.instance).showAvatar(1614);
          match = true;
        }
        else {
          match = false;
        }
      }
      break;
    default: 
      match = false;
      break;
    }
    
    // Same sequence as enterBattle, except that BattleDialog is attached without first checking
    // whether it already is.
    if (match)
    {
      // World state 1, a target of -100,-100 and move direction 0 are set before the dialog opens.
      GameWorld.state = 1;
      
      (GameWorld.getInstance().getWorld()).setTarget(-100, -100);
      (GameWorld.getInstance().getWorld()).setMoveDir((byte)0);
      (BattleDialog.instance).show(data);
      
      if ((TipPopup.getInstance()).isAttached()) {
        (TipPopup.getInstance()).detach2();
      }
      // Only mode 0 clears the stage's middle layer. Other modes go straight to attaching.
      switch (BattleDialog.mode)
      {
      case 0: 
        (Stage.getInstance().getMidLayer()).clear();
      }
      
      (BattleDialog.instance).attach();
    }
  }
  
  /**
   * hasChild keeps repeated enables from adding the head panel twice. Disabling removes the panel
   * but keeps the reference for the next enable.
   */
  public void setBattleViewShown(boolean enable)
  {
    if (enable)
    {
      if (battleView == null)
        battleView = HeadPanel.instance;
      if (!hasChild(battleView))
        addChild(battleView);
    }
    else
    {
      removeChild(battleView);
    }
  }
  
  /**
   * Enters with no grade check. Unlike tryEnterBattle, it attaches BattleDialog only when it is
   * not already attached.
   */
  public void enterBattle(Hero data)
  {
    GameWorld.state = 1;
    
    (GameWorld.getInstance().getWorld()).setTarget(-100, -100);
    (GameWorld.getInstance().getWorld()).setMoveDir((byte)0);
    (BattleDialog.instance).show(data);
    
    if ((TipPopup.getInstance()).isAttached()) {
      (TipPopup.getInstance()).detach2();
    }
    switch (BattleDialog.mode)
    {
    case 0: 
      (Stage.getInstance().getMidLayer()).clear();
    }
    if (!(BattleDialog.instance).isAttached())
      (BattleDialog.instance).attach();
  }
  
  /**
   * Enabling refreshes the sitting panel's exp, adds the panel once and shows it. Disabling hides
   * it and calls standUp.
   */
  public void setAutoMode(boolean enable)
  {
    if (enable)
    {
      (SitPanel.instance).refreshExp();
      if (!instance.hasChild(SitPanel.instance)) {
        instance.addChild(SitPanel.instance);
      }
      SitPanel.instance.setVisible(true);
    }
    else
    {
      SitPanel.instance.setVisible(false);
      SitPanel.instance.standUp();
    }
  }
  
  /**
   * Adds the chat bar on the first enable. Disabling only hides it, so it stays a child.
   */
  public void setSpecialMode(boolean enable)
  {
    if (enable)
    {
      if (!hasChild(ChatBar.INSTANCE))
        addChild(ChatBar.INSTANCE);
      ChatBar.INSTANCE.setVisible(true);
    } else {
      ChatBar.INSTANCE.setVisible(false);
    }
  }
  
  public void dismissQuitButton() {
    if (quitButton != null) {
      quitButton.setVisible(false);
    }
  }
  
  /**
   * A playable scene gets the mission panel, refreshed panels, open notices, a pending task event,
   * the reward page and possibly the sitting panel. Any other scene gets the quit button and only
   * the master panel refresh. Both paths end by showing the chat bar.
   */
  public void updateBattle() {
    if (GameScene.INSTANCE.canPlay()) {
      (MissionPanel.INSTANCE).attach();
      instance.dismissQuitButton();
      
      PanelManager.instance.refreshAll();
      
      if (!(NoticePanel.getInstance()).isEmpty()) {
        (NoticePanel.getInstance()).setOpen(true);
      }
      // A task event fires only when MissionActionListener is enabled, its flags are positive, and
      // TaskManager finds a matching entry.
      if ((MissionActionListener.enabled) && (MissionActionListener.flags > 0))
      {
        PayRewardConfig entry = TaskManager.INSTANCE.findTask(MissionActionListener.flags);
        if (entry != null) {
          TaskManager.handleTaskEvent(entry);
        }
      }
      (MissionPanel.INSTANCE).updateTabs();
      
      if (RewardDialog2.pageActive)
      {
        RewardDialog2.instance.refresh();
        (RewardDialog2.instance).setOpen(true);
      }
      
      // A true result from the sitting panel turns auto mode on.
      if ((SitPanel.instance).updateHandlerFlags()) {
        instance.setAutoMode(true);
      }
      if (NoticeDialogPanel.reopenPending)
        (NoticeDialogPanel.instance).attach();
    }
    else {
      (MissionPanel.INSTANCE).detach2();
      instance.showQuitButton();
      
      PanelManager.instance.refreshMaster();
    }
    
    instance.setSpecialMode(true);
  }
  
  /**
   * Built on the first call as a 100 by 40 label at the top right with 15 padding, wired to
   * quitListener. Every call re-enables and shows it, undoing the disable that
   * SkillConfirmListener applies after it sends.
   */
  public void showQuitButton()
  {
    if (quitButton == null) {
      quitButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_quit_battle));
      quitButton.setSize(100, 40);
      quitButton.setAlign(HAlign.Right, VAlign.Top);
      quitButton.setPadding(0, 0, 15, 15);
      quitButton.setScrollAction(quitListener);
      addChild(quitButton);
    }
    quitButton.setEnabled2(true);
    quitButton.setVisible(true);
  }
  
  public void exitBattle()
  {
    hideQuitButton();
  }
  
  public void setHudVisible(boolean visible)
  {
    setVisible(visible);
  }
  
  /**
   * Leaves quitButton as it is. It detaches the mission and reward panels if attached, closes the
   * managed panels and hides the chat bar.
   */
  public void hideQuitButton()
  {
    if ((MissionPanel.INSTANCE).isAttached()) {
      (MissionPanel.INSTANCE).detach2();
    }
    PanelManager.instance.closePanels();
    if ((RewardDialog2.instance).isAttached()) {
      (RewardDialog2.instance).detach2();
    }
    instance.setSpecialMode(false);
  }
}
