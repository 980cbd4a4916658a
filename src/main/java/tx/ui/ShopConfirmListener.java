/*
 * Handles a slot's buy button and acts only while that button is enabled. It checks that a free
 * second-item space exists and that the player's size reaches the item's thickness, showing a
 * toast on either failure. Only then does it send an 8321 packet for the slot's item.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ShopConfirmListener implements Action {
	final ShopPanel.ShopSlot slot;

	ShopConfirmListener(ShopPanel.ShopSlot shopslot) {
		slot = shopslot;
	}

	@Override
	public void run(Event event) {
		EntityDefinition def = PlayerState.INSTANCE.getPlayerData();
		if (slot.buyButton.isEnabled2()) {
			if (def.countEmptySecondItems() == 0) {
				GameEngine.showToast(GameEngine.getInstance().getString2(
						R.string.wxol_shop_10_text));
			} else if (def.getSize() < slot.item.getTint().getThickness()) {
				GameEngine.showToast(GameEngine.getInstance().getString2(
						R.string.wxol_shop_11_text));
			} else {
				Packet packet = Packet.createWithOpcode((short) 8321);
				// The item's flags are cleared and set to just flag 2 before the item is written
				// into the body.
				slot.item.clearFlags();
				slot.item.addFlags(2);
				packet.writeBody(slot.item);
				GameEngine.getInstance().getSession().sendPacket(packet);
				// Disabling the button stops a second request for this slot until applyShopData
				// enables it again.
				slot.buyButton.setEnabled3(false);
			}
		}
	}
}
