package tx.ui;

import android.graphics.Canvas;

/**
 * a visual object on stage
 */
public abstract class Sprite {
	
	protected int posX, posY, spriteHeight;
	
	protected FrameCursor frame;
	
	public abstract void drawSprite(Canvas g, int scrollX, int scrollY);
	
	public abstract void update();
	
	public int getFrameId() {
		return frame != null? frame.id : -1;
	}
	
	
	/**
	 * Hit test of a point against the sprite area on screen.
	 * @param x x coordinate of the point
	 * @param y y coordinate of the point
	 * @return if hit return true, otherwise false.
	 */
	public boolean hitTest(int x, int y, int scrollX, int scrollY) {
		final int offsetX = posX - scrollX;
		final int offsetY = posY - scrollY;
		// posY is the bottom of the sprite. The box is 40 wide around posX and runs from 20 above
		// the top (posY - spriteHeight) to 10 below posY, with every bound exclusive.
		return x > offsetX - 20 && x < offsetX + 20 && y > offsetY - spriteHeight - 20 && y < offsetY + 10;
	}
	
	public int getX() {
		return posX;
	}
	public int getY() {
		return posY;
	}


	/**
	 * release the frame resource.
	 */
	public void release() {
		if ( frame != null ) {
			frame.release();
		}
		// Safe to call repeatedly.
		frame = null;
	}
}
