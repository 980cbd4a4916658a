/*
 * Action that toasts the second-hint text indexed by the first selected recipe option; it does not
 * mark the event done.
 */
package tx.ui;

import com.game.app.GameEngine;

class ForgeLevelHintAction implements Action{
	final ForgeDialog3.ForgePanel state;
	ForgeLevelHintAction(ForgeDialog3.ForgePanel state){
		this.state = state;
	}
    
	@Override
	public void run(Event event) {
        final byte lv = state.recipeSelector.getSelectedIndices()[0];
        GameEngine.showToast(ForgeDialog3.secondHints[lv]);
	}

}
