/*
 * Action that ComposeWindow registers for a second handler id. It calls
 * EffectBar.removeEmptyEffect, shows a toast from a string resource, closes the window and marks
 * the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ComposeConfirmClickListener implements Action
{
	final ComposeWindow owner;
	
	ComposeConfirmClickListener(ComposeWindow owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run(Event event)
	{
		EffectBar.removeEmptyEffect();
		GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_compose_5_text));
		owner.close();
		event.markDone();
	}
}
