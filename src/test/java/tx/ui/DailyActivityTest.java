package tx.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 18: function 15 opens the daily activity list, which asks for its data (0x207A) and shows
 * what 0x207B carries; a row's go button runs its function; 0x207C updates a row. An update that
 * comes before any data asks for the data instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyActivityTest {
	@Test
	public void dailyListShowsActivities() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.server.send(Records.frame(0x207C, 1, true));
			assertNotNull(host.server.await(0x207A, 3000));

			host.tap(Records.function(15));
			assertTrue(MissionPanel3.instance.isAttached());
			assertTrue(host.waitFor(() -> Records.sent(host, 0x207A) == 2, 3000));
			host.server.send(Records.frame(0x207B, 0x7FFF, true, "阵营战 0/1", new Object[] { true, false },
					new String[] { "12:00", "20:00" }, new short[] { 50, 80 }, new String[] { "午宴", "晚宴" }, true,
					"护送 1/3", false, "跨服 0/2", false, true, "比武 0/5", true, "战场 1/2"));
			assertTrue(host.waitFor(() -> Records.shown("护送 1/3") != null, 3000));
			assertNotNull(Records.shown("战场 1/2"));
			assertFalse(button(35).isVisible());

			host.server.send(Records.frame(0x207C, 0x2000, false));
			assertTrue(host.waitFor(() -> !button(102).isVisible(), 3000));

			host.tap(button(36));
			assertFalse(MissionPanel3.instance.isAttached());
			assertTrue(CampfightPanel.instance.isAttached());
		} finally {
			host.stop();
		}
	}

	/** The go button of this activity's row. */
	private static Widget button(int id) {
		return (Widget) Records.field(GameHost.find(w -> Short.valueOf((short) id).equals(Records.field(w, "missionId"))),
				"actionButton");
	}
}
