/*
 * Reads and writes a record with an optional short kind, an optional array of shorts and an
 * optional array of nested PayRewardConfigEntry records. Both readFrom and writeTo start with a
 * four-byte flag word and then handle only the fields whose bit is set, in the fixed order kind,
 * indices, blobs, so the two methods must keep that order in step. Each nested entry is serialized
 * into its own buffer first so that its byte length can be written ahead of it.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Chunk implements PacketCodec {

	private short kind;

	private short[] indices;
	private PayRewardConfigEntry[] blobs;

	// Presence bits for the optional fields
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public short getKind() {
		return this.kind;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		// The flag word replaces any earlier value, so the has* checks below describe the incoming
		// record; a field whose bit is clear keeps whatever this object already held.
		this.readFlags(in);
		if (this.hasKind())
			this.kind = in.readShort();
		if (this.hasIndices()) {
			this.indices = null;
			short indicesLength = in.readShort();
			// A count of zero or below leaves indices null, so an empty array written by writeTo
			// reads back as null.
			if (indicesLength > 0) {
				this.indices = new short[indicesLength];
				int offset = 0;
				while (offset < indicesLength) {
					this.indices[offset] = in.readShort();
					++offset;
				}
			}
		}
		if (this.hasBlobs()) {
			this.blobs = null;
			short blobsLength = in.readShort();
			if (blobsLength > 0) {
				this.blobs = new PayRewardConfigEntry[blobsLength];
				int offset = 0;
				while (offset < blobsLength) {
					// Each entry is length-prefixed; a zero length leaves it null
					int length = in.readUnsignedShort();
					if (length > 0) {
						byte[] contents = new byte[length];
						in.readFully(contents);
						ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(contents);
						DataInputStream dataIn = new DataInputStream(byteArrayIn);
						this.blobs[offset] = null;
						this.blobs[offset] = new PayRewardConfigEntry();
						this.blobs[offset].readFrom(dataIn);
						dataIn.close();
						byteArrayIn.close();
					}
					++offset;
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasKind())
			out.writeShort(this.kind);
		if (this.hasIndices()) {
			int indicesLength;
			if (this.indices == null) {
				indicesLength = 0;
			} else {
				indicesLength = this.indices.length;
			}
			out.writeShort(indicesLength);
			int offset = 0;
			while (offset < indicesLength) {
				out.writeShort(this.indices[offset]);
				++offset;
			}
		}
		if (this.hasBlobs()) {
			int blobsLength;
			if (this.blobs == null) {
				blobsLength = 0;
			} else {
				blobsLength = this.blobs.length;
			}
			out.writeShort(blobsLength);
			int offset = 0;
			while (offset < blobsLength) {
				// A null entry is sent as a zero length with no body, which readFrom turns back
				// into a null slot.
				if (this.blobs[offset] == null) {
					out.writeShort(0);
				} else {
					ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream(byteArrayOut);
					this.blobs[offset].writeTo(dataOut);
					byte[] contents = byteArrayOut.toByteArray();
					dataOut.close();
					byteArrayOut.close();
					// For example, an entry that serializes to 6 bytes goes out as the short 6
					// followed by those 6 bytes.
					out.writeShort(contents.length);
					out.write(contents);
				}
				++offset;
			}
		}
	}

	public PayRewardConfigEntry[] getBlobs() {
		return this.blobs;
	}

	public short[] getIndices() {
		return this.indices;
	}

	/**
	 * Example: flags 0b101 select kind and blobs, so the stream holds the flag int, the kind
	 * short, then the blob count and entries, with no indices count between them.
	 */
	public boolean hasKind() {
		return (this.flags & 0b1) != 0;
	}

	public boolean hasIndices() {
		return (this.flags & 0b10) != 0;
	}

	public boolean hasBlobs() {
		return (this.flags & 0b100) != 0;
	}

}
