/*
 * Checks that a failed connection to a game server returns the player to the login screen with a
 * dialog. It does this twice: once with a port where nothing listens, and once with a port too
 * large for a signed 16-bit value. Each run replies to the account and server-list request, taps
 * through to the main screen, picks the server and waits for the fallback.
 */
package tx.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 7: a game server that can't be reached takes the player back to the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectFailTest {
	@Test
	public void unreachableServerShowsTheLoginScreen() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.waitFor(() -> LoginScreen.instance.isAttached(), 10000);
			// The list names a port where nothing listens.
			host.server.replyHttp(Frames.account("player1"), Frames.serverList("一区", GameHost.TCP_PORT + 1, 3));
			// The canned reply above answers the request this tap makes, so the reply must be
			// queued before the tap.
			host.tap(390, 356);
			host.waitFor(() -> MainScreen.getInstance().isAttached(), 5000);
			host.tap(200, 155);
			assertTrue(host.waitFor(() -> LoginScreen.instance.isAttached() && !MainScreen.getInstance().isAttached()
					&& GameHost.findText(Dialogs.getCloseText()) != null, 10000));
			// Drawing two more frames checks that the dialog survives a redraw rather than
			// flashing once.
			host.frames(2);
			assertNotNull(GameHost.findText(Dialogs.getCloseText()));
			// A server on a port above 32767 fails the same way.
			host.tap(GameHost.findText(Dialogs.getCloseText()));
			// Closing the first dialog means the next search can only find the one the second
			// failure raises.
			assertNull(GameHost.findText(Dialogs.getCloseText()));
			// 40000 is above 32767, the largest signed short.
			host.server.replyHttp(Frames.account("player1"), Frames.serverList("一区", 40000, 3));
			host.tap(390, 356);
			assertTrue(host.waitFor(() -> MainScreen.getInstance().isAttached(), 5000));
			host.tap(200, 155);
			assertTrue(host.waitFor(() -> LoginScreen.instance.isAttached() && !MainScreen.getInstance().isAttached()
					&& GameHost.findText(Dialogs.getCloseText()) != null, 10000));
			host.frames(2);
			assertNotNull(GameHost.findText(Dialogs.getCloseText()));
		} finally {
			host.stop();
		}
	}
}
