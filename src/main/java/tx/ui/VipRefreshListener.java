/*
 * The action bound in the VipPayWindow constructor: it rebuilds the pane through refresh, then
 * marks the event done.
 */
package tx.ui;

class VipRefreshListener implements Action {

    final VipPayWindow owner;

    VipRefreshListener(VipPayWindow owner) {
		super();
        this.owner = owner;
	}

	@Override
	public void run(Event event) {
        owner.refresh();
        event.markDone();
    }

}
