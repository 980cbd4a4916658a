/*
 * Shows one line per stat name. Values come from the layer's grid, at the row of the manager's
 * selected role. When there is no layer, row or value, the line shows 0, so the panel can be
 * redrawn at any time.
 */
package tx.ui;

/**
 * Stat sheet that stands beside an EquipmentManager: one line per stat of the manager's selected
 * role, read from the layer the server sends for the manager's player (row = role index).
 * ResultHandler keeps only a layer whose value is that player's sequence.
 */
class LayerPanel extends ContainerNode {
	final EquipmentManager manager;
	MapLayer layer;
	/**
	 * The line count is fixed when the panel is built, at the length of statNames.
	 */
	private final LabelView[] lines = new LabelView[RoleUpgradePanel.statNames.length];
	final Action resultHandler = new ResultHandler(this);

	LayerPanel(EquipmentManager manager) {
		this.manager = manager;
		setAlignment(HAlign.Right, VAlign.Center);
		setSize(200, 400);
		this.setCenterLayoutListener(FlowLayouts.columnTopToBottom);
		for (int i = 0; i < this.lines.length; i++) {
			this.lines[i] = new LabelView("", 0xFFFFFFFF, 18);
			this.lines[i].setFullWidth(true);
			this.lines[i].setHeight(30);
			this.addContent(this.lines[i]);
		}
	}

	@Override
	protected void onFinish() {
		int[][] grid = this.layer == null ? null : this.layer.getGrid();
		// -1 means no role is selected, and every line then shows 0.
		int row = this.manager.selection == null ? -1 : this.manager.selection.getIndex();
		// A row outside the grid shows zeros instead of failing.
		int[] values = grid != null && row >= 0 && row < grid.length ? grid[row] : null;
		for (int i = 0; i < this.lines.length; i++) {
			this.lines[i].setText(RoleUpgradePanel.statNames[i] + "  "
					+ (values != null && i < values.length ? values[i] : 0));
		}
	}
}
