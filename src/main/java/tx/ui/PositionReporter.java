/*
 * While the current map has mode 0 or 3 and the view is moving, builds an opcode 12295 request
 * with the view's x and y cast to short, and routes it through the packet handler, which sends it.
 */
package tx.ui;

class PositionReporter implements Action {
	final GameWorld owner;

	PositionReporter(GameWorld owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		if (GameWorld.currentMap != null
				&& (GameWorld.currentMap.getMode() == 0 || GameWorld.currentMap
						.getMode() == 3) && owner.view.isMoving()) {
			Packet request = Packet.createWithOpcode((short) 12295);
			ItemData2 data = new ItemData2();
			data.setSpeed((short) owner.view.getX());
			data.setDamage((short) owner.view.getY());
			data.addFlags(3073);
			request.writeBody(data);
			ReceivedPacket response = new ReceivedPacket(request);
			GameWorld.getInstance().packetHandler.run(response);
		}
	}
}
