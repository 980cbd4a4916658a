/*
 * A check box widget that paints itself through a private Style set as its foreground. Style
 * measures the label with font metrics, then draws a square box one text line high followed by the
 * text, using the checked or unchecked bitmap when one is set and plain rectangles otherwise.
 * Clicks arrive through a CheckBoxClickHandler installed as the scroll action, which flips the
 * checked flag and runs the matching listener.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CheckBox extends Widget {
	private static final class Style extends LayoutItem {
		Bitmap uncheckedIcon = null;
		Bitmap checkedIcon = null;
		String text = null;
		int textSize;
		int textColor;
		int baseline;

		Style() {
			this(null, null);
		}

		Style(Bitmap uncheckedIcon, Bitmap checkedIcon) {
			setIcons(uncheckedIcon, checkedIcon);
			setVAlign(VAlign.Center);
		}

		void setIcons(Bitmap uncheckedIcon, Bitmap checkedIcon) {
			this.uncheckedIcon = uncheckedIcon;
			this.checkedIcon = checkedIcon;
		}

		@Override
		public void draw(Canvas c, Widget w) {
			final CheckBox cb = (CheckBox) w;
			final Rect b = cb.getContentBounds();
			int x = 0, y = 0;
			final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setTextSize(textSize);
			p.setColor(textColor);
			switch (hAlign) {
			case Left:
				x = b.left;
				break;
			case Center:
				// Centers the row: with bounds 0..100 and width 61, x = (0 + 100 - 61) >> 1 = 19.
				x = (b.left + b.right - width) >> 1;
				break;
			case Right:
				x = b.right - width;
				break;
			}
			switch (vAlign) {
			case Top:
				y = b.top + height;
				break;
			case Center:
				// y is the bottom of the row; with bounds 0..40 and height 19, y = (0 + 40 + 19)
				// >> 1 = 29, so the row spans 10..29.
				y = (b.top + b.bottom + height) >> 1;
				break;
			case Bottom:
				y = b.bottom;
				break;
			}
			final Rect dst = new Rect(x, y - height, x + height, y);
			int imgWidth, imgHeight;
			if (cb.getChecked()) {
				if (checkedIcon != null) {
					imgWidth = checkedIcon.getWidth();
					imgHeight = checkedIcon.getHeight();
					Rect src = new Rect(0, 0, imgWidth, imgHeight);
					c.drawBitmap(checkedIcon, src, dst, p);
				} else {
					p.setStyle(Paint.Style.STROKE);
					c.drawRect(dst, p);
					// Without a checked icon the mark is the outline plus a fill inset by 2 pixels
					// on each side.
					dst.left += 2;
					dst.top += 2;
					dst.right -= 2;
					dst.bottom -= 2;
					p.setStyle(Paint.Style.FILL);
					c.drawRect(dst, p);
				}
			} else {
				if (uncheckedIcon != null) {
					imgWidth = uncheckedIcon.getWidth();
					imgHeight = uncheckedIcon.getHeight();
					Rect src = new Rect(0, 0, imgWidth, imgHeight);
					c.drawBitmap(uncheckedIcon, src, dst, p);
				} else {
					p.setStyle(Paint.Style.STROKE);
					c.drawRect(dst, p);
				}
			}
			// Text starts 2 pixels right of the square box, and subtracting the font's bottom
			// offset puts the descent line on the row bottom.
			c.drawText(text, x + height + 2, y - baseline, p);
		}

		public void setTextSize(int textSize) {
			this.textSize = textSize;
			measure();
		}

		void setText(String text) {
			this.text = text;
			measure();
		}

		/**
		 * Height is the full font extent and width covers box, gap and text: with top -15, bottom
		 * 4 and text width 40.3, height = 19, baseline = 4 and width = (int)(40.3 + 2.5) + 19 =
		 * 61.
		 */
		void measure() {
			final Paint p = new Paint();
			p.setTextSize(textSize);
			final Paint.FontMetricsInt fmi = p.getFontMetricsInt();
			height = fmi.bottom - fmi.top;
			baseline = fmi.bottom;
			width = (int) (p.measureText(text) + 2.5) + height;
		}

		void setTextColor(int textColor) {
			this.textColor = textColor;
		}
	}

	private final Style style = new Style();

	boolean checked = false;
	Action checkedListener = null;
	Action uncheckedListener = null;
	private final Action clickListener = new CheckBoxClickHandler(this);

	public CheckBox() {
		this("checkBox");
	}

	public CheckBox(String text) {
		this(text, -1, 16, null, null);
	}

	public CheckBox(String text, int textColor, int textSize) {
		this(text, textColor, textSize, null, null);
	}

	public CheckBox(String text, int textColor, int textSize, Bitmap uncheckedIcon, Bitmap checkedIcon) {
		setWrapSize(true);
		setForeground(style);
		setTextColor(textColor);
		setText(text);
		setTextSize(textSize);
		setIcons(uncheckedIcon, checkedIcon);
		setScrollAction(clickListener);
	}

	public void setTextSize(int size) {
		style.setTextSize(size);
		if (getLayoutParams().isWrapWidth())
			invalidate();
	}

	public void setIcons(Bitmap uncheckedIcon, Bitmap checkedIcon) {
		style.setIcons(uncheckedIcon, checkedIcon);
	}

	public void setText(String text) {
		style.setText(text);
		if (getLayoutParams().isWrapHeight())
			invalidate();
	}

	public void setCheckedListener(Action listener) {
		this.checkedListener = listener;
	}

	/**
	 * Only stores the flag; listeners run from the click handler, so calling this directly
	 * notifies no one.
	 */
	public void setChecked(boolean b) {
		if (checked != b)
			checked = b;
	}

	public void setTextColor(int textColor) {
		style.setTextColor(textColor);
	}

	public void setUncheckedListener(Action listener) {
		this.uncheckedListener = listener;
	}

	public boolean getChecked() {
		return checked;
	}
}
