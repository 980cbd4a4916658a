/*
 * Handles the forge panel's 8328 id: it stops the effect added on submit, shows a toast, disables
 * submit and closes the panel, and closing the panel lets onDetached reset its state.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ConfirmClickAction implements Action {

	ConfirmClickAction(ForgePanel2 forgePanel2) {
		this.owner = forgePanel2;
	}

	@Override
	public void run(Event event) {
		EffectBar.removeEmptyEffect();
		GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_role_role_20_text));
		owner.submitButton.setEnabled2(false);
		ForgePanel2.instance.close();
		event.markDone();
		
	}
	
	private final ForgePanel2 owner;

}
