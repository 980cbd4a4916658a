/*
 * Walks the guild list from opening to creating a guild, answering every request through
 * host.server. The player enters with no guild and with the activity info already received, so
 * function 9 opens the list screen. Each request is read back with GuildFrames.sent in the order
 * its fields were written: the int mask first, then the fields. The n argument counts sends of one
 * opcode, so the second page request is index 2. The create dialog is checked for its refusals
 * before a valid name is sent and 0x3124 replaces the list with the new guild's view.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tx.ui.GuildFrames.guildRow;
import static tx.ui.GuildFrames.member;
import static tx.ui.GuildFrames.sent;
import static tx.ui.GuildFrames.text;

import com.game.app.GameHost;
import com.game.app.R;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 52: without a guild, function 9 opens the guild list (0x3101 → 0x3102); a row applies
 * (0x3106, its button turns on 0x3126) and shows the guild (0x3103 → 0x3104); the next page asks
 * 0x3101 again; create refuses an empty or too long name and sends 0x3100, and 0x3124 opens the
 * new guild.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildListTest {
	@Test
	public void listAppliesShowsAGuildPagesAndCreates() throws Exception {
		GameHost host = GameHost.start();
		try {
			GuildFrames.enterWorld(host, 0, GuildFrames.activityInfo(3));
			host.tapFunction(9);
			assertTrue(GuildListScreen.instance.isAttached());
			DataInputStream page = sent(host, 0x3101, 1);
			// The request is mask 2 followed by page 1.
			assertEquals(2, page.readInt());
			assertEquals(1, page.readShort());
			// Two rows, then page 1 of 2, which shows as "1/2".
			host.server.send(new Rec(0x1 | 0x2 | 0x4)
					.rs(guildRow(5, "铁血", "甲", 1), guildRow(6, "青龙", "乙", 0)).s(1).s(2).frame(0x3102));
			assertTrue(host.waitFor(() -> GameHost.findText("青龙") != null, 3000));
			assertNotNull(GameHost.findText("铁血"));
			assertNotNull(GameHost.findText("1/2"));

			// The first apply button found belongs to the first row, guild 5.
			host.tap(GameHost.findText(text(R.string.wxol_guildlist_6_text)));
			DataInputStream apply = sent(host, 0x3106, 1);
			assertEquals(1, apply.readInt());
			assertEquals(5, apply.readShort());
			// The update for guild 5 sets its mode byte to 2, and the button text changes.
			host.server.send(new Rec(0x1 | 0x8000).s(5).b(2).frame(0x3126));
			assertTrue(host.waitFor(() -> GameHost.findText(text(R.string.wxol_guildlist_7_text)) != null, 3000));

			// actionPanels[1] is the second row, 青龙; its last child opens the guild view.
			Container row = GuildListScreen.instance.actionPanels[1];
			host.tap((Widget) row.getChildren().get(row.getChildren().size() - 1));
			DataInputStream view = sent(host, 0x3103, 1);
			view.readInt();
			// The int mask is skipped; the guild id 6 follows it.
			assertEquals(6, view.readShort());
			host.server.send(GuildFrames.guild(6, "青龙", new Rec[] { member(50, "乙", 1) },
					new Rec[0]).frame(0x3104));
			assertTrue(host.waitFor(() -> GuildInfoPanel.INSTANCE.isAttached(), 3000));
			host.frames(3);
			assertNotNull(GameHost.findText("乙"));
			// The second child of the panel's first container closes the panel.
			host.tap((Widget) ((Container) GuildInfoPanel.INSTANCE.getChildren().get(0)).getChildren().get(1));
			assertFalse(GuildInfoPanel.INSTANCE.isAttached());

			host.tap(GameHost.findText(text(R.string.wxol_next_page)));
			page = sent(host, 0x3101, 2);
			page.readInt();
			assertEquals(2, page.readShort());
			// Page 2 of 2, holding only 白虎.
			host.server.send(new Rec(0x1 | 0x2 | 0x4).rs(guildRow(7, "白虎", "丙", 1)).s(2).s(2)
					.frame(0x3102));
			assertTrue(host.waitFor(() -> GameHost.findText("白虎") != null, 3000));
			// The new page replaces the rows instead of appending them.
			assertNull(GameHost.findText("青龙"));

			// Creating: an empty name and a name over five characters are refused with a message.
			host.tap(GameHost.findText(text(R.string.wxol_create_guild_1_text)));
			assertTrue(CreateGuildDialog.instance.isAttached());
			// The dialog's create button shares its caption with the list's button, so it is
			// looked up again as a TextLabel.
			Widget create = GameHost.find(w -> w instanceof TextLabel
					&& text(R.string.wxol_create_guild_1_text).equals(((TextLabel) w).getText()));
			host.tap(create);
			// An empty name brings up a message dialog, which the button_text_4 caption closes.
			assertNotNull(GameHost.find(w -> w instanceof NpcDialog2));
			host.tap(GameHost.findText(text(R.string.wxol_button_text_4)));
			host.tap(CreateGuildDialog.instance.nameInput);
			// The name is six characters, one over the limit of five.
			host.type("六个字的名字");
			host.tap(create);
			assertNotNull(GameHost.find(w -> w instanceof NpcDialog2));
			host.tap(GameHost.findText(text(R.string.wxol_button_text_4)));
			// Neither refused attempt sent a create; this wait takes the full 3 s.
			assertNull(sent(host, 0x3100, 1));
			host.tap(CreateGuildDialog.instance.nameInput);
			host.type("飞龙");
			host.tap(create);
			DataInputStream made = sent(host, 0x3100, 1);
			// Mask 2, then the name as a modified-UTF string.
			assertEquals(2, made.readInt());
			assertEquals("飞龙", made.readUTF());
			assertFalse(CreateGuildDialog.instance.isAttached());
			host.server.send(GuildFrames.guild(9, "飞龙", new Rec[] { member(77, "英雄", 1) },
					new Rec[0]).frame(0x3124));
			// 0x3124 opens the new guild's view, and the list screen closes.
			assertTrue(host.waitFor(() -> GuildViewPanel.INSTANCE.isAttached(), 3000));
			assertFalse(GuildListScreen.instance.isAttached());
			host.frames(3);
			assertNotNull(GameHost.findText("飞龙"));
		} finally {
			host.stop();
		}
	}
}
