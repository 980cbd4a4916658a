/*
 * Shows the time left until an absolute deadline in milliseconds, drawn as text by a CountdownText
 * foreground. The constructors, setDeadline and setDuration all go through scheduleAt, which
 * stores the target, computes remaining and clears expired. Each onComplete recomputes remaining
 * and runs the finish action once it reaches zero. Drawing reads remaining, so the text only
 * changes as often as onComplete runs.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CountdownView extends Widget {
	/**
	 * Absolute deadline in milliseconds, as from System.currentTimeMillis.
	 */
	private long targetTime;
	/**
	 * Milliseconds left as of the last scheduleAt or onComplete; at zero or below, nothing is
	 * drawn.
	 */
	private long remaining;
	/**
	 * Makes the finish action fire once; scheduleAt clears it, so a new deadline fires again.
	 */
	private boolean expired;

	private CountdownText overlay = null;
	private Action finishListener;
	/**
	 * Shared by every instance, which is why draw sets its size and stroke again before each use.
	 */
	private static Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);


	// /////////////////////////////////////////////////////////////////////////////////
	// / 
	// / 构造函数
	// /
	// /////////////////////////////////////////////////////////////////////////////////

	public CountdownView(int ms) {
		// An int argument counts from now, while a long one is an absolute time: new
		// CountdownView(5000) runs five seconds.
		this(System.currentTimeMillis() + ms);
	}

	public CountdownView(long deadline) {
		this();
		setDeadline(deadline);
	}

	public CountdownView() {
		// The overlay defaults to white, size 18, vertically centred.
		overlay = new CountdownText();
		overlay.setVAlign(VAlign.Center);
		setForeground(overlay);
	}

	/**
	 * Negative input gives an empty string. Milliseconds are narrowed to int, so values above
	 * Integer.MAX_VALUE wrap. Example: 3725000 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min 5
	 * s, printed as "1小时2分5秒". Exactly 60 s stays "60秒", because the test is strictly greater than
	 * 60.
	 */
	public static String formatDuration(Long ms) {
		String rv = "";

		if (ms < 0) {
			return rv;
		}

		int s = ms.intValue() / 1000;
		int m = 0, h = 0;
		StringBuilder b = new StringBuilder();

		if (s > 60) {
			m = s / 60;
			s = s % 60;
		}

		if (m > 60) {
			h = m / 60;
			m = m % 60;
		}

		if (h > 0) {
			b.append(h + "小时");
			b.append(m + "分");
			b.append(s + "秒");
		}
		else if (m > 0) {
			b.append(m + "分");
			b.append(s + "秒");
		}
		else if (s >= 0) {
			b.append(s + "秒");
		}

		return b.toString();
	}

	private void scheduleAt(long alarmTime) {
		targetTime = alarmTime;
		remaining = alarmTime - System.currentTimeMillis();
		expired = false;
	}

	public void setTextSize(int size) {
		overlay.setTextSizeAndMeasure(size);
		// Measuring changes the overlay's width, so a wrap-width widget is invalidated.
		if (getLayoutParams().isWrapWidth()) {
			invalidate();
		}
	}

	public void setSuffix(String suffix) {
		overlay.suffix = suffix;
	}

	public void setPrefix(String prefix) {
		overlay.prefix = prefix;
	}

	public void setOnFinish(Action listener) {
		this.finishListener = listener;
	}

	public void setHorizontalAlign3(HAlign hAlign) {
		overlay.setHAlign(hAlign);
	}

	public void setVerticalAlign3(VAlign vAlign) {
		overlay.setVAlign(vAlign);
	}

	/**
	 * Set the CountdownView alarm to the absolute time {@code deadline}.
	 * 
	 * @param deadline
	 *            milliseconds.
	 */
	public void setDeadline(long deadline) {
		scheduleAt(deadline);
	}

	public void setTextColor(int argb) {
		overlay.setColor(argb);
	}

	/**
	 * Set the CountdownView alarm to {@code System.currentTimeMillis()} +
	 * {@code delay}.
	 * 
	 * @param delay
	 *            milliseconds.
	 */
	public void setDuration(long delay) {
		this.scheduleAt(System.currentTimeMillis() + delay);
	}

	public boolean isFinished() {
		// Checks the clock directly and does not depend on onComplete having run.
		return targetTime <= System.currentTimeMillis();
	}

	@Override
	public void onComplete() {
		remaining = targetTime - System.currentTimeMillis();
		// Fires at most once per deadline; expired is set after the action runs.
		if (remaining <= 0 && !expired) {
			if (finishListener != null) {
				finishListener.run(null);
			}
			expired = true;
		}
		super.onComplete();
	}
	
	private static class CountdownText extends LayoutItem {
		// Fields
		// formatting state
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private String prefix;		// may be null
		private String suffix;		// may be null

		private int descent;

		// Constructors
		CountdownText() {
			setColor(0xFFFFFFFF);
			setTextSizeAndMeasure(18);
		}
		
		/**
		 * Both paints get the new size before measure reads the font metrics.
		 */
		void setTextSizeAndMeasure(int size) {
			paint.setTextSize(size);
			outlinePaint.setTextSize(size);
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setColor(0xFF000000);
			outlinePaint.setStrokeWidth(4);
			measure();
		}
		
		void setColor(int argb) {
			paint.setColor(argb);
		}

		@Override
		public void draw(Canvas canvas, Widget w) {
			int x = 0;
			int y = 0;
			Rect bounds = w.getContentBounds();
			// Nothing is drawn when the content area is empty or time is up.
			if (bounds.isEmpty() || ((CountdownView) w).remaining <= 0) {
				return;
			}
			StringBuilder b = new StringBuilder();
			if (prefix != null) {
				b.append(prefix);
			}
			b.append(formatDuration(((CountdownView) w).remaining));
			if (suffix != null) {
				b.append(suffix);
			}
			String text = b.toString();
			int comform = (int) (paint.measureText(text) + 0.5);
			
			switch (hAlign) {
			case Left:
				x = bounds.left;
				break;
			case Center:
				// Centring example: bounds 0 to 200 with text 80 wide give x = 60.
				x = (bounds.left + bounds.right - comform) >> 1;
				break;
			case Right:
				x = bounds.right - comform;
				break;
			}
			
			switch (vAlign) {
			case Top:
				y = bounds.top + height;
				break;
			case Center:
				// The baseline comes from height and then moves up by descent: bounds 0 to 100
				// with height 20 give y = 60, drawn at 60 − descent.
				y = (bounds.top + bounds.bottom + height) >> 1;
				break;
			case Bottom:
				y = bounds.bottom;
				break;
			}
			outlinePaint.setTextSize(paint.getTextSize());
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setColor(0xFF000000);
			outlinePaint.setStrokeWidth(4);
			
			// The black stroke is drawn first and the fill on top, giving an outline.
			canvas.drawText(text, x, y - descent, outlinePaint);
			canvas.drawText(text, x, y - descent, paint);
		}
		
		final void measure() {
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			// Width is measured on a fixed template rather than the live text, so it stays the
			// same as the digits change.
			height = fm.bottom - fm.top;
			descent = fm.bottom;
			String longest = "00天:00小时:00分:00秒";
			width = (int) (paint.measureText(longest) + 0.5);
		}
	}
}
