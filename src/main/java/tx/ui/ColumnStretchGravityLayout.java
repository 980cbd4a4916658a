/*
 * Places visible children in a column from both ends with two cursors. nexttop moves down past
 * Top-aligned children and nextbottom moves up past Bottom-aligned ones, narrowing the free gap
 * between them. The last child takes whatever gap remains instead of its own height. hAlign picks
 * each child's horizontal position within the content bounds.
 */
package tx.ui;

import android.graphics.Rect;
import android.util.Log;

/*
	顶端对齐的组件自上而下排列，底端对齐的组件自下而上排列，
	最后一个组件填满剩余的高度；
*/
class ColumnStretchGravityLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container container) {
		Widget[] ws = container.getVisibleChildren();
		int bottom = 0;
		int top = 0;
		int right = 0;
		int left = 0;
		Rect b= container.getContentBounds();
		int nextleft = b.left;
		int nexttop = b.top;
		int nextbottom = b.bottom;
		for( int i=0; i < ws.length; ++i ) {
			Widget w = ws[i];
			CellParams v = w.getCellParams();
			Rect r = v.padding;
			int h = w.getHeight2();
			int width = w.getWidth2();
			//  首先确定组件的宽度；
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
				// An unknown hAlign reuses left from the previous child, or 0 for the first child.
				right = left + width;
				break;
			}
			// 若仍有剩余空间，最后一个组件填满剩余高度；
			if( i == ws.length - 1 && nexttop < nextbottom ) { // last cell
				top = nexttop + r.top;
				bottom = nextbottom - r.bottom;
			} else { // fullfill height in the last step
				switch(v.vAlign) {
				case Top:
					top = nexttop + r.top;
					bottom = top + h;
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
			}
			w.setBounds(left, top, right, bottom);
		} // end for
	}
}
