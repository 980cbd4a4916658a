/*
 * Tears down in-game state on logout. It clears the stage layers, hunt data, player and tasks,
 * resets and hides the battle HUD, resets the loading screen, and then runs the forge slot
 * callback if one is set.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.BattleHud;
import tx.ui.EntryList2;
import tx.ui.Event;
import tx.ui.ForgePanel4;
import tx.ui.PayRewardConfigList;
import tx.ui.HuntPanel;
import tx.ui.ImageCache;
import tx.ui.LoadingScreen;
import tx.ui.PlayerState;
import tx.ui.Stage;
import tx.ui.TaskManager;

class LogoutHandler implements Action {
	
	LogoutHandler(PacketHandlerRegistry registry) {
	}

	@Override
	public void run(Event event) {
		Stage.getInstance().clearLayers();
		HuntPanel.INSTANCE.setData((EntryList2) null);
		PlayerState.INSTANCE.resetPlayer();
		TaskManager.INSTANCE.setTasks((PayRewardConfigList) null);
		ImageCache.isEmpty();
		BattleHud.instance.resetUi();
		BattleHud.instance.dismissQuitButton();
		BattleHud.instance.exitBattle();
		BattleHud.instance.setVisible(false);
		LoadingScreen.INSTANCE.showRandomTip();
		LoadingScreen.INSTANCE.resetProgress();
		// The callback is invoked with a null event, like the other global callbacks.
		if (ForgePanel4.sSlotCallback != null)
			ForgePanel4.sSlotCallback.run(null);
		event.markDone();
	}

}
