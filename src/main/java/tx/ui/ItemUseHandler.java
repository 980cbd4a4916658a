/*
 * Opens the player options dialog for the item given to setItem at the touch position; with no
 * item set, the event is only marked done.
 */
package tx.ui;

public class ItemUseHandler extends BaseAction {
	private EntityDefinition item;

	public ItemUseHandler(Widget w) {
		super(w);
	}

	@Override
	public void run(Event event) {
		if (item != null) {
			LayoutPacket me = (LayoutPacket) event;
			PlayerOptionsDialog.instance.showFor(item, me.posX, me.posY);
			PlayerOptionsDialog.instance.setVisible(true);
		}
		event.markDone();
	}

	public void setItem(EntityDefinition item) {
		this.item = item;
	}
}
