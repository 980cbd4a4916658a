/*
 * Places visible children left to right, aligning each vertically by its vAlign, with left
 * tracking the next free x past the right padding. The last child is widened to the content right
 * edge minus its right padding.
 */
package tx.ui;

import android.graphics.Rect;

/*
	自左向右依次排列，最后一个组件向右延伸至容器右边缘；
*/
class RowStretchLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container container) {
		Widget[] ws = container.getVisibleChildren();
		Rect b= container.getContentBounds();
		int left = b.left;
		for( int i=0; i < ws.length; ++i ) {
			Widget w = ws[i];
			CellParams v = w.getCellParams();
			Rect r = v.padding;
			int h = w.getHeight2();
			int width = w.getWidth2();
			assert(w.isVisible());
			int rleft = left + r.left;
			int rw = rleft + width;
			int rtop = 0;
			// The widening applies only when the last child starts left of b.right; otherwise it
			// keeps its own width.
			if( i == ws.length - 1 && rleft < b.right ) { // last cell
				rw = b.right - r.right;
			}
			switch(v.vAlign) {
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
				assert(false);
				break;
			}
			w.setBounds(rleft, rtop, rw, rtop + w.getHeight2());
			left = rw + r.right;
		}
	}
}
