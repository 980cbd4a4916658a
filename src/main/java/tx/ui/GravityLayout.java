/*
 * Positions each visible child inside the content bounds by its hAlign and vAlign. Every handled
 * alignment is computed from the content bounds alone, so children can overlap. Left/Top and
 * Right/Bottom keep the matching padding as an inset, while Center ignores padding.
 */
package tx.ui;

import android.graphics.Rect;

class GravityLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		Rect b = c.getContentBounds();
		for( Widget w : c.getVisibleChildren() ) {
			if(!w.isVisible()) {
				continue;
			}
			CellParams v = w.getCellParams();
			int width = w.getWidth2();
			int height = w.getHeight2();
			switch(v.hAlign) {
			case Left:
				left = b.left + v.padding.left;
				right = left + width;
				break;
			case Center:
				// For example, width 30 in bounds 0..100 gives centerX 50, left 35 and right 65.
				left = b.centerX() - (width >> 1);
				right = left + width;
				break;
			case Right:
				right = b.right - v.padding.right;
				left = right - width;
				break;
			default:
				break;
			}
			switch(v.vAlign) {
			case Top:
				top = b.top + v.padding.top;
				bottom = top + height;
				break;
			case Center:
				top = b.centerY() - (height >> 1);
				bottom = top + height;
				break;
			case Bottom:
				bottom = b.bottom - v.padding.bottom;
				top = bottom - height;
				break;
			default:
				break;
			}
			w.setBounds(left, top, right, bottom);
		}
	}
}
