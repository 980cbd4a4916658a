/*
 * Writes records straight from plain values, so tests can build server frames without record
 * classes. rec() writes the mask, then each field in a layout chosen by its runtime type, and
 * frame() wraps the result under an opcode. A field's width comes only from its Java type, so
 * callers cast literals; a bare number is always written as an int. Other helpers find a widget by
 * its click action, walk the daily list to a mission's go button, count sent frames and wait with
 * a 5-second limit.
 */
package tx.ui;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

/**
 * Records the way the server writes them for classes without setters: the presence mask, then the
 * present fields in ascending bit order (Byte, Short, Integer, Long, Boolean and String as such; short[]
 * and String[] with a short count first). A byte[] is a nested record (length, bytes); list() makes a
 * list of them (count, then each one) and strings() a list of strings.
 */
final class RecordBytes {
	/**
	 * The mask is written as given and never checked against the fields. For example, rec(0x1 |
	 * 0x2, (byte) 4, 10000) gives 4 + 1 + 4 = 9 bytes.
	 */
	static byte[] rec(int mask, Object... fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(mask);
		for (Object f : fields) {
			// The branches are tried in order. A null field or any unlisted type falls through to
			// the last one: null then fails on its length, and any other type fails the cast.
			if (f instanceof Byte)
				out.writeByte((Byte) f);
			else if (f instanceof Short)
				out.writeShort((Short) f);
			else if (f instanceof Integer)
				out.writeInt((Integer) f);
			else if (f instanceof Boolean)
				out.writeBoolean((Boolean) f);
			else if (f instanceof Long)
				out.writeLong((Long) f);
			else if (f instanceof String)
				out.writeUTF((String) f);
			else if (f instanceof String[]) {
				out.writeShort(((String[]) f).length);
				for (String e : (String[]) f)
					out.writeUTF(e);
			} else if (f instanceof short[]) {
				out.writeShort(((short[]) f).length);
				for (short e : (short[]) f)
					out.writeShort(e);
			} else if (f instanceof byte[]) {
				// A byte[] is taken as a finished nested record, for example rec() output, and
				// framed by its short length.
				out.writeShort(((byte[]) f).length);
				out.write((byte[]) f);
			} else {
				// A byte[][] comes from list() or is passed directly; each element is framed like
				// a single nested record.
				byte[][] list = (byte[][]) f;
				out.writeShort(list.length);
				for (byte[] e : list) {
					out.writeShort(e.length);
					out.write(e);
				}
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * Typed as Object so the array stays one field. A byte[][] or String[] passed alone as rec's
	 * last argument would otherwise be spread into its varargs.
	 */
	static Object list(byte[]... records) {
		return records;
	}

	static Object strings(String... list) {
		return list;
	}

	/**
	 * The same layout as rec(), with the opcode frame added around it.
	 */
	static byte[] frame(int opcode, int mask, Object... fields) throws IOException {
		return GameServerStandIn.frame(opcode, rec(mask, fields));
	}


	/** The widget on screen whose click runs an action of this class. */
	static Widget clicking(Class<?> action) {
		// Matches on the runtime class of the widget's scroll action and returns whatever
		// GameHost.find returns first.
		return GameHost.find(w -> action.isInstance(w.getScrollAction()));
	}

	/**
	 * Opens the HUD's daily list (function 15), answers its request with every mission ready to go
	 * and taps the go button of mission id.
	 */
	static void goFromDailyList(GameHost host, int id) throws Exception {
		// The result of the 0x207A wait is not checked. The reply lists its fields in the order
		// its reader takes them.
		host.tapFunction(15);
		host.server.await(0x207A, 2000);
		host.server.send(frame(0x207B, 0x7FFF, true, "", (short) 1, true, (short) 1, "", (short) 1, (short) 30, (short) 1, "",
				true, "", true, "", false, true, "", true, ""));
		// Waits until the go button for this id exists, then runs the same search again to tap it.
		await(host, () -> GameHost.find(w -> w.getScrollAction() instanceof FunctionActionTask && action(w) == id) != null);
		host.tap(GameHost.find(w -> w.getScrollAction() instanceof FunctionActionTask && action(w) == id));
	}

	private static int action(Widget w) {
		try {
			// actionType is private, so it is read as a short by reflection from the widget's
			// FunctionActionTask.
			java.lang.reflect.Field f = FunctionActionTask.class.getDeclaredField("actionType");
			f.setAccessible(true);
			return f.getShort(w.getScrollAction());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** How many frames with this opcode the client has sent. */
	static long sent(GameHost host, int opcode) {
		// Counts every frame with this opcode received in the session so far, not only those after
		// the last call.
		return host.server.received().stream().filter(f -> f.opcode() == opcode).count();
	}

	static void await(GameHost host, java.util.concurrent.Callable<Boolean> cond) throws Exception {
		// Turns a false result from waitFor after 5000 ms into an AssertionError.
		if (!host.waitFor(cond, 5000))
			throw new AssertionError("timed out");
	}
}
