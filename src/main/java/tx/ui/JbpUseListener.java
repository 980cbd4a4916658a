/*
 * Use-button action for JbpPanel: if button 0 is enabled, sends opcode 8230 with a ValueRecord of
 * value 10 and flag 1, disabling the button first so repeat clicks send nothing until onFinish.
 */
package tx.ui;

import com.game.app.GameEngine;

class JbpUseListener implements Action {
   final JbpPanel panel;

   JbpUseListener(JbpPanel jbpPanel) {
      this.panel = jbpPanel;
   }

   @Override
   public void run(Event event) {
      if(this.panel.buttons[0].getEnabled()) {
         Packet packet = Packet.createWithOpcode((short)8230);
         ValueRecord vr = new ValueRecord();
         vr.setValue((short)10);
         vr.addFlags(1);
         packet.writeBody(vr);
         this.panel.buttons[0].setEnabled2(false);
         GameEngine.getInstance().getSession().send(packet);
      }

      event.markDone();
   }
}
