/*
 * Builds the owner's player panel on first run, then fills it from the left panel on every run.
 */
package tx.ui;

class PagerCallback implements Action {
	final BattleDialog owner;
	PagerCallback(BattleDialog o) {
		owner = o;
	}
	@Override
	public void run(Event event) {
		if (owner.panel == null) {
			owner.panel = owner.new PlayerInfoPanel();
		}
		owner.panel.fillStats(owner.leftPanel);
		event.markDone();
	}
}
