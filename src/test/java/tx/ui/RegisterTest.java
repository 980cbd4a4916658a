/*
 * Registers twice from the login screen. A two-letter account must send no 0x1000 frame and brings
 * up a message box, whose layout is checked before it is closed. A second try with a longer name
 * sends the frame, which is decoded into a PlayerProfile to check the account and the password.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** Job 3: registering an account sends 0x1000; an account name the code refuses sends nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
	@Test
	public void registerSendsTheAccountAndRefusesAShortName() throws Exception {
		GameHost host = GameHost.start();
		try {
			// The result of this wait is not checked.
			host.waitFor(() -> LoginScreen.instance.isAttached(), 10000);
			host.tap(GameHost.findText("注册帐号"));
			assertTrue(host.waitFor(() -> RegisterScreen.INSTANCE.isAttached(), 5000));
			host.tap(RegisterScreen.INSTANCE.accountField);
			host.type("ab");
			host.tap(RegisterScreen.INSTANCE.passwordField);
			host.type("secret1");
			host.tap(GameHost.findText("创建帐号"));
			// No frame within 500 ms is taken as the refusal.
			assertNull(host.server.await(0x1000, 500));
			// The refusal is told in a message box of automatic height, with its button inside it;
			// it is closed before the next try.
			Widget close = GameHost.findText(Dialogs.getCloseText()), box = close.getParent().getParent();
			// With automatic height, the height the box computes equals the height of its bounds.
			assertEquals(box.getHeight2(), box.getBounds().height());
			assertTrue(box.getBounds().contains(close.getBounds()));
			// The box is closed before the next tap, so the tap reaches the account field.
			host.tap(close);
			host.tap(RegisterScreen.INSTANCE.accountField);
			host.type("player01");
			host.tap(GameHost.findText("创建帐号"));
			PlayerProfile sent = new PlayerProfile();
			// The account travels as the title of the decoded record and the password as its
			// subtitle.
			sent.readFrom(new DataInputStream(new ByteArrayInputStream(host.server.await(0x1000, 5000).body())));
			assertEquals("player01", sent.getTitle());
			assertEquals("secret1", sent.getSubtitle());
		} finally {
			host.stop();
		}
	}
}
