/*
 * Draws a text string inside the host's content bounds in one of three ways: as one line, cut with
 * a trailing ellipsis when too wide, or wrapped into several lines. Setting the text or the text
 * size remeasures width, line height and baseline offset. draw combines these with the inherited
 * alignment to place the text. Each line can get an outline stroke under its fill.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;

/** 文字Item
 *<p>
 * 提供了渲染文字、计算宽度的方法。
 * 目前支持的选项包括：
 * 字体大小/颜色/文字内容
 * 字体底线/字体描边
 * </P>
 */
public final class TextLabel3 extends LayoutItem {

	private int baseline;

	public TextLabel3() {
		this("text");
	}

	public TextLabel3(String text) {
		this(text, Color.WHITE, 16);
	}

	public TextLabel3(String text, int color, int textSize) {
		// Field initializers run before this body, so textPaint already exists; setText measures
		// at the default size and setTextSize measures again.
		setColor(color);
		setText(text);
		setTextSize(textSize);
	}

	/**测量当前label的宽度以及baseline等数据*/
	private final void measure() {
		FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
		height = fontMetricsInt.bottom - fontMetricsInt.top;
		// baseline holds the font's bottom metric, the distance from the baseline down to the
		// bottom of the line box.
		baseline = fontMetricsInt.bottom;
		width = (int) (textPaint.measureText(text) + 0.5);
	}

	public void setColor(int color) {
		textPaint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas, Widget host) {
		int x, y = 0;
		Rect rect = host.getContentBounds();
		if (rect.isEmpty())
			return;
		x = alignX(rect, width);

		switch (vAlign) {
		case Top:
			y = (rect.top + height);
			break;
		case Center:
			// Example: content 0..100, height 20 and baseline 4 give y = 60, then 56 after the
			// subtraction, so the line box spans 40..60.
			y = (rect.top + rect.bottom + height) >> 1;
			break;
		case Bottom:
			y = rect.bottom;
			break;
		}
		y -= baseline;
		// Wrapping takes precedence over the ellipsis, and vertical alignment places only the
		// first line.
		if (wrapped) {
			// One line per piece that fits the host's content width, downwards from the first.
			for (String line : splitLines(rect.width())) {
				drawLine(canvas, line, alignX(rect, (int) (textPaint.measureText(line) + 0.5)), y);
				y += height + lineSpacing;
			}
			return;
		}
		String shown = text;
		if (ellipsized && width > rect.width()) {
			// n counts the characters that fit once room for the ellipsis is taken off.
			int n = textPaint.breakText(text, true, rect.width() - textPaint.measureText("…"), null);
			shown = text.substring(0, Math.max(0, n)) + "…";
			x = alignX(rect, (int) (textPaint.measureText(shown) + 0.5));
		}
		drawLine(canvas, shown, x, y);
	}

	/** Horizontal position for a piece of text of width w in the content area. */
	private int alignX(Rect rect, int w) {
		switch (hAlign) {
		case Center:
			return (rect.left + rect.right - w) >> 1;
		case Right:
			return rect.right - w;
		default:
			return rect.left;
		}
	}

	private void drawLine(Canvas canvas, String text, int x, int y) {
		if (outlined) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(textPaint.getTextSize());
			paint.setStyle(Style.STROKE);
			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			canvas.drawText(text, x, y, paint);
			// The stroke is drawn first so the fill covers its inner half.
			canvas.drawText(text, x, y, textPaint);
		} else {
			canvas.drawText(text, x, y, textPaint);
		}

	}

	/**
	 * Breaks the text where it would pass maxWidth, and at newlines.
	 */
	private java.util.List<String> splitLines(int maxWidth) {
		java.util.List<String> lines = new java.util.ArrayList<String>();
		// The -1 limit keeps empty pieces between newlines, but an empty piece adds no line, so
		// "ab\n\ncd" gives two lines.
		for (String part : text.split("\n", -1)) {
			while (part.length() > 0) {
				// At least one character per line, so a character wider than maxWidth still lets
				// the loop move on.
				int n = Math.max(1, textPaint.breakText(part, true, maxWidth, null));
				lines.add(part.substring(0, n));
				part = part.substring(n);
			}
		}
		return lines;
	}

	/** 多行、省略号、行距 */
	private boolean wrapped, ellipsized;
	private int lineSpacing;

	public void setWrapped(boolean wrapped) {
		this.wrapped = wrapped;
	}

	public void setEllipsized(boolean ellipsized) {
		this.ellipsized = ellipsized;
	}

	public void setLineSpacing(int spacing) {
		lineSpacing = spacing;
	}

	public void setItalic(boolean italic) {
		textPaint.setTextSkewX(italic ? -0.25f : 0);
	}

	/** 文字 */
	private String text = null;
	/** 文字系列属性 */
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void setText(String text) {
		this.text = text;
		measure();
	}

	public void setOutlined(boolean outlined) {
		this.outlined = outlined;
	}

	private boolean outlined;
	public String getText() {
		return text;
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	public void setUnderlined(boolean underlined) {
		textPaint.setUnderlineText(underlined);
	}

	public void setTextSize(int textSize) {
		textPaint.setTextSize(textSize);
		measure();
	}
	
	private int strokeColor = Color.BLACK;
	private byte strokeWidth = 4;
	private final int color = Color.BLACK;

}
