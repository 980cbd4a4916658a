/*
 * Test helpers that build and read game records for the role-growth tests without a hand-written
 * mask. rec sets private fields by reflection and finds each field's mask bit by probing its
 * has-method. read parses a frame body back into a record, and player chains the two to extend the
 * stock player frame. drag produces a finer, frame-stepped touch path than the fate test's own
 * version.
 */
package tx.ui;

import com.game.app.Frames;
import com.game.app.GameHost;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The role-growth tests' way in: records filled by field name (the mask bit found through each
 * field's has-method) and written by their own writeTo; the world entered with a player record
 * that carries more than Frames.player; the HUD's function cells tapped as a player does.
 */
final class GrowthFrames {
	/** Sets the named fields of a record and adds the mask bit that each one's has-method tests. */
	static <T extends PacketCodec> T rec(T r, Object... nameValue) throws Exception {
		// The mask starts from the record's current flags, so fields already present stay written.
		Class<?> c = r.getClass();
		Field flags = c.getDeclaredField("flags");
		flags.setAccessible(true);
		int mask = flags.getInt(r);
		for (int i = 0; i < nameValue.length; i += 2) {
			String name = (String) nameValue[i];
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(r, nameValue[i + 1]);
			// The has-method name is "has" plus the field name with its first letter upper-cased,
			// so "title" needs hasTitle.
			Method has = c.getDeclaredMethod("has" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
			has.setAccessible(true);
			int bit = 1;
			// The bit is found by trying one bit at a time: flags is set to 1, 2, 4 and so on
			// until the has-method returns true. If hasTitle tests 0x4, the tries are 1, 2, then
			// 4.
			for (flags.setInt(r, bit); !(Boolean) has.invoke(r); flags.setInt(r, bit))
				bit <<= 1;
			mask |= bit;
		}
		// Probing left flags holding a single bit, so the gathered mask is written back last.
		flags.setInt(r, mask);
		return r;
	}

	/** Reads a frame's body (sent by the client or built for the server) into a record. */
	static <T extends PacketCodec> T read(byte[] frame, T r) throws Exception {
		// The first 16 bytes are the frame header; the record starts after them.
		r.readFrom(new DataInputStream(new ByteArrayInputStream(frame, 16, frame.length - 16)));
		return r;
	}

	/** The player "英雄" of Frames.player with more fields set. */
	static byte[] player(Object... nameValue) throws Exception {
		// The stock player is read, given the extra fields, and wrapped again as a 0x2002 frame.
		return Frames.frame(0x2002, rec(read(Frames.player("英雄"), new EntityDefinition()), nameValue));
	}

	/** GameHost.enterWorld with this player record. */
	static void enterWorld(GameHost host, byte[] player) throws Exception {
		host.enterWorld(player, Frames.map("城镇"));
	}

	/** A finger drag from widget a to widget b: down, moves in steps, up. */
	static void drag(GameHost host, Widget a, Widget b) throws Exception {
		host.frames(2);
		android.graphics.Rect from = a.getClipBounds(), to = b.getClipBounds();
		android.view.View view = ((android.view.ViewGroup) ((android.view.ViewGroup) host.game
				.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		long t = android.os.SystemClock.uptimeMillis();
		// Action codes 0, 2 and 1 are MotionEvent's DOWN, MOVE and UP.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, from.centerX(), from.centerY(), 0));
		// Ten moves in float tenths along the line, one game frame after each, so the drag is seen
		// move by move.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, 2,
					from.centerX() + (to.centerX() - from.centerX()) * i / 10f,
					from.centerY() + (to.centerY() - from.centerY()) * i / 10f, 0));
			host.frames(1);
		}
		// The lift comes at 240 ms, 40 ms after the last move; the looper is idled and two frames
		// run so the drop is handled before the caller checks.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 240, 1, to.centerX(), to.centerY(), 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		host.frames(2);
	}
}
