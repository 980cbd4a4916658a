/*
 * Reads and writes a label with optional short width, short height, UTF title and short order,
 * gated by bits 1, 2, 4 and 8 of a leading int flag word. The title (bit 4) sits on the wire
 * before order (bit 8), so readFrom and writeTo keep that sequence.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LabelRecord2 implements PacketCodec {
    // Bit mask telling which optional fields are present on the wire
    private int flags;
    private short width;
    private short height;
    private short order;
    private String title;

    private void readFlags(DataInputStream dataInputStream)
            throws IOException {
        flags = dataInputStream.readInt();
    }

    private void writeFlags(DataOutputStream dataOutputStream)
            throws IOException {
        dataOutputStream.writeInt(flags);
    }

    public short getHeight() {
        return height;
    }

    @Override
    public void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // Only readFrom sets the flags; a field whose bit is clear keeps its current value, zero
        // or null on a fresh instance.
        readFlags(dataInputStream);
        if (this.hasWidth()) {
            width = dataInputStream.readShort();
        }
        if (this.hasHeight()) {
            height = dataInputStream.readShort();
        }
        if (this.hasTitle()) {
            // readUTF expects the two-byte length prefix that writeUTF produces.
            title = dataInputStream.readUTF();
        }
        if (this.hasOrder()) { order = dataInputStream.readShort(); }
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream)
            throws IOException {
        writeFlags(dataOutputStream);
        if (this.hasWidth()) {
            dataOutputStream.writeShort(width);
        }
        if (this.hasHeight()) {
            dataOutputStream.writeShort(height);
        }
        if (this.hasTitle()) {
            // A null title is written as an empty string, so after a round trip getTitle returns
            // "" rather than null.
            dataOutputStream.writeUTF(title==null ? "" : title);
        }
        if (this.hasOrder()) { dataOutputStream.writeShort(order); }
    }

    public String getTitle() {
        return title;
    }

    public short getWidth() {
        return width;
    }

    public short getOrder() {
        return order;
    }

    public boolean hasWidth() {
        return ((flags & 1) != 0) ? true : false;
    }

    public boolean hasHeight() {
        return ((flags & 2) != 0) ? true : false;
    }

    public boolean hasOrder() {
        return ((flags & 8) != 0) ? true : false;
    }

    public boolean hasTitle() {
        return ((flags & 4) != 0) ? true : false;
    }
}
