/*
 * Rebuilds the meridian window title when it runs. The title is a localised prefix followed by the
 * thickness of the inventory item found with key 8. This is the same text init sets, and the
 * window binds this action to encoded id 4102.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class MeridianRefreshHandler implements Action {
	final MeridianWindow window;

	MeridianRefreshHandler(MeridianWindow window) {
		this.window = window;
	}

	@Override
	public void run(Event e) {
		LineStyle item = PlayerState.INSTANCE.findInventoryItem((byte) 8);
		window.title
				.setText(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_meridians_1_text))).append(item.getThickness())
						.toString());
	}
}
