/*
 * A widget whose text is drawn by a TextLabel3 foreground. Its setters pass through to that label
 * and invalidate the widget when a wrap-sized dimension may change.
 */
package tx.ui;

public class LabelView extends Widget {
	// Constructors
	public LabelView() {
		this("");
	}

	public LabelView(String text) {
		// Defaults to opaque black, size 16.
		this(text, 0xFF000000, 16);
	}

	public LabelView(String text, int color, int size) {
		// The text field's initializer runs before this body, so the label exists even though it
		// is declared last.
		setTextColor(color);
		setText(text);
		setTextSize(size);
		this.text.setVAlign(VAlign.Center);
		setForeground(this.text);
		setWrapSize(true);
	}
	
	// Public Methods
	public void setBorderColor(int color) {
		// Colour 0 turns the outline off rather than drawing a transparent one.
		if (color != 0) {
			text.setOutlined(true);
			text.setStrokeColor(color);
		} else {
			text.setOutlined(false);
		}
	}
	
	public void setText(String value) {
		text.setText(value);
		// Invalidates only when width or height wraps its content, since only then does the new
		// text change the size.
		if (getLayoutParams().isWrapWidth() || getLayoutParams().isWrapHeight()) {
			invalidate();
		}
	}
	
	public void setHorizontalAlign2(HAlign align) {
		text.setHAlign(align);
	}

	public void setVerticalAlign2(VAlign align) {
		text.setVAlign(align);
	}

	/*
	 * Other names of the text alignment setters.
	 */
	public final void setTextAlign(HAlign align) {
		setHorizontalAlign2(align);
	}

	public final void setTextHAlign(HAlign align) {
		setHorizontalAlign2(align);
	}

	public final void setTextVAlign(VAlign align) {
		setVerticalAlign2(align);
	}

	/**
	 * A word-wrapped label breaks its text into lines that fit its width; a single-line label
	 * does not (the default).
	 */
	public final void setWordWrap(boolean wrap) {
		text.setWrapped(wrap);
	}

	public final void setWrap(boolean wrap) {
		setWordWrap(wrap);
	}

	public final void setSingleLine(boolean single) {
		setWordWrap(!single);
	}

	public final void setLineSpacing(int spacing) {
		text.setLineSpacing(spacing);
	}

	/** Text wider than the label ends in "…". */
	public final void setEllipsize(boolean ellipsize) {
		text.setEllipsized(ellipsize);
	}

	public final void setItalic(boolean italic) {
		text.setItalic(italic);
	}

	public final void setUnderline(boolean underline) {
		text.setUnderlined(underline);
	}

	public void setMarquee(boolean marquee) {
		// Passing false records the flag but leaves any underline in place.
		underline = marquee;
		if (underline) {
			text.setUnderlined(true);
		}
	}

	public void setTextSize(int newValue) {
		text.setTextSize(newValue);
		if (getLayoutParams().isWrapWidth()) {
			invalidate();
		}
	}

	public String getText() {
		return text.getText();
	}
	
	public void setBold(boolean bold) {
		// Bold is drawn through the outline flag, so setBold(false) also clears an outline set by
		// setBorderColor.
		text.setOutlined(bold);
	}
	
	public void setTextColor(int argb) {
		text.setColor(argb);
	}
	
	// Fields
	private final TextLabel3 text = new TextLabel3();
	private boolean underline;
}
