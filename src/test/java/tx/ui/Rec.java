package tx.ui;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A game record written by hand for the records that have no setters: the mask, then each field
 * in the order of the calls (ascending bits, as the record's readFrom reads them).
 */
final class Rec {
	private int mask;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	interface Write {
		void to(DataOutputStream out) throws IOException;
	}

	Rec f(int bit, Write w) {
		mask |= bit;
		try {
			w.to(out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	Rec b(int bit, int v) { return f(bit, o -> o.writeByte(v)); }
	Rec s(int bit, int v) { return f(bit, o -> o.writeShort(v)); }
	Rec i(int bit, int v) { return f(bit, o -> o.writeInt(v)); }
	Rec l(int bit, long v) { return f(bit, o -> o.writeLong(v)); }
	Rec t(int bit, String v) { return f(bit, o -> o.writeUTF(v)); }

	/** A nested record: its length, then its bytes. */
	Rec r(int bit, Rec r) {
		byte[] b = r.bytes();
		return f(bit, o -> { o.writeShort(b.length); o.write(b); });
	}

	/** An array of records: the count, then each as a nested record. */
	Rec rs(int bit, Rec... rs) {
		return f(bit, o -> {
			o.writeShort(rs.length);
			for (Rec r : rs) {
				byte[] b = r.bytes();
				o.writeShort(b.length);
				o.write(b);
			}
		});
	}

	Rec bs(int bit, int... v) { return f(bit, o -> { o.writeShort(v.length); for (int x : v) o.writeByte(x); }); }
	Rec is(int bit, int... v) { return f(bit, o -> { o.writeShort(v.length); for (int x : v) o.writeInt(x); }); }

	byte[] bytes() {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		try {
			new DataOutputStream(all).writeInt(mask);
			bytes.writeTo(all);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return all.toByteArray();
	}

	byte[] frame(int opcode) {
		return com.game.stub.GameServerStandIn.frame(opcode, bytes());
	}
}
