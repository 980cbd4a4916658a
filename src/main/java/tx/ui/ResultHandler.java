/*
 * Reads a MapLayer from the packet and applies it only when its value matches the manager entity's
 * sequence. Any other result is left not marked done.
 */
package tx.ui;

class ResultHandler implements Action {
	final LayerPanel owner;

	ResultHandler(LayerPanel panel) {
		this.owner = panel;
	}

	@Override
	public void run(Event event) {
		MapLayer layer = new MapLayer();
		((ReceivedPacket) event).packet.readBody(layer);
		if (layer.getValue() == this.owner.manager.entity.getSequence()) {
			this.owner.layer = layer;
			this.owner.onFinish();
			event.markDone();
		}

	}
}
