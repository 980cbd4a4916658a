/*
 * Sends opcode 8280 with the entity record at the selection's index. The record's flags are first
 * reset to just 1, changing the shared record itself. A null event is accepted.
 */
package tx.ui;

import com.game.app.GameEngine;

class UseItemAction implements Action {
	final EquipmentManager owner;

	UseItemAction(EquipmentManager manager) {
		this.owner = manager;
	}

	@Override
	public void run(Event event) {
		int index = this.owner.selection.getIndex();
		Packet packet = Packet.createWithOpcode((short) 8280);
		ItemData2 item = this.owner.entity.getRecords()[index];
		item.clearFlags();
		item.addFlags(1);
		packet.writeBody(item);
		GameEngine.getInstance().getSession().send(packet);
		if (event != null) {
			event.markDone();
		}

	}
}
