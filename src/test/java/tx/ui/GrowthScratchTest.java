package tx.ui;

import com.game.app.GameHost;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrowthScratchTest {
	static Widget cell(Container bar, short[] ids, int id) {
		Container c = (Container) bar.getChildren().get(0);
		for (int i = 0; i < ids.length; i++) if (ids[i] == id) return (Widget) c.getChildren().get(i);
		return null;
	}
	@Test
	public void explore() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			Container master = (Container) GameHost.find(w -> w instanceof MasterPanel);
			String[] which = System.getProperty("ids", "92:5").split(",");
			for (String s : which) {
				String[] p = s.split(":");
				try {
				host.tap(cell(master, MasterPanel.slotIds, Integer.parseInt(p[0])));
				host.frames(3);
				host.screenshot(new File("target/g-bar.png"));
				if (p[0].equals("92")) host.tap(cell(CompactItemBar.instance, CompactItemBar.slotIds, Integer.parseInt(p[1])));
				else host.tap(cell(ItemBarPanel.instance, ItemBarPanel.slotIds, Integer.parseInt(p[1])));
				host.frames(5);
				host.screenshot(new File("target/g-" + p[1] + ".png"));
				for (com.game.stub.GameServerStandIn.Frame f : host.server.received()) System.out.println("RECV " + Integer.toHexString(f.opcode()));
				} catch (Throwable t) { System.out.println("FAIL " + s); t.printStackTrace(System.out); }
			}
		} finally {
			host.stop();
		}
	}
}
