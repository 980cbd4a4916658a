package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
 * Job 55: the guild activities' sacrifice (function 77) opens SacrificePanel, which asks 0x312C
 * and shows the 0x312D snapshot; a locked option sends nothing, the open one sends 0x2026 with its
 * code once, and a 0x312E entry is put first; a tapped entry opens NpcDialog4 titled with its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SacrificeTest {
	@Test
	public void sacrificeShowsTheStatueAndOffers() throws Exception {
		GameHost host = GameHost.start();
		try {
			GuildFrames.enterWorld(host, 9, GuildFrames.activityInfo(3));
			host.tapFunction(16);
			host.tap(button(text(R.string.wxol_name_func_77_text), 1));
			assertTrue(SacrificePanel.instance.isAttached());
			assertNotNull(sent(host, 0x312C, 1));
			host.server.send(new Rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20).b(2).i(100).i(1000)
					.rs(new Rec(0x1 | 0x4).i(50).u("乙")).s(1).b(1).s(1).i(30).frame(0x312D));
			assertTrue(host.waitFor(() -> GameHost.findText(" 乙") != null, 3000));
			assertNotNull(GameHost.findText("100/1000"));

			// The second option needs function 74, which is closed: its tap sends nothing.
			String offer = text(R.string.wxol_guild_sacrifice_8_text);
			host.tap(button(offer, 2));
			assertNull(sent(host, 0x2026, 1));
			host.tap(button(offer, 1));
			DataInputStream made = sent(host, 0x2026, 1);
			assertEquals(1, made.readInt());
			assertEquals(77, made.readShort());
			host.tap(button(offer, 1));
			assertNull(sent(host, 0x2026, 2));

			host.server.send(new Rec(0x1 | 0x2 | 0x8 | 0x10 | 0x20).b(2).i(110)
					.r(new Rec(0x1 | 0x4).i(77).u("英雄")).b(0).i(10).frame(0x312E));
			assertTrue(host.waitFor(() -> GameHost.findText(" 英雄") != null && GameHost.findText(" 乙") != null, 3000));
			assertNotNull(GameHost.findText("110/1000"));

			// Tapping an entry opens the target popup titled with the entry's name.
			host.tap(GameHost.findText(" 乙"));
			assertTrue(NpcDialog4.instance.isAttached());
			Widget title = GameHost.findText("乙");
			assertNotNull(title);
			assertSame(NpcDialog4.instance, title.getParent().getParent());
		} finally {
			host.stop();
		}
	}

	/** The n-th (from 1) button on screen with this caption. */
	private static Widget button(String caption, int n) {
		int[] seen = { 0 };
		return GameHost.find(w -> w instanceof TextLabel && caption.equals(((TextLabel) w).getText()) && ++seen[0] == n);
	}
}
