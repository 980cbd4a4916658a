/*
 * Text widget whose text, size, colour and cursor live in a TextModel that both measures the text
 * and paints it as the foreground. A touch runs TextInputListener, which, while the input is
 * listening, moves the cursor to the touched x and notifies the static controller shared by all
 * inputs. With masked set, the model draws one line scrolled to keep the cursor in view and adds a
 * blinking bar; otherwise it wraps the text over several lines. commitEdit runs the action given
 * to setListener or setInputAction.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class TextInput extends Widget
{
    /**
     * Built before the constructor body runs, so setTouchAction can install it; the input is both
     * its owner and its target.
     */
    private final BaseAction changeListener =
        new TextInputListener(this, this);

    /*
     * the controller is the same for every text input, so it is kept in a
     * static field and notified from there
     */
    private static Listener defaultController = null;
    /**
     * Read when an input is built without a painter argument, so it only affects inputs created
     * after it is set.
     */
    private static LayoutItem defaultPainter = null;

    final TextModel model = new TextModel();

    /**
     * Not a position in the text: setNumeric sets it to 1 or 2 and updateHandlerFlags returns it.
     */
    private int cursorOffset;
    private boolean masked;
    private Action listener;
    /**
     * Read by TextInputListener; while false, touches leave the cursor and the controller alone.
     */
    boolean listening = true;

    public TextInput()
    {
        this("textInput");
    }

    public TextInput(String text)
    {
        this(text, 0xffffffff, 16, true);
    }

    public TextInput(String text, int color, int textSize)
    {
        this(text, color, textSize, true);
	}

    public TextInput(String text, int color, int textSize, boolean masked)
    {
        this(defaultPainter, text, color, textSize, masked);
    }

    public TextInput(LayoutItem painter, String text, int color,
        int textSize, boolean masked)
    {
        setBackdrop(painter);
        setCursorOffset(1);
        setClipEnabled(true);
        setColor(color);
        setMarginXY(3, 2);
        // setText has to come before setTextSize, because setTextSize measures the text and needs
        // it to be set.
        setText(text);
        setTextSize(textSize);
        setForeground(model);
        setEnabled(true);
        setTouchAction(changeListener);
        setMasked(masked);
        setAutoWidth(true);
        model.setVAlign(VAlign.Center);
    }

    public static void setDefaultController(Listener controller)
    {
        TextInput.defaultController = controller;
    }

    public static void setDefaultPainter(LayoutItem painter)
    {
        TextInput.defaultPainter = painter;
    }

    final void notifyController()
    {
        // setDefaultController must have been called before any listening input is touched.
        TextInput.defaultController.onEvent(this);
    }

    public void setCursorOffset(int offset)
    {
        this.cursorOffset = offset;
    }

    public void setText(String text)
    {
        model.setText(text);
        // Only a wrap-width layout depends on the measured text width, so only then is invalidate
        // called.
        if (getLayoutParams().isWrapWidth())
        {
            invalidate();
        }
    }

    public void setListener(Action l)
    {
        this.listener = l;
    }

    public void setMasked(boolean m)
    {
        masked = m;
    }

    public void setTextSize(int size)
    {
        model.setTextSize(size);
        if (getLayoutParams().isWrapHeight())
        {
            invalidate();
        }
    }

    public void setListening(boolean l)
    {
        listening = l;
    }

    /** An editable input takes touches and opens the editor (setListening). */
    public void setEditable(boolean editable)
    {
        setListening(editable);
    }

    public void setInputAction(Action l)
    {
        setListener(l);
    }

    /**
     * The cursor offset is the input type the editor opens with: 1 (InputType text), or 2
     * (numbers) for a numeric input.
     */
    public int updateHandlerFlags()
    {
        return getCursorOffset();
    }

    public void setNumeric(boolean numeric)
    {
        setCursorOffset(numeric ? 2 : 1);
    }

    /** The editor is done: the listener runs. */
    public void commitEdit()
    {
        notifyListener();
    }

    /** The editor is left with back: the text stays as typed and the listener does not run. */
    public void cancelEdit()
    {
    }

    public int getCursorOffset()
    {
        return cursorOffset;
    }

    public void setCursorIndex(int valueIndex)
    {
        model.setCursorIndex(valueIndex);
    }

    public void setColor(int color)
    {
        this.model.setColor(color);
    }

    public boolean isMasked()
    {
        return this.masked;
    }

    public void notifyListener()
    {
        if (listener != null)
        {
            // The listener is always run with a null event.
            listener.run(null);
        }
    }

    public String getText()
    {
        return model.text;
    }

    public int getCursor()
    {
        return model.cursorIndex;
    }

    /**
     * Measures and draws one TextInput's text. cursorIndex is a char index into text, and
     * cursorOffset is the first visible index from the last masked draw, which updateCursorX uses
     * to map a touch x back to an index.
     */
    static class TextModel extends LayoutItem
    {
        String text = null;
        int cursorOffset;
        int cursorIndex;

        int color;

        int width2, height2;
        int textSize;

        int baseline;

        private TextModel()
        {
        }

        private final void measure()
        {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

            p.setTextSize(textSize);

            Paint.FontMetricsInt fm = p.getFontMetricsInt();

            // height and width are the layout item's own fields; width2 is the advance of one wide
            // glyph and height2 the height of one line.
            super.height = fm.bottom - fm.top;
            this.width2 = (int) p.measureText("字");
            this.height2 = fm.bottom - fm.top;
            this.baseline = fm.bottom;
            // Rounded to the nearest pixel, so a measured width of 41.6 becomes 42.
            super.width = (int) (p.measureText(text) + 0.5);
        }

        void setColor(int color)
        {
            this.color = color;
        }

        @Override
		public void draw(Canvas canvas, Widget widget)
        {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

            p.setTextSize(textSize);
            p.setColor(color);

            final Rect rect = widget.getContentBounds();

            if (!rect.isEmpty())
            {
                int y;
                int dis = rect.left;
                final int length = text.length();

                if (((TextInput) widget).masked)
                {
					// height is the line box height, so each case gives the line's bottom edge.
					// Example: rect top 0, bottom 40 and height 20 give y = 30 for Center.
					switch (vAlign)
                    {
					case Top:
                        y = rect.top + height;
                        break;
					case Center:
                        y = ((rect.top + rect.bottom + height) >> 1);
                        break;
					case Bottom:
                        y = rect.bottom;
                        break;
					default:
						assert (false);
                        y = 0;
					}

                    // Subtracting the descent below the baseline (fm.bottom) turns the line's
                    // bottom edge into its baseline.
                    y -= baseline;

                    if (length > 0)
                    {
                        float advance[] = new float[1];

                        // With measureForwards false, breakText counts back from the cursor how
                        // many characters fit in the width. Example: cursorIndex 10 with 6 fitting
                        // gives cursorOffset 4, and text[4..10] is drawn.
                        int start = p.breakText(text, 0, cursorIndex, false,
                            rect.width(), advance);

                        cursorOffset = cursorIndex - start;

                        String s = text.substring(cursorOffset, cursorIndex);

                        canvas.drawText(s, dis, y, p);
                        // advance holds the width of the drawn part, so the cursor bar sits right
                        // after it.
                        dis += (int) advance[0];
                    }

                    // The counter only advances while focused. The bar shows when its old value is
                    // 5, 6 or 7, and it wraps to 0 on reaching 8, so the bar shows on 3 of every 8
                    // focused draws.
                    if (widget.isFocused()
                        && (blinkCounter++ > 4))
                    {
                        canvas.drawText("|", dis, y, p);
                        if (blinkCounter == 8)
                        {
                            blinkCounter = 0;
                        }
                    }

                    // The text after the cursor starts an eighth of a wide glyph's advance past
                    // the bar position.
                    dis += width2 >> 3;
                    canvas.drawText(text.substring(cursorIndex), dis, y, p);
                }
                else
                {
                    int lineBegin = 0;

                    // y is used as a baseline, so the first line's baseline sits one line height
                    // below the top. Each pass draws as many characters as fit in the width, then
                    // moves down one line.
                    y = rect.top + height2;

                    if (length > 0)
                    {
                        float advance[] = new float[1];

                        while (lineBegin < length)
                        {
                            int count = p.breakText(text, lineBegin, length,
                                false, rect.width(), advance);
                            int lineEnd = lineBegin + count;
                            String s = text.substring(lineBegin, lineEnd);

                            canvas.drawText(s, rect.left, y, p);
                            y += height2;
                            lineBegin = lineEnd;
                        }
                    }
                }
            }
        }

        boolean setText(String text)
        {
            boolean result = false;

            // An unchanged text returns false and leaves the cursor where it is; a new text is
            // measured, and the cursor moves to its end with no scroll.
            if ((this.text == null) || (!this.text.equals(text)))
            {
                this.text = text;
                measure();
                this.setCursorIndex(this.text.length());
                this.cursorOffset = 0;
                result = true;
            }

            return result;
        }

        boolean setTextSize(int size)
        {
            boolean result = false;

            if (textSize != size)
            {
                textSize = size;
                measure();
                measure();
                result = true;
            }

            return result;
        }

        /**
         * Example: with cursorOffset 4 from the last draw and three characters fitting within x,
         * cursorIndex becomes 7. Here breakText measures forwards, unlike the backward count in
         * draw.
         */
        void updateCursorX(int x)
        {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

            p.setTextSize(textSize);

            // Counts the characters that fit in x from the first visible index of the last draw,
            // then shifts the result by that index.
            cursorIndex = p.breakText(text, cursorOffset, text.length(), true, x, null)
                + cursorOffset;
        }

        void setCursorIndex(int valueIndex)
        {
            // Indices below 0 or past the end are ignored and leave the cursor where it is; the
            // end index itself is allowed.
            if (((valueIndex >= 0)
                & (valueIndex <= text.length())))
            {
                cursorIndex = valueIndex;
            }
        }

        /**
         * Used only by draw, which advances it once per focused masked draw.
         */
        byte blinkCounter;
    }
}
