/*
 * Places children left to right, with x as the next free left. A child is moved to a new row at
 * the content left edge once its right would pass b.right. The new row starts at last, so it
 * clears the tallest child placed so far.
 */
package tx.ui;

import android.graphics.Rect;

/*
	自左向右依次排列，超出容器右边界时换行；
*/
class WrapRowLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		Rect b = c.getContentBounds();
		int x = b.left;
		int y = b.top;
		int last = b.top; // 已放置子组件中最大的 bottom（含下边距）
		for( Widget w : c.getVisibleChildren() ) {
			Rect r = w.getCellParams().padding;
			int h = w.getHeight2();
			int rw = w.getWidth2();
			assert(w.isVisible());
			if( rw <= 0 || h <= 0) 
				continue;
			int left = x + r.left;
			int right = left + rw;
			int top = y + r.top;
			int bottom = top + h;
			// Example: with zero padding, a 30-wide child at x 80 in bounds 0..100 would end at
			// 110, so it wraps.
			if( right > b.right ) { // wrap line
				left = b.left + r.left;
				right = left + rw;
				top = last + r.top;
				bottom = top + h;
				y = last;
			}
			w.setBounds(left, top, right, bottom);
			x = right + r.right;
			if( last < r.bottom + bottom)
				last = bottom + r.bottom;
		}
	}
}
