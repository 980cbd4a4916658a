/*
 * Handles a breakthrough button click. While the button is enabled, a count below 20 shows a
 * toast; otherwise a confirm dialog opens, and its OK action sends the request.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class BreakthroughClickListener implements Action {
	final MeridianWindow2 owner;

	BreakthroughClickListener(MeridianWindow2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		EntityDefinition definition = PlayerState.INSTANCE.getPlayerData();
		if (owner.breakthroughButton.isEnabled2()) {
			// For example, a count of 19 shows the toast and a count of 20 opens the dialog.
			if (definition.getCount() < 20)
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_meridians_4_text));
			else
				Dialogs.showConfirm(GameEngine.getInstance().getString2(R.string.wxol_meridians_5_text),
						new ConfirmBreakthroughListener(this), null);
		}
	}
}
