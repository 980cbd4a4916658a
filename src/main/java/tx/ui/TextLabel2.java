/*
 * Draws one row of text that mixes plain segments with formatting orders. setText parses the text
 * with TextParser into segments, where the TextParser.PLACEHOLDER object stands for an order whose
 * codes sit in lineStyles in the same sequence. drawDecorations walks the segments left to right,
 * changing the paint on orders and drawing text otherwise. setTextSize fixes the font metrics used
 * for vertical placement and getHeight2, and measureTextWidth gives the width used for alignment
 * and getWidth2.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public final class TextLabel2 extends Widget {
    private final Paint paint;
    private String text;

    private int textHeight;
    private int textWidth;
    private int baseline;
    private int textColor;

    /**
     * One int array per placeholder: the order code first and, for '#', the colour second.
     */
    private String[] lines;
    private int[][] lineStyles;

    private HAlign horizontalAlign = HAlign.Left;
    private VAlign verticalAlign = VAlign.Center;

    public TextLabel2() {
        this("");
    }

    public TextLabel2(String text) {
        this(text, 0xff000000, 16);
    }

    public TextLabel2(String text, int color, int size) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Null so that the first setText always differs and splits the lines.
        this.text = null;
        this.lines = null;
        this.lineStyles = null;
        this.textColor = -1;

        setTextColor(color);
        setText(text);
        setTextSize(size);
        setWrapSize(true);
    }

    private void splitLines() {
        List<String> lines = new LinkedList<String>();
        List<int[]> styles = new LinkedList<int[]>();

        TextParser.parse(text, lines, styles);

        String[] ls = new String[lines.size()];
        lines.toArray(ls);

        int[][] ss = new int[styles.size()][];
        styles.toArray(ss);

        this.lines = ls;
        this.lineStyles = ss;
    }

    private int measureTextWidth() {
        int w = 0;
        for (String l: lines) {
            // Placeholders are matched by identity; the float widths are summed and cast back to
            // int on each add.
            if (l != TextParser.PLACEHOLDER) {
                w += paint.measureText(l);
            }
        }
        return w;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    @Override
    protected void drawDecorations(Canvas canvas) {
        final Rect r = getBounds();

        if (background != null)
            background.draw(canvas, this);

        int x = 0;
        int y;
        switch(horizontalAlign) {
            case Left:
                x = r.left;
                break;
            case Center:
                // Shift binds looser than plus and minus, so this is (left + right - textWidth) >>
                // 1: left 0, right 200 and width 100 give 50.
                x = r.left+r.right-textWidth >> 1;
                break;
            case Right:
                x = r.right-textWidth;
                break;
        }
        switch(verticalAlign) {
            case Top:
                // With textHeight = fm.bottom - fm.top, subtracting baseline below leaves y at
                // r.top - fm.top, so the glyph top meets the top edge.
                y = r.top+textHeight;
                break;
            case Center:
                y = r.top+r.bottom+textHeight >> 1;
                break;
            case Bottom:
                y = r.bottom;
                break;
            default:
                y = 0;
                break;
        }
        // y marks the bottom of the glyph box; rising by the descent gives the baseline drawText
        // expects.
        y -= baseline;

        // Each draw starts from textColor; originColor holds only the colour before the latest
        // '#', so 'r' undoes one level.
        int originColor = textColor;
        paint.setColor(textColor);
        int styleIndex = 0;
        for (String line: lines) {
            if (line == TextParser.PLACEHOLDER) {
                // placeholder entries carry a formatting order instead of text
                int[] s = lineStyles[styleIndex++];
                switch (s[0]) {
                    case 117: // 'u': toggle underline
                        paint.setUnderlineText(!paint.isUnderlineText());
                        break;
                    case 120: // 'x': toggle strike-through
                        paint.setStrikeThruText(!paint.isStrikeThruText());
                        break;
                    case 35: // '#': switch to the given color
                        originColor = paint.getColor();
                        paint.setColor(s[1]);
                        break;
                    case 114: // 'r': restore the previous color
                        paint.setColor(originColor);
                        break;
                    default:
                        Log.d(getClass().getName(), "order not implement:" + s[0]);
                }
            } else {
                canvas.drawText(line, x, y, paint);
                // Segments share one baseline, each starting where the previous one ended.
                x += paint.measureText(line);
            }
        }
    }

    public synchronized void setText(String text) {
        if (text == null)
            text = "";
        // equals skips the work when the same text is set again; the identity test only shortcuts
        // it.
        if (text != this.text && !text.equals(this.text)) {
            this.text = text;
            splitLines();
            // Measured at the current paint size; setTextSize remeasures when the size changes.
            textWidth = measureTextWidth();
            if (getLayoutParams().isFillX())
                invalidate();
        }
    }

    public void setHorizontalAlign4(HAlign align) {
        horizontalAlign = align;
    }

    public void setTextSize(int size) {
        // getTextSize is a float; an equal integer size skips remeasuring once metrics exist.
        if (size != paint.getTextSize() || textHeight == 0) {
            paint.setTextSize(size);
            final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            textHeight = fm.bottom-fm.top;
            baseline = fm.bottom;

            textWidth = measureTextWidth();

            if (getLayoutParams().isFilled())
                invalidate();
        }
    }

    @Override
    public int getWidth2() {
        int w = 0;
        // An explicit width wins. Otherwise weightX is a percent of the parent's content width
        // less padding, so 300 with padding 10 and 10 at weight 50 gives 140. Failing that, fillX
        // gives the text width plus margins. With none of these, or with no parent for weightX,
        // the result is 0.
        if (width != 0) {
            w = width;
        } else {
            CellParams cp = getLayoutParams();
            if (cp.weightX > 0) {
                if (parent != null)
                    w = (parent.getContentBounds().width()-cp.padding.left-cp.padding.right)*cp.weightX/100;
            } else if (cp.fillX) {
                w = textWidth+cp.margin.left+cp.margin.right;
            }
        }
        return w;
    }

    @Override
    public int getHeight2() {
        int h = 0;
        // Same rules vertically, with textHeight for fillY.
        if (height != 0) {
            h = height;
        } else {
            CellParams cp = getLayoutParams();
            if (cp.weightY > 0) {
                if (parent != null)
                    h = (parent.getContentBounds().height()-cp.padding.top-cp.padding.bottom)*cp.weightY/100;
            } else if (cp.fillY) {
                h = textHeight+cp.margin.top+cp.margin.bottom;
            }
        }
        return h;
    }

}
