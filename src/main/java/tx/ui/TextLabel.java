/*
 * A label that, before its normal decorations, paints one of three LayoutItem styles: the disabled
 * style when enabled2 is false, otherwise the selected style while the widget is draggable and the
 * normal style when not; a null style paints nothing. Styles are taken from the static defaults at
 * construction, so setDefaultStyles only affects labels built afterwards.
 */
package tx.ui;

import android.graphics.Canvas;

public class TextLabel extends LabelView {
	@Override
	public void drawDecorations(Canvas c) {
		if (enabled2) {
			if (isDraggable()) {
				if (selectedStyle != null)
					selectedStyle.draw(c, this);
			} else if (normalStyle != null)
				normalStyle.draw(c, this);
		} else if (disabledStyle != null)
			disabledStyle.draw(c, this);
		super.drawDecorations(c);
	}

	private LayoutItem normalStyle;
	private LayoutItem selectedStyle;
	private LayoutItem disabledStyle;
	private static LayoutItem defaultNormal;
	private static LayoutItem defaultSelected;
	private static LayoutItem defaultDisabled;

	public final static void setDefaultStyles(LayoutItem normal, LayoutItem selected, LayoutItem disabled) {
		defaultNormal = normal;
		defaultSelected = selected;
		defaultDisabled = disabled;
	}

	public TextLabel() {
		super("", -1, 18);
		// Of the three constructors, only this one requests focus.
		setFocusRequested(true);
		setStyles(defaultNormal, defaultSelected, defaultDisabled);
	}

	public TextLabel(String content) {
		super(content, -1, 18);
		setStyles(defaultNormal, defaultSelected, defaultDisabled);
	}

	public TextLabel(String content, int textColor, int fsize) {
		super(content, textColor, fsize);
		setHorizontalAlign2(HAlign.Center);
		setStyles(defaultNormal, defaultSelected, defaultDisabled);
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		// Re-centers after every text change, whatever alignment the constructor chose.
		setHorizontalAlign2(HAlign.Center);
	}

	private boolean enabled2 = true;

	public void setEnabled2(boolean enabled2) {
		this.enabled2 = enabled2;
	}

	public void setStyles(LayoutItem normal, LayoutItem selected, LayoutItem disabled) {
		this.normalStyle = normal;
		this.selectedStyle = selected;
		this.disabledStyle = disabled;
	}

	public boolean getEnabled() {
		return enabled2;
	}
}
