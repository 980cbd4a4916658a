/*
 * Static helpers that draw a string anchored at a point with horizontal and vertical alignment,
 * optionally outlined. Three static Paints are shared by every call. Each method sets text size
 * and color on them and puts back the previous text size afterwards, but the color stays changed.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;

/**
 * 文字绘制类，提供了一些可方便调用的绘制函数<br>
 * 包括按对齐方式绘制文字，以及描边的文字。
 */
public class TextPainter {
	private static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	static private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	static private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * 绘制对齐的文字。
	 * 
	 * @param hAlign
	 *            水平对齐方式
	 * @param vAlign
	 *            垂直对齐方式
	 */
	public static final int drawTextAligned(Canvas canvas, String text, int x,
			int y, HAlign hAlign, VAlign vAlign, int color, int textSize) {
		float old = textPaint.getTextSize();
		textPaint.setTextSize(textSize);
		textPaint.setColor(color);

		// The measured advance, truncated, is also the return value.
		int w = (int) textPaint.measureText(text);
		FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
		int h = fontMetricsInt.bottom - fontMetricsInt.top;
		int b = fontMetricsInt.bottom;
		switch (hAlign) {
		case Left:
			break;
		case Center:
			x -= (w >> 1);
			break;
		case Right:
			x -= w;
			break;
		}

		// y is the bottom, centre or top of the line box, and b, the bottom metric, is subtracted
		// to reach the baseline. For example, Center with h 20 and b 4 moves y by 10 - 4 = 6.
		switch (vAlign) {
		case Bottom:
			y -= b;
			break;
		case Center:
			y += (h >> 1) - b;
			break;
		case Top:
			y += h - b;
			break;
		}
		canvas.drawText(text, x, y, textPaint);
		textPaint.setTextSize(old);
		return w;
	}

	/**
	 * 绘制描边的文字。
	 * 
	 * @param outlineColor
	 *            要描的颜色
	 * @param textSize
	 *            实心文字的大小
	 * @param hAlign
	 *            水平对齐方式
	 * @param vAlign
	 *            垂直对齐方式
	 * @return 实际绘制文字占用的宽度。
	 */
	public static final int drawOutlinedText(Canvas canvas, String string,
			int x, int y, HAlign hAlign, VAlign vAlign, int outlineColor,
			int fillColor, int textSize) {
		float old = fillPaint.getTextSize();
		fillPaint.setTextSize(textSize);
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Style.FILL);

		outlinePaint.setTextSize(textSize);
		outlinePaint.setStyle(Style.STROKE);
		outlinePaint.setColor(outlineColor);
		outlinePaint.setStrokeWidth(4);

		Rect bounds = new Rect();
		fillPaint.getTextBounds(string, 0, string.length(), bounds);
		// Width comes from the fill paint's tight ink bounds, and 2 is added to the return value.
		int w = bounds.width();

		drawTextWithPaint(canvas, string, x, y, hAlign, vAlign, outlinePaint);
		drawTextWithPaint(canvas, string, x, y, hAlign, vAlign, fillPaint);

		fillPaint.setTextSize(old);
		// The outline paint also gets the fill paint's previous size.
		outlinePaint.setTextSize(old);
		return w + 2;
	}

	/** 根据给定的对齐方式，渲染字符串。不支持BOTTOM对齐。 */
	public static final int drawTextWithPaint(Canvas canvas, String str,
			int left, int y, HAlign hAlign, VAlign vAlign, Paint fillPaint) {
		Rect bounds = new Rect();
		fillPaint.getTextBounds(str, 0, str.length(), bounds);
		int w = bounds.width();

		int x = left;

		switch (hAlign) {
		case Left:
			break;
		case Center:
			x = left - (w >> 1);
			break;
		case Right:
			x = left - w;
			break;
		}

		// Offsets use this string's ink height, not font metrics, and Bottom leaves y as the
		// baseline. Example: ink height 12 with Center moves y 50 to 56.
		switch (vAlign) {
		case Top:
			y += bounds.height();
			break;
		case Center:
			y += bounds.height() >> 1; // 原理参见drawTextAligned
			break;
		}
		canvas.drawText(str, x, y, fillPaint);

		return w;
	}

	/**
	 * Changes only the shared textPaint; drawTextAligned and drawTextBelow set their own size and
	 * restore this one afterwards.
	 */
	public static final void setTextSize(int textSize) {
		textPaint.setTextSize(textSize);
	}

	public static final void drawTextBelow(Canvas canvas, String text, int x,
			int y, int color, int textSize) {
		float old = textPaint.getTextSize();
		textPaint.setTextSize(textSize);
		textPaint.setColor(color);
		Rect rect = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), rect);
		// y is the top, and the baseline lies the string's ink height below it.
		canvas.drawText(text, x, rect.height() + y, textPaint);
		textPaint.setTextSize(old);
	}
}
