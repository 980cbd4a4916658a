/*
 * Works like ClickAction, except that with no target it uses the first entry in the player's
 * second item list whose size value matches the owner's item, not the owner's item itself.
 */
package tx.ui;

import com.game.app.GameEngine;

class FindItemUseAction implements Action {
	final ComposeWindow owner;

	FindItemUseAction(ComposeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run(Event event) {

		if (owner.target == null) {
			// find the matching item among the second items and use it
			ItemData5[] items = PlayerState.INSTANCE.getPlayerData()
					.getSecondItems();
			for (int i = 0; i < items.length; ++i) {
				// Only the first match is used; if none matches, nothing is used, yet the event is
				// still marked done below.
				if (items[i].getSize() == owner.item.getSize()) {
					Action action = new ItemActions.UseItemAction(items[i],
							(byte) 1);
					action.run(null);
					break;
				}
			}

		} else {
			EffectBar.addEmptyEffect();
			// 使用该物品
			Packet packet = Packet.createWithOpcode((short) 8343);
			owner.target.clearFlags();
			owner.target.addFlags(1);
			packet.writeBody(owner.target);
			GameEngine.getInstance().getSession().send(packet);

		}
		event.markDone();

	}
}
