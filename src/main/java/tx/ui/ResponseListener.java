/*
 * Handles the guild list screen's bound replies by opcode: page data, guild details, opening a
 * guild view, and one entry's status change. Each branch reads the packet body into a new object
 * before using it, and the event is marked done for every opcode.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ResponseListener implements Action {
   final GuildListScreen screen;

   ResponseListener(GuildListScreen screen) {
      this.screen = screen;
   }

   @Override
   public void run(Event event) {
      ReceivedPacket received = (ReceivedPacket)event;
      ItemData4 entry;
      switch(received.packet.getOpcode()) {
      // Page reply: it is stored on the screen first, because onFinish reads pageData.
      case 12546:
         this.screen.pageData = new TeamInfo();
         received.packet.readBody(this.screen.pageData);
         this.screen.onFinish();
         break;
      // Guild details go to GuildInfoPanel, which is refreshed and kept attached.
      case 12548:
         entry = new ItemData4();
         received.packet.readBody(entry);
         GuildInfoPanel.INSTANCE.setGuildInfo(entry);
         GuildInfoPanel.INSTANCE.refresh();
         GuildInfoPanel.INSTANCE.setKeepAttachedAndSync(true);
         break;
      // Opening a guild fills GuildViewPanel, detaches this list, and then shows the view.
      case 12580:
         entry = new ItemData4();
         received.packet.readBody(entry);
         GuildViewPanel.INSTANCE.setGuild(entry);
         GuildViewPanel.INSTANCE.onFinish();
         this.screen.detach2();
         GuildViewPanel.INSTANCE.setShown(true);
         break;
      // Updates only the first entry with the same rank: its mode is copied and its action panel
      // is rebuilt with the same button rules as onFinish. This needs pageData and actionPanels
      // from an earlier page reply.
      case 12582:
         entry = new ItemData4();
         received.packet.readBody(entry);
         ItemData4[] entries = this.screen.pageData.getItems();

         for(int i = 0; i < entries.length; ++i) {
            if (entries[i].getRank() == entry.getRank()) {
               entries[i].setMode(entry.getMode());
               this.screen.actionPanels[i].removeAllChildren();
               RewardRequest request = new RewardRequest(entries[i].getRank(), entries[i].getMode());
               TextLabel button;
               switch(entries[i].getMode()) {
               case 1:
                  button = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guildlist_6_text));
                  button.setSize(80, 30);
                  button.setTouchAction(request.asRewardHandler());
                  this.screen.actionPanels[i].addChild2(button);
                  break;
               case 2:
                  button = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guildlist_7_text));
                  button.setSize(80, 30);
                  button.setTouchAction(request.asRewardHandler());
                  this.screen.actionPanels[i].addChild2(button);
               }

               button = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_guild_acts_10_text));
               button.setSize(80, 30);
               button.setPadding(5, 0, 0, 0);
               button.setTouchAction(request.asSubmitHandler());
               this.screen.actionPanels[i].addChild2(button);
               break;
            }
         }
         break;
      default:
         break;
      }

      event.markDone();
   }
}
