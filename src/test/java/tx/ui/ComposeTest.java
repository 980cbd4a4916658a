package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 25: a worn item's popup offers the recipe the bag holds for it; the compose window composes
 * it (0x2097) and the result code closes the window; a recipe from the bag without its materials
 * shows what is missing and composes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeTest {
	@Test
	public void composeWindowComposesOnlyWithTheMaterials() throws Exception {
		GameHost host = GameHost.start();
		try {
			// The recipe values 3 and 2 show as "3/2". The 0 and 2 of 银剑图谱 show as "0/2", the
			// shortfall used later.
			ItemFrames.enterWorld(host, ItemFrames.player(0, 0,
					new Rec[] { ItemFrames.role(Frames.ROLE_ID, "英雄", 10, ItemFrames.slot(0, 0, ItemFrames.equipment(9, "铁剑", 1, 1))) },
					new Rec[] { ItemFrames.slot(0, 0, null) },
					new Rec[] { ItemFrames.slot(0, 0, ItemFrames.recipe(20, "铁剑图谱", 1, 3, 2)), ItemFrames.slot(0, 1, ItemFrames.recipe(30, "银剑图谱", 2, 0, 2)) }));
			host.tapFunction(1);
			host.tap(ItemFrames.item(host, "铁剑"));
			host.tap(ItemFrames.button(host, "合成"));
			assertTrue(ComposeWindow.instance.isAttached());
			assertNotNull(ItemFrames.text(host, "3/2"));
			host.tap(ItemFrames.button(host, "合成"));
			// The body ends in 9, the worn 铁剑's id.
			assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 9 }, host.server.await(0x2097, 1000).body());
			// A 0x7004 result naming 0x2097 both detaches the window and clears its item.
			host.server.send(new Rec(0x1).s(0x2097).frame(0x7004));
			assertTrue(host.waitFor(() -> !ComposeWindow.instance.isAttached() && ComposeWindow.instance.item == null, 3000));

			host.tapFunction(2);
			host.tap(ItemFrames.item(host, "银剑图谱"));
			host.tap(ItemFrames.button(host, "合成"));
			assertNotNull(ItemFrames.text(host, "0/2"));
			// Opening compose from the bag takes the bag window down.
			assertFalse(BagWindow.instance.isAttached());
			host.tap(ItemFrames.button(host, "合成"));
			assertTrue(host.waitFor(() -> TipPopup.getInstance().isAttached() && TipPopup.getInstance().getChildren().get(0) instanceof RichTextLabel, 3000));
			// Waiting 300 ms with no 0x2019 arriving shows the tap stayed local.
			assertNull(host.server.await(0x2019, 300));
		} finally {
			host.stop();
		}
	}
}
