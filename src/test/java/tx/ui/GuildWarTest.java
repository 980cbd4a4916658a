/*
 * Walks from the guild view to the match screen and through its dialogs against a stubbed server,
 * checking each request the client sends with sent and reading its body as ints. The final is
 * built by hand from a pair of guilds, 飞龙 (id 9) and 青龙 (id 6), plus a record of 飞龙's rounds. The
 * steps must run in this order, since each screen is reached only from the one before it.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
 * Job 56: the guild war cell of my guild's activity tab (function 79) opens the match screen,
 * which asks 0x3800 and shows the 0x3801 final; a guild's name shows its members (0x3802 →
 * 0x3803), and the final's record opens the rounds, whose view sends 0x3806.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildWarTest {
	@Test
	public void matchScreenShowsTheFinalItsGuildsAndRounds() throws Exception {
		GameHost host = GameHost.start();
		try {
			GuildFrames.enterWorld(host, 9, GuildFrames.activityInfo(3));
			host.tapFunction(9);
			// The 0x3124 reply names guild 9 飞龙 with the hero (77) as its only member, so the view
			// can reach the activity tab.
			host.server.send(GuildFrames.guild(9, "飞龙", new Rec[] { member(77, "英雄", 1) },
					new Rec[0]).frame(0x3124));
			host.waitFor(() -> GameHost.findText("飞龙") != null, 3000);
			host.tap(GameHost.findText(text(R.string.wxol_guild_view_2_text)));
			host.tap(GameHost.findText(text(R.string.wxol_name_func_79_text)));
			assertTrue(GuildMatchScreen.instance.isAttached());
			assertNotNull(sent(host, 0x3800, 1));

			// One round, 英雄 against 乙; the 3 it carries under flag 0x10 is what the rounds view
			// later sends back in 0x3806.
			Rec round = new Rec(0x1 | 0x2 | 0x4 | 0x10)
					.r(new Rec(0x4).u("英雄")).r(new Rec(0x4).u("乙")).z(true).i(3);
			Rec pair = new Rec(0x1 | 0x2 | 0x4)
					.r(new Rec(0x1 | 0x2 | 0x8 | 0x10).i(9).u("飞龙").u("甲").b(3))
					.r(new Rec(0x1 | 0x2 | 0x8 | 0x10).i(6).u("青龙").u("乙").b(2))
					.r(new Rec(0x1 | 0x2 | 0x4).i(9).u("飞龙").rs(round));
			// The 0x3801 final: 1, its explanation 说明, and one stage (0) holding the pair.
			host.server.send(new Rec(0x1 | 0x2 | 0x4).i(1).u("说明")
					.rs(new Rec(0x1 | 0x2 | 0x4 | 0x8).b(0).rs(pair).z(false).z(true)).frame(0x3801));
			assertTrue(host.waitFor(() -> GameHost.findText(text(R.string.wxol_guild_match_6_text)) != null, 3000));
			assertNotNull(GameHost.findText("青龙"));

			GuildFrames.tapDrawn(host, GameHost.findText("青龙"));
			assertTrue(GuildMemberDialog.instance.isAttached());
			// The ask carries 1 and then 6, 青龙's id from the pair, not 飞龙's 9.
			DataInputStream ask = sent(host, 0x3802, 1);
			assertEquals(1, ask.readInt());
			assertEquals(6, ask.readInt());
			// 0x3803 answers with one member, 丙, level 20, whose 900 must show.
			host.server.send(new Rec(0x4).rs(new Rec(0x4 | 0x8 | 0x10 | 0x40).u("丙").s(20).b(1)
					.i(900)).frame(0x3803));
			assertTrue(host.waitFor(() -> GameHost.findText("丙") != null, 3000));
			assertNotNull(GameHost.findText("900"));
			// Tapping the second child of the dialog's first container closes the dialog.
			GuildFrames.tapDrawn(host, (Widget) ((Container) GuildMemberDialog.instance.getChildren().get(0)).getChildren().get(1));
			assertFalse(GuildMemberDialog.instance.isAttached());

			host.tap(GameHost.findText(text(R.string.wxol_guild_match_4_text)));
			assertTrue(MatchInfoPanel.instance.isAttached());
			GuildFrames.tapDrawn(host, GameHost.find(w -> w instanceof TextLabel
					&& text(R.string.wxol_guild_acts_10_text).equals(((TextLabel) w).getText())));
			DataInputStream join = sent(host, 0x3806, 1);
			// 0x10 then 3: the flag and the value set on the round above.
			assertEquals(0x10, join.readInt());
			assertEquals(3, join.readInt());
			assertFalse(MatchInfoPanel.instance.isAttached());
		} finally {
			host.stop();
		}
	}
}
