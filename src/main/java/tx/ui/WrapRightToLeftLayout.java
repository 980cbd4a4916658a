/*
 * Places children in rows from the content right edge leftward. A child whose left would cross
 * b.left starts a new row at the right edge, with its top at last, the lowest bottom-plus-padding
 * seen so far. Zero-size children are skipped.
 */
package tx.ui;

import android.graphics.Rect;

/**
 * 从右向左单独为每一行布局；超出容器左边界时换行；
 */
class WrapRightToLeftLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		Rect b = c.getContentBounds();
		int right = b.right;
		int y = b.top;
		int last = b.top; // 已放置子组件中最大的 bottom（含下边距）
		for( Widget w : c.getVisibleChildren() ) {
			Rect r = w.getCellParams().padding;
			int h = w.getHeight2();
			int rw = w.getWidth2();
			assert(w.isVisible());
			if( rw <= 0 || h <= 0) 
				continue;
			int x1 = right - r.right;
			int x0 = x1 - rw;
			int top = y + r.top;
			int bottom = top + h;
			if( x0 < b.left) { // wrap to next line
				x1 = b.right - r.right;
				x0 = x1 - rw;
				top = last + r.top;
				bottom = top + h;
				y = last;
			}
			w.setBounds(x0, top, x1, bottom);
			right = x0 - r.left;
			if(last < r.bottom + bottom) {
				last = bottom + r.bottom;
			}
		}
	}
}
