/*
 * Use-button action for VigourBuyPanel: if the button is enabled, sends opcode 8230 with a
 * ValueRecord of value 19 and flag 1, disabling the button first so repeat clicks send nothing
 * until onFinish.
 */
package tx.ui;

import com.game.app.GameEngine;

class VigourUseListener implements Action {
   final VigourBuyPanel panel;

   VigourUseListener(VigourBuyPanel vigourBuyPanel) {
      this.panel = vigourBuyPanel;
   }

   @Override
   public void run(Event event) {
      if(this.panel.useButton.getEnabled()) {
         Packet packet = Packet.createWithOpcode((short)8230);
         ValueRecord vr = new ValueRecord();
         vr.setValue((short)19);
         vr.addFlags(1);
         packet.writeBody(vr);
         this.panel.useButton.setEnabled2(false);
         GameEngine.getInstance().getSession().send(packet);
      }

      event.markDone();
   }
}
