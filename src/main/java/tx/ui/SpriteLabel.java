/*
 * Layout item drawing a RichTextLayout inside the content bounds, placed by its alignment. The
 * constructor makes it wrapWidth wide and line count times font height tall, or 18 high when text
 * is null.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

public class SpriteLabel extends LayoutItem {
	private RichTextLayout text;

	@Override
	public void draw(final Canvas canvas, final Widget context) {
		final Rect bounds = context.getContentBounds();

		if (!bounds.isEmpty()) {
			int x = 0;
			int y = 0;
			switch (hAlign) {
			case Left:
				x = bounds.left;
				break;
			case Center:
				// Centered x: left 0, right 200 and width 100 give x 50.
				x = bounds.left + bounds.right - width >> 1;
				break;
			case Right:
				x = bounds.right - width;
				break;
			}

			switch (vAlign) {
			case Top:
				y = bounds.top;
				break;
			case Center:
				// Centered y includes the height: top 0, bottom 100 and height 36 give 68, the
				// same bottom-edge form Bottom uses.
				y = bounds.top + bounds.bottom + height >> 1;
				break;
			case Bottom:
				y = bounds.bottom;
				break;
			}

			text.draw(canvas, x, y, text.getFontHeight(), frame);
		}
	}

	public SpriteLabel(final String text, final int textSize, final int wrapWidth, final int frame) {
		height = 18;
		if (text != null) {
			this.text = RichTextLayout.create(text, textSize, wrapWidth);
			height = this.text.getLineCount() * this.text.getFontHeight();
		}
		this.wrapWidth = wrapWidth;
		width = wrapWidth;
		this.frame = frame;
		this.textSize = textSize;
	}

	private int textSize;
	private int wrapWidth;
	private int frame;
}
