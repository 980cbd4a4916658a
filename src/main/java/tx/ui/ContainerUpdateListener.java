/*
 * Passes any event on to the owner's onFinish without marking the event done.
 */
package tx.ui;

class ContainerUpdateListener implements Action
{
  final ContainerNode owner;
  
  ContainerUpdateListener(ContainerNode owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run(Event e)
  {
    (owner).onFinish();
  }
}
