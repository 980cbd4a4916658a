/*
 * Previous-page action: sends the guild list request for currentPage minus one, with the same body
 * onAttached uses, and passes the request and reply opcodes to EffectBar.
 */
package tx.ui;

import com.game.app.GameEngine;

class PrevPageListener implements Action {
   final GuildListScreen screen;

   PrevPageListener(GuildListScreen screen) {
      this.screen = screen;
   }

   @Override
   public void run(Event event) {
      Packet packet = Packet.createWithOpcode((short)12545);
      TeamInfo data = new TeamInfo();
      // currentPage is not lowered here; onFinish sets it from the reply.
      data.setWidth((short)(this.screen.currentPage - 1));
      data.addFlags(2);
      packet.writeBody(data);
      GameEngine.getInstance().getSession().sendPacket(packet);
      EffectBar.addEffect((short)12545, (short)12546);
      event.markDone();
   }
}
