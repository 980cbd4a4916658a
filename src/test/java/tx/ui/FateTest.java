package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.game.app.Frames;
import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 36: the activity bar's fate button (function 6) opens the fate panel with the hero's eight
 * worn fates and the sixteen-slot bag; a tap shows a fate's tip; dragging a bag fate onto a free
 * worn slot sends the swap (0x2064), and the 0x2006 reply refreshes the bag; onto a worn fate, it
 * asks first, and only once the 0x7004 result of the last swap has come. The hunt button opens
 * the hunt panel (0x4013, filled by 0x4014, updated by 0x401A): an open hunter hunts (0x4015),
 * one without the copper is refused, the one-click buttons send 0x4019/0x4017. Its exchange button
 * opens the fate exchange (0x4020, rows from 0x4021): exchange sends 0x4022 after confirmation, and
 * is refused without enough shards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FateTest {
	/** A fate in a slot: with a name, a style (animation 0, quality, level 1, 5 exp); else empty. */
	static Rec fate(int slot, String name) throws Exception {
		if (name == null)
			return new Rec(0x1 | 0x4).b(0).b(slot);
		return new Rec(0x1 | 0x2 | 0x4).b(0).r(style(name)).b(slot);
	}

	static Rec style(String name) throws Exception {
		return new Rec(0x4 | 0x8 | 0x20 | 0x400).u(name).s(0).b(1).r(new Rec(0x10 | 0x20).i(5).b(1));
	}

	/** A fate to exchange: id (width), name, quality 1, exp bonus 5, price in shards (tint). */
	static Rec offer(int id, String name, int price) throws Exception {
		return new Rec(0x2 | 0x4 | 0x20 | 0x40 | 0x400).i(id).u(name).b(1).r(new Rec(0x2).i(price)).r(new Rec(0x10 | 0x20).i(5).b(1));
	}

	/** The world entered with the hero (level 10, 90000 copper, 50 shards) wearing 天罡, with 地煞 and 天机 in the bag. */
	static void enterWorld(GameHost host) throws Exception {
		Rec[] worn = new Rec[8];
		Rec[] bag = new Rec[16];
		for (int i = 0; i < 16; i++) {
			if (i < 8)
				worn[i] = fate(i, i == 0 ? "天罡" : null);
			bag[i] = i == 15 ? new Rec(0x1 | 0x4).b(1).b(i) : fate(i, i == 0 ? "地煞" : i == 1 ? "天机" : null);
		}
		Rec hero = new Rec(0x1 | 0x4 | 0x8 | 0x20 | 0x40000 | 0x80000 | 0x400000).i(Frames.ROLE_ID).u("英雄").s(10).s(0).i(300).i(1000).rs(worn);
		host.enterWorld(new Rec(0x1 | 0x4 | 0x100 | 0x200 | 0x4000 | 0x8000000).i(Frames.ROLE_ID).i(90000).u("英雄").rs(hero).rs(bag).i(50).frame(0x2002), Frames.map("城镇"));
	}

	/** The fate card of this level (4 bag, 5 worn, 8 caught) in this slot. */
	static Widget card(int level, int slot) {
		return GameHost.find(w -> w.getForeground() instanceof FateCardView && ((FateCardView) w.getForeground()).level == level
				&& ((FateCardView) w.getForeground()).fate != null && ((FateCardView) w.getForeground()).fate.getSize() == slot);
	}

	static Widget exchange(String name) {
		return GameHost.find(w -> w.getScrollAction() instanceof FateExchangePanel.ExchangeButtonListener
				&& ((FateExchangePanel.ExchangeButtonListener) w.getScrollAction()).fate.getLabel().equals(name));
	}

	/** A finger pressed on one widget, moved and lifted on another. */
	static void drag(GameHost host, Widget from, Widget to) throws Exception {
		host.frames(2);
		Rect a = from.getClipBounds(), b = to.getClipBounds();
		android.view.View view = ((ViewGroup) ((ViewGroup) host.game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.centerX(), a.centerY(), 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, a.centerX() + (b.centerX() - a.centerX()) * i / 5,
					a.centerY() + (b.centerY() - a.centerY()) * i / 5, 0));
		host.frames(2);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, b.centerX(), b.centerY(), 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void fateFromTheActivityBar() throws Exception {
		GameHost host = GameHost.start();
		try {
			enterWorld(host);
			host.tap(551, 440);
			host.tap(((Container) CompactItemBar.instance.getChild2(0)).getChild2(2));
			assertTrue(FatePanel.INSTANCE.isAttached());
			assertNotNull(GameHost.findText("英雄"));
			assertNotNull(GameHost.findText("90000"));
			Widget bag0 = (Widget) FatePanel.INSTANCE.slotGrid.getChildren().get(0);
			Widget worn1 = card(5, 1);

			host.tap(bag0);
			assertTrue(Rec.text((Widget) FateTip.getInstance().getChildren().get(0)).endsWith("地煞"));
			host.tap(bag0);
			drag(host, bag0, worn1);
			// From the bag (level 4) slot 0 to the hero's (role 77) worn (level 5) slot 1.
			assertArrayEquals(new Rec(0x1F).b(4).b(0).i(Frames.ROLE_ID).b(1).b(5).bytes(), host.server.await(0x2064, 3000).body());
			host.server.send(new Rec(0x800).rs(fate(0, null)).frame(0x2006));
			assertTrue(host.waitFor(() -> ((FateCardView) bag0.getForeground()).fate.getStyle() == null, 3000));
			// Until the 0x7004 result of the swap, drops are ignored; then 天机 dropped on 天罡
			// (same quality and level) asks before eating it: 30 + 5 exp.
			Widget bag1 = card(4, 1), worn0 = card(5, 0);
			drag(host, bag1, worn0);
			assertNull(GameHost.find(w -> w instanceof Dialogs.Dialog));
			host.server.send(new Rec(0x1).s(0x2064).frame(0x7004));
			assertTrue(host.waitFor(() -> ReflectionHelpers.<Boolean>getStaticField(FateSwapHandler.class, "enabled"), 3000));
			drag(host, bag1, worn0);
			assertEquals("天机将吞噬天罡获得35点经验，确定吗？", Rec.text(GameHost.find(w -> w instanceof Dialogs.Dialog)));
			host.tap(GameHost.findText("确定"));
			assertArrayEquals(new Rec(0x1F).b(4).b(1).i(Frames.ROLE_ID).b(0).b(5).bytes(), host.server.await(0x2064, 2, 3000).body());

			// Hunting: hunters 0 and 1 are open, the first of the twelve catches holds 天魁.
			host.tap(GameHost.findText("猎命"));
			assertTrue(HuntPanel.INSTANCE.isAttached());
			assertNotNull(host.server.await(0x4013, 3000));
			Rec[] caught = new Rec[12];
			for (int i = 0; i < 12; i++)
				caught[i] = fate(i, i == 0 ? "天魁" : null);
			host.server.send(new Rec(0x3).b(0x3).rs(caught).frame(0x4014));
			host.waitFor(() -> ((HuntPanel.HuntSlotView) HuntPanel.INSTANCE.rewardSlots[1].getForeground()).unlocked, 3000);
			host.tap(HuntPanel.INSTANCE.rewardSlots[0]);
			GameServerStandIn.Frame hunt = host.server.await(0x4015, 3000);
			assertEquals(0, hunt.bytes[6] << 8 | hunt.bytes[7]);
			host.tap(HuntPanel.INSTANCE.rewardSlots[1]);
			assertTrue(host.waitFor(() -> "铜钱不足".equals(Rec.toast()), 3000));
			host.tap(GameHost.findText("一键猎命"));
			assertNotNull(host.server.await(0x4019, 3000));
			host.tap(GameHost.findText("一键拾取"));
			assertNotNull(host.server.await(0x4017, 3000));
			assertNull(host.server.await(0x4015, 2, 3000));
			// The update puts 天贵 in catch slot 2 and floats its name over hunter 0.
			host.server.send(new Rec(0x2 | 0x4 | 0x8).rs(fate(2, "天贵")).s(1).b(0).s(1).s(0).frame(0x401A));
			assertTrue(host.waitFor(() -> card(8, 2) != null && ((FateCardView) card(8, 2).getForeground()).fate.getStyle() != null, 3000));

			// The exchange: 天魁星 for 30 shards (hero level 10), 天孤星 for 80.
			host.tap(GameHost.findText("兑换"));
			assertTrue(FateExchangePanel.INSTANCE.isAttached());
			assertNotNull(host.server.await(0x4020, 3000));
			host.server.send(new Rec(0x3).rs(offer(501, "天魁星", 30), offer(502, "天孤星", 80)).s(2).s(10).s(10).frame(0x4021));
			host.waitFor(() -> GameHost.find(w -> w instanceof TextLabel2 && Rec.text(w).contains("天孤星")) != null, 3000);
			host.tap(exchange("天魁星"));
			host.tap(GameHost.findText("确定"));
			assertArrayEquals(new Rec(0x2).i(501).bytes(), host.server.await(0x4022, 3000).body());
			host.tap(exchange("天孤星"));
			assertTrue(host.waitFor(() -> "碎片不足，无法兑换".equals(Rec.toast()), 3000));
			assertNull(host.server.await(0x4022, 2, 3000));
		} finally {
			host.stop();
		}
	}
}
