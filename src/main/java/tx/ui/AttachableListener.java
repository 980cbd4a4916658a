/*
 * Action that marks a non-null event done and then detaches its owning Attachable popup.
 */
package tx.ui;

class AttachableListener implements Action
{
    final Attachable owner;

    AttachableListener(Attachable owner)
    {
        this.owner = owner;
    }

    @Override
    public void run(Event event)
    {
        if (event != null)
        {
            event.markDone();
        }
        owner.detach2();
    }
}
