/*
 * Writes two server frames by hand with a DataOutputStream, reusing one buffer. A 0x7000 message
 * must show a close button that removes it. A 0x7002 dialog with two options must show both;
 * tapping the second sends a 0x7003 whose body is checked byte for byte, after which the dialog is
 * gone.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;
import com.game.stub.GameServerStandIn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 8: a server message (0x7000) shows a box that its button closes; an option dialog (0x7002)
 * shows one button per option, and the chosen one goes back as 0x7003 with its index.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerMessageTest {
	@Test
	public void messagesShowAndTheChosenOptionIsSent() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Mask, then the message text, then a short, in the order of the two bits.
			out.writeInt(0x1 | 0x2);
			out.writeUTF("背包已满");
			out.writeShort(0x2019);
			host.server.send(GameServerStandIn.frame(0x7000, bytes.toByteArray()));
			// The close caption comes from the app's string resources, so the test does not
			// hard-code it.
			String close = GameEngine.getInstance().getString2(R.string.wxol_button_text_4);
			// The result of this wait is not checked; the tap and assertNull below fail instead.
			host.waitFor(() -> GameHost.findText(close) != null, 3000);
			host.tap(GameHost.findText(close));
			assertNull(GameHost.findText(close));

			// reset empties the buffer, and out keeps writing into it.
			bytes.reset();
			// Three bits: the dialog's int id 5, the prompt, then a short count of 2 and the two
			// options.
			out.writeInt(0x1 | 0x2 | 0x4);
			out.writeInt(5);
			out.writeUTF("去哪里？");
			out.writeShort(2);
			out.writeUTF("东门");
			out.writeUTF("西门");
			host.server.send(GameServerStandIn.frame(0x7002, bytes.toByteArray()));
			host.waitFor(() -> GameHost.findText("西门") != null, 3000);
			assertNotNull(GameHost.findText("东门"));
			host.tap(GameHost.findText("西门"));
			GameServerStandIn.Frame choice = host.server.await(0x7003, 3000);
			assertNotNull(choice);
			// Mask 9 (bits 0x1 and 0x8), the dialog id 5 echoed back, then the index 1 of the
			// second option, counting from 0.
			assertArrayEquals(new byte[] { 0, 0, 0, 9, 0, 0, 0, 5, 1 }, choice.body());
			assertNull(GameHost.findText("西门"));
		} finally {
			host.stop();
		}
	}
}
