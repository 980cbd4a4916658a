/*
 * Type-6 event carrying a widget and the position copied from a LayoutPacket; encodeView gives (6
 * << 24) + id.
 */
package tx.ui;

public class ViewPacket extends Event {
	public Widget view = null;
	public int offsetX, offsetY;

	public ViewPacket(Widget view, LayoutPacket packet, short id) {
		super((byte) 6, 0, id);
		this.view = view;
		this.offsetX = packet.posX;
		this.offsetY = packet.posY;
	}

	static public int encodeView(short id) {
		return (6 << 24) + id;
	}
}
