/*
 * Detaches the shared TabPanel and marks the event done. The event must not be null.
 */
package tx.ui;

class CloseListener2 implements Action
{
  final Engine owner;
  
  CloseListener2(Engine owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run(Event e)
  {
    (TabPanel.instance).detach2();
    (e).markDone();
  }
}
