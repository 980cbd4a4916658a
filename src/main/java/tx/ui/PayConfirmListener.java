/*
 * Click action on the pay unlock icon. First-pay state 1 sends opcode 13074, state 0 refreshes the
 * tab panel, and any other value sends nothing; in every case the event is marked done.
 */
package tx.ui;

import com.game.app.GameEngine;

class PayConfirmListener implements Action {

    final PaySlotsWindow owner;
    /**
     * The MyPayInfo given at construction; its state is read when the click runs.
     */
    private final MyPayInfo playerState;

    PayConfirmListener(PaySlotsWindow owner, MyPayInfo playerState) {
		super();
        this.owner = owner;
        this.playerState = playerState;
	}

	@Override
	public void run(Event event) {
        if (playerState.getFirstPayState() == 1) {
            Packet packet = Packet.createWithOpcode((short) 13074);
            GameEngine.getInstance().getSession().sendPacket(packet);
        } else if (playerState.getFirstPayState() == 0)
            TabPanel.instance.refreshTabState();
        event.markDone();
    }

}
