/*
 * Runs from ShopPanel's refresh button. With a player count below 50, it only shows a message;
 * from 50 up, it asks for confirmation, and confirming runs the panel's resetListener.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ShopBuyListener implements Action {
	final ShopPanel shopPanel;

	ShopBuyListener(ShopPanel shopPanel) {
		this.shopPanel = shopPanel;
	}

	@Override
	public void run(Event event) {
		EntityDefinition def = PlayerState.INSTANCE.getPlayerData();
		if (def.getCount() < 50) {
			Dialogs.show(GameEngine.getInstance().getString2(
					R.string.wxol_shop_6_text));
		} else {
			Dialogs.showConfirm(GameEngine.getInstance().getString2(
					R.string.wxol_shop_7_text), shopPanel.resetListener, null);
		}
	}
}
