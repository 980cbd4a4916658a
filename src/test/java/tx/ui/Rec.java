/*
 * Builds a record body in memory: the constructor writes the mask, and each chainable writer
 * appends one field. The writers must therefore be called in the order the reader takes the
 * fields. A nested record is copied in with a short length in front, so one Rec can be nested or
 * framed any number of times. Static helpers decode a frame the client sent through a PacketCodec,
 * read the text a widget shows by reflection, and read the text of the latest toast.
 */
package tx.ui;

import com.game.stub.GameServerStandIn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A record written by hand for the stand-in server: the int mask, then the present fields in
 * ascending bit order (as the record's readFrom reads them); nested records and arrays framed as
 * the records frame them.
 */
final class Rec {
	/**
	 * Every writer appends to this buffer and nothing resets it, so a Rec only ever grows.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	/**
	 * Nothing checks the mask against the fields that follow. For example, new Rec(0x1 |
	 * 0x2).i(id).s(n) writes 4 mask bytes, then 4 bytes, then 2.
	 */
	Rec(int mask) throws IOException {
		out.writeInt(mask);
	}

	Rec i(int v) throws IOException {
		out.writeInt(v);
		return this;
	}

	/**
	 * writeShort keeps only the low 16 bits of v.
	 */
	Rec s(int v) throws IOException {
		out.writeShort(v);
		return this;
	}

	/**
	 * writeByte keeps only the low 8 bits of v.
	 */
	Rec b(int v) throws IOException {
		out.writeByte(v);
		return this;
	}

	Rec l(long v) throws IOException {
		out.writeLong(v);
		return this;
	}

	Rec z(boolean v) throws IOException {
		out.writeBoolean(v);
		return this;
	}

	/**
	 * writeUTF writes a 2-byte length, then modified UTF-8.
	 */
	Rec u(String v) throws IOException {
		out.writeUTF(v);
		return this;
	}

	/** A nested record: its byte length, then its bytes. */
	Rec r(Rec v) throws IOException {
		// toByteArray copies the nested buffer now, so anything written to v later does not reach
		// this record.
		byte[] data = v.bytes();
		out.writeShort(data.length);
		out.write(data);
		return this;
	}

	/** An array of nested records: the count, then each framed by its length. */
	Rec rs(Rec... v) throws IOException {
		// The count is a short, and each element then carries its own length through r.
		out.writeShort(v.length);
		for (Rec e : v)
			r(e);
		return this;
	}

	byte[] bytes() {
		return bytes.toByteArray();
	}

	/** What the client sent, read back through the record it wrote. */
	static <T extends PacketCodec> T read(T record, GameServerStandIn.Frame sent) throws IOException {
		// Fills the given instance from the whole body and returns that same instance, so getters
		// can be called on it at once.
		record.readFrom(new DataInputStream(new ByteArrayInputStream(sent.body())));
		return record;
	}

	/** The text a rich-text widget (or dialog) or a text row shows. */
	static String text(Widget w) {
		try {
			// A TextLabel2 holds its own text field. For other widgets the field is read from the
			// RichText in the widget's foreground, or from the foreground of a dialog's
			// contentText.
			java.lang.reflect.Field f = (w instanceof TextLabel2 ? TextLabel2.class : RichText.class).getDeclaredField("text");
			f.setAccessible(true);
			return (String) f.get(w instanceof TextLabel2 ? w : w instanceof Dialogs.Dialog ? ((Dialogs.Dialog) w).contentText.getForeground() : w.getForeground());
		} catch (ReflectiveOperationException e) {
			// A reflection failure becomes an AssertionError, so the test fails at this point.
			throw new AssertionError(e);
		}
	}

	/** The text of the game's latest toast (its own view), or null. */
	static String toast() {
		// ShadowToast gives null when no toast has been shown.
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		// The text is read from the TextView with id tvTextToast in the toast's own view.
		return t == null ? null : ((android.widget.TextView) t.getView().findViewById(com.game.app.R.id.tvTextToast)).getText().toString();
	}

	/**
	 * Wraps a snapshot of the current bytes under the opcode, ready for host.server.send.
	 */
	byte[] frame(int opcode) {
		return GameServerStandIn.frame(opcode, bytes());
	}
}
