/*
 * Builds the server frames that UI tests feed to the client: maps, NPCs, monsters, nearby players,
 * fields, the player with bag and world map, portal lists, battles and dungeons. Each record is
 * one WorldFrames instance. The constructor writes the int mask, the builder writes one value per
 * set bit in ascending bit order, and done returns the bytes. list nests finished records under a
 * count, and GameServerStandIn.frame wraps the outer record with its opcode.
 */
package tx.ui;

import com.game.app.Frames;
import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Frames of the world for the stand-in: maps with portals, monsters and NPCs, written by hand as
 * the records' readFrom reads them (int mask, then the present fields in ascending bit order).
 */
final class WorldFrames {
	/**
	 * Each instance owns one buffer, and out writes into it until done takes the bytes.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	/**
	 * The caller must then write exactly the fields whose bits are set, in ascending bit order, or
	 * the reader falls out of step.
	 */
	private WorldFrames(int mask) throws IOException {
		out.writeInt(mask);
	}

	private byte[] done() {
		return bytes.toByteArray();
	}

	/**
	 * The count and each record's length are written as 16-bit shorts, so an empty array gives
	 * just a zero count.
	 */
	private static void list(DataOutputStream out, byte[][] records) throws IOException {
		out.writeShort(records.length);
		for (byte[] r : records) {
			out.writeShort(r.length);
			out.write(r);
		}
	}

	/** GameHost.enterWorld with this map (0x3000) in place of the plain town. */
	static void enterWorld(GameHost host, byte[] map) throws Exception {
		enterWorld(host, Frames.player("英雄"), map);
	}

	/** GameHost.enterWorld with this player (0x2002) and map (0x3000). */
	static void enterWorld(GameHost host, byte[] player, byte[] map) throws Exception {
		host.enterWorld(player, map);
	}

	/** 0x3000: a map (mode 0 field, 1 instance, 3 boss) with portals (codes), monsters and NPCs. */
	static byte[] map(int mode, int id, String title, short[] portals, byte[][] monsters, byte[][] npcs)
			throws IOException {
		// The lists set their bits only when present, which keeps the mask in step with what is
		// written; map(0, 2, "村口", null, null, npcs) gives 0x4F.
		int mask = 0x1 | 0x2 | 0x4 | 0x8 | (portals != null ? 0x10 : 0) | (monsters != null ? 0x20 : 0)
				| (npcs != null ? 0x40 : 0);
		WorldFrames w = new WorldFrames(mask);
		w.out.writeByte(mode);
		w.out.writeShort(id);
		w.out.writeUTF(title);
		w.out.writeShort(1);
		if (portals != null) {
			w.out.writeShort(portals.length);
			for (short p : portals)
				w.out.writeShort(p);
		}
		// Monsters and NPCs are finished records, each length-prefixed by list, while portals are
		// bare shorts under a count.
		if (monsters != null)
			list(w.out, monsters);
		if (npcs != null)
			list(w.out, npcs);
		return GameServerStandIn.frame(0x3000, w.done());
	}

	/** A monster (ItemData2): id, behaviour rank (2 chases, 4 roams), name, sheet 0, at x, y. */
	static byte[] monster(int id, int rank, String name, int x, int y) throws IOException {
		// The six bits 0x1, 0x2, 0x4, 0x20, 0x400 and 0x800 match id, rank, name, sheet, x and y,
		// the order of the writes below.
		WorldFrames w = new WorldFrames(0x1 | 0x2 | 0x4 | 0x20 | 0x400 | 0x800);
		w.out.writeInt(id);
		w.out.writeByte(rank);
		w.out.writeUTF(name);
		w.out.writeShort(0);
		w.out.writeShort(x);
		w.out.writeShort(y);
		return w.done();
	}

	/** An NPC (Profile): code, name, sheet 0, function links, description, x, y, portrait 0. */
	static byte[] npc(int code, String name, short[] functions, String description, int x, int y)
			throws IOException {
		// The eight bits, 0x17F in all, match the eight writes: code, name, sheet, function list,
		// description, x, y and portrait.
		WorldFrames w = new WorldFrames(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | 0x100);
		w.out.writeShort(code);
		w.out.writeUTF(name);
		w.out.writeShort(0);
		w.out.writeShort(functions.length);
		for (short f : functions)
			w.out.writeShort(f);
		w.out.writeUTF(description);
		w.out.writeShort(x);
		w.out.writeShort(y);
		w.out.writeShort(0);
		return w.done();
	}

	/** 0x3008: players coming (update 1), moving (0) or going (-1); each as id, name, avatar 1 at x, y. */
	static byte[] players(int update, int id, String name, int x, int y) throws IOException {
		return players(update, id, name, 1, x, y);
	}

	/** The same with this avatar (its animi/N.ani). */
	static byte[] players(int update, int id, String name, int avatar, int x, int y) throws IOException {
		// In ascending order the bits are 0x1, 0x4, 0x20, 0x400 and 0x800, matching id, name,
		// avatar, x and y as written.
		WorldFrames body = new WorldFrames(0x1 | 0x4 | 0x400 | 0x800 | 0x20);
		body.out.writeInt(id);
		body.out.writeUTF(name);
		body.out.writeShort(avatar);
		body.out.writeShort(x);
		body.out.writeShort(y);
		// The player record wraps the body: 0x1 id, 0x100 name, 0x200 a list of that one body, and
		// 0x1000000 the update.
		WorldFrames player = new WorldFrames(0x1 | 0x100 | 0x200 | 0x1000000);
		player.out.writeInt(id);
		player.out.writeUTF(name);
		list(player.out, new byte[][] { body.done() });
		// The update goes out as a short, so -1 is written as 0xFFFF.
		player.out.writeShort(update);
		// The outer record sets only 0x80, a list holding the one player record.
		WorldFrames w = new WorldFrames(0x80);
		list(w.out, new byte[][] { player.done() });
		return GameServerStandIn.frame(0x3008, w.done());
	}

	/** The rich text label on screen whose text (markup included) is this, or null. */
	static RichTextLabel findRich(String text) {
		// Rec.text is compared with markup included, so the caller must pass the exact text.
		return (RichTextLabel) GameHost.find(w -> w instanceof RichTextLabel && text.equals(Rec.text(w)));
	}

	/** 0x3901: the nine plots of the field, each as mode (its index) and level (0 closed, 1 open...). */
	static byte[] field(int... levels) throws IOException {
		// Each argument becomes one plot, so no arguments give an empty list.
		byte[][] plots = new byte[levels.length][];
		for (int i = 0; i < levels.length; i++) {
			WorldFrames k = new WorldFrames(0x1 | 0x2);
			k.out.writeByte(i);
			k.out.writeByte(levels[i]);
			plots[i] = k.done();
		}
		WorldFrames w = new WorldFrames(0x1);
		list(w.out, plots);
		return GameServerStandIn.frame(0x3901, w.done());
	}

	/** 0x2002: Frames.player's hero, with vigour and a bag of this many slots, the first ones empty. */
	static byte[] player(String name, int vigour, int bagSlots, int emptySlots) throws IOException {
		// An empty world array gives an empty places list.
		return player(name, vigour, bagSlots, emptySlots, new int[0][]);
	}

	/**
	 * The same, with the world map's places: each as map id, its name images (map/name, plain and
	 * chosen) and its tile's top-left corner.
	 */
	static byte[] player(String name, int vigour, int bagSlots, int emptySlots, int[][] world) throws IOException {
		// The hero record has six bits and six writes, starting with the role id and the name.
		WorldFrames self = new WorldFrames(0x1 | 0x4 | 0x8 | 0x40000 | 0x80000 | 0x1000000);
		self.out.writeInt(Frames.ROLE_ID);
		self.out.writeUTF(name);
		self.out.writeShort(10);
		self.out.writeInt(300);
		self.out.writeInt(1000);
		self.out.writeShort(1);
		byte[][] bag = new byte[bagSlots][];
		for (int i = 0; i < bagSlots; i++) {
			// Slots before emptySlots carry mask 0 and no fields; the rest set 0x1 with the byte
			// 1. For example, 4 slots with 1 empty give one empty slot and three filled.
			WorldFrames slot = new WorldFrames(i < emptySlots ? 0 : 0x1);
			if (i >= emptySlots)
				slot.out.writeByte(1);
			bag[i] = slot.done();
		}
		byte[][] places = new byte[world.length][];
		for (int i = 0; i < world.length; i++) {
			WorldFrames p = new WorldFrames(0x1 | 0x2 | 0x4);
			// Each world row is read at indices 0 to 4, so it needs at least five numbers, or an
			// ArrayIndexOutOfBoundsException is thrown.
			p.out.writeShort(world[i][0]);
			p.out.writeShort(2);
			p.out.writeShort(world[i][1]);
			p.out.writeShort(world[i][2]);
			p.out.writeShort(2);
			p.out.writeShort(world[i][3]);
			p.out.writeShort(world[i][4]);
			places[i] = p.done();
		}
		// The outer bits stand for id, name, the hero list, the bag list, the places list and
		// vigour, in the order written.
		WorldFrames w = new WorldFrames(0x1 | 0x100 | 0x200 | 0x2000 | 0x800000 | 0x1000000);
		w.out.writeInt(Frames.ROLE_ID);
		w.out.writeUTF(name);
		list(w.out, new byte[][] { self.done() });
		list(w.out, bag);
		list(w.out, places);
		w.out.writeShort(vigour);
		return GameServerStandIn.frame(0x2002, w.done());
	}

	/** 0x3004: the maps a portal leads to, each as code, name, open (enabled) and visible. */
	static byte[] mapList(int[] codes, String[] names) throws IOException {
		// codes and names are read in parallel, so names must be at least as long as codes.
		byte[][] maps = new byte[codes.length][];
		for (int i = 0; i < codes.length; i++) {
			WorldFrames m = new WorldFrames(0x1 | 0x4 | 0x8 | 0x40);
			m.out.writeShort(codes[i]);
			m.out.writeUTF(names[i]);
			m.out.writeBoolean(true);
			m.out.writeBoolean(true);
			maps[i] = m.done();
		}
		WorldFrames w = new WorldFrames(0x2);
		list(w.out, maps);
		return GameServerStandIn.frame(0x3004, w.done());
	}

	/** A battle unit (Reward): its place (0-8 left, 10-18 right), sheet 0, name, hp of 100. */
	static byte[] unit(int place, String name, int hp) throws IOException {
		// The fields go out as the place byte, sheet 0, name, the hp argument and then a fixed int
		// of 100.
		WorldFrames u = new WorldFrames(0x1 | 0x2 | 0x8 | 0x10 | 0x20);
		u.out.writeByte(place);
		u.out.writeShort(0);
		u.out.writeUTF(name);
		u.out.writeInt(hp);
		u.out.writeInt(100);
		return u.done();
	}

	/**
	 * 0x6002: a battle of this grade: one round of the two units in which the first one's action
	 * ends at once (height flag 4), then the result (1 won).
	 */
	static byte[] battle(int grade, byte[] left, byte[] right, int result) throws IOException {
		WorldFrames action = new WorldFrames(0x1 | 0x8);
		action.out.writeByte(0);
		action.out.writeShort(4);
		// A round lists its two units first, then its single action.
		WorldFrames round = new WorldFrames(0x2 | 0x4);
		list(round.out, new byte[][] { left, right });
		list(round.out, new byte[][] { action.done() });
		// The result record is built separately because the outer record stores it under one short
		// length, with no count as list would add.
		WorldFrames header = new WorldFrames(0x1);
		header.out.writeByte(result);
		byte[] h = header.done();
		WorldFrames w = new WorldFrames(0x4 | 0x8 | 0x10);
		w.out.writeByte(grade);
		list(w.out, new byte[][] { round.done() });
		w.out.writeShort(h.length);
		w.out.write(h);
		return GameServerStandIn.frame(0x6002, w.done());
	}

	/** 0x2099: the dungeons with the attempts left (min) of max; one dungeon, open, with ui image 2. */
	static byte[] dungeons(int left, int max, int id, String name) throws IOException {
		// The name is written twice, once after the id and once at the end.
		WorldFrames d = new WorldFrames(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x40);
		d.out.writeShort(id);
		d.out.writeUTF(name);
		d.out.writeShort(2);
		d.out.writeBoolean(true);
		d.out.writeByte(1);
		d.out.writeShort(1);
		d.out.writeUTF(name);
		WorldFrames w = new WorldFrames(0x1 | 0x2 | 0x4);
		w.out.writeShort(left);
		w.out.writeShort(max);
		list(w.out, new byte[][] { d.done() });
		return GameServerStandIn.frame(0x2099, w.done());
	}

	/** The n-th frame (from 1) with this opcode that the client sent, waiting up to ms for it. */
	static GameServerStandIn.Frame awaitNth(GameHost host, int opcode, int n, long ms) throws Exception {
		// The filter runs on a fresh copy from received at each check, so frames that arrive
		// during the wait are counted.
		java.util.function.Supplier<java.util.List<GameServerStandIn.Frame>> sent = () -> host.server.received()
				.stream().filter(f -> f.opcode() == opcode).collect(java.util.stream.Collectors.toList());
		// The result of waitFor is ignored; the size is checked once more, so a timeout gives null
		// rather than an exception.
		host.waitFor(() -> sent.get().size() >= n, ms);
		return sent.get().size() >= n ? sent.get().get(n - 1) : null;
	}
}
