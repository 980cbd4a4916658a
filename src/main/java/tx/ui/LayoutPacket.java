/*
 * Type-0 event with a position and padding; the three-argument constructor sets padding to zero
 * and neither constructor sets view.
 */
package tx.ui;

public class LayoutPacket extends Event {
	public Widget view;
	public int posX, posY;
	public int padX, padY;

	public LayoutPacket(byte id, int posX, int posY) {
		this(id, posX, posY, 0, 0);
	}

	public LayoutPacket(byte id, int posX, int posY, int padX, int padY) {
		super((byte) 0, id, 0);
		this.posX = posX;
		this.posY = posY;
		this.padX = padX;
		this.padY = padY;
	}
}
