/*
 * Wraps a list of BattleResult packets behind a flags int whose bit 0 gates the list. Each entry
 * is framed with its own byte length and decoded from a separate in-memory stream, so one entry's
 * reader cannot consume the next entry's bytes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BattleResultList implements PacketCodec {
	private void readFlags(DataInputStream dis) throws IOException {
		flags = dis.readInt();
	}

	private void writeFlags(DataOutputStream dos) throws IOException {
		dos.writeInt(flags);
	}

	private BattleResult[] results;

	private int flags;

	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		readFlags(dis);

		if (hasResults()) {
			results = null;
			// results is reset to null first, so an old list never survives. The count is read as
			// a signed short, and a count of 0 or less leaves results null.
			short len = dis.readShort();
			if (len > 0) {
				results = new BattleResult[len];
				for (int i = 0; i < results.length; i++) {
					int tempLen = dis.readUnsignedShort();
					// A zero length leaves that slot null, which is how writeTo encodes a null
					// entry.
					if (tempLen > 0) {
						byte[] b = new byte[tempLen];
						dis.readFully(b);
						ByteArrayInputStream bais = new ByteArrayInputStream(b);
						DataInputStream inDataStream = new DataInputStream(bais);
						results[i] = null;
						results[i] = new BattleResult();
						results[i].readFrom(inDataStream);
						inDataStream.close();
						bais.close();
					}
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
		writeFlags(dos);

		if (hasResults()) {
			int len = results == null ? 0 : results.length;
			dos.writeShort(len);
			for (int i = 0; i < len; i++) {
				if (results[i] == null) {
					dos.writeShort(0);
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dataStream = new DataOutputStream(baos);
					results[i].writeTo(dataStream);
					byte[] b = baos.toByteArray();
					dataStream.close();
					baos.close();
					// Lengths go out via writeShort and come back via readUnsignedShort, so an
					// entry can be up to 65535 bytes long.
					dos.writeShort(b.length);
					dos.write(b);
				}
			}
		}
	}

	public BattleResult[] getResults() {
		return results;
	}

	public boolean hasResults() {
		return (flags & (1)) != 0;
	}
}
