package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 20: a 0x5002 message shows in the chat bar and, tapping the bar, in the chat panel; typing
 * and sending sends 0x5001 on the chosen channel; an emote goes into the input; the menu on the
 * author's row whispers, adds a friend (0x2044) and asks for the role (0x203F). Guild chat without
 * a guild and an over-long message are refused without a send.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {
	@Test
	public void chatFromTheWorld() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			// World chat (kind 1) from player 88, 路人甲.
			host.server.send(new Rec(0x1 | 0x2 | 0x10 | 0x20).b(1).u("大家好").i(88).u("路人甲").frame(0x5002));
			// The handler fills the bar, then the panel's all tab, then its nearby tab (body 1).
			host.waitFor(() -> GameHost.find(w -> w instanceof RichTextLabel && Rec.text(w).endsWith("路人甲:}大家好")) != null
					&& ChatPanel.INSTANCE.emoteGrid != null && ChatPanel.INSTANCE.emoteGrid.getTabCount() > 1
					&& ((Container) ChatPanel.INSTANCE.emoteGrid.getBody(1)).getChildren().size() == 1, 5000);
			host.frames(2);
			// The bar shows it in its bottom row.
			Widget line = GameHost.find(w -> w instanceof RichTextLabel && Rec.text(w).endsWith("路人甲:}大家好"));
			assertTrue(ChatBar.INSTANCE.getClipBounds().contains(line.getClipBounds()) && line.getClipBounds().bottom > 440);

			host.tap(ChatBar.INSTANCE);
			assertTrue(ChatPanel.INSTANCE.isAttached());
			ChatPanel.ChatMessageRow row = (ChatPanel.ChatMessageRow) GameHost.find(w -> w instanceof ChatPanel.ChatMessageRow);
			assertEquals("大家好", row.message.getTitle());

			host.tap(ChatPanel.INSTANCE.inputField);
			host.type("你好");
			host.tap(GameHost.findText(" 发送 "));
			MetadataRecord sent = Rec.read(new MetadataRecord(), host.server.await(0x5001, 3000));
			assertEquals(1, sent.getKind());
			assertEquals("你好", sent.getTitle());
			assertEquals("", ChatPanel.INSTANCE.inputField.getText());

			host.tap(GameHost.findText("表情"));
			host.tap(GameHost.find(w -> w.getClass().getSimpleName().equals("EmoteCell")));
			assertEquals("@{$0}", ChatPanel.INSTANCE.inputField.getText());
			ChatPanel.INSTANCE.inputField.setText("");

			// The author's menu: whisper, then the whisper goes to player 88.
			host.tap(row);
			host.tap(GameHost.findText("发送消息"));
			assertNotNull(GameHost.findText("对路人甲说"));
			host.tap(ChatPanel.INSTANCE.inputField);
			host.type("悄悄话");
			host.tap(GameHost.findText(" 发送 "));
			sent = Rec.read(new MetadataRecord(), host.server.await(0x5001, 2, 3000));
			assertEquals(4, sent.getKind());
			assertEquals(88, sent.getVersion());

			host.tap(row);
			host.tap(GameHost.findText("加为好友"));
			assertEquals(88, Rec.read(new ItemData2(), host.server.await(0x2044, 3000)).getPrice());

			// Mistakes: guild chat (the mode label cycles whisper, world, guild) without a guild,
			// and a message over 100 characters; each shows a dialog and sends nothing.
			Widget mode = GameHost.find(w -> w.getScrollAction() instanceof ChatModeHandler);
			host.tap(mode);
			host.tap(mode);
			assertEquals("帮派", ((LabelView) mode).getText());
			host.tap(ChatPanel.INSTANCE.inputField);
			host.type("帮派好");
			host.tap(GameHost.findText(" 发送 "));
			Widget dialog = GameHost.find(w -> w instanceof Dialogs.Dialog);
			assertEquals("你还没有加入帮派", Rec.text(dialog));
			host.tap(GameHost.findText("关闭"));
			host.tap(mode);
			host.tap(ChatPanel.INSTANCE.inputField);
			host.type(new String(new char[101]).replace('\0', '长'));
			host.tap(GameHost.findText(" 发送 "));
			assertTrue(Rec.text(GameHost.find(w -> w instanceof Dialogs.Dialog)).startsWith("消息不能超过100个字"));
			assertNull(host.server.await(0x5001, 3, 3000));
			host.tap(GameHost.findText("关闭"));

			host.tap(row);
			host.tap(GameHost.findText("查看资料"));
			assertEquals(88, Rec.read(new ItemData2(), host.server.await(0x203F, 3000)).getPrice());
			assertTrue(EquipmentManager.otherPanel.isAttached());
		} finally {
			host.stop();
		}
	}
}
