/*
 * Stacks visible children top to bottom from the content top, placing each one horizontally by its
 * hAlign. The running top moves past each child's bottom padding, and zero-size children are
 * skipped without taking space.
 */
package tx.ui;

import android.graphics.Rect;

class ColumnGravityLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		Rect bound = c.getContentBounds();
		int top = bound.top;
		for( Widget w : c.getVisibleChildren() ) {
			CellParams v = w.getCellParams();
			Rect r = v.padding;
			int h = w.getHeight2();
			int width = w.getWidth2();
			assert(w.isVisible());
			if( width <= 0 || h <= 0) 
				continue;
			int left = 0;
			switch(v.hAlign) {
			case Left:
				left = bound.left + r.left;
				break;
			case Center:
				// Center ignores padding: a width of 40 in bounds 0..100 gets left 30.
				left = bound.centerX() - (width >> 1);
				break;
			case Right:
				left = bound.right - r.right - width;
				break;
			default:
				assert(false);
				break;
			}
			int X1 = left + width;
			int Y0 = top + r.top;
			int Y1 = Y0 + h;
			w.setBounds(left, Y0, X1, Y1);
			top = Y1 + r.bottom;
		}
	}
}
