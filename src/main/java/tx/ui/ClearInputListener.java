/*
 * Empties the recharge panel's custom amount field when the amount choice changes, and marks any
 * non-null event done.
 */
package tx.ui;

class ClearInputListener implements Action
{
  final RechargePanel owner;
  
  ClearInputListener(RechargePanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run(Event e)
  {
    (owner.inputField).setText("");
    if (e != null)
    {
      (e).markDone();
    }
  }
}
