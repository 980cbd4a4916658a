/*
 * Refresh action bound in SkillWindow2.onStart. It rewrites the title with the player's current
 * offset and recomputes each card's learn button from the level and offset rules, leaving the card
 * texts unchanged.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.List;

class SkillRefreshListener implements Action {
	final SkillWindow2 window;

	SkillRefreshListener(SkillWindow2 window) {
		this.window = window;
	}

	public void run(Event event) {
		window.setTitle(GameEngine.getInstance().getString2(R.string.wxol_skill_1_text)
				+ PlayerState.INSTANCE.getPlayerData().getOffset() + ")");
		// Every child of the list must be a SkillSlot, which onFinish ensures.
		List<Widget> slots = window.list.getChildren();
		for (Widget widget : slots) {
			((SkillWindow2.SkillSlot) widget).updateButtonState();
		}

		event.markDone();
	}
}
