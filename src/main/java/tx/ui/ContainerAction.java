package tx.ui;

class ContainerAction implements Action {
	final BattleDialog owner;
	ContainerAction(BattleDialog v){owner=v;}
	@Override public void run(Event e) {
		// The panel is created once and reused. It is attached to rightPanel on every run.
		if (owner.panel == null) {
			owner.panel = owner.new Panel();
		}
		owner.panel.attach(owner.rightPanel);
		// Marks the event as handled.
		e.markDone();
	}
} // end class ContainerAction
