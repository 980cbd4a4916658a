package tx.ui;

import com.game.app.Frames;
import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

/**
 * Items as the server sends them: styles (StyleData), bag slots (ItemData5), the roles with what
 * they wear (ItemData2), the 0x2002 player record that carries them, and the way into the world
 * with that player.
 */
final class ItemFrames {
	static final int PARTNER_ID = 78;

	/** A style: id, label, icon, kind of item (StyleData color), stack count. */
	static Rec style(long id, String label, int color, int count) {
		return new Rec().l(0x1, id).t(0x4, label).s(0x8, 1).i(0x10, color).b(0x80, count);
	}

	/** A plain item (color 1) with its description. */
	static Rec plain(long id, String label) {
		return style(id, label, 1, 1).r(0x1000, new Rec().t(0x1, label));
	}

	/** Equipment (color 2): level needed, strength level (which recipes link to), growth 1, profession 1, one stat. */
	static Rec equipment(long id, String label, int level, int strength) {
		return style(id, label, 2, 1).r(0x200,
				new Rec().b(0x1, 1).s(0x2, level).b(0x4, 1).b(0x8, strength).bs(0x10, 0).is(0x20, 5));
	}

	/** A recipe (color 4, width = the strength level it raises) that needs count of one material. */
	static Rec recipe(long id, String label, int link, int have, int count) {
		return new Rec().l(0x1, id).i(0x2, link).t(0x4, label).s(0x8, 1).i(0x10, 4).b(0x80, 1).r(0x2000, new Rec().bs(0x1, count).t(0x2, label)
				.rs(0x4, new Rec()).rs(0x8, style(id + 1, "铁矿", 1, have)));
	}

	/** A bag or warehouse slot: unlocked (kind 0) or locked (kind 1), its index, its item or none. */
	static Rec slot(int kind, int index, Rec style) {
		Rec r = new Rec().b(0x1, kind);
		if (style != null)
			r.r(0x2, style);
		return r.b(0x4, index);
	}

	/** A role: id, name, level, profession 1, base stats, what it wears (six places), pills taken. */
	static Rec role(int id, String name, int level, Rec... worn) {
		Rec[] six = new Rec[6];
		for (int i = 0; i < 6; i++)
			six[i] = i < worn.length ? worn[i] : slot(0, i, null);
		return new Rec().i(0x1, id).t(0x4, name).s(0x8, level).b(0x10, 1).s(0x1000, 30).s(0x4000, 20)
				.s(0x10000, 10).i(0x40000, 300).i(0x80000, 1000).rs(0x200000, six).s(0x1000000, 1)
				.r(0x2000000, new Rec().f(0x1, o -> {
					o.writeShort(3);
					for (int t = 0; t < 3; t++) {
						o.writeShort(6);
						for (int s = 0; s < 6; s++) {
							o.writeShort(2);
							o.writeByte(5);
							o.writeByte(s == 0 ? 2 : 0);
						}
					}
				}));
	}

	/**
	 * 0x2002: the player with money (copper) and gold, the roles, the warehouse and the bag; two
	 * training slots at 100 copper each, and one pill of each kind.
	 */
	static byte[] player(int copper, int gold, Rec[] roles, Rec[] store, Rec[] bag) {
		Rec[] costs = new Rec[4];
		for (int i = 0; i < 4; i++)
			costs[i] = new Rec().b(0x1, 0).i(0x2, 100);
		return new Rec().i(0x1, Frames.ROLE_ID).i(0x4, copper).i(0x8, gold).t(0x100, "英雄").rs(0x200, roles)
				.rs(0x1000, store).rs(0x2000, bag).b(0x100000, 3).rs(0x200000, costs).f(0x400000, o -> {
					o.writeShort(3);
					for (int t = 0; t < 3; t++) {
						o.writeShort(6);
						for (int s = 0; s < 6; s++)
							o.writeShort(1);
					}
				}).frame(0x2002);
	}

	/** From the start into the world as GameHost.enterWorld does, with this player. */
	static void enterWorld(GameHost host, byte[] player) throws Exception {
		host.waitFor(() -> LoginScreen.instance.isAttached(), 10000);
		host.loginToServerList(3);
		host.chooseServer();
		host.server.await(0x1005, 5000);
		int[] functions = java.util.Arrays.copyOf(Frames.ALL_FUNCTIONS, Frames.ALL_FUNCTIONS.length + 1);
		functions[functions.length - 1] = 32;
		host.server.send(GameServerStandIn.frame(0x1006, new byte[4]), player, Frames.functions(functions),
				Frames.map("城镇"));
		host.waitFor(() -> BattleHud.instance.isAttached() && !LoadingScreen.INSTANCE.isAttached(), 10000);
		host.frames(3);
	}

	/** The button of a HUD bar at this index (as the bar's slot ids list them). */
	static Widget hud(Class<?> bar, int index) {
		Container c = (Container) GameHost.find(w -> bar.isInstance(w));
		return (Widget) ((Container) c.getChildren().get(0)).getChildren().get(index);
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
