/*
 * Builds a single shared bar of six slot cells in a left-to-right row, one for each id in slotIds.
 * refresh shows only the cells whose id has its flag set in GameState, then resizes the bar to fit
 * them. Cell i always matches slotIds[i].
 */
package tx.ui;

import com.game.app.R;

public class CompactItemBar extends Pane {
	public static final short[] slotIds = { 3, 5, 6, 20, 97, 98 };

	public static CompactItemBar instance;

	private SlotCell[] cells;
	private Pane container;

	private CompactItemBar() {
		this.cells = new SlotCell[CompactItemBar.slotIds.length];
		this.setSize(54, 54);
		this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));

		this.container = new Pane();
		this.container.setFullSize(true);
		this.container.setContent(FlowLayouts.rowLeftToRight);
		this.addChild(this.container);

		for (int i = 0; i < CompactItemBar.slotIds.length; ++i) {
			this.cells[i] = SlotCell.create(CompactItemBar.slotIds[i]);
			this.cells[i].setBackdrop(MenuIcons.getMenuIcon(CompactItemBar.slotIds[i]));
			this.cells[i].setScrollAction(new FunctionActionTask(this.cells[i], CompactItemBar.slotIds[i], TipPopup.getInstance()));
			this.cells[i].setPadding(20, 5, 0, 0);
			this.container.addChild2(this.cells[i]);
		}
	}

	public void refresh() {
		int visibleCount = 0;
		for (int i = 0; i < CompactItemBar.slotIds.length; ++i) {
			if (GameState.instance.isFlagSet(CompactItemBar.slotIds[i])) {
				this.cells[i].setVisible(true);
				++visibleCount;
			} else {
				this.cells[i].setVisible(false);
			}
		}
		// Each visible cell adds 74 pixels of width plus a fixed margin of 15; for example, 3
		// visible cells give 237 by 64. The 54 by 54 size from the constructor lasts until the
		// first refresh.
		this.setSize(visibleCount * 74 + 15, 64);
	}

	static {
		// The single instance is built when the class is first initialised.
		instance = new CompactItemBar();
	}
}
