/*
 * Draws an animated marker on a widget: type 0 at the top centre of its content bounds, type 1
 * below its bottom edge by a measured offset. The frame advances after every draw, so the
 * animation moves one step per draw call.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

public class HighlightEffect extends LayoutItem {
	private byte type;
	private int offsetY;
	private FrameCursor image;

	public HighlightEffect(byte type) {
		this.type = type;
		// Only types 0 and 1 assign image, and the calls that follow need it to be set.
		switch (type) {
		case 0: {
			this.image = new FrameCursor(220);
			break;
		}
		case 1: {
			this.image = new FrameCursor(221);
			break;
		}
		}
		this.image.reset(0, 0, null);
		this.image.fillBuffer(0);
		// The offset is the absolute difference between pixels[3] and pixels[1] after the first
		// frame is filled.
		this.offsetY = Math.abs(this.image.pixels[3] - this.image.pixels[1]);
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		Rect box = widget.getContentBounds();
		switch (this.type) {
		case 0: {
			this.image.draw(canvas, box.centerX(), box.top, 0, 0, null);
			break;
		}
		case 1: {
			this.image.draw(canvas, box.centerX(), box.bottom + this.offsetY, 0, 0, null);
			break;
		}
		}
		this.image.advance(0);
	}
}
