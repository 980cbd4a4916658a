package tx.ui;

import com.game.app.Frames;
import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Game records for the stand-in server's frames, written the way their readFrom reads them, and
 * the texts the screen shows.
 */
final class Records {
	/** The first NPC of the town, where the tasks of these tests are taken and handed in. */
	static final short NPC = 3;

	/**
	 * A record: the mask, then the present fields in order. A byte[] is a nested record (its
	 * length, then its bytes); any other array is a count, then its items.
	 */
	static byte[] rec(int mask, Object... fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(mask);
		for (Object f : fields)
			write(out, f);
		return bytes.toByteArray();
	}

	private static void write(DataOutputStream out, Object f) throws IOException {
		if (f instanceof Short)
			out.writeShort((Short) f);
		else if (f instanceof Integer)
			out.writeInt((Integer) f);
		else if (f instanceof Byte)
			out.writeByte((Byte) f);
		else if (f instanceof Boolean)
			out.writeBoolean((Boolean) f);
		else if (f instanceof Long)
			out.writeLong((Long) f);
		else if (f instanceof String)
			out.writeUTF((String) f);
		else if (f instanceof byte[]) {
			out.writeShort(((byte[]) f).length);
			out.write((byte[]) f);
		} else {
			out.writeShort(Array.getLength(f));
			for (int i = 0; i < Array.getLength(f); i++)
				write(out, Array.get(f, i));
		}
	}

	static byte[] frame(int opcode, int mask, Object... fields) throws IOException {
		return GameServerStandIn.frame(opcode, rec(mask, fields));
	}

	/**
	 * A task of the town (map 1): taken at the NPC, handed in there, with progress 1 of 5. Kind 0
	 * is a main task; sub-kind 0 can be taken, 1 is under way, 2 can be handed in.
	 */
	static byte[] task(int id, String name, int kind, int subKind) throws IOException {
		return rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80 | 0x400 | 0x800 | 0x1000 | 0x4000 | 0x8000,
				(short) id, name, NPC, "村长", NPC, "村长", (byte) kind, (byte) subKind, "说明" + id, "打怪",
				new short[] { 1, 5 }, Frames.MAP_ID, Frames.MAP_ID);
	}

	/** 0x3000: the town with one NPC at (400, 330) holding these tasks (if any) and function links. */
	static byte[] town(short[] functions, byte[]... tasks) throws IOException {
		byte[] npc = tasks.length == 0
				? rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | 0x100, NPC, "村长", (short) 0, functions,
						"年轻人，欢迎来到城镇。", (short) 400, (short) 330, (short) 1)
				: rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80 | 0x100, NPC, "村长", (short) 0, functions,
						"年轻人，欢迎来到城镇。", (short) 400, (short) 330, rec(1, (Object) tasks), (short) 1);
		return frame(0x3000, 0x1 | 0x2 | 0x4 | 0x8 | 0x40, (byte) 0, Frames.MAP_ID, "城镇", Frames.MAP_ID,
				new Object[] { npc });
	}

	/** From the start into the world, the server sending these frames (a map among them) at entry. */
	static void enter(GameHost host, byte[]... frames) throws Exception {
		host.waitFor(() -> LoginScreen.instance.isAttached(), 10000);
		host.loginToServerList(3);
		host.chooseServer();
		host.server.await(0x1005, 5000);
		host.server.send(GameServerStandIn.frame(0x1006, new byte[4]), Frames.player("英雄"),
				Frames.functions(Frames.ALL_FUNCTIONS));
		host.server.send(frames);
		host.waitFor(() -> BattleHud.instance.isAttached() && !LoadingScreen.INSTANCE.isAttached(), 10000);
		host.frames(3);
	}

	/** Taps the NPC and waits until the player has walked there. */
	static void walkToNpc(GameHost host) throws Exception {
		host.tap(400 - Camera.INSTANCE.getOffsetX(), 335 - Camera.INSTANCE.getOffsetY());
		host.waitFor(() -> GameWorld.getInstance().getSelectedId() == 0, 10000);
		host.frames(3);
	}

	/** The HUD button (or link) that runs this function. */
	static Widget function(int id) {
		return GameHost.find(w -> w.scrollAction instanceof FunctionActionTask
				&& ((Short) field(w.scrollAction, "actionType")) == id);
	}

	/** The text a label shows (plain or rich), or null. */
	static String text(Object w) {
		if (w instanceof LabelView)
			return ((LabelView) w).getText();
		Object text = field(w instanceof RichTextLabel ? ((RichTextLabel) w).getForeground() : w, "text");
		return text instanceof String ? (String) text : null;
	}

	/** A field the class keeps to itself (its own or inherited), or null if it has none. */
	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		return null;
	}

	/** The first widget on screen whose text holds this part, or null. */
	static Widget shown(String part) {
		return GameHost.find(w -> text(w) != null && text(w).contains(part));
	}

	/** How many frames of this opcode the client has sent. */
	static long sent(GameHost host, int opcode) {
		return host.server.received().stream().filter(f -> f.opcode() == opcode).count();
	}

	/** The short id a sent record (a task, mask then id) starts with. */
	static short idOf(GameServerStandIn.Frame sent) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(sent.body()));
		in.readInt();
		return in.readShort();
	}
}
