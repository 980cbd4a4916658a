/*
 * On click, adds an effect for opcodes 17413 and 17414, then sends a packet with opcode 17413
 * through the game session.
 */
package tx.ui;

import com.game.app.GameEngine;

class RefreshClickListener
  implements Action
{
  final RewardDialog owner;

  RefreshClickListener(RewardDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public void run(Event event)
  {
    EffectBar.addEffect((short)17413, (short)17414);
    Packet packet = Packet.createWithOpcode((short)17413);
    GameEngine.getInstance().getSession().send(packet);
  }
}
