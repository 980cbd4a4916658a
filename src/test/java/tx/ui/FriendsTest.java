package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 21, the friend list: the social bar's friends button (function 8) opens it with the 0x2042
 * list; 0x2043 adds, changes and removes friends; a row's menu whispers, asks for the friend's
 * role (0x203F) and deletes the friend (0x2045). Another player on the map (0x3008), tapped, shows
 * his card: view (0x203F), invite (0x2044, just his id), whisper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest {
	static Rec friend(int code, String name, String label, boolean online) throws Exception {
		return new Rec(0x1 | 0x2 | 0x10 | 0x20).i(code).u(name).u(label).b(online ? 1 : 0);
	}

	static Widget row(String text) {
		return GameHost.find(w -> w instanceof TextLabel2 && text.equals(Rec.text(w)));
	}

	@Test
	public void friendListFromTheSocialBar() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.server.send(new Rec(0x1).rs(friend(101, "小明", "30级", true), friend(102, "小红", "12级", false)).frame(0x2042));
			assertTrue(host.waitFor(() -> EntryRegistry.INSTANCE.getEntries().size() == 2, 3000));
			host.tap(662, 440);
			host.tap(((Container) ItemBarPanel.instance.getChild2(0)).getChild2(0));
			assertTrue(FriendListPanel.instance.isAttached());
			assertNotNull(row("小明@{#00ff00|(30级)}"));
			assertNotNull(row("@{#888888|小红(12级)}"));

			// Changes: 102 comes online, 103 is added, 101 is removed.
			host.server.send(new Rec(0x1).rs(new Rec(0x3).b(0).r(new Rec(0x21).i(102).b(1)),
					new Rec(0x3).b(1).r(friend(103, "小刚", "40级", true)), new Rec(0x3).b(2).r(new Rec(0x1).i(101))).frame(0x2043));
			host.waitFor(() -> row("小刚@{#00ff00|(40级)}") != null, 3000);
			assertNotNull(row("小红@{#00ff00|(12级)}"));
			assertNull(row("小明@{#00ff00|(30级)}"));

			host.tap(row("小刚@{#00ff00|(40级)}"));
			host.tap(GameHost.findText("私聊"));
			assertTrue(ChatPanel.INSTANCE.isAttached());
			assertNotNull(GameHost.findText("对小刚说"));
			ChatPanel.INSTANCE.detach2();

			host.tap(row("小刚@{#00ff00|(40级)}"));
			host.tap(GameHost.findText("查看详情"));
			assertEquals(103, Rec.read(new ItemData2(), host.server.await(0x203F, 3000)).getPrice());
			EquipmentManager.otherPanel.detach2();

			host.tap(row("小刚@{#00ff00|(40级)}"));
			host.tap(GameHost.findText("删除好友"));
			Entry deleted = Rec.read(new Entry(), host.server.await(0x2045, 3000));
			assertEquals(103, deleted.getCode());
			assertTrue(!deleted.hasName());
			FriendListPanel.instance.detach2();

			// Player 88 comes into sight at (400, 300), drawn by animation 3.
			Rec role = new Rec(0x1 | 0x4 | 0x20 | 0x400 | 0x800).i(88).u("路人甲").s(3).s(400).s(300);
			host.server.send(new Rec(0x80).rs(new Rec(0x1 | 0x200 | 0x1000000).i(88).rs(role).s(1)).frame(0x3008));
			host.waitFor(() -> GameWorld.getInstance().findUnit(88) != null, 3000);
			host.tap(400 - Camera.INSTANCE.getOffsetX(), 290 - Camera.INSTANCE.getOffsetY());
			assertTrue(host.waitFor(() -> PlayerInfoPanel.instance.isAttached(), 8000));
			assertNotNull(GameHost.findText("路人甲"));
			host.tap(GameHost.findText("查看"));
			assertEquals(88, Rec.read(new ItemData2(), host.server.await(0x203F, 2, 3000)).getPrice());
			EquipmentManager.otherPanel.detach2();
			host.tap(GameHost.findText("邀请"));
			GameServerStandIn.Frame invite = host.server.await(0x2044, 3000);
			assertEquals(88, Rec.read(new EntityDefinition(), invite).getSequence());
			// The invite's body is just the target's id (flag 1), not the player's sprite data.
			assertArrayEquals(RecordBytes.rec(0x1, 88), invite.body());
			host.tap(GameHost.findText("私聊"));
			assertNotNull(GameHost.findText("对路人甲说"));
		} finally {
			host.stop();
		}
	}
}
