package tx.ui;

import android.graphics.Rect;

public final class CellParams {

	public HAlign hAlign;
	public VAlign vAlign;
	public byte weightX;
	public byte weightY;
	public boolean fillX, fillY;
	public Rect padding;
	public Rect margin;

	/**
	 * Defaults to Left and Top alignment, with empty padding and margin.
	 */
	public CellParams() {
		hAlign = HAlign.Left;
		vAlign = VAlign.Top;
		padding = new Rect();
		margin = new Rect();
	}

	public boolean isFilled() {
		return fillX || fillY;
	}

	public boolean isFillX() {
		return fillX;
	}

	/**
	 * fillX and fillY are the wrap (size to content) flags that setWrapWidth and setWrapHeight
	 * set.
	 */
	public boolean isWrapWidth() {
		return fillX;
	}

	public boolean isWrapHeight() {
		return fillY;
	}

}
