/*
 * Follows the music across a map, a battle and back, then opens the settings. The test flips both
 * toggles, checking each state and label, and logs out. The MediaPlayer objects are compared by
 * identity: the battle must bring a different player, and setting the map's track after the battle
 * must keep the same one.
 */
package tx.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 10 and 9: the music plays the map's track from the start, the battle's in a battle and the
 * map's again after it; 系统 (83) opens the settings; both toggles flip their state and label; the
 * logout button stops the session and shows the login screen again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * Reads a string resource through the engine, so the checks follow the app's own captions.
	 */
	private static String text(int id) {
		return GameEngine.getInstance().getString2(id);
	}

	@Test
	public void settingsToggleAndLogOutToTheLoginScreen() throws Exception {
		GameHost host = GameHost.start();
		try {
			// The map holds one monster at 600, 330; the tap at that spot below starts the fight.
			WorldFrames.enterWorld(host, WorldFrames.map(1, 3, "山洞", null,
					new byte[][] { WorldFrames.monster(31, 4, "山贼", 600, 330) }, null));
			// The saved setting (on when none was saved) was applied at the start: the map's track plays.
			assertTrue(MusicPlayer.instance.isPlaying());
			MediaPlayer map = MusicPlayer.instance.player;
			assertTrue(map.isPlaying());

			// A battle switches to the battle's track; its end switches back, so setting the map's
			// track then keeps the player that plays.
			host.tap(600, 330);
			// Up to 8 s for the battle request after the tap.
			assertNotNull(host.server.await(0x6001, 8000));
			host.server.send(WorldFrames.battle(0, WorldFrames.unit(0, "英雄", 100), WorldFrames.unit(10, "山贼", 40), 1));
			assertTrue(host.waitFor(() -> BattleDialog.instance.isAttached(), 3000));
			assertTrue(host.waitFor(() -> {
				MediaPlayer battle = MusicPlayer.instance.player;
				return battle != map && battle != null && battle.isPlaying();
			}, 5000));
			String won = text(R.string.wxol_battle_reward_13_text);
			// Up to 15 s for the battle to reach its reward text.
			assertTrue(host.waitFor(() -> GameHost.findText(won) != null, 15000));
			host.tap(GameHost.findText(text(R.string.wxol_button_text_4)));
			assertTrue(host.waitFor(() -> !BattleDialog.instance.isAttached(), 5000));
			MediaPlayer after = MusicPlayer.instance.player;
			MusicPlayer.instance.setTrack(0, true);
			assertSame(after, MusicPlayer.instance.player);
			assertTrue(after.isPlaying());

			// A fixed screen tap on 系统 opens the settings.
			host.tap(482, 440);
			assertTrue(SettingsPanel.INSTANCE.isAttached());
			host.tap(GameHost.findText(text(R.string.wxol_set_1_text)));
			// The music toggle stops playback, and its caption switches to the other label.
			assertFalse(MusicPlayer.instance.isPlaying());
			assertNotNull(GameHost.findText(text(R.string.wxol_set_2_text)));

			host.tap(GameHost.findText(text(R.string.wxol_set_3_text)));
			// The second toggle clears GameWorld.enabled and switches its own caption.
			assertFalse(GameWorld.enabled);
			assertNotNull(GameHost.findText(text(R.string.wxol_set_4_text)));

			host.tap(GameHost.findText(text(R.string.wxol_set_5_text)));
			// Logout must both show the login screen and take down the battle HUD, and the session
			// must end disconnected.
			assertTrue(host.waitFor(() -> LoginScreen.instance.isAttached() && !BattleHud.instance.isAttached(), 5000));
			assertFalse(GameEngine.getInstance().getSession().isConnected());
		} finally {
			host.stop();
		}
	}
}
