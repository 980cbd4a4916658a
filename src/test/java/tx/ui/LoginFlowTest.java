package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginFlowTest {
	private GameHost host;

	@Before
	public void start() throws Exception {
		host = GameHost.start();
		assertTrue(host.waitFor(() -> LoginScreen.instance.isAttached() && host.screen.getPixel(400, 20) != 0, 10000));
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	@Test
	public void sdkLoginShowsTheServerList() throws Exception {
		host.server.replyHttp(Frames.account("player1"), Frames.serverList("一区", GameHost.TCP_PORT, 3));
		host.tap(390, 356);
		GameServerStandIn.Frame login = host.server.await(0x1001, 5000);
		assertNotNull(login);
		assertTrue(host.waitFor(() -> MainScreen.getInstance().isAttached(), 5000));
		host.screenshot(new File("target/screen-servers.png"));
		host.tap(200, 155);
		GameServerStandIn.Frame select = host.server.await(0x1009, 5000);
		assertNotNull(select);
		assertEquals(Frames.ACCOUNT_ID, select.arg());
		host.server.send(GameServerStandIn.frame(0x100A, new byte[4]));
		assertNotNull(host.server.await(0x1005, 5000));
		host.server.send(GameServerStandIn.frame(0x1006, new byte[4]), Frames.player("英雄"), Frames.map("城镇"));
		boolean inWorld = host.waitFor(() -> BattleHud.instance.isAttached() && !LoadingScreen.INSTANCE.isAttached(), 10000);
		host.frames(5);
		host.screenshot(new File("target/screen-world.png"));
		System.out.println("DEBUG loading=" + LoadingScreen.INSTANCE.isAttached() + " hud=" + BattleHud.instance.isAttached() + " visible=" + BattleHud.instance.isVisible());
		assertTrue(inWorld);
	}
}
