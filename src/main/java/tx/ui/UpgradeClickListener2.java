/*
 * Upgrade button action. It follows the same steps as the breakthrough click, but needs a count of
 * at least 400 and confirms with ConfirmUpgradeListener; a disabled button ignores the click.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class UpgradeClickListener2 implements Action {

    final MeridianWindow2 owner;

    UpgradeClickListener2(MeridianWindow2 owner) {
		super();
        this.owner = owner;
	}
    
    @Override
    public void run(Event event) {
        EntityDefinition definition = PlayerState.INSTANCE.getPlayerData();
        if (owner.upgradeButton.isEnabled2())
            if (definition.getCount() < 400) {
                GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_meridians_4_text));
            } else {
                Dialogs.showConfirm(
                    GameEngine.getInstance().getString2(R.string.wxol_meridians_12_text),
                    new ConfirmUpgradeListener(this), null);
            }
    }

}
