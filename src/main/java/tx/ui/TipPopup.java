/*
 * Shows a single, lazily created floating popup that wraps a given widget or layout item. It sizes
 * itself to that content plus its own margins and places itself by an anchor point and an
 * alignment. showAnchored computes the size and position and then attaches; showNearScreen first
 * pulls the point back on screen. The popup closes when a drag ends.
 */
package tx.ui;

import android.graphics.Rect;
import android.util.Log;
import com.game.app.GameEngine;

public final class TipPopup extends Attachable {

	static final boolean assertionsDisabled;
	private Object anchor = null;

	static {
		// True when assertions are off for this class, which skips the size check in both
		// showAnchored methods.
		assertionsDisabled = !TipPopup.class.desiredAssertionStatus();
	}

	private TipPopup() {
		setPriority(EffectLayer.Priority.top);
		setClipEnabled(true);
		setDragEndAction(new TipCloseListener(this));
		setScrollAction(attachListener);
	}

	// Singleton
	private static TipPopup instance = null;

	public static TipPopup getInstance() {
		if (instance == null) {
			instance = new TipPopup();
		}
		return instance;
	}

	/**
	 * Height becomes the inner height plus the top and bottom margins: margins of 4 and 6 with a
	 * height of 20 give 30.
	 */
	public void offsetVertically(int height) {
		Rect margin = getLayoutParams().margin;
		setHeight((margin.top + height) + margin.bottom);
	}

	/** 在(x, y)处显示anchor，超出屏幕时自动左移或上移 */
	public void showNearScreen(Widget anchor, int x, int h) {
		int height = anchor.getHeight2();
		int width = anchor.getWidth2();
		if (x + width > GameEngine.getInstance().getScreenWidth()) {
			x = GameEngine.getInstance().getScreenWidth() - 15 - width;
		}
		if (h + height > GameEngine.getInstance().getScreenHeight()) {
			h = GameEngine.getInstance().getScreenHeight() - 15 - height;
		}
		showAnchored(anchor, x, h, HAlign.Left, VAlign.Top);
	}

	/** 显示浮动anchor在指定位置，默认(x, y)为左上角 */
	public void showAnchored(Widget anchor, int x, int y, HAlign ha, VAlign va) {
		if (!assertionsDisabled
				&& (anchor.getWidth2() == 0 || anchor.getHeight2() == 0)) {
			throw new AssertionError(Log.e(this.getClass().getName(),
					"此处必须设置size"));
		}

		// 计算调整浮动widget的位置
		int w = 0, h = 0;
		{
			Rect margin = getLayoutParams().margin;
			// The popup spans the anchor plus margins, then (x, y) moves so the chosen alignment
			// point lands on it; for example, Center with w 101 subtracts 50.
			w = anchor.getWidth2() + margin.left + margin.right;
			h = anchor.getHeight2() + margin.top + margin.bottom;
			switch (ha) {
			case Center:
				x -= w >> 1;
				break;
			case Right:
				x -= w;
				break;
			default:
				break;
			}
			switch (va) {
			case Center:
				y -= h >> 1;
				break;
			case Bottom:
				y -= h;
				break;
			default:
				break;
			}
		}

		// 调整浮动pane的大小
		setHeight(h);
		setWidth(w);
		setPosition(x, y);
		// Re-parents only when the anchor changes, so showing the same one again just resizes and
		// moves the popup. A widget becomes a child, and any earlier foreground item is cleared.
		if (this.anchor != anchor) {
			this.setForeground((LayoutItem) null);
			this.removeAllChildren();
			this.anchor = anchor;
			this.addChild(anchor);
		}
		attach();
	}

	public void showNearScreen(LayoutItem item, int x, int h) {
		int height = item.getHeight3();
		int width = item.getWidth3();
		if (x + width > GameEngine.getInstance().getScreenWidth()) {
			x = GameEngine.getInstance().getScreenWidth() - 15 - width;
		}
		if (h + height > GameEngine.getInstance().getScreenHeight()) {
			h = GameEngine.getInstance().getScreenHeight() - 15 - height;
		}
		showAnchored(item, x, h, HAlign.Left, VAlign.Top);
	}

	public void showAnchored(LayoutItem item, int x, int y, HAlign ha, VAlign va) {
		if (!assertionsDisabled
				&& (item.getWidth3() == 0 || item.getHeight3() == 0)) {
			throw new AssertionError(Log.e(this.getClass().getName(),
					"此处必须设置size"));
		}

		// 计算调整浮动widget的位置
		int w = 0, h = 0;
		{
			Rect margin = getLayoutParams().margin;
			w = item.getWidth3() + margin.left + margin.right;
			h = item.getHeight3() + margin.top + margin.bottom;
			switch (ha) {
			case Center:
				x -= w >> 1;
				break;
			case Right:
				x -= w;
				break;
			default:
				break;
			}
			switch (va) {
			case Center:
				y -= h >> 1;
				break;
			case Bottom:
				y -= h;
				break;
			default:
				break;
			}
		}

		// 调整浮动pane的大小
		setHeight(h);
		setWidth(w);
		setPosition(x, y);
		// A layout item is drawn as the foreground instead of being added as a child; because both
		// paths share the anchor field, switching kinds clears the other one.
		if (this.anchor != item) {
			this.setForeground(item);
			this.removeAllChildren();
			this.anchor = item;
		}
		attach();
	}
}
