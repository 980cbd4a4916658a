/*
 * Builds a single shared bar of six slot cells like CompactItemBar, with its own id set. It also
 * offers a highlight check that MasterPanel uses to mark its own cells for ids 84 and 92. Cell i
 * always matches slotIds[i].
 */
package tx.ui;

import com.game.app.R;

public class ItemBarPanel extends Pane {
	public static final short[] slotIds = { 8, 9, 16, 4, 31, 13 };

	public static ItemBarPanel instance;

	private SlotCell[] cells;
	private Pane container;

	private ItemBarPanel() {
		this.cells = new SlotCell[ItemBarPanel.slotIds.length];
		this.setSize(54, 54);
		this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));

		this.container = new Pane();
		this.container.setFullSize(true);
		this.container.setContent(FlowLayouts.rowLeftToRight);
		this.addChild(this.container);

		for (int i = 0; i < ItemBarPanel.slotIds.length; ++i) {
			this.cells[i] = SlotCell.create(ItemBarPanel.slotIds[i]);
			this.cells[i].setBackdrop(MenuIcons.getMenuIcon(ItemBarPanel.slotIds[i]));
			this.cells[i].setScrollAction(new FunctionActionTask(this.cells[i], ItemBarPanel.slotIds[i], TipPopup.getInstance()));
			this.cells[i].setPadding(20, 5, 0, 0);
			this.container.addChild2(this.cells[i]);
		}
	}

	public void refresh() {
		int visibleCount = 0;
		for (int i = 0; i < ItemBarPanel.slotIds.length; ++i) {
			if (GameState.instance.isFlagSet(ItemBarPanel.slotIds[i])) {
				this.cells[i].setVisible(true);
				++visibleCount;
			} else {
				this.cells[i].setVisible(false);
			}
		}
		// Width is 74 per visible cell plus 15; for example, 2 visible cells give 163 by 64.
		this.setSize(visibleCount * 74 + 15, 64);
	}

	/**
	 * Puts a type 0 highlight on the first cell whose id GameState contains, and stops there. It
	 * returns whether any id matched, and setting the highlight is a side effect even for callers
	 * that only read the result.
	 */
	public boolean updateHandlerFlags() {
		boolean result = false;
		for (int i = 0; i < ItemBarPanel.slotIds.length; ++i) {
			if (GameState.instance.containsId(ItemBarPanel.slotIds[i])) {
				this.cells[i].setForeground(new HighlightEffect((byte) 0));
				result = true;
				break;
			}
		}
		return result;
	}

	static {
		instance = new ItemBarPanel();
	}
}
