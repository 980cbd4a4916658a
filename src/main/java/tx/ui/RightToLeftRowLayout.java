/*
 * Lays visible children in one row from the content right edge leftward, all top-aligned with
 * their top padding. right tracks the next free right edge; zero-size children are skipped.
 */
package tx.ui;

import android.graphics.Rect;

class RightToLeftRowLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		Rect b = c.getContentBounds();
		int right = b.right;
		for( Widget w : c.getVisibleChildren() ) {
			Rect r = w.getCellParams().padding;
			int h = w.getHeight2();
			int rw = w.getWidth2();
			assert(w.isVisible());
			if( rw <= 0 || h <= 0) 
				continue;
			right -= r.right;
			int x = right - rw;
			int y = b.top + r.top;
			w.setBounds(x, y, right, y+h);
			right = x - r.left;
		}
	}
}
