/*
 * Starts the host, waits up to 10 s for the login screen and logs in to the server list. It then
 * decodes the client's 0x1001 body with PlayerProfile.readFrom and checks the list row and the
 * last-server line.
 */
package tx.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 2: signing in with the SDK account sends 0x1001 and shows the server list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
	@Test
	public void sdkLoginShowsTheServerList() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.waitFor(() -> LoginScreen.instance.isAttached(), 10000);
			host.loginToServerList(3);
			PlayerProfile sent = new PlayerProfile();
			// If await returns null, the chained body() call fails the test with a
			// NullPointerException rather than an assertion.
			sent.readFrom(new java.io.DataInputStream(new java.io.ByteArrayInputStream(host.server.await(0x1001, 1000).body())));
			assertTrue(sent.getTitle().equals("player1"));
			assertTrue(MainScreen.getInstance().isAttached());
			// Two frames are drawn so the list rows exist before the search.
			host.frames(2);
			assertNotNull(GameHost.find(w -> w instanceof ForgePanel4.ServerRow && "一区".equals(((ForgePanel4.ServerRow) w).name)));
			// The account names no last server: no quick login.
			assertNotNull(GameHost.findText("上次登录：空"));
			assertNull(GameHost.findText("快速登录"));
		} finally {
			host.stop();
		}
	}
}
