package tx.ui;

class ContainerAction implements Action {
	final BattleDialog owner;
	ContainerAction(BattleDialog v){owner=v;}
	@Override public void run(Event e) {
		// The panel is created once and reused. It is filled from rightPanel on every run.
		if (owner.panel == null) {
			owner.panel = owner.new PlayerInfoPanel();
		}
		owner.panel.fillStats(owner.rightPanel);
		// Marks the event as handled.
		e.markDone();
	}
} // end class ContainerAction
