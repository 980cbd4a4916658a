/*
 * Reads the server's PayRecord reply from a ReceivedPacket event and starts the SDK payment with
 * its order id, its extra data and the panel's amount.
 */
package tx.ui;

class PayRequestListener implements Action
{
  final RechargePanel owner;
  
  PayRequestListener(RechargePanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run(Event e)
  {
    Packet packet = (((ReceivedPacket)e).packet);
    PayRecord data = new PayRecord();
    (packet).readBody(data);
    String orderId = (data).getOrderId();
    (data).getOrderExtra();
    
    SdkHelper.startPayment((data).getOrderExtra(), orderId, owner.amount);
    
    EffectBar.removeEmptyEffect();
    (e).markDone();
  }
}
