/*
 * Fills the host bounds with one color while focused and another otherwise; a color of 0 means
 * nothing is drawn in that state.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.Log;

public final class SolidBackground extends LayoutItem {

	/**
	 * Static, so every instance shares one Paint; draw sets its color just before each fill.
	 */
	private final static Paint fillPaint = new Paint();
	private int activeColor = 0;

	private int normalColor;

	public SolidBackground(int color) {
		this(color, color);
	}

	public SolidBackground(int normalColor, int activeColor) {
		setNormalColor(normalColor);
		setActiveColor(activeColor);
		// Each constructor call sets the shared paint's style to fill.
		fillPaint.setStyle(Style.FILL);
	}

	public void setNormalColor(int color) {
		this.normalColor = color;
	}

	@Override
	public void draw(Canvas canvas, Widget host) {
		assert host != null: Log.e(toString(), "host == null");
		
		if (host.isFocused()) {
			if (activeColor != 0) {
				fillPaint.setColor(activeColor);
				canvas.drawRect(host.getBounds(), fillPaint);
			}
		} else {
			if (normalColor != 0) {
				fillPaint.setColor(normalColor);
				canvas.drawRect(host.getBounds(), fillPaint);
			}
		}
	}

	public void setActiveColor(int color) {
		this.activeColor = color;
	}
}
