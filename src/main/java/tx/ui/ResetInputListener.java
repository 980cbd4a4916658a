/*
 * Sets the amount selector to -99 so that requestRecharge reads the typed amount, and marks any
 * non-null event done.
 */
package tx.ui;

class ResetInputListener implements Action
{
  final RechargePanel owner;
  
  ResetInputListener(RechargePanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run(Event e)
  {
    (owner.amountSelector).setSelectedIndex((byte)-99);
    if (e != null)
    {
      (e).markDone();
    }
  }
}
