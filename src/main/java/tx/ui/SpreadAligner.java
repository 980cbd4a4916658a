/*
 * Lays out visible children in one row like the gravity aligner, packing left-aligned children
 * from the left and right-aligned ones from the right. The last child instead stretches over the
 * space still free between the two limits.
 */
package tx.ui;

import android.graphics.Rect;
import android.util.Log;

/** 按对齐方式从左右两端依次排布子控件，最后一个子控件占满剩余宽度。 */
class SpreadAligner implements ContainerListener {

	@Override
	public void onContainerChanged(Container container) {
		Widget[] children = container.getVisibleChildren();
		Rect cBounds = container.getContentBounds();

		int rightLimit = cBounds.right;
		int leftLimit = cBounds.left;

		int nH = 0;
		int nW = 0;
		int left = 0, top = 0, right = 0, bottom = 0;
		for (int i = 0; i < children.length; i++) {
			Widget child = children[i];
			CellParams clp = child.getLayoutParams();
			Rect pad = clp.padding;
			nH = child.getHeight2();
			nW = child.getWidth2();

			boolean isLast = (i == children.length - 1);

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

			// Example: content 0..200 and a first left child 50 wide with no padding leave
			// leftLimit at 50, so the last child gets 50..200. With no free space left, the last
			// child is placed by its hAlign, and a lone child spans the whole content width.
			if (isLast && leftLimit < rightLimit) {
				left = leftLimit + pad.left;
				right = rightLimit - pad.right;
			} else {
				switch (clp.hAlign) {
				case Left:
					left = leftLimit + pad.left;
					right = left + nW;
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
			}

			child.setBounds(left, top, right, bottom);
		}
	}
}
