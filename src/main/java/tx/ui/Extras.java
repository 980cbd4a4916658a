/*
 * Holds up to three optional arrays (a byte array, a short array and a second byte array) and
 * moves them through a data stream. A leading int flag word says which arrays are present.
 * readFrom and writeTo handle the arrays in the fixed order bit 1, bit 2, bit 4, each as a signed
 * 16-bit count followed by its elements. Stats.applyExtra reads these arrays as index and value
 * pairs to patch its own data.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Extras implements PacketCodec {

    /**
     * Only bits 1, 2 and 4 are tested. The whole word is written back as it was read, so other
     * bits survive a round trip but select nothing.
     */
    private int flags;
    private byte[] bytes;
    private short[] shorts;
    private byte[] tail;

    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        readFlags(dis);
        if (hasBytes()) {
            this.bytes = null;
            int len = dis.readShort();
            // A count of zero or below leaves the array null, so an empty array sent by writeTo
            // reads back as null.
            if (len > 0) {
                this.bytes = new byte[len];
                for (int i = 0; i < len; i++)
                    this.bytes[i] = dis.readByte();
            }
        }

        if (hasShorts()) {
            this.shorts = null;
            int len = dis.readShort();
            if (len > 0) {
                this.shorts = new short[len];
                for (int i = 0; i < len; i++)
                    this.shorts[i] = dis.readShort();
            }
        }

        if (hasTail()) {
            this.tail = null;
            int len = dis.readShort();
            if (len > 0) {
                this.tail = new byte[len];
                for (int i = 0; i < len; i++)
                    this.tail[i] = dis.readByte();
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);

        if (hasBytes()) {
            // A null array is written as count 0. Counts must stay within 32767, because readFrom
            // reads them back with a signed readShort.
            int len = (this.bytes == null) ? 0 : this.bytes.length;
            dos.writeShort(len);
            for (int i = 0; i < len; i++)
                dos.writeByte(this.bytes[i]);
        }

        if (hasShorts()) {
            int len = (this.shorts == null) ? 0 : this.shorts.length;
            dos.writeShort(len);
            for (int i = 0; i < len; i++)
                dos.writeShort(this.shorts[i]);
        }

        if (hasTail()) {
            int len = (this.tail == null) ? 0 : this.tail.length;
            dos.writeShort(len);
            for (int i = 0; i < len; i++)
                dos.writeByte(this.tail[i]);
        }
    }

    public byte[] getBytes() { return this.bytes; }
    public byte[] getTail() { return this.tail; }
    public short[] getShorts() { return this.shorts; }

    public boolean hasBytes() { return (this.flags & 1) != 0; }
    public boolean hasShorts() { return (this.flags & 2) != 0; }
    public boolean hasTail() { return (this.flags & 4) != 0; }
}
