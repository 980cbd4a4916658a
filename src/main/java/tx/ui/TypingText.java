/*
 * Layout item drawing outlined text at the left middle of its content bounds. After setText it
 * flashes, switching between a fixed highlight color and textColor every two draw calls. Once the
 * highlight has shown three times it stops and stays in textColor.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

public class TypingText extends LayoutItem {

	public TypingText(final int color) {
		textColor = color;
	}

	@Override
	public void draw(final Canvas canvas, final Widget context) {
		final Rect bounds = context.getContentBounds();
		TextPainter.setTextSize(16);
		if (playing) {
			if (showing) {
				TextPainter.drawOutlinedText(canvas, text, bounds.left, bounds.centerY(), HAlign.Left, VAlign.Center, 0xff000000,
						0xff41d123, 18);
				// Each phase lasts two draws, and the stop check runs only as a highlight phase
				// ends; from a fresh start that makes three highlight phases over 12 draws.
				if (++tickCount == 2) {
					showing = false;
					if (cycleCount == 3) {
						playing = false;
						cycleCount = 0;
					}
					tickCount = 0;
				}
			} else {
				TextPainter.drawOutlinedText(canvas, text, bounds.left, bounds.centerY(), HAlign.Left, VAlign.Center, 0xff000000,
						textColor, 18);
				if (++tickCount == 2) {
					showing = true;
					++cycleCount;
					tickCount = 0;
				}
			}
		} else {
			TextPainter.drawOutlinedText(canvas, text, bounds.left, bounds.centerY(), HAlign.Left, VAlign.Center, 0xff000000,
					textColor, 18);
		}
	}

	public void setText(final String value) {
		text = value;
		// Restarts flashing without resetting tickCount, showing or cycleCount, so a call made
		// mid-flash carries on from the current counts.
		playing = true;
	}

	private String text = "";
	private boolean playing = false;
	private boolean showing = false;
	private int tickCount;
	private int cycleCount;
	private int textColor;
}
