/*
 * Walks visible children left to right from the content left edge, with l holding the next free x
 * after each child's right padding. Zero-size children are skipped.
 */
package tx.ui;

import android.graphics.Rect;

/*
	按照各组件尺寸自左向右依次排列每个组件，不换行；
	垂直方向按各组件的 vAlign 对齐；
*/
class RowLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		Rect b = c.getContentBounds();
		int l = b.left;
		for( Widget w : c.getVisibleChildren() ) {
			Rect r = w.getCellParams().padding;
			int h = w.getHeight2();
			int rw = w.getWidth2();
			assert(w.isVisible());
			if( rw <= 0 || h <= 0) 
				continue;
			int x = l + r.left;
			// From here rw and h hold the right and bottom coordinates, no longer sizes.
			rw += x;
			int y = 0;
			switch(w.getCellParams().vAlign) {
			case Top:
				y = b.top + r.top;
				break;
			case Center:
				y = b.centerY() - (h >> 1);
				break;
			case Bottom:
				y = b.bottom - r.bottom - h;
				break;
			default:
				assert(false);
				break;
			}
			h += y;
			w.setBounds(x, y, rw, h);
			l = rw + r.right;
		}
	}
}
