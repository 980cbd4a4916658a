/*
 * Reads an entity definition from the packet. It is adopted when the manager has no entity yet or
 * the sequences match, so definitions for other entities are ignored.
 */
package tx.ui;

class SubmitAction implements Action {
	final EquipmentManager owner;

	SubmitAction(EquipmentManager manager) {
		this.owner = manager;
	}

	@Override
	public void run(Event event) {
		Packet packet = ((ReceivedPacket) event).packet;
		EntityDefinition definition = new EntityDefinition();
		packet.readBody(definition);
		if (this.owner.entity == null
				|| this.owner.entity.getSequence() == definition.getSequence()) {
			this.owner.setEntity(definition);
		}

		event.markDone();
	}
}
