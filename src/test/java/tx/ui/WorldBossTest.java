/*
 * Reaches the world boss page through an NPC. The map frame places NPC 9, with function link 38,
 * at (500, 330); a tap beside it opens NpcDialog, and tapping the link must show LoadingScreen and
 * send 0x3600. The test then writes the 0x3601 record by hand and sends it together with a mode 3
 * map. Once loading ends, the boss name, a number and the level text must appear. Taps at fixed
 * screen points then press the two buttons.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;
import com.game.stub.GameServerStandIn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 46: the NPC's world boss link (function 38) shows the loading screen and asks for the boss
 * (0x3600); its data (0x3601) and the boss map (mode 3) bring the boss page with the boss's name,
 * and level; attack sends 0x3608, and a challenge without enough points only says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldBossTest {
	@Test
	public void bossPageShowsTheBossAndItsButtonsSend() throws Exception {
		GameHost host = GameHost.start();
		try {
			WorldFrames.enterWorld(host, WorldFrames.map(0, 2, "村口", null, null,
					new byte[][] { WorldFrames.npc(9, "守卫", new short[] { 38 }, "山上有妖", 500, 330) }));
			// (500, 333) is 3 below the NPC's position, close enough to hit it.
			host.tap(500, 333);
			assertTrue(host.waitFor(() -> NpcDialog.instance.isAttached(), 8000));
			host.frames(2);
			// Index 37 is one below the function code 38 that the NPC carries. The @{u}[ ] markup
			// is part of the label text that findRich matches exactly.
			host.tap(WorldFrames.findRich("@{u}[" + MenuIcons.menuNames[37] + "]"));
			assertTrue(LoadingScreen.INSTANCE.isAttached());
			assertNotNull(host.server.await(0x3600, 3000));

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Five mask bits are set, so five fields follow in ascending bit order: 0x2 the byte
			// 10, 0x40 the int 800, 0x100 the name, 0x400 the short 30 and 0x2000 the int 1000.
			out.writeInt(0x2 | 0x40 | 0x100 | 0x400 | 0x2000);
			out.writeByte(10);
			out.writeInt(800);
			out.writeUTF("山大王");
			out.writeShort(30);
			out.writeInt(1000);
			// The record and the boss map go in one send. The wait below needs both, since the
			// page must be attached and the loading screen gone.
			host.server.send(GameServerStandIn.frame(0x3601, bytes.toByteArray()),
					WorldFrames.map(3, 4, "山顶", null, null, null));
			assertTrue(host.waitFor(() -> BossView.instance.isAttached() && !LoadingScreen.INSTANCE.isAttached(), 10000));
			host.frames(2);
			// The name and the short 30 from the record must appear in one label, followed by a
			// resource string.
			assertNotNull(GameHost.findText("山大王 30" + GameEngine.getInstance().getString2(R.string.wxol_battle_5_text)));
			// The byte 10 written first must show here as 10%.
			assertEquals(GameEngine.getInstance().getString2(R.string.wxol_boss_5_text) + "10%", BossView.instance.levelLabel.getText());

			host.tap(43, 113);
			assertNotNull(host.server.await(0x3608, 3000));
			// Without enough points, this tap must add exactly one floating text and send no
			// 0x3603 over the next five frames.
			host.tap(133, 113);
			assertEquals(1, GameWorld.getInstance().floatingTexts.size());
			host.frames(5);
			assertTrue(host.server.await(0x3603, 500) == null);
		} finally {
			host.stop();
		}
	}
}
