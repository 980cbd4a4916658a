/*
 * Builds a map with one NPC that offers functions 3 and 28, opens every function except 3, and
 * then checks both outcomes of the NPC's links. The closed link (3) shows a message and closes the
 * dialog. The open one (28) opens the shop and asks the server with 0x2026.
 */
package tx.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 14: a tap on an NPC walks the player to it and opens its dialog with the description and one
 * link per function; a link opens that function (神秘商人, 28), or says it is not open yet (锻造, 3).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NpcTest {
	@Test
	public void npcDialogShowsItsLinksAndOpensTheirFunctions() throws Exception {
		GameHost host = GameHost.start();
		try {
			WorldFrames.enterWorld(host, WorldFrames.map(0, 2, "村口", null, null,
					new byte[][] { new byte[0], WorldFrames.npc(9, "老村长", new short[] { 3, 28 }, "村里的长者", 500, 330) }));
			// The array is sized for exactly one entry equal to 3 in ALL_FUNCTIONS. With none, j
			// would run past the end; with two, the last slot would stay 0.
			int[] open = new int[Frames.ALL_FUNCTIONS.length - 1];
			for (int i = 0, j = 0; i < Frames.ALL_FUNCTIONS.length; i++)
				if (Frames.ALL_FUNCTIONS[i] != 3)
					open[j++] = Frames.ALL_FUNCTIONS[i];
			host.server.send(Frames.functions(open));
			// The test waits until the flags reflect the sent list, so the dialog's links see
			// function 3 closed and 28 open.
			assertTrue(host.waitFor(() -> !GameState.instance.isFlagSet((short) 3) && GameState.instance.isFlagSet((short) 28), 3000));
			// The tap lands just below the NPC placed at (500, 330). The long 8000 ms wait covers
			// the player walking there before the dialog opens.
			host.tap(500, 333);
			assertTrue(host.waitFor(() -> NpcDialog.instance.isAttached(), 8000));
			// Two frames are run before the rich text is searched.
			host.frames(2);
			assertNotNull(WorldFrames.findRich("村里的长者"));

			host.tap(WorldFrames.findRich("@{u}[锻造]"));
			assertTrue(host.waitFor(() -> WorldFrames.findRich(GameEngine.getInstance().getString2(R.string.wxol_func_wrong_forge)) != null, 3000));
			assertFalse(NpcDialog.instance.isAttached());
			// Dismisses the not-open message so the NPC can be tapped again.
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_button_text_4)));

			host.tap(500, 333);
			assertTrue(host.waitFor(() -> NpcDialog.instance.isAttached(), 3000));

			// Unlike the closed link, this one replaces the dialog with ShopPanel and sends
			// 0x2026.
			host.tap(WorldFrames.findRich("@{u}[神秘商人]"));
			assertTrue(ShopPanel.INSTANCE.isAttached());
			assertFalse(NpcDialog.instance.isAttached());
			assertNotNull(host.server.await(0x2026, 3000));
		} finally {
			host.stop();
		}
	}
}
