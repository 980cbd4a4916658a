/*
 * Stacks visible children top to bottom, aligning each by hAlign, and stretches the last one down
 * to the content bottom minus its bottom padding. next carries the top available to the following
 * child, including the previous child's bottom padding.
 */
package tx.ui;

import android.graphics.Rect;

class ColumnLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		Widget[] vs = c.getVisibleChildren();
		Rect b = c.getContentBounds();
		int next = b.top; // 下一个组件可用的 top
		for( int i=0; i < vs.length; ++i){
			Widget w = vs[i];
			CellParams v = w.getCellParams();
			Rect padding = v.padding;
			int h = w.getHeight2();
			int width = w.getWidth2(); 
			assert(w.isVisible());
			int left;
			switch(v.hAlign) {
			case Left:
				left = b.left + padding.left;
				break;
			case Center:
				left = b.centerX() - (width >> 1);
				break;
			case Right:
				left = b.right - padding.right - width;
				break;
			default:
				assert(false);
				left = 0;
				break;
			}
			int right = width + left;
			int top = padding.top + next;
			int bottom = top + h;
			// The stretch applies only while the last child still starts above b.bottom; otherwise
			// the child keeps its own height.
			if( i == vs.length - 1 && top < b.bottom) {
				bottom = b.bottom - padding.bottom;
			}
			w.setBounds(left, top, right, bottom);
			next = bottom + padding.bottom;
		}
	}
}
