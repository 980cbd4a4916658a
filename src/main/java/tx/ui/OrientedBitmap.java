package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

/**
 * Draws a frame-sized window of a bitmap in one of eight orientations (0 to 7), clipping to that
 * window and then restoring the canvas clip. The matrices and tempMatrix are static and
 * shared by every instance, so draw must run on one thread at a time.
 */
final class OrientedBitmap {
	
	private short offsetX, offsetY;
	private short frameWidth, frameHeight;
	private Bitmap bitmap;
	
	/**
	 * Row-major 3x3 values for Matrix.setValues. Entries [2] and [5] are the x and y translation,
	 * and draw overwrites them on every call.
	 */
	static final float[] mirrorY = {
        1, 0, 0,
        0, -1, 0,
        0, 0, 1
	};
    
    static final float[] mirrorX = {
	    -1, 0, 0,
	    0, 1, 0,
	    0, 0, 1
	};
    
    static final float[] rotate180 = {
	    -1, 0, 0,
	    0, -1, 0,
	    0, 0, 1
	};
    
    static final float[] transposeA = {
	    0, 1, 0,
	    1, 0, 0,
	    0, 0, 1
	};
    
    static final float[] rotate90 = {
	    0, -1, 0,
	    1, 0, 0,
	    0, 0, 1
	};
    
    static final float[] rotate270 = {
	    0, 1, 0,
	    -1, 0, 0,
	    0, 0, 1
	};
    
    static final float[] transposeB = {
	    0, -1, 0,
	    -1, 0, 0,
	    0, 0, 1
	};
    
    static final float[] transposeC = {
	    0, -1, 0,
	    -1, 0, 0,
	    0, 0, 1
	};
    
    static final float[] transposeD = {
	    0, 1, 0,
	    1, 0, 0,
	    0, 0, 1
	};

    private static final Matrix tempMatrix = new Matrix();
	
	{
		bitmap = null;
	}
	
	void clearBitmap() {
		bitmap = null;
	}
	
	/**
	 * Sets the bitmap; a frame size of zero is derived from the bitmap size and the offset.
	 * @param bitmap2 the bitmap to draw from
	 */
	void setBitmap(Bitmap bitmap2) {
		bitmap = bitmap2;
		if ( bitmap != null ) {
			// A frame size of 0 means "derive from the bitmap", so setOffset must be called first.
			// Example: a bitmap 64 wide with offsetX 16 gives frameWidth 48. The short cast wraps
			// above 32767.
			if ( frameWidth == 0 )
				frameWidth = (short) (bitmap.getWidth() - offsetX);
			if ( frameHeight == 0 )
				frameHeight = (short) (bitmap.getHeight() - offsetY);
		}
	}
	
	
	/** 
	* Draw image with specified orientation (see static constants) at coordinate (x, y).
	* @param canvas canvas to draw on.
	* @param x x coordinate (upper-left corner)
	* @param y y coordinate (upper-left corner)
	* @param orientation image orientation
	*/
	void draw(Canvas canvas, int x, int y, int orientation) {
		assert bitmap != null : Log.e(toString(), "bitmap == null, maybe had't call init");
		int oy2 = 0, ox2 = 0;
		canvas.save();
		switch(orientation) {
		case 0:
			// (x, y) is the top-left corner. The bitmap is shifted by the offset so the frame
			// lands at (x, y); with offsetX 16 and x 100 it is drawn at 84.
			canvas.clipRect(x, y, x + frameWidth, y + frameHeight);
			oy2 = y - offsetY;
			ox2 = x - offsetX;
			canvas.drawBitmap(bitmap, ox2, oy2, null);
			break;
			
		case 1:
			// Vertical flip: source row offsetY maps to y, so (x, y) is the bottom-left corner.
			mirrorY[2] = x - offsetX;
			mirrorY[5] = offsetY + y;
			tempMatrix.setValues(mirrorY);
			canvas.clipRect(x, y - frameHeight, x + frameWidth, y);
			canvas.drawBitmap(bitmap, tempMatrix, null);
			break;
			
		case 2:
			// Horizontal flip: (x, y) is the top-right corner.
			mirrorX[2] = offsetX + x;
			mirrorX[5] = y - offsetY; 
			tempMatrix.setValues(mirrorX);
			canvas.clipRect(x - frameWidth, y, x, y + frameHeight);
			canvas.drawBitmap(bitmap, tempMatrix, null);
			break;
			
		case 3:
			// (x, y) is the bottom-right corner.
			rotate180[2] = offsetX + x;
			rotate180[5] = offsetY + y;
			tempMatrix.setValues(rotate180);
			canvas.clipRect(x - frameWidth, y - frameHeight, x, y);
			canvas.drawBitmap(bitmap, tempMatrix, null);
			break;
			
		case 4:
			// Axes are swapped, so the screen area is frameHeight wide and frameWidth tall with
			// (x, y) top-left.
			transposeA[2] = x - offsetY;
			transposeA[5] = y - offsetX;
			tempMatrix.setValues(transposeA);
			canvas.clipRect(x, y, x + frameHeight, y + frameWidth);
			canvas.drawBitmap(bitmap, tempMatrix, null);
			break;
			 
		case 5:
			// Swapped axes with (x, y) at the top-right corner.
			rotate90[2] = offsetY + x;
			rotate90[5] = y - offsetX;
			tempMatrix.setValues(rotate90);
			canvas.clipRect(x - frameHeight, y, x, y + frameWidth);
			canvas.drawBitmap(bitmap, tempMatrix, null);
			break;
			
		case 6:
			// Swapped axes with (x, y) at the bottom-left corner.
			rotate270[2] = x - offsetY;
			rotate270[5] = offsetX + y;
			tempMatrix.setValues(rotate270);
			canvas.clipRect(x, y - frameWidth, x + frameHeight, y);
			canvas.drawBitmap(bitmap, tempMatrix, null);
			break;
			
		case 7:
			// Swapped axes with (x, y) at the bottom-right corner.
			transposeB[2] = offsetY + x;
			transposeB[5] = offsetX + y;
			tempMatrix.setValues(transposeB);
			canvas.clipRect(x - frameHeight, y - frameWidth, x, y);
			canvas.drawBitmap(bitmap, tempMatrix, null);
			break;

		// Unknown orientations draw nothing, but the clip is still restored below.
		default:
			break;
		}	
		
		// revert clip area
		canvas.restore();
	}
	

	void setOffset(short offsetX2, short offsetY2) {
		offsetX = offsetX2;
		offsetY = offsetY2;
	}

	int getFrameWidth() {
		return frameWidth;
	}

	void setFrameSize(short w, short h) {
		frameWidth = w;
		frameHeight = h;
	}
	
	int getFrameHeight() {
		return frameHeight;
	}
}
