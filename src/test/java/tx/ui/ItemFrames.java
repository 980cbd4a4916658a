package tx.ui;

import com.game.app.Frames;
import com.game.app.GameHost;

import java.io.IOException;

/**
 * Items as the server sends them: styles (StyleData), bag slots (ItemData5), the roles with what
 * they wear (ItemData2), the 0x2002 player record that carries them, and the way into the world
 * with that player.
 */
final class ItemFrames {
	static final int PARTNER_ID = 78;

	/** A style: id, label, icon 1, kind of item (StyleData color), stack count, and the fields of more. */
	static Rec style(long id, String label, int color, int count, int more) throws IOException {
		return new Rec(0x1 | 0x4 | 0x8 | 0x10 | 0x80 | more).l(id).u(label).s(1).i(color).b(count);
	}

	/** A plain item (color 1) with its description. */
	static Rec plain(long id, String label) throws IOException {
		return style(id, label, 1, 1, 0x1000).r(new Rec(0x1).u(label));
	}

	/** Equipment (color 2): level needed, strength level (which recipes link to), growth 1, profession 1, one stat. */
	static Rec equipment(long id, String label, int level, int strength) throws IOException {
		return style(id, label, 2, 1, 0x200).r(new Rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20).b(1).s(level).b(1).b(strength)
				.s(1).b(0).s(1).i(5));
	}

	/** A recipe (color 4, width = the strength level it raises) that needs count of one material. */
	static Rec recipe(long id, String label, int link, int have, int count) throws IOException {
		return new Rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x80 | 0x2000).l(id).i(link).u(label).s(1).i(4).b(1)
				.r(new Rec(0x1 | 0x2 | 0x4 | 0x8).s(1).b(count).u(label).rs(new Rec(0)).rs(style(id + 1, "铁矿", 1, have, 0)));
	}

	/** A bag or warehouse slot: unlocked (kind 0) or locked (kind 1), its index, its item or none. */
	static Rec slot(int kind, int index, Rec style) throws IOException {
		Rec r = new Rec(0x1 | 0x4 | (style != null ? 0x2 : 0)).b(kind);
		if (style != null)
			r.r(style);
		return r.b(index);
	}

	/** A role: id, name, level, profession 1, base stats, what it wears (six places), pills taken. */
	static Rec role(int id, String name, int level, Rec... worn) throws IOException {
		Rec[] six = new Rec[6];
		for (int i = 0; i < 6; i++)
			six[i] = i < worn.length ? worn[i] : slot(0, i, null);
		// Three tiers of six pills: five levels each, two taken of the first.
		Rec pills = new Rec(0x1).s(3);
		for (int t = 0; t < 3; t++) {
			pills.s(6);
			for (int p = 0; p < 6; p++)
				pills.s(2).b(5).b(p == 0 ? 2 : 0);
		}
		return new Rec(0x1 | 0x4 | 0x8 | 0x10 | 0x1000 | 0x4000 | 0x10000 | 0x40000 | 0x80000 | 0x200000 | 0x1000000 | 0x2000000)
				.i(id).u(name).s(level).b(1).s(30).s(20).s(10).i(300).i(1000).rs(six).s(1).r(pills);
	}

	/**
	 * 0x2002: the player with money (copper) and gold, the roles, the warehouse and the bag; two
	 * training slots at 100 copper each, and one pill of each kind.
	 */
	static byte[] player(int copper, int gold, Rec[] roles, Rec[] store, Rec[] bag) throws IOException {
		Rec[] costs = new Rec[4];
		for (int i = 0; i < 4; i++)
			costs[i] = new Rec(0x1 | 0x2).b(0).i(100);
		Rec player = new Rec(0x1 | 0x4 | 0x8 | 0x100 | 0x200 | 0x1000 | 0x2000 | 0x100000 | 0x200000 | 0x400000)
				.i(Frames.ROLE_ID).i(copper).i(gold).u("英雄").rs(roles).rs(store).rs(bag).b(3).rs(costs).s(3);
		for (int t = 0; t < 3; t++) {
			player.s(6);
			for (int p = 0; p < 6; p++)
				player.s(1);
		}
		return player.frame(0x2002);
	}

	/** From the start into the world with this player, equipment (game flag 32) open. */
	static void enterWorld(GameHost host, byte[] player) throws Exception {
		GrowthFrames.enterWorld(host, player);
		int[] functions = java.util.Arrays.copyOf(Frames.ALL_FUNCTIONS, Frames.ALL_FUNCTIONS.length + 1);
		functions[functions.length - 1] = 32;
		host.server.send(Frames.functions(functions));
		host.waitFor(() -> GameState.instance.isFlagSet((short) 32)
				&& GameState.instance.isFlagSet((short) Frames.ALL_FUNCTIONS[Frames.ALL_FUNCTIONS.length - 1]), 3000);
	}

	/** The widget on screen that matches, once it shows (or null after 3 s). */
	static Widget await(GameHost host, java.util.function.Predicate<Widget> match) throws Exception {
		host.waitFor(() -> GameHost.find(match) != null, 3000);
		return GameHost.find(match);
	}

	/** The shown slot that holds the item with this label. */
	static Widget item(GameHost host, String label) throws Exception {
		return await(host, w -> w.getForeground() instanceof ItemSlot2 && ((ItemSlot2) w.getForeground()).getItem() != null
				&& ((ItemSlot2) w.getForeground()).getItem().getStyle() != null
				&& label.equals(((ItemSlot2) w.getForeground()).getItem().getStyle().getLabel()));
	}

	/** A label showing this text. */
	static Widget text(GameHost host, String text) throws Exception {
		return await(host, w -> w instanceof LabelView && text.equals(((LabelView) w).getText()));
	}

	/** A button (a label with an action) showing this text. */
	static Widget button(GameHost host, String text) throws Exception {
		return await(host, w -> w instanceof LabelView && text.equals(((LabelView) w).getText()) && w.getScrollAction() != null);
	}

	/** The window title or tab head showing this text. */
	static Widget titled(GameHost host, String text) throws Exception {
		return await(host, w -> w.getForeground() instanceof TextLabel3 && text.equals(((TextLabel3) w.getForeground()).getText()));
	}

	/** A locked slot. */
	static Widget locked(GameHost host) throws Exception {
		return await(host, w -> w.getForeground() instanceof ItemSlot2 && ((ItemSlot2) w.getForeground()).getItem() != null
				&& ((ItemSlot2) w.getForeground()).getItem().getKind() == 1);
	}
}
