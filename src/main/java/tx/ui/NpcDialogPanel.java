/*
 * Builds a single shared wrapping grid of ten slot cells, all hidden at construction, inside a
 * centred container at 96 percent of the panel. A wheel event detaches the panel through
 * PanelCloseHandler. StatusPanel uses highlightFirstKey to mark its own cell for id 15.
 */
package tx.ui;

import com.game.app.R;

public class NpcDialogPanel extends Attachable {
	public static final short[] slotIds = { 11, 14, 35, 36, 38, 17, 79, 33, 29, 30 };

	public static NpcDialogPanel instance;

	private SlotCell[] cells;
	private Pane container;

	public NpcDialogPanel() {
		this.cells = new SlotCell[NpcDialogPanel.slotIds.length];
		this.setPercentSize(50, 12);
		this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		this.setWheelAction(new PanelCloseHandler(this));

		this.container = new Pane();
		this.container.setPercentSize(96, 96);
		this.container.setAlignment(HAlign.Center, VAlign.Center);
		this.container.setContent(FlowLayouts.flowWrapRows);
		this.addChild(this.container);

		for (int i = 0; i < NpcDialogPanel.slotIds.length; ++i) {
			this.cells[i] = SlotCell.create(NpcDialogPanel.slotIds[i]);
			this.cells[i].setBackdrop(MenuIcons.getMenuIcon(NpcDialogPanel.slotIds[i]));
			this.cells[i].setScrollAction(new FunctionActionTask(this.cells[i], NpcDialogPanel.slotIds[i], null));
			this.cells[i].setPadding(20, 10, 0, 0);
			this.container.addChild2(this.cells[i]);
			this.cells[i].setVisible(false);
		}
	}

	/**
	 * Puts a type 1 highlight on only the first cell whose id GameState contains, and returns
	 * whether one was found.
	 */
	public boolean highlightFirstKey() {
		boolean result = false;
		for (int i = 0; i < NpcDialogPanel.slotIds.length; ++i) {
			if (GameState.instance.containsId(NpcDialogPanel.slotIds[i])) {
				this.cells[i].setForeground(new HighlightEffect((byte) 1));
				result = true;
				break;
			}
		}
		return result;
	}

	static {
		instance = new NpcDialogPanel();
	}
}
