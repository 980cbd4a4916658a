/*
 * Lays out and paints wrapped text mixed with animated images from TextParser's output, where each
 * null segment stands for the next entry of a parallel tag array. Every setter that changes layout
 * input recomputes height through measureHeight. draw repeats the same wrapping against the
 * widget's content bounds while applying color, underline, newline and image tags.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public final class RichText extends LayoutItem {
    /**
     * Text runs interleaved with null placeholders; each null consumes the next entry of
     * segmentTags in order, so both arrays must come from the same parse call.
     */
    private String[] segments;
    private int charWidth;
    private int lineHeight;
    private int descent;
    private long startTime;
    private int color;
    private int lineSpacing;
    private String text;
    private int[][] segmentTags;
    /**
     * When set, height is capped at one line and draw stops at the first point where the content
     * would wrap.
     */
    private boolean ellipsized;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * setTextSize runs after setText, so the height measured during setText is redone with the
     * requested size's metrics whenever that size differs from the paint's current one.
     */
    public RichText(String text, int color, int textSize) {
        segments = null;
        segmentTags = null;
        setColor(color);
        setText(text);
        setTextSize(textSize);
    }

    /**
     * With top -30 and bottom 8, lineHeight is 38 and descent is 30, the offset from line top to
     * baseline. charWidth is the width of one sample glyph, the narrowest width measureHeight
     * and draw accept.
     */
    private void measureFontMetrics() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();

        this.lineHeight = metrics.bottom - metrics.top;
        this.descent = this.lineHeight - metrics.bottom;
        this.charWidth = (int) paint.measureText("\u5b57");
    }

    private void parseText() {
        List texts = new LinkedList();
        List tags = new LinkedList();

        TextParser.parse(this.text, texts, tags);

        String[] a1 = new String[texts.size()];
        segments = (String[]) texts.toArray(a1);

        int[][] a2 = new int[tags.size()][];
        segmentTags = (int[][]) tags.toArray(a2);
    }

    /**
     * Simulates draw's wrapping to get the pixel height for maxWidth, starting at one full line
     * and adding lineHeight plus lineSpacing per wrap. Returns 0 when there is no room for one
     * glyph or nothing was parsed.
     */
    private int measureHeight(int maxWidth) {
        if (0 == maxWidth || maxWidth < charWidth || null == segments) {
            return 0;
        }

        int step = lineHeight + lineSpacing;
        int left = 0;
        int top = lineHeight;
        float[] buffer = new float[1];
        int pos = 0;

        for (String seg : segments) {
            // Comparing with the null placeholder is a null check; only image and newline tags
            // affect layout here, and style tags are skipped.
            if (seg == TextParser.PLACEHOLDER) {
                int[] tags = segmentTags[pos];
                pos++;

                switch (tags[0]) {
                case TextParser.ORDER_IMAGE:
                case TextParser.ORDER_USER_IMAGE:
                    if (null != ItemRegistry.items) {
                        GifImage image = ItemRegistry.items[tags[1]];
                        left += image.getWidth();
                        if (left > maxWidth) {
                            top += step;
                            left = image.getWidth();
                        }
                    }
                    break;
                case TextParser.ORDER_NEWLINE:
                    top += step;
                    left = 0;
                    break;
                }
                continue;
            }

            int len = seg.length();
            char[] chars = seg.toCharArray();

            for (int i = 0; i < len;) {
                // breakText returns how many chars fit in the remaining width and writes their
                // measured width to buffer[0]. With maxWidth 100, left 60 and ten 10px chars, 4
                // fit and left reaches 100, so the line wraps to left 0 and the other 6 end at
                // left 60.
                int count = paint.breakText(chars, i, len - i, maxWidth
                        - left, buffer);
                if (count > 0) {
                    i += count;
                    left += buffer[0];
                    if (i < len) {
                        top += step;
                        left = 0;
                    }
                } else {
                    // Nothing fits in what is left of the line, so a fresh line starts and the
                    // same char is retried.
                    top += step;
                    left = 0;
                }
            }
        }

        // An ellipsized view reports at most one line, whatever the wrapped height.
        return ellipsized ? Math.min(top, lineHeight) : top;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public synchronized boolean setText(String text) {
        // Returns false only when the same non-null String object is passed again; any other
        // value, including an equal but distinct string, reparses, remeasures and restarts image
        // animation.
        if (this.text == text && this.text != null && this.text.equals(text)) {
            return false;
        } else {
            this.startTime = 0;
            this.text = text;
            parseText();
            this.height = measureHeight(this.width);

            return true;
        }
    }

    @Override
    public synchronized void draw(Canvas canvas, Widget widget) {
        long currentTime = System.currentTimeMillis();

        Rect rc = widget.getContentBounds();
        // draw wraps against the widget's content bounds rather than this.width, so it matches
        // measureHeight only when the two widths agree.
        if (rc.isEmpty() || rc.width() < charWidth) {
            return;
        }

        if (null == segments) {
            return;
        }

        long frameTime;

        // frameTime is the elapsed time handed to each GifImage, so all images in one text animate
        // in step from the first draw after setText.
        if (startTime == 0) {
            startTime = currentTime;
            frameTime = 0;
        } else {
            frameTime = currentTime - startTime;
        }

        paint.setStrikeThruText(false);
        paint.setColor(color);
        paint.setUnderlineText(false);

        int pos = 0;
        int step = lineHeight + lineSpacing;
        int left = rc.left;
        int top = rc.top;
        int baseLine = top + this.descent;
        int oldColor = color;
        float[] buffer = new float[1];

        for (String seg : segments) {
            if (seg == TextParser.PLACEHOLDER) {
                int[] tags = segmentTags[pos];
                pos++;

                switch (tags[TextParser.TAG_ORDER]) {
                case TextParser.ORDER_UNDERLINE:
                    paint.setUnderlineText(!paint.isUnderlineText());
                    break;
                case TextParser.ORDER_STRIKETHRU:
                    paint.setStrikeThruText(!paint.isStrikeThruText());
                    Log.w(this.getClass().getName(), "not implement");
                    break;
                case TextParser.ORDER_RESET_COLOR:
                    paint.setColor(oldColor);
                    break;
                case TextParser.ORDER_COLOR:
                    // Only one previous color is remembered: a reset restores the color that was
                    // active right before the latest color tag.
                    oldColor = paint.getColor();
                    paint.setColor(tags[TextParser.ARG_COLOR]);
                    break;
                case TextParser.ORDER_IMAGE:
                case TextParser.ORDER_USER_IMAGE:
                    if (null != ItemRegistry.items) {
                        GifImage image = ItemRegistry.items[tags[TextParser.ARG_IMAGE]];
                        if (left + image.getWidth() > rc.right) {
                            if (ellipsized)
                                return;
                            baseLine += step;
                            left = rc.left;
                        }
                        int baseTop = baseLine - this.descent;
                        // Centers the image vertically in the line step: with step 40 and a 30px
                        // image, margin is 5.
                        int margin = (step - image.getHeight()) >> 1;
                        image.draw(canvas, left, baseTop + margin, frameTime);
                        left += image.getWidth();
                    }
                    break;
                case TextParser.ORDER_NEWLINE:
                    if (ellipsized)
                        return;
                    baseLine += step;
                    left = rc.left;
                    break;
                default:
                    Log.w(this.getClass().getName(), "not implement");
                    break;
                }
                continue;
            }

            int len = seg.length();
            char[] chars = seg.toCharArray();// convert char sequence to char
            // array

            for (int i = 0; i < len;) {
                int count = paint.breakText(chars, i, len - i,
                        rc.right - left,// measure max text can be draw
                        buffer);// [OUT] return count which can be draw
                // Ellipsized text keeps to its first line: the run that does not fit ends in "…".
                if (ellipsized && count < len - i) {
                    // Re-breaks with the ellipsis width reserved, so the truncated run plus the
                    // ellipsis still ends before rc.right; count is clamped at zero.
                    count = paint.breakText(chars, i, len - i, rc.right - left - paint.measureText("\u2026"), buffer);
                    canvas.drawText(new String(chars, i, Math.max(count, 0)) + "\u2026", left, baseLine, paint);
                    return;
                }
                if (count > 0) {
                    canvas.drawText(chars, i, count, left, baseLine, paint);

                    i += count;
                    left += buffer[0];
                    if (i < len) {
                        baseLine += step;
                        left = rc.left;
                    }

                } else {
                    baseLine += step;
                    left = rc.left;
                }
            }
        }
    }

    /**
     * Height is not recomputed here; the new spacing counts at the next remeasure done by setText,
     * setWidth, setTextSize or setEllipsized.
     */
    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
    }

    public void setEllipsized(boolean ellipsized) {
        this.ellipsized = ellipsized;
        this.height = measureHeight(this.width);
    }

    public boolean setTextSize(int textSize) {
        // Remeasures only on a real size change; metrics must be refreshed first because
        // measureHeight depends on lineHeight and charWidth.
        if (paint.getTextSize() != textSize) {
            paint.setTextSize(textSize);
            measureFontMetrics();

            this.height = measureHeight(this.width);

            return true;

        } else {
            return false;
        }
    }

    public void setWidth(int maxWidth) {
        if (this.width != maxWidth) {
            this.width = maxWidth;

            this.height = measureHeight(this.width);
        }
    }

}
