package tx.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tx.ui.GuildFrames.text;

import com.game.app.GameHost;
import com.game.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 54: function 16 opens the guild activities; without their info it asks 0x3129, and 0x312A
 * fills them (the sacrifice button while vigour is left); a 0x312B update with no vigour left
 * hides that button behind its hint.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildActsTest {
	@Test
	public void activitiesAskTheirInfoAndFollowItsUpdates() throws Exception {
		GameHost host = GameHost.start();
		try {
			GuildFrames.enterWorld(host, 9);
			host.tapFunction(16);
			assertTrue(GuildActsPanel.instance.isAttached());
			assertNotNull(GuildFrames.sent(host, 0x3129, 1));
			host.server.send(GuildFrames.activityInfo(3));
			// The reply's onFinish ends with the last open activity's (79) status line.
			assertTrue(host.waitFor(() -> TaskKit.shown(text(R.string.wxol_guild_acts_11_text)) != null, 3000));
			host.frames(3);
			assertNotNull(button(text(R.string.wxol_name_func_77_text)));
			assertNull(GameHost.findText(text(R.string.wxol_guild_acts_3_text)));

			host.server.send(new Rec(0x1 | 0x2).b(0).z(true).frame(0x312B));
			assertTrue(host.waitFor(() -> GameHost.findText(text(R.string.wxol_guild_acts_3_text)) != null, 3000));
			assertNull(button(text(R.string.wxol_name_func_77_text)));
		} finally {
			host.stop();
		}
	}

	private static Widget button(String caption) {
		return GameHost.find(w -> w instanceof TextLabel && caption.equals(((TextLabel) w).getText()));
	}
}
