/*
 * Lays the visible children out in one left-to-right row, then shifts the whole row right to
 * centre it. A first pass computes each rectangle into bs, placing each child vertically by its
 * vAlign. A second pass applies the shift and calls setBounds.
 */
package tx.ui;

import android.graphics.Rect;

class CenteredRowLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		Widget[] ws = c.getVisibleChildren();
		Rect b = c.getContentBounds();
		int left = b.left;
		Rect[] bs = new Rect[ws.length];
		for (int i = 0; i < ws.length; ++i) {
			Widget w = ws[i];
			CellParams v = w.getCellParams();
			Rect r = v.padding;
			int h = w.getHeight2();
			int width = w.getWidth2();
			assert (w.isVisible());
			// Zero-size children leave a null slot in bs, so the second pass skips them and their
			// bounds stay unchanged.
			if (width <= 0 || h <= 0)
				continue;
			int rleft = left + r.left;
			int rwidth = rleft + width;
			int rtop = 0;
			switch (v.vAlign) {
			case Top:
				rtop = b.top + r.top;
				break;
			case Center:
				rtop = b.centerY() - (h >> 1);
				break;
			case Bottom:
				rtop = b.bottom - r.bottom - h;
				break;
			default:
				assert (false);
				break;
			}
			bs[i] = new Rect(rleft, rtop, rwidth, rtop + h);
			left = rwidth + r.right;
		}
		// 将整行平移剩余宽度的一半以居中
		int dx = (b.right - left) >> 1;
		for (int i = 0; i < ws.length; ++i) {
			if (bs[i] == null) {
				continue;
			}
			if (dx != 0) {
				bs[i].offset(dx, 0);
			}
			ws[i].setBounds(bs[i].left, bs[i].top, bs[i].right, bs[i].bottom);
		}
	}
}
