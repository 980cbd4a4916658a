/*
 * Fills columns top to bottom, right-aligned against the current column's right edge. When a child
 * would pass the content bottom, it restarts at the content top in a new column to the left. That
 * column's right edge is taken from maxright, and zero-size children are skipped.
 */
package tx.ui;

import android.graphics.Rect;

/**
 * 按列在各列中自顶向下放置组件；当容器空间不足时自动换列（新列位于已放置组件的左侧），
 * 每列中的组件都靠右放置；
 */
class WrapColumnLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		Rect b = c.getContentBounds();
		int right = b.right; // 当前列的可用 right 位置
		int top = b.top;
		int maxright = b.right; // 已放置组件中最左的 left（含左边距），即下一列的 right
		for( Widget w : c.getVisibleChildren() ) {
			Rect r = w.getCellParams().padding;
			int h = w.getHeight2();
			int rw = w.getWidth2();
			assert(w.isVisible());
			if( rw <= 0 || h <= 0) 
				continue;
			int y0 = top + r.top;
			int y1 = y0 + h;
			int x1 = right - r.right;
			int x0 = x1 - rw;
			if( y1 > b.bottom ) { // wrap column
				int btop = b.top;
				x1 = maxright - r.right;
				x0 = x1 - rw;
				y0 = r.top + btop;
				y1 = y0 + h;
				right = maxright;
			}
			w.setBounds(x0, y0, x1, y1);
			top = y1 + r.bottom;
			if( maxright > x0 - r.left)
				maxright = x0 - r.left;
		}
	}
}
