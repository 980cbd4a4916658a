/*
 * Handles a click in the compose window: with no target it uses the owner's item once; otherwise
 * it adds an empty effect, sets flag 1 on the target and sends it to the session.
 */
package tx.ui;

import com.game.app.GameEngine;

class ClickAction implements Action {
	final ComposeWindow owner;

	ClickAction(ComposeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event event) {

		if (owner.target == null) {
			new ItemActions.UseItemAction(owner.item, (byte) 1).run(null);
		} else {
			EffectBar.addEmptyEffect();

			Packet packet = Packet.createWithOpcode((short) 8343);
			owner.target.clearFlags();
			owner.target.addFlags(1);
			packet.writeBody(owner.target);
			GameEngine.getInstance().getSession().send(packet);
		}
		event.markDone();

	}
}
