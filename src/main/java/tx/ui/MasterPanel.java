/*
 * Builds a panel of five hidden slot cells anchored bottom-right, laid out right to left.
 * refreshState shows the cells whose flags are set and then updates highlights. A cell is
 * highlighted when GameState contains its own id. For ids 84 and 92, a match anywhere in
 * ItemBarPanel highlights it as well.
 */
package tx.ui;

public class MasterPanel extends Attachable {
	public static final short[] slotIds = { 2, 84, 1, 92, 83 };

	private SlotCell[] cells;
	private Pane container;

	public MasterPanel() {
		this.cells = new SlotCell[MasterPanel.slotIds.length];
		this.setPercentSize(45, 12);
		// The 10 in the padding call keeps the panel away from the screen edge while it is
		// anchored bottom-right.
		this.setAlignment(HAlign.Right, VAlign.Bottom);
		this.setPadding(0, 0, 0, 10);

		this.container = new Pane();
		this.container.setFullSize(true);
		this.container.setContent(FlowLayouts.rowRightToLeft);
		this.addChild(this.container);

		for (int i = 0; i < MasterPanel.slotIds.length; ++i) {
			this.cells[i] = SlotCell.create(MasterPanel.slotIds[i]);
			this.cells[i].setBackdrop(MenuIcons.getMenuIcon(MasterPanel.slotIds[i]));
			this.cells[i].setScrollAction(new FunctionActionTask(this.cells[i], MasterPanel.slotIds[i], null));
			this.cells[i].setPadding(0, 0, 15, 0);
			this.container.addChild2(this.cells[i]);
			this.cells[i].setVisible(false);
		}
	}

	public void refreshState() {
		for (int i = 0; i < MasterPanel.slotIds.length; ++i) {
			if (GameState.instance.isFlagSet(MasterPanel.slotIds[i])) {
				this.cells[i].setVisible(true);
			} else {
				this.cells[i].setVisible(false);
			}
		}
		this.updateHighlights();
	}

	public void updateHighlights() {
		for (int i = 0; i < MasterPanel.slotIds.length; ++i) {
			if (GameState.instance.containsId(MasterPanel.slotIds[i])) {
				this.cells[i].setForeground(new HighlightEffect((byte) 0));
			} else {
				// cells[1] and cells[3] hold ids 84 and 92, matching their positions in slotIds.
				// Calling updateHandlerFlags also highlights the matching cell inside
				// ItemBarPanel.
				if (MasterPanel.slotIds[i] == 84 && ItemBarPanel.instance.updateHandlerFlags()) {
					this.cells[1].setForeground(new HighlightEffect((byte) 0));
				}
				if (MasterPanel.slotIds[i] == 92 && ItemBarPanel.instance.updateHandlerFlags()) {
					this.cells[3].setForeground(new HighlightEffect((byte) 0));
				}
			}
		}
	}
}
