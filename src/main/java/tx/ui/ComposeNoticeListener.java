/*
 * Works like the confirm action but without the close. ComposeWindow keeps it for a third handler
 * id: it calls EffectBar.removeEmptyEffect, shows a toast and marks the event done, and the window
 * stays open.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ComposeNoticeListener implements Action
{
	final ComposeWindow owner;
	
	ComposeNoticeListener(ComposeWindow owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run(Event event)
	{
		EffectBar.removeEmptyEffect();
		GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_compose_6_text));
		event.markDone();
	}
}
