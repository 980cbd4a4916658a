/*
 * Lays out a container's visible children in one row. Left-aligned children are packed rightwards
 * from the content's left edge, and right-aligned children leftwards from its right edge, each
 * keeping its own size. A child's padding acts as space around it, and vAlign sets its vertical
 * position on its own.
 */
package tx.ui;

import android.graphics.Rect;
import android.util.Log;

/** 按对齐方式从左右两端依次排布子控件。 */
class GravityAligner implements ContainerListener {

	@Override
	public void onContainerChanged(Container container) {
		Rect cBounds = container.getContentBounds();
		int rightLimit = cBounds.right;
		int leftLimit = cBounds.left;

		int left = 0, top = 0, right = 0, bottom = 0;
		int nH = 0, nW = 0;
		for (Widget child : container.getVisibleChildren()) {
			CellParams clp = child.getLayoutParams();
			Rect pad = clp.padding;
			nH = child.getHeight2();
			nW = child.getWidth2();

			switch (clp.vAlign) {
			case Top:
				top = cBounds.top + pad.top;
				bottom = top + nH;
				break;
			case Center:
				top = cBounds.centerY() - (nH >> 1);
				bottom = top + nH;
				break;
			case Bottom:
				bottom = cBounds.bottom - pad.bottom;
				top = bottom - nH;
				break;
			default:
				assert false;
			}

			switch (clp.hAlign) {
			case Left:
				left = leftLimit + pad.left;
				right = left + nW;
				// Example: leftLimit 0, width 30 and padding 5 on both sides give bounds 5..35 and
				// move leftLimit to 40, where the next left-aligned child starts.
				leftLimit = right + pad.right;

				break;
			case Center: // gravity
				assert false : Log.e(getClass().getName(),
						"cann't set hAlign = center!");
				break;
			case Right:
				right = rightLimit - pad.right;
				left = right - nW;
				rightLimit = left - pad.left;
				break;
			default:
				break;
			}

			child.setBounds(left, top, right, bottom);
		}
	}

}
