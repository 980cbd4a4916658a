/*
 * Confirm button action: has the recharge panel check its amount and open the confirmation dialog,
 * then marks the event done.
 */
package tx.ui;

class ConfirmListener implements Action
{
  final RechargePanel owner;
  
  ConfirmListener(RechargePanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run(Event e)
  {
    (owner).requestRecharge();
    (e).markDone();
  }
}
