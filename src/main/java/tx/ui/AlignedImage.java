/*
 * Layout item that draws one frame of a FrameCursor image, placed inside the widget's content
 * bounds by its alignment; the constructor measures that frame once to fix width and height.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

public class AlignedImage extends LayoutItem {

	public FrameCursor image = null;

	public AlignedImage(final int resourceId, final int tag) {
		image = new FrameCursor(resourceId);
		image.reset(tag, 0, null);
		image.fillBuffer(0);
		// pixels[0..3] are read as two opposite corners, and abs keeps the size positive whichever
		// corner comes first.
		width = Math.abs(image.pixels[2] - image.pixels[0]);
		height = Math.abs(image.pixels[3] - image.pixels[1]);
		setAlign(HAlign.Center, VAlign.Center);
	}

	@Override
	public void reset() {
		image.advance(0);
	}

	@Override
	public void draw(final Canvas canvas, final Widget context) {
		final Rect rect = context.getContentBounds();
		if (!rect.isEmpty()) {
			int x = 0;
			int y = 0;
			switch (hAlign) {
			case Left:
				x = rect.left;
				break;
			case Center:
				x = rect.left + rect.right >> 1;
				break;
			case Right:
				x = rect.right;
				break;
			}
			switch (vAlign) {
			case Top:
				y = rect.top + height;
				break;
			case Center:
				// Vertical anchors are offset by the image height: top 0, bottom 100, height 20
				// gives y 60, and Top gives top plus height.
				y = rect.top + rect.bottom + height >> 1;
				break;
			case Bottom:
				y = rect.bottom;
				break;
			}

			image.draw(canvas, x, y, 0, 0, null);
		}
	}
}
