/*
 * Action that removes the EffectBar's empty effect, shows a localized toast and marks the event
 * handled; RoleWindow binds it to id 8331.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ShowMessageListener implements Action
{
	final RoleWindow window;
	
	ShowMessageListener(RoleWindow w)
	{
		this.window = w;
	}
	
	@Override
	public void run(Event e)
	{
		EffectBar.removeEmptyEffect();
		GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_role_9_text));
		
		e.markDone();
	}
}
