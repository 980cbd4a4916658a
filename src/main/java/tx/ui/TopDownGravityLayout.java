/*
 * Places visible children using two cursors. Top-aligned children go downward from nexttop and
 * Bottom-aligned ones upward from nextbottom, each cursor moving past the child's padding. Every
 * child keeps its own height, including the last. hAlign picks the horizontal position within the
 * content bounds.
 */
package tx.ui;

import android.graphics.Rect;
import android.util.Log;

/**
 * 按照各个组件的对齐属性放置各个组件；
 * 顶端对齐的组件自上而下排列，底端对齐的组件自下而上排列；
 */
class TopDownGravityLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		int left = 0; // left and top; right, bottom;
		int top = 0;
		int right = 0;
		int bottom = 0;
		Rect b = c.getContentBounds();
		int nextleft = b.left;
		int nexttop = b.top;
		int nextbottom = b.bottom;
		for( Widget w : c.getVisibleChildren() ) {
			CellParams v = w.getCellParams();
			Rect r = v.padding;
			int h = w.getHeight2();
			int width = w.getWidth2(); 
			// 首先确定组件的宽度；
			switch(v.hAlign) {
			case Left:
				left = nextleft + r.left;
				right = left + width;
				break;
			case Center:
				left = b.centerX() - (width >> 1);
				right = left +width;
				break;
			case Right:
				right = b.right - r.right;
				left = right - width;
				break;
			default:
				right = left + width;
				break;
			}
			// fullfill height in the last step.
			switch(v.vAlign) {
			case Top:
				top = nexttop + r.top;
				bottom = top + h;
				// Example: nexttop 0, top padding 4, height 20 and bottom padding 2 give bounds
				// 4..24 and nexttop 26.
				nexttop = bottom + r.bottom;
				break;
			case Bottom:
				bottom = nextbottom - r.bottom;
				top = bottom - h;
				nextbottom = top - r.top;
				break;
			case Center:
			default:
				assert(false) : Log.e(getClass().getName(), "cann't set hAlign = center!");
				break;
			}
			w.setBounds(left, top, right, bottom);
		} // end for
	}
}
