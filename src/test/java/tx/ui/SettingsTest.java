package tx.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 10 and 9: the music plays the map's track from the start, then the battle's; 系统 (83) opens
 * the settings; both toggles flip their state and label; the logout button stops the session and shows
 * the login screen again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	private static String text(int id) {
		return GameEngine.getInstance().getString2(id);
	}

	@Test
	public void settingsToggleAndLogOutToTheLoginScreen() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.tap(482, 440);
			assertTrue(SettingsPanel.INSTANCE.isAttached());

			// The saved setting (on when none was saved) was applied at the start: the map's track plays.
			assertTrue(MusicPlayer.instance.isPlaying());
			assertTrue(MusicPlayer.instance.player.isPlaying());
			MusicPlayer.instance.setTrack(1, true);
			assertTrue(MusicPlayer.instance.player.isPlaying());
			host.tap(GameHost.findText(text(R.string.wxol_set_1_text)));
			assertFalse(MusicPlayer.instance.isPlaying());
			assertNotNull(GameHost.findText(text(R.string.wxol_set_2_text)));

			host.tap(GameHost.findText(text(R.string.wxol_set_3_text)));
			assertFalse(GameWorld.enabled);
			assertNotNull(GameHost.findText(text(R.string.wxol_set_4_text)));

			host.tap(GameHost.findText(text(R.string.wxol_set_5_text)));
			assertTrue(host.waitFor(() -> LoginScreen.instance.isAttached() && !BattleHud.instance.isAttached(), 5000));
			assertFalse(GameEngine.getInstance().getSession().isConnected());
		} finally {
			host.stop();
		}
	}
}
