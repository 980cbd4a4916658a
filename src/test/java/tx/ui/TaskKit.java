/*
 * Builds the byte records of the town map and its tasks with Rec, and finds widgets in the running
 * UI by reflection. town embeds the NPC and its tasks in one 0x3000 map. walkToNpc turns the NPC's
 * world position into a screen tap. function, shown and text all read fields a widget keeps
 * private, through field.
 */
package tx.ui;

import com.game.app.Frames;
import com.game.app.GameHost;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The town of the task and reward tests, with its NPC and tasks, as the stand-in server sends
 * them; and what the screen shows.
 */
final class TaskKit {
	/** The town's NPC, where the tasks are taken and handed in. */
	static final short NPC = 3;

	/**
	 * A task of the town (PayRewardConfig): taken at the NPC, handed in there, progress 1 of 5.
	 * Kind 0 is a main task, 1 a side one; sub-kind 0 can be taken, 1 is under way, 2 can be
	 * handed in.
	 */
	static Rec task(int id, String name, int kind, int subKind) throws IOException {
		return new Rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80 | 0x400 | 0x800 | 0x1000 | 0x4000 | 0x8000)
				.s(id).u(name).s(NPC).u("村长").s(NPC).u("村长").b(kind).b(subKind).u("说明" + id).u("打怪")
				.s(2).s(1).s(5).s(Frames.MAP_ID).s(Frames.MAP_ID);
	}

	/** 0x3000: the town with its NPC at (400, 330), with these function links and tasks (if any). */
	static byte[] town(short[] functions, Rec... tasks) throws IOException {
		// 0x80 is added only when there are tasks, in step with the task list appended further
		// down; the function links follow as a count, then one short each.
		Rec npc = new Rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | (tasks.length > 0 ? 0x80 : 0) | 0x100).s(NPC)
				.u("村长").s(0).s(functions.length);
		for (short f : functions)
			npc.s(f);
		npc.u("年轻人，欢迎来到城镇。").s(400).s(330);
		if (tasks.length > 0)
			npc.r(new Rec(1).rs(tasks));
		return WorldFrames.map(0, Frames.MAP_ID, "城镇", null, null, new byte[][] { npc.s(1).bytes() });
	}

	/** Taps the NPC and waits until the player has walked there. */
	static void walkToNpc(GameHost host) throws Exception {
		// Subtracting the camera offset turns the NPC's world point (400, 330) into a screen
		// point; the tap lands 5 below its y.
		host.tap(400 - Camera.INSTANCE.getOffsetX(), 335 - Camera.INSTANCE.getOffsetY());
		// The waitFor result is not checked, so a timeout here only surfaces in the caller's later
		// assertions; 3 more frames run before returning.
		host.waitFor(() -> GameWorld.getInstance().getSelectedId() == 0, 10000);
		host.frames(3);
	}

	/** The HUD button (or link) that runs this function. */
	static Widget function(int id) {
		return GameHost.find(w -> w.scrollAction instanceof FunctionActionTask
				&& ((Short) field(w.scrollAction, "actionType")) == id);
	}

	/** The first widget on screen whose text (plain or rich) holds this part, or null. */
	static Widget shown(String part) {
		return GameHost.find(w -> text(w) != null && text(w).contains(part));
	}

	/** The text a label shows (plain or rich), or null. */
	static String text(Object w) {
		if (w instanceof LabelView)
			return ((LabelView) w).getText();
		// A RichTextLabel's text sits on its foreground; any other widget is searched for its own
		// text field, and a missing or non-String one gives null.
		Object text = field(w instanceof RichTextLabel ? ((RichTextLabel) w).getForeground() : w, "text");
		return text instanceof String ? (String) text : null;
	}

	/** A field the class keeps to itself (its own or inherited), or null if it has none. */
	static Object field(Object o, String name) {
		// Walks from the runtime class up to, but not including, Object, so the nearest
		// declaration wins when a subclass shadows a field; o must not be null.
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
		// Null also comes back when the field exists but holds null, so callers cannot tell the
		// two cases apart.
		return null;
	}
}
