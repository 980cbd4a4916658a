package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tx.ui.GuildFrames.member;
import static tx.ui.GuildFrames.sent;
import static tx.ui.GuildFrames.text;

import com.game.app.GameHost;
import com.game.app.R;

import java.io.DataInputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 53: a guild leader's function 9 opens the guild (0x3123 → 0x3124). Transfer with no officer
 * is refused with a message; appoint sends 0x310C and 0x3125 changes the member; a grade change
 * re-sorts the open transfer list's rows; the member menu kicks (0x310A); the review tab accepts
 * an applicant (0x3108); settings save (0x3105); dismiss confirms and sends 0x3120, and 0x3127
 * closes the guild.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyGuildTest {
	@Test
	public void leaderManagesTheGuild() throws Exception {
		// The host is stopped in the finally block, so a failed assertion still shuts it down.
		GameHost host = GameHost.start();
		try {
			// The 9 given here comes back later as the short in the 0x3123 request and again in
			// the 0x3120 dismiss.
			GuildFrames.enterWorld(host, 9, GuildFrames.activityInfo(3));
			host.tapFunction(9);
			assertTrue(GuildViewPanel.INSTANCE.isAttached());
			// sent returns the n-th frame (counting from 1) sent with this opcode as a stream, or
			// null when there is none. The leading int is read and discarded so the check lands on
			// the short after it.
			DataInputStream ask = sent(host, 0x3123, 1);
			ask.readInt();
			assertEquals(9, ask.readShort());
			// 英雄 (id 77, grade 1) is the only member and 丁 (id 60) sits in the second array. That
			// array is the one the review tab lists and later accepts from.
			host.server.send(GuildFrames.guild(9, "飞龙", new Rec[] { member(77, "英雄", 1) },
					new Rec[] { member(60, "丁", 3) }).frame(0x3124));
			assertTrue(host.waitFor(() -> GameHost.findText("飞龙") != null, 3000));

			// Alone in the guild, there is no one to hand it to: a message, nothing sent.
			host.tap(GameHost.findText(text(R.string.wxol_guild_view_9_text)));
			// With no one else in the guild, the transfer only raises an NpcDialog2 message, which
			// the wxol_button_text_4 button closes.
			assertNotNull(GameHost.find(w -> w instanceof NpcDialog2));
			host.tap(GameHost.findText(text(R.string.wxol_button_text_4)));
			assertNull(GameHost.find(w -> w instanceof NpcDialog2));
			assertFalse(GuildMemberListPanel.INSTANCE.isAttached());
			// This 0x3125 frame, with leading byte 1, brings in 乙 at grade 3, and the test waits
			// until his name shows.
			host.server.send(new Rec(0x20).rs(new Rec(0x1 | 0x2).b(1).r(member(50, "乙", 3)))
					.frame(0x3125));
			assertTrue(host.waitFor(() -> GameHost.findText("乙") != null, 3000));

			// The caption is tapped twice. The first tap opens the member list. The second tap,
			// followed by the confirm, sends the appoint that carries 乙's id, 50.
			host.tap(GameHost.findText(text(R.string.wxol_guild_view_13_text)));
			assertTrue(GuildMemberListPanel.INSTANCE.isAttached());
			host.tap(GameHost.findText(text(R.string.wxol_guild_view_13_text)));
			host.tap(GameHost.findText(Dialogs.getConfirmText()));
			DataInputStream appoint = sent(host, 0x310C, 1);
			appoint.readInt();
			assertEquals(50, appoint.readInt());
			// Once 乙 is at grade 2, the list shows the wxol_guildlist_7_text button and the
			// wxol_subsidiary_master label. That button's confirm sends a second 0x310C.
			host.server.send(new Rec(0x20).rs(new Rec(0x1 | 0x2).b(0).r(member(50, "乙", 2)))
					.frame(0x3125));
			assertTrue(host.waitFor(() -> GameHost.findText(text(R.string.wxol_guildlist_7_text)) != null, 3000));
			assertNotNull(GameHost.findText(text(R.string.wxol_subsidiary_master)));
			host.tap(GameHost.findText(text(R.string.wxol_guildlist_7_text)));
			host.tap(GameHost.findText(Dialogs.getConfirmText()));
			assertNotNull(sent(host, 0x310C, 2));
			// The list is closed through the second child of the panel's first container, so this
			// lookup depends on that widget layout.
			host.tap((Widget) ((Container) GuildMemberListPanel.INSTANCE.getChildren().get(0)).getChildren().get(1));
			assertFalse(GuildMemberListPanel.INSTANCE.isAttached());

			// A grade change while the transfer list is open rebuilds its rows in the new order.
			host.server.send(new Rec(0x20).rs(new Rec(0x1 | 0x2).b(1).r(member(51, "丙", 2))).frame(0x3125));
			assertTrue(host.waitFor(() -> GameHost.findText("丙") != null, 3000));
			host.tap(GameHost.findText(text(R.string.wxol_guild_view_9_text)));
			assertTrue(GuildMemberListPanel.INSTANCE.isAttached());
			// Returns whichever of 乙 or 丙 find reaches first, which tells their row order. With
			// both at grade 2, 乙 leads. Once 乙 moves to grade 3, 丙 (grade 2) must lead.
			Callable<String> firstRow = () -> ((LabelView) GameHost.find(w -> w instanceof LabelView
					&& ("乙".equals(((LabelView) w).getText()) || "丙".equals(((LabelView) w).getText())))).getText();
			assertEquals("乙", firstRow.call());
			host.server.send(new Rec(0x20).rs(new Rec(0x1 | 0x2).b(0).r(member(50, "乙", 3))).frame(0x3125));
			// The wait's result is not asserted here; the assertEquals below is what fails if the
			// rows never re-sort.
			host.waitFor(() -> "丙".equals(firstRow.call()), 3000);
			assertEquals("丙", firstRow.call());
			host.tap((Widget) ((Container) GuildMemberListPanel.INSTANCE.getChildren().get(0)).getChildren().get(1));

			// Tapping 乙 in the guild view opens the member menu, whose kick button sends 0x310A
			// with id 50.
			host.tap(GameHost.findText("乙"));
			assertTrue(GuildMemberMenu.INSTANCE.isAttached());
			host.tap(GameHost.findText(text(R.string.wxol_getout_guild)));
			DataInputStream kick = sent(host, 0x310A, 1);
			kick.readInt();
			assertEquals(50, kick.readInt());
			host.server.send(new Rec(0x20).rs(new Rec(0x1 | 0x2).b(2).r(member(50, "乙", 2)))
					.frame(0x3125));
			// After the 0x3125 frame with leading byte 2, 乙 must be gone from the screen.
			assertTrue(host.waitFor(() -> GameHost.findText("乙") == null, 3000));

			// The review tab lists 丁. Accepting him sends his id, 60, and removes him at once,
			// with no server reply needed.
			host.tap(GameHost.findText(text(R.string.wxol_guild_view_3_text)));
			assertNotNull(GameHost.findText("丁"));
			host.tap(GameHost.findText(text(R.string.wxol_guild_review_1_text)));
			DataInputStream accept = sent(host, 0x3108, 1);
			accept.readInt();
			assertEquals(60, accept.readInt());
			assertNull(GameHost.findText("丁"));

			// Only the option field is typed in. 0x3105 carries a leading int, then three strings;
			// the first two are not entered by this test.
			host.tap(GameHost.findText(text(R.string.wxol_guild_set_1_text)));
			assertTrue(GuildSettingDialog.INSTANCE.isAttached());
			host.tap(GuildSettingDialog.INSTANCE.optionInput);
			host.type("QQ 1234");
			host.tap(GameHost.findText(text(R.string.wxol_guild_set_5_text)));
			DataInputStream settings = sent(host, 0x3105, 1);
			assertEquals(0x1000 | 0x400 | 0x200, settings.readInt());
			assertEquals("同心", settings.readUTF());
			assertEquals("公告", settings.readUTF());
			assertEquals("QQ 1234", settings.readUTF());
			// A 0x3125 frame carrying only the new text must update what the guild view shows.
			host.server.send(new Rec(0x10).u("QQ 1234").frame(0x3125));
			assertTrue(host.waitFor(() -> GameHost.findText("QQ 1234") != null, 3000));

			// Dismiss needs the confirm before 0x3120 goes out with int 1 and the guild's short 9.
			// Then 0x3127 with empty lists must close the guild view.
			host.tap(GameHost.findText(text(R.string.wxol_guild_view_10_text)));
			host.tap(GameHost.findText(Dialogs.getConfirmText()));
			DataInputStream dismiss = sent(host, 0x3120, 1);
			assertEquals(1, dismiss.readInt());
			assertEquals(9, dismiss.readShort());
			host.server.send(GuildFrames.guild(9, "飞龙", new Rec[0], new Rec[0]).frame(0x3127));
			assertTrue(host.waitFor(() -> !GuildViewPanel.INSTANCE.isAttached(), 3000));
		} finally {
			// Runs whether or not the steps above passed.
			host.stop();
		}
	}
}
