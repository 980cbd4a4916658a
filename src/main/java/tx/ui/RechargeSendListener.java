/*
 * Sends the confirmed recharge as a PayRecord of type 4 with flags 3 on opcode 0x3310. Its amount
 * is the panel's amount times 100, so 500 is sent as 50000.
 */
package tx.ui;

import com.game.app.GameEngine;

class RechargeSendListener implements Action
{
  final RechargePanel owner;
  
  RechargeSendListener(RechargePanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run(Event e)
  {
    Packet packet = Packet.createWithOpcode((short)0x3310);
    PayRecord payInfo = new PayRecord();
    payInfo.setType((byte)4);
    payInfo.setAmount(owner.amount * 100);
    payInfo.addFlags(3);
    (packet).write(payInfo);
    (GameEngine.getInstance().getSession()).send(packet);
    if (e != null)
    {
      (e).markDone();
    }
  }
}
