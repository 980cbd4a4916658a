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
 * what 0x207B carries; 0x207C updates a row; a row's go button runs its function. An update that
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
			host.server.send(new Rec(1).b(1).frame(0x207C));
			assertNotNull(host.server.await(0x207A, 3000));

			host.tap(TaskKit.function(15));
			assertTrue(MissionPanel3.instance.isAttached());
			assertNotNull(host.server.await(0x207A, 2, 3000));
			host.server.send(new Rec(0x7FFF).b(1).u("阵营战 0/1").s(2).b(1).b(0).s(2).u("12:00").u("20:00").s(2).s(50)
					.s(80).s(2).u("午宴").u("晚宴").b(1).u("护送 1/3").b(0).u("跨服 0/2").b(0).b(1).u("比武 0/5").b(1)
					.u("战场 1/2").frame(0x207B));
			assertTrue(host.waitFor(() -> TaskKit.shown("战场 1/2") != null, 3000));
			assertNotNull(TaskKit.shown("护送 1/3"));
			assertFalse(button(35).isVisible());

			host.server.send(new Rec(0x2000).b(0).frame(0x207C));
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
		return (Widget) TaskKit.field(GameHost.find(w -> Short.valueOf((short) id).equals(TaskKit.field(w, "missionId"))),
				"actionButton");
	}
}
