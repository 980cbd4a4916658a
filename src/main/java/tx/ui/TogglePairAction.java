/*
 * Flips pair mode and its icon, then calls setMaterial again so the material's rolls are
 * re-requested. Once stage is 1, the reply redraws the comparison under the new mode. With no
 * material it shows a toast and forces the mode off.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class TogglePairAction implements Action {

	TogglePairAction(ForgePanel2 forgePanel2) {
		this.owner = forgePanel2;
	}

	@Override
	public void run(Event event) {
		if (owner.material == null) {
			GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_role_role_19_text));
			owner.pairMode = false;
			owner.toggleIcon.setBackdrop(ChoiceGroup.boxOff);
		} else {
			owner.pairMode = !owner.pairMode;
			if (owner.pairMode) {
				owner.toggleIcon.setBackdrop(ChoiceGroup.boxOn);
			} else {
				owner.toggleIcon.setBackdrop(ChoiceGroup.boxOff);
			}
			owner.setMaterial(owner.material);
		}
		event.markDone();
		
	}

	private final ForgePanel2 owner;
}
