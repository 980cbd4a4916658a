/*
 * A window on the low effect layer whose slots are chosen by flag bits: 1 adds a title strip
 * across the top, 4 a strip at the bottom, and 2 a right-hand widget. A centre pane is always
 * present and receives added content. onLayoutChanged runs the default layout and then sets the
 * slot bounds: the right slot at the top-right corner, the strips at top and bottom, and the
 * centre filling the space between.
 */
package tx.ui;

import android.graphics.Rect;

public class TitleBar extends Attachable {
	public TitleBar(int flags) {
		super(EffectLayer.Priority.low, null);
		if ((flags & 1) != 0) {
			leftSlot = new Widget();
			leftSlot.setMarginAll(2);
			leftSlot.setFullWidth(true);
			addChild(leftSlot);
			// 25 pixels high unless changed with setLeftSize.
			setLeftSize(25);
		}
		if ((flags & 4) != 0) {
			bottomSlot = new Widget();
			bottomSlot.setMarginAll(2);
			bottomSlot.setFullWidth(true);
			bottomSlot.setVerticalAlign(VAlign.Bottom);
			addChild(bottomSlot);
			setBottomSize(25);
		}
		// Always created, so addCenter never finds it missing.
		centerSlot = new Pane();
		centerSlot.setFullWidth(true);
		centerSlot.setMarginAll(4);
		addChild(centerSlot);
		if ((flags & 2) != 0) {
			rightSlot = new Widget();
			// Clicks on the right slot run the inherited attachListener.
			rightSlot.setScrollAction(attachListener);
			rightSlot.setAlign(HAlign.Right, VAlign.Center);
			addChild(rightSlot);
		}
	}

	public final void setCenterMargin(int left, int top, int right, int bottom) {
		centerSlot.setMargin(left, top, right, bottom);
	}

	public final void setTitle(String text) {
		// Needs flag 1, since leftSlot is null otherwise; the first call creates a size-20 label
		// and later calls reuse it.
		if (leftSlot.getForeground() == null) {
			TextLabel3 label = new TextLabel3(text);
			label.setVAlign(VAlign.Center);
			label.setTextSize(20);
			leftSlot.setForeground(label);
		}
		else {
			((TextLabel3) leftSlot.getForeground()).setText(text);
		}
	}

	public final void addCenter(Widget e) {
		centerSlot.addChild2(e);
	}

	public final void addContent(Widget e) {
		addCenter(e);
	}

	public final void setContent(Widget e) {
		addCenter(e);
	}

	public final void addItem(Widget e) {
		addCenter(e);
	}

	public final void setCenterLayoutListener(ContainerListener l) {
		centerSlot.setLayoutListener(l);
	}

	public final void setContentLayout(ContainerListener l) {
		setCenterLayoutListener(l);
	}

	/**
	 * Does nothing when the slot was not built.
	 */
	public final void setLeftSize(int height) {
		if (leftSlot != null) {
			leftSlot.setHeight(height);
		}
	}

	/**
	 * Needs flag 2.
	 */
	public final void addRightDecoration(LayoutItem deco) {
		rightSlot.setBackdrop(deco);
	}

	public final void setBottomSize(int height) {
		if (bottomSlot != null) {
			bottomSlot.setHeight(height);
		}
	}

	/**
	 * Needs flag 1.
	 */
	public final void addLeftDecoration(LayoutItem deco) {
		leftSlot.setBackdrop(deco);
	}

	public final void setLeftTextColor(int color) {
		// Creates an empty label if needed, so the colour can be set before the title.
		if (leftSlot.getForeground() == null) {
			TextLabel3 label = new TextLabel3();
			label.setVAlign(VAlign.Center);
			label.setTextSize(20);
			leftSlot.setForeground(label);
		}
		((TextLabel3) leftSlot.getForeground()).setColor(color);
	}

	public final Widget getRightSlot() {
		return this.rightSlot;
	}

	@Override
	protected final void onLayoutChanged() {
		// Children added to the window itself, outside the slots, are placed by their own
		// alignment, as the default layout does; the slots are placed below.
		LayoutHelper.DEFAULT_LISTENER.onContainerChanged(this);
		Rect bounds = getContentBounds();
		int centerTop = bounds.top;
		int centerBottom = bounds.bottom;

		if (rightSlot != null) {
			Rect margin = rightSlot.getLayoutParams().margin;
			int right = bounds.right - margin.right;
			int top = bounds.top + margin.top;
			// The right slot keeps its own size, pinned to the top-right corner inside its
			// margins.
			int left = right - rightSlot.getWidth2();
			int bottom = top + rightSlot.getHeight2();
			rightSlot.setBounds(left, top, right, bottom);
		}
		if (leftSlot != null) {
			Rect margin = leftSlot.getLayoutParams().margin;
			int left = bounds.left + margin.left;
			int top = bounds.top + margin.top;
			int right = bounds.right - margin.right;
			int bottom = top + leftSlot.getHeight2();
			leftSlot.setBounds(left, top, right, bottom);
			// The centre starts below the top strip and its bottom margin: top 0, margin 2 and
			// height 25 give a strip from 2 to 27 and a centre top of 29.
			centerTop = bottom + margin.bottom;
		}
		if (bottomSlot != null) {
			Rect margin = bottomSlot.getLayoutParams().margin;
			int left = bounds.left + margin.left;
			int bottom = bounds.bottom - margin.bottom;
			int right = bounds.right - margin.right;
			int top = bottom - bottomSlot.getHeight2();
			bottomSlot.setBounds(left, top, right, bottom);
			// The centre ends above the bottom strip and its top margin.
			centerBottom = top - margin.top;
		}
		if (centerSlot != null) {
			Rect margin = centerSlot.getLayoutParams().margin;
			int left = bounds.left + margin.left;
			int right = bounds.right - margin.right;
			// Only the centre's left and right margins apply; its top and bottom come from the
			// strips.
			centerSlot.setBounds(left, centerTop, right, centerBottom);
		}
	}

	// Fields
	private Widget	leftSlot		= null;
	private Widget	rightSlot	= null;
	private Widget	bottomSlot	= null;
	private Pane	centerSlot	= null;
}
