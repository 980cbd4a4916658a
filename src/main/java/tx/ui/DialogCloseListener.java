/*
 * Close button action for a MessageDialog: detaches its owner and marks the event done, so the
 * event must be non-null.
 */
package tx.ui;

class DialogCloseListener implements Action
{
  final MessageDialog owner;
  
  DialogCloseListener(MessageDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run(Event e)
  {
    (owner).detach2();
    (e).markDone();
  }
}
