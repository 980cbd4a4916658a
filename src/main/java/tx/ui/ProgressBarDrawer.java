/*
 * Layout item that draws a progress bar. It first draws a rounded, translucent black backing
 * across the widget bounds, then the fill drawable clipped to progress/max of the width. A
 * listener, if set, is told from reset. setFillDrawable must be called before the first draw.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ProgressBarDrawer extends LayoutItem {
	private ProgressListener listener;
	private Drawable fillDrawable;
	private int progress;
	private int max = 1;
	/**
	 * Shared by every instance and created by the first constructor call.
	 */
	private static Paint shadowPaint;

	public ProgressBarDrawer() {
		if (shadowPaint == null) {
			shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			shadowPaint.setColor(0xB3000000);
			shadowPaint.setStyle(Paint.Style.FILL);
		}
	}

	@Override
	public void reset() {
		super.reset();
		if (listener != null)
			listener.onComplete();
	}

	public void setMax(int max) {
		this.max = max;
	}

	@Override
	public void draw(Canvas c, Widget w) {
		assert (fillDrawable != null);
		Rect bounds = w.getBounds();
		fillDrawable.setBounds(bounds);
		
		//画底层
		RectF coordRectF = new RectF(bounds);
		int height = bounds.bottom-bounds.top;
		// A corner radius of half the height gives fully rounded ends.
		c.drawRoundRect(coordRectF, height/2, height/2, shadowPaint);
		// At exactly max, clipping is skipped and the whole fill is drawn.
		if (max == progress) {
			fillDrawable.draw(c);
		} else {
			// The save/restore pair keeps the clip from affecting later drawing on this canvas.
			c.save();
			// The product is taken as a long before dividing, which keeps it from overflowing int
			// and from truncating to zero early. For example, width 200, progress 3 and max 4 give
			// 150 pixels.
			long clipWidth = (long) bounds.width() * progress / max;
			RectF clipRect = new RectF();
			clipRect.left = bounds.left;
			clipRect.top = bounds.top;
			clipRect.right = clipWidth+bounds.left;
			clipRect.bottom = bounds.bottom;
			c.clipRect(clipRect);
			fillDrawable.draw(c);
			c.restore();
		}
	}

	public void setFillDrawable(Drawable fillDrawable) {
		this.fillDrawable = fillDrawable;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int p) {
		this.progress = p;
	}
}
