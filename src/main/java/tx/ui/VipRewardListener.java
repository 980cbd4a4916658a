/*
 * VIP icon action: calls TabPanel.instance.resetTab, then marks the event done.
 */
package tx.ui;

class VipRewardListener implements Action {

    final VipPayWindow owner;

    VipRewardListener(VipPayWindow owner) {
		super();
        this.owner = owner;
	}

	@Override
	public void run(Event event) {
        TabPanel.instance.resetTab();
        event.markDone();
    }
}
