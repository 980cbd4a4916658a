/*
 * Runs when a drop is confirmed: it sends a packet carrying the item's size value and the amount
 * from the wrapped DropItemAction, then clears the item's style.
 */
package tx.ui;

import com.game.app.GameEngine;

class DropConfirmAction implements Action {
	final ItemActions.DropItemAction action;

	DropConfirmAction(ItemActions.DropItemAction action) {
		this.action = action;
	}

	@Override
	public void run(Event event) {
		LineData data = new LineData();
		data.setTopOffset(action.item.getSize());
		data.setLeftOffset(action.amount);
		data.addFlags(0x0003);

		Packet packet = Packet.createWithOpcode((short) 8213);
		packet.writeBody(data);
		GameEngine.getInstance().getSession().send(packet);

		action.item.setStyle((StyleData) null);

	}
}
