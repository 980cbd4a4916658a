/*
 * Sends the held PayItemInfo as an opcode 8278 packet after resetting its flags to 1. With a null
 * item nothing is sent, but the event is still marked done.
 */
package tx.ui;

import com.game.app.GameEngine;

public class ItemActionListener implements Action {
  private PayItemInfo role;

  public ItemActionListener(PayItemInfo role) {
    this.role = role;
  }

  @Override
  public void run(Event self) {
    if (role != null) {
      EffectBar.addEffect((short)8278, (short)8279);
      Packet packet = Packet.createWithOpcode((short)8278);
      role.clearFlags();
      role.addFlags(1);
      packet.writeItem(role);
      GameEngine.getInstance().getSession().send(packet);
    }
    self.markDone();
  }
}
