/*
 * A widget whose foreground is a RichText holding the text, colour and size, with wrapped height.
 * Setters forward to the RichText and invalidate only when it reports a change and the layout
 * params are filled. getHeight2 first hands the RichText the current width, so the height follows
 * the wrapped lines.
 */
package tx.ui;

public final class RichTextLabel extends Widget {

    public RichTextLabel() {
        this("richText");
    }

    public RichTextLabel(String text) {
        // 0xffffffff is the same int as the -1 that Dialogs passes.
        this(text, 0xffffffff, 16);
    }

    public RichTextLabel(String text, int baseColor, int fontSize) {
        setForeground(new RichText(text, baseColor, fontSize));
        setWrapHeight(true);
    }

    public void setMaxLength(int len) {
        if (((RichText)getForeground()).setTextSize(len) && getLayoutParams().isFilled())
            invalidate();
    }

    public void setRichText(String text) {
        if (((RichText)getForeground()).setText(text) && getLayoutParams().isFilled())
            invalidate();
    }

    @Override
    public void setForeground(LayoutItem parser) {
        // Every setter casts the foreground to RichText, so nothing else may be installed.
        assert parser != null && (parser instanceof RichText);
        super.setForeground(parser);
    }

    public void setText(String text) {
        setRichText(text);
    }

    /*
     * setFontSize and setMaxLength set the RichText's colour and text size (callers pass a colour
     * and a size to them); these are the same under the names that say so.
     */
    public void setTextColor(int color) {
        setFontSize(color);
    }

    public void setTextSize(int size) {
        setMaxLength(size);
    }

    public void setLineSpacing(int spacing) {
        ((RichText)getForeground()).setLineSpacing(spacing);
    }

    public void setEllipsize(boolean ellipsize) {
        ((RichText)getForeground()).setEllipsized(ellipsize);
    }

    public void setFontSize(int size) {
        ((RichText)getForeground()).setColor(size);
    }

    /**
     * Passes the current width to the RichText before reading the height, which depends on where
     * the lines wrap.
     */
    @Override
    public final int getHeight2() {
        ((RichText)getForeground()).setWidth(getWidth2());
        return super.getHeight2();
    }
}
