/*
 * Places the visible children into equal cells, row by row, after dividing the content bounds by
 * the column and row counts.
 */
package tx.ui;

import android.graphics.Rect;

public final class GridLayout extends Container {
	public GridLayout(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
	}

	public final void addCell(Widget child) {
		addChild(child);
	}

	/**
	 * <pre>
	 * Sets all the children equal width and height by the number of 
	 * rows and columns.
	 * </pre>
	 */
	@Override
	protected final void onLayoutChanged() {
		Widget[] children = getVisibleChildren();
		Rect content = getContentBounds();
		float w = content.width() / (float) columns;
		// With vertical false, cell height is the content height divided by rows. Example: 300×200
		// content with 3 columns and 2 rows gives 100×100 cells, so the fifth child lands at
		// column 1, row 1.
		float h = (vertical) ? w : (content.height() / (float) rows);
		int column = 0;
		int row = 0;
		for (Widget child : children) {
			Rect margin = child.getLayoutParams().margin;
			int left = (int) (content.left + column * w + 0.5);
			int top = (int) (content.top + row * h + 0.5);
			// The right and bottom margins shrink the cell; the left and top margins shift its
			// start.
			int right = (int) (left + w + 0.5) - margin.right;
			int bottom = (int) (top + h + 0.5) - margin.bottom;
			child.setBounds(left + margin.left, top + margin.top, right, bottom);
			column++;
			if (column >= columns) {
				column = 0;
				row++;
			}
		}
	}

	int rows;
	int columns;
	private boolean vertical = false;
}
