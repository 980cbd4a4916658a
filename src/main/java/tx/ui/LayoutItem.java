/*
 * Base for items painted onto a host widget. Subclasses implement draw using the host's bounds and
 * focus, read hAlign and vAlign for placement, and set width and height to their content size.
 */
package tx.ui;

import android.graphics.Canvas;

public abstract class LayoutItem {
	protected HAlign hAlign = HAlign.Left;
	protected VAlign vAlign = VAlign.Top;

	protected int width, height;

	/** 设置水平对准方式。 */
	public final void setHAlign(HAlign hAlign) {
		this.hAlign = hAlign;
	}

	/** 设置水平和垂直对准方式。 */
	public final void setAlign(HAlign hAlign, VAlign vAlign) {
		this.hAlign = hAlign;
		this.vAlign = vAlign;
	}

	/** 设置垂直对准方式。 */
	public final void setVAlign(VAlign vAlign) {
		this.vAlign = vAlign;
	}

	public abstract void draw(Canvas canvas, Widget host);

	public final int getWidth3() {
		return width;
	}

	public final int getHeight3() {
		return height;
	}

	/** 重置内部相关数据。 */
	public void reset() {
	}

}
