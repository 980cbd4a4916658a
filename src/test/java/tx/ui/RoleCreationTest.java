/*
 * Starts from login with no role on the server, so choosing a server lands on role creation. The
 * test asks a random name, answers with a 0x200B record, and expects that name in the name field.
 * It then decodes the 0x2000 create request with the same ItemData2 reader the record type
 * provides.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** Job 5: with no role on the server, role creation asks a random name (0x200A) and creates (0x2000). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoleCreationTest {
	@Test
	public void noRoleOpensRoleCreation() throws Exception {
		GameHost host = GameHost.start();
		try {
			// This wait is not asserted; the steps after it fail if login never appears.
			host.waitFor(() -> LoginScreen.instance.isAttached(), 10000);
			host.loginToServerList(0);
			host.chooseServer();
			assertTrue(host.waitFor(() -> GameHost.findText("随机取名") != null, 5000));
			host.tap(GameHost.findText("随机取名"));
			assertNotNull(host.server.await(0x200A, 5000));
			// The reply uses the same ItemData2 type as the create request, with the name as its
			// title and flag 4 added.
			ItemData2 name = new ItemData2();
			name.setTitle("云中客");
			name.addFlags(4);
			host.server.send(Frames.frame(0x200B, name));
			assertTrue(host.waitFor(() -> GameHost.find(w -> w instanceof TextInput && "云中客".equals(((TextInput) w).getText())) != null, 5000));
			// The widget whose action is a ServerEnterHandler sends the create.
			host.tap(GameHost.find(w -> w.getScrollAction() instanceof ServerEnterHandler));
			GameServerStandIn.Frame create = host.server.await(0x2000, 5000);
			ItemData2 sent = new ItemData2();
			sent.readFrom(new DataInputStream(new ByteArrayInputStream(create.body())));
			assertEquals("云中客", sent.getTitle());
			// No class is picked in this test, so the request must carry the first entry of
			// ClassSelectDialog.classIds.
			assertEquals(ClassSelectDialog.classIds[0], sent.getKind());
			// The frame's arg, not its body, carries the account id.
			assertEquals(Frames.ACCOUNT_ID, create.arg());
		} finally {
			host.stop();
		}
	}
}
