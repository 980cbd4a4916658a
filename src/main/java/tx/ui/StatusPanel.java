/*
 * Builds a wrapping panel of ten slot cells, all hidden at construction. refresh sets each cell's
 * visibility from its GameState flag, then updates highlights, then badge labels, in that order.
 * Badges come from different game objects per id, and ids without a rule keep their badge
 * untouched. For id 15, the highlight also falls back to NpcDialogPanel's check.
 */
package tx.ui;

public class StatusPanel extends Attachable {
	public static final short[] slotIds = { 88, 10, 19, 12, 15, 87, 96, 101, 102, 95 };

	private SlotCell[] cells;
	private Pane container;

	public StatusPanel() {
		this.cells = new SlotCell[StatusPanel.slotIds.length];
		this.setPercentSize(45, 25);
		this.setPadding(215, 0, 0, 0);

		this.container = new Pane();
		this.container.setFullSize(true);
		this.container.setContent(FlowLayouts.flowWrapRows);
		this.addChild(this.container);

		for (int i = 0; i < StatusPanel.slotIds.length; ++i) {
			this.cells[i] = SlotCell.create(StatusPanel.slotIds[i]);
			this.cells[i].setBackdrop(MenuIcons.getMenuIcon(StatusPanel.slotIds[i]));
			this.cells[i].setScrollAction(new FunctionActionTask(this.cells[i], StatusPanel.slotIds[i], null));
			this.cells[i].setPadding(10, 6, 0, 0);
			this.container.addChild2(this.cells[i]);
			this.cells[i].setVisible(false);
		}
	}

	/**
	 * Each id has its own badge source. A badge is shown when the count is positive or, for ids 12
	 * and 101, when the source object exists. Otherwise it is hidden with a blank text.
	 */
	private void refreshLabels() {
		for (int i = 0; i < StatusPanel.slotIds.length; ++i) {
			if (StatusPanel.slotIds[i] == 88) {
				// Hero id plus map id are summed and then cast to short, so sums above 32767 wrap
				// and show no badge.
				short points = (short) (PlayerState.INSTANCE.getHeroId() + PlayerState.INSTANCE.getMapId());
				if (points > 0) {
					this.cells[i].setLabel(true, new StringBuilder(String.valueOf(points)).toString());
				} else {
					this.cells[i].setLabel(false, " ");
				}
			}
			if (StatusPanel.slotIds[i] == 10) {
				int funcPoints = GameState.instance.functionData.getBuyMoneyCount();
				if (funcPoints > 0) {
					this.cells[i].setLabel(true, new StringBuilder(String.valueOf(funcPoints)).toString());
				} else {
					this.cells[i].setLabel(false, " ");
				}
			}
			if (StatusPanel.slotIds[i] == 19) {
				int funcLevel = GameState.instance.functionData.getBuyVigourCount();
				if (funcLevel > 0) {
					this.cells[i].setLabel(true, new StringBuilder(String.valueOf(funcLevel)).toString());
				} else {
					this.cells[i].setLabel(false, " ");
				}
			}
			if (StatusPanel.slotIds[i] == 12) {
				if (DataSyncManager.INSTANCE.getPlayer() != null) {
					byte level = DataSyncManager.INSTANCE.getPlayer().getKind();
					this.cells[i].setLabel(true, new StringBuilder(String.valueOf(level)).toString());
				} else {
					this.cells[i].setLabel(false, " ");
				}
			}
			if (StatusPanel.slotIds[i] == 101) {
				if (ConvoyDialog.instance.session != null) {
					// The height is cast to byte, so values above 127 wrap to negative numbers yet
					// still show, because this branch checks only that the session exists.
					byte trophyPoints = (byte) ConvoyDialog.instance.session.getBody().getHeight();
					this.cells[i].setLabel(true, new StringBuilder(String.valueOf(trophyPoints)).toString());
				} else {
					this.cells[i].setLabel(false, " ");
				}
			}
		}
	}

	public void refresh() {
		for (int i = 0; i < StatusPanel.slotIds.length; ++i) {
			if (GameState.instance.isFlagSet(StatusPanel.slotIds[i])) {
				this.cells[i].setVisible(true);
			} else {
				this.cells[i].setVisible(false);
			}
		}
		this.updateHighlights();
		this.refreshLabels();
	}

	public void updateHighlights() {
		for (int i = 0; i < StatusPanel.slotIds.length; ++i) {
			if (GameState.instance.containsId(StatusPanel.slotIds[i])) {
				this.cells[i].setForeground(new HighlightEffect((byte) 1));
			} else if (StatusPanel.slotIds[i] == 15 && NpcDialogPanel.instance.highlightFirstKey()) {
				this.cells[4].setForeground(new HighlightEffect((byte) 1));
			}
		}
	}
}
