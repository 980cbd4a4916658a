/*
 * Runs one UI function chosen by a numeric action code when an event fires. Before dispatching it
 * clears any pending marker for that code, both the id in GameState and the foreground image of a
 * SlotCell target, and closes the optional second attachable. Most codes toggle a singleton panel:
 * they detach it when it is attached and otherwise open it with attach or
 * setKeepAttachedAndSync(true). Many codes first require GameState.isFlagSet with the same code
 * and show an NpcDialog2 text when the flag is clear, and a few send a packet to the session
 * instead of opening a view. A non-null event is marked done before returning.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class FunctionActionTask extends BaseAction {
   /**
    * Selects the branch in run. It is also the id removed from GameState and, for gated cases, the
    * flag tested, so code 5 checks isFlagSet(5).
    */
   private short actionType;
   /**
    * Optional second attachable that run closes before dispatching; may be null.
    */
   private Attachable target2;

   /**
    * widgetIn goes to BaseAction. target is stored as target2, kept apart from the inherited
    * target that run uses for SlotCell cleanup and popup placement.
    */
   public FunctionActionTask(Widget widgetIn, short actionType, Attachable target) {
      super(widgetIn);
      this.actionType = actionType;
      this.target2 = target;
   }

   /**
    * Builds a packet with a fixed opcode whose body is a ValueRecord carrying the given code, adds
    * flag 1 to the record before writing it into the body, and sends the packet through the
    * engine's session.
    */
   private void sendActionMessage(short value) {
      Packet packet = Packet.createWithOpcode((short)8230);
      ValueRecord record = new ValueRecord();
      record.setValue(value);
      record.addFlags(1);
      packet.writeBody(record);
      GameEngine.getInstance().getSession().send(packet);
   }

   @Override
   public void run(Event event) {
      // When the target is a SlotCell showing a foreground, the code's id is removed from
      // GameState and the image cleared, whether or not the id was actually present.
      if(this.target != null && this.target instanceof SlotCell && ((SlotCell)this.target).getForeground() != null) {
         GameState.instance.removeId(this.actionType);
         ((SlotCell)this.target).setForeground(null);
      }

      // Independently, if GameState still holds the id it is removed and a SlotCell foreground is
      // cleared. Between the two blocks the marker ends up gone from both places, whichever one
      // had it.
      if(GameState.instance.containsId(this.actionType)) {
         GameState.instance.removeId(this.actionType);
         if(this.target != null && this.target instanceof SlotCell) {
            ((SlotCell)this.target).setForeground(null);
         }
      }

      // Only an attached target2 is detached; a null or already detached one is left alone.
      if(this.target2 != null && this.target2.isAttached()) {
         this.target2.detach2();
      }

      // Codes with no case, such as 18, 21 to 25 or 27, do nothing here, so only the cleanup above
      // and the event marking take effect.
      switch(this.actionType) {
         // Ungated toggle: detach when attached, otherwise attach. Codes 2, 6, 13, 33, 35, 87 and
         // 88 follow the same pattern with no flag check.
         case 1:
            if(EquipmentManager.instance.isAttached()) {
               EquipmentManager.instance.detach2();
            } else {
               EquipmentManager.instance.attach();
            }
            break;
         case 2:
            if(BagWindow.instance.isAttached()) {
               BagWindow.instance.detach2();
            } else {
               BagWindow.instance.attach();
            }
            break;
         case 3:
            // Gated toggle: the forge tab opens or closes only while flag 3 is set. Opening goes
            // through setKeepAttachedAndSync(true) rather than attach.
            if(GameState.instance.isFlagSet((short)3)) {
               if(ForgeTabPanel.INSTANCE.isAttached()) {
                  ForgeTabPanel.INSTANCE.detach2();
               } else {
                  ForgeTabPanel.INSTANCE.setKeepAttachedAndSync(true);
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_forge));
            }
            break;
         case 4:
            if(GameState.instance.isFlagSet((short)4)) {
               if(DeployScreen.instance.isAttached()) {
                  DeployScreen.instance.detach2();
               } else {
                  DeployScreen.instance.attach();
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_deploy));
            }
            break;
         case 5:
            if(GameState.instance.isFlagSet((short)5)) {
               if(SkillWindow2.INSTANCE.isAttached()) {
                  SkillWindow2.INSTANCE.detach2();
               } else {
                  SkillWindow2.INSTANCE.attach();
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_skill));
            }
            break;
         case 6:
            if(FatePanel.INSTANCE.isAttached()) {
               FatePanel.INSTANCE.detach2();
            } else {
               FatePanel.INSTANCE.setKeepAttachedAndSync(true);
            }
            break;
         // Code 7 never opens a view; it only shows its message. Codes 11 and 26 behave the same
         // way.
         case 7:
            NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_soul));
            break;
         case 8:
            if(GameState.instance.isFlagSet((short)8)) {
               if(FriendListPanel.instance.isAttached()) {
                  FriendListPanel.instance.detach2();
               } else {
                  // The refresh happens only on the opening path and runs before attach; closing
                  // does no refresh.
                  FriendListPanel.instance.refreshList();
                  FriendListPanel.instance.attach();
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_friend));
            }
            break;
         case 9:
            if(GameState.instance.isFlagSet((short)9)) {
               // A rank of 0 toggles the guild list screen, and any other rank toggles the guild
               // view panel. Each branch touches only its own panel, so the other one stays as it
               // is.
               if(PlayerState.INSTANCE.getPlayerData().getRank() == 0) {
                  if(GuildListScreen.instance.isAttached()) {
                     GuildListScreen.instance.detach2();
                  } else {
                     GuildListScreen.instance.setKeepAttachedAndSync(true);
                  }
               } else if(GuildViewPanel.INSTANCE.isAttached()) {
                  GuildViewPanel.INSTANCE.detach2();
               } else {
                  GuildViewPanel.INSTANCE.setKeepAttachedAndSync(true);
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_fuild));
            }
            break;
         case 10:
            // Open-only: the panel is never closed here, and nothing is shown when flag 10 is
            // clear. Code 19 works the same way.
            if(GameState.instance.isFlagSet((short)10)) {
               JbpPanel.instance.setKeepAttachedAndSync(true);
            }
            break;
         case 11:
            NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_master_feild));
            break;
         case 12:
            if(GameState.instance.isFlagSet((short)12)) {
               if(ArenaPanel.instance.isAttached()) {
                  ArenaPanel.instance.detach2();
               } else {
                  ArenaPanel.instance.refreshAll();
                  ArenaPanel.instance.attach();
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_jjc));
            }
            break;
         case 13:
            if(RoleWindow.instance.isAttached()) {
               RoleWindow.instance.detach2();
            } else {
               RoleWindow.instance.setKeepAttachedAndSync(true);
            }
            break;
         case 14:
            if(ConvoyView.instance.isAttached()) {
               ConvoyView.instance.detach2();
            } else {
               ConvoyView.instance.refreshView();
               ConvoyView.instance.setKeepAttachedAndSync(true);
            }
            break;
         case 15:
            // When flag 15 is clear nothing happens and no message appears. The same holds for
            // codes 16, 17, 101 and 102.
            if(GameState.instance.isFlagSet((short)15)) {
               if(MissionPanel3.instance.isAttached()) {
                  MissionPanel3.instance.detach2();
               } else {
                  MissionPanel3.instance.setKeepAttachedAndSync(true);
               }
            }
            break;
         case 16:
            if(GameState.instance.isFlagSet((short)16)) {
               if(GuildActsPanel.instance.isAttached()) {
                  GuildActsPanel.instance.detach2();
               } else {
                  GuildActsPanel.instance.setKeepAttachedAndSync(true);
               }
            }
            break;
         case 17:
            if(GameState.instance.isFlagSet((short)17)) {
               if(FieldPane.INSTANCE.isAttached()) {
                  FieldPane.INSTANCE.detach2();
               } else {
                  FieldPane.INSTANCE.setKeepAttachedAndSync(true);
               }
            }
            break;
         case 19:
            if(GameState.instance.isFlagSet((short)19)) {
               VigourBuyPanel.instance.setKeepAttachedAndSync(true);
            }
            break;
         case 20:
            if(GameState.instance.isFlagSet((short)20)) {
               // Instead of opening a view, code 20 is sent to the server, and only while its flag
               // is set.
               this.sendActionMessage((short)20);
            }
            break;
         case 26:
            NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_pay));
            break;
         case 28:
            if(GameState.instance.isFlagSet((short)28)) {
               if(ShopPanel.INSTANCE.isAttached()) {
                  ShopPanel.INSTANCE.detach2();
               } else {
                  ShopPanel.INSTANCE.setKeepAttachedAndSync(true);
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_sm_traider));
            }
            break;
         case 29:
            if(GameState.instance.isFlagSet((short)29)) {
               // The test is inverted relative to the other cases, but the effect is the same
               // toggle.
               if(!ForgePanel3.INSTANCE.isAttached()) {
                  ForgePanel3.INSTANCE.attach();
               } else {
                  ForgePanel3.INSTANCE.detach2();
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_educate));
            }
            break;
         case 30:
            if(GameState.instance.isFlagSet((short)30)) {
               if(!RoleUpgradePanel.instance.isAttached()) {
                  RoleUpgradePanel.instance.attach();
               } else {
                  RoleUpgradePanel.instance.detach2();
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_medicine));
            }
            break;
         case 31:
            if(GameState.instance.isFlagSet((short)31)) {
               if(RoleSelectPanel.instance.isAttached()) {
                  RoleSelectPanel.instance.detach2();
               } else {
                  RoleSelectPanel.instance.setKeepAttachedAndSync(true);
               }
            } else {
               NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_partner));
            }
            break;
         case 33:
            if(ForgePanel2.instance.isAttached()) {
               ForgePanel2.instance.detach2();
            } else {
               ForgePanel2.instance.setKeepAttachedAndSync(true);
            }
            break;
         case 35:
            if(MasterScreen.instance.isAttached()) {
               MasterScreen.instance.detach2();
            } else {
               MasterScreen.instance.setKeepAttachedAndSync(true);
            }
            break;
         case 36:
            if(CampfightPanel.instance.isAttached()) {
               CampfightPanel.instance.detach2();
            } else {
               CampfightPanel.instance.onUpdate();
               CampfightPanel.instance.setKeepAttachedAndSync(true);
            }
            break;
         case 38:
            // Shows the loading screen with a random tip and its initial progress, then sends a
            // packet that has an opcode but no body.
            LoadingScreen.INSTANCE.showRandomTip();
            LoadingScreen.INSTANCE.showLoadProgress(0, 9, 0, 0);
            LoadingScreen.INSTANCE.show();
            Packet loadPacket = Packet.createWithOpcode((short)13824);
            GameEngine.getInstance().getSession().send(loadPacket);
            break;
         case 77:
            SacrificePanel.instance.setKeepAttachedAndSync(true);
            break;
         case 79:
            GuildMatchScreen.instance.setKeepAttachedAndSync(true);
            break;
         case 83:
            SettingsPanel.INSTANCE.setKeepAttachedAndSync(true);
            // The event is marked done here, so the final check finds isDone true and skips it.
            event.markDone();
            break;
         case 84:
            // The refresh runs before the bar's size is read. The bar is centred above the target
            // and sits 10 pixels higher than the bar's own height: with a target centre of 200, a
            // bar width of 100, a target top of 300 and a bar height of 40, it is placed at (150,
            // 250).
            ItemBarPanel.instance.refresh();
            int barX = this.target.getContentBounds().centerX() - ItemBarPanel.instance.getWidth2() / 2;
            int barY = this.target.getContentBounds().top - 10 - ItemBarPanel.instance.getHeight2();
            TipPopup.getInstance().showNearScreen(ItemBarPanel.instance, barX, barY);

            // Each of the bar's slot ids that GameState holds is removed, so no markers for those
            // slots remain once the popup is shown.
            for(int slot = 0; slot < ItemBarPanel.slotIds.length; ++slot) {
               if(GameState.instance.containsId(ItemBarPanel.slotIds[slot])) {
                  GameState.instance.removeId(ItemBarPanel.slotIds[slot]);
               }
            }
            break;
         case 85:
            // Opens the bag and the shop together with attach only; nothing is closed on a second
            // use. Codes 89 and 90 add a refresh or restock request after both views are attached.
            BagWindow.instance.attach();
            ShopWindow.instance.attach();
            break;
         case 87:
            if(TabPanel.instance.isAttached()) {
               TabPanel.instance.detach2();
            } else {
               TabPanel.instance.setKeepAttachedAndSync(true);
            }
            break;
         case 88:
            if(RewardCenter.instance.isAttached()) {
               RewardCenter.instance.detach2();
            } else {
               RewardCenter.instance.setKeepAttachedAndSync(true);
            }
            break;
         case 89:
            BagWindow.instance.attach();
            ShopWindow.instance.attach();
            ShopWindow.instance.requestRefresh();
            break;
         case 90:
            BagWindow.instance.attach();
            ShopWindow.instance.attach();
            ShopWindow.instance.requestRestock();
            break;
         case 91:
            StoreWindow.instance.attach();
            break;
         case 92:
            // Uses the same placement rule and slot-id clearing as code 84, applied to the compact
            // bar.
            CompactItemBar.instance.refresh();
            int compactX = this.target.getContentBounds().centerX() - CompactItemBar.instance.getWidth2() / 2;
            int compactY = this.target.getContentBounds().top - 10 - CompactItemBar.instance.getHeight2();
            TipPopup.getInstance().showNearScreen(CompactItemBar.instance, compactX, compactY);

            for(int slot = 0; slot < CompactItemBar.slotIds.length; ++slot) {
               if(GameState.instance.containsId(CompactItemBar.slotIds[slot])) {
                  GameState.instance.removeId(CompactItemBar.slotIds[slot]);
               }
            }
            break;
         case 93:
            // Sent unconditionally, unlike code 20, which checks its flag first.
            this.sendActionMessage((short)93);
            break;
         case 94:
            CardExchangePanel.INSTANCE.setKeepAttachedAndSync(true);
            break;
         case 95:
            CardRewardDialog.instance.setKeepAttachedAndSync(true);
            break;
         case 96:
            // show is called before attach.
            MiniMap.instance.show();
            MiniMap.instance.attach();
            break;
         case 97:
            MeridianWindow2.instance.attach();
            break;
         case 98:
            SkillWindow.instance.attach();
            break;
         case 101:
            if(GameState.instance.isFlagSet((short)101)) {
               if(ConvoyDialog.instance.isAttached()) {
                  ConvoyDialog.instance.detach2();
               } else {
                  ConvoyDialog.instance.requestConvoy();
                  ConvoyDialog.instance.setKeepAttachedAndSync(true);
               }
            }
            break;
         case 102:
            if(GameState.instance.isFlagSet((short)102)) {
               if(RewardDialog.INSTANCE.isAttached()) {
                  RewardDialog.INSTANCE.detach2();
               } else {
                  RewardDialog.INSTANCE.setKeepAttachedAndSync(true);
               }
            }
      }

      // A null event is accepted. An event already marked done, as code 83 does, is not marked
      // again.
      if(event != null && !event.isDone()) {
         event.markDone();
      }

   }
}
