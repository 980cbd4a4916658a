/*
 * Drives the role cards window from the social bar. It answers the card request, checks the shown
 * card, countdown and price, and runs a free and a paid refresh. Then it hires a card from its tip
 * and recruits from the list. Each server answer is a Rec built by role() and cards(), so shown
 * values can be traced back to fields. For example, card 1's fourth field is 101, and that number
 * is what the test looks for on screen.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 31: the social bar's recruit button (function 13) opens the role cards window, which asks
 * for its cards (0x2089); the 0x208A reply shows four cards, the refresh countdown and the paid
 * refresh price. The free and paid refresh send 0x208B (the 0x7004 result toasts; 0x208C brings
 * new cards); a card's tip hires it (0x208D, logged by 0x208E); the recruit list (0x208F, filled by
 * 0x2090) recruits a role (0x2091).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoleCardsTest {
	/** A role card: id, name, level (1 for hire, 2 taken), price, three stats, portrait title 8. */
	static Rec role(int id, String name, int level) throws Exception {
		// Ten mask bits with thirteen writes: the s(3) is a count, and the three shorts after it
		// are its values. The fourth field is 100 + id, so role 1 carries 101.
		return new Rec(0x1 | 0x2 | 0x4 | 0x10 | 0x20 | 0x40 | 0x80 | 0x100 | 0x400 | 0x1000).i(id).u(name).b(level).i(100 + id).b(1)
				.s(3).s(11).s(12).s(13).u("少林").i(5000).i(8).u("说明");
	}

	static Rec cards(int seconds, Rec... roles) throws Exception {
		// The short 20 is the paid refresh price that later shows in the refresh caption. The
		// roles are nested in a record that holds s(1), then the count-prefixed array.
		return new Rec(0x1 | 0x2 | 0x8).i(seconds).s(20).r(new Rec(0x1).s(1).rs(roles));
	}

	@Test
	public void roleCardsFromTheSocialBar() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			// A screen tap opens the social bar. The recruit button is then reached by position,
			// as child 5 of the bar's first child, so a layout change there moves it.
			host.tap(662, 440);
			host.tap(((Container) ItemBarPanel.instance.getChild2(0)).getChild2(5));
			assertTrue(RoleWindow.instance.isAttached());
			assertNotNull(host.server.await(0x2089, 3000));
			host.server.send(cards(600000, role(1, "张三", 1), role(2, "李四", 2), role(3, "王五", 1), role(4, "赵六", 1)).frame(0x208A));
			assertTrue(host.waitFor(() -> GameHost.findText("李四") != null, 3000));
			assertNotNull(GameHost.findText("气血:101"));
			assertNotNull(GameHost.findText("花费20元宝刷新"));

			host.tap(GameHost.findText("刷新"));
			assertNotNull(host.server.await(0x208B, 3000));
			host.server.send(new Rec(0x1).s(0x208B).frame(0x7004));
			// Only the toast text shows the 0x7004 result of the free refresh.
			assertTrue(host.waitFor(() -> "刷新成功".equals(Rec.toast()), 3000));
			host.tap(GameHost.findText("花费20元宝刷新"));
			// The second 0x208B is the paid refresh.
			assertNotNull(host.server.await(0x208B, 2, 3000));
			// The new set replaces card 4 with card 5, whose name must then appear.
			host.server.send(cards(600000, role(1, "张三", 1), role(2, "李四", 2), role(3, "王五", 1), role(5, "孙七", 1)).frame(0x208C));
			assertTrue(host.waitFor(() -> GameHost.findText("孙七") != null, 3000));

			// Hiring 张三 from his card's tip; the reply logs it and marks his card taken.
			host.tap(GameHost.findText("张三"));
			host.tap(GameHost.findText("雇佣"));
			assertArrayEquals(new Rec(0x1).i(1).bytes(), host.server.await(0x208D, 3000).body());
			// The reply's nested list carries 张三 again at level 2, which marks his card taken.
			host.server.send(new Rec(0x4 | 0x8).s(1).u("雇佣了张三").r(new Rec(0x1).s(1).rs(role(1, "张三", 2))).frame(0x208E));
			// The log entry is found as a RichTextLabel whose reflected text matches.
			assertTrue(host.waitFor(() -> GameHost.find(w -> w instanceof RichTextLabel && "雇佣了张三".equals(Rec.text(w))) != null, 3000));

			// The recruit list: recruiting 王五 hides his entry.
			host.tap(GameHost.findText("招募"));
			assertNotNull(host.server.await(0x208F, 3000));
			host.server.send(new Rec(0x1).s(1).rs(role(3, "王五", 1), role(6, "周八", 1)).frame(0x2090));
			assertTrue(host.waitFor(() -> GameHost.findText("周八") != null, 3000));
			// The same caption now matches the first entry in the list first. The request body
			// with id 3 confirms that 王五's entry was the one tapped.
			host.tap(GameHost.findText("招募"));
			assertArrayEquals(new Rec(0x1).i(3).bytes(), host.server.await(0x2091, 3000).body());
			// The 0x2092 reply echoes the recruited card.
			host.server.send(role(3, "王五", 1).frame(0x2092));
			assertTrue(host.waitFor(() -> GameHost.findText("周八") != null && GameHost.find(w -> w instanceof RoleWindow.RoleSlotPanel
					&& ((RoleWindow.RoleSlotPanel) w).role.getInfoId() == 3) == null, 3000));
		} finally {
			host.stop();
		}
	}
}
