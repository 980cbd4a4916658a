/*
 * Touch action for a TextInput: while the input is listening, it moves the cursor to the touch x,
 * converted to content coordinates, then notifies the shared controller.
 */
package tx.ui;

class TextInputListener extends BaseAction
{
    final TextInput owner;

    TextInputListener(TextInput owner, Widget target)
    {
        super(target);
        this.owner = owner;
    }

    @Override
    public void run(Event event)
    {
        if (owner.listening)
        {
            owner.model.updateCursorX
                (((LayoutPacket) event).posX - owner.getContentBounds().left);
            owner.notifyController();
        }
    }
}
