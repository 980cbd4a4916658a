/*
 * Decodes and encodes a list of ItemData4 records followed by width, height and layer values. Each
 * of the four is present only when its bit in a leading 32-bit mask is set. Items use the same
 * framing as the other nested lists here: a signed 16-bit count, then per entry an unsigned 16-bit
 * length and that many bytes, which ItemData4 reads or writes through its own buffer. addFlags
 * lets a caller add bits before writeTo; setWidth only stores a value.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TeamInfo implements PacketCodec {
    // Bit mask telling which of the optional fields are present in the stream
    private int flags;
    private ItemData4[] items;
    private short width;
    private short height;
    private byte layer;

    private void readFlags(DataInputStream in) throws IOException {
        this.flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
    }

    public short getWidth() {
        return this.width;
    }

    /**
     * Bits only accumulate; no method here clears one, other than readFrom replacing the whole
     * mask. Example: addFlags(0x2) after a decode with mask 0x1 makes writeTo send the items and
     * then a width short.
     */
    public void addFlags(int value) {
        this.flags |= value;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        this.readFlags(in);
        if (this.hasItems()) {
            // Cleared before the count is read, so a count of zero or less leaves items null.
            this.items = null;
            int count = in.readShort();
            if (count > 0) {
                this.items = new ItemData4[count];
                for (int i = 0; i < count; ++i) {
                    // Each entry is length-prefixed; a zero length leaves it null
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        // Each item is decoded from its own len-byte buffer. However many fields
                        // an item's own mask selects, the start of width, height and layer is not
                        // disturbed.
                        byte[] data = new byte[len];
                        in.readFully(data);
                        ByteArrayInputStream bin2 = new ByteArrayInputStream(data);
                        DataInputStream din2 = new DataInputStream(bin2);
                        this.items[i] = null;
                        this.items[i] = new ItemData4();
                        this.items[i].readFrom(din2);
                        din2.close();
                        bin2.close();
                    }
                }
            }
        }
        if (this.hasWidth()) {
            this.width = in.readShort();
        }
        if (this.hasHeight()) {
            this.height = in.readShort();
        }
        if (this.hasLayer()) {
            this.layer = in.readByte();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);
        if (this.hasItems()) {
            int count;
            // A null list goes out as count 0, and a null element goes out as length 0.
            count = this.items == null ? 0 : this.items.length;
            out.writeShort(count);
            for (int i = 0; i < count; ++i) {
                if (this.items[i] == null) {
                    out.writeShort(0);
                    continue;
                }
                // An item must be encoded in full before its length is known, so it goes through a
                // scratch buffer. The length is read back as unsigned, so at most 65535 bytes can
                // be expressed.
                ByteArrayOutputStream bout2 = new ByteArrayOutputStream();
                DataOutputStream dout2 = new DataOutputStream(bout2);
                this.items[i].writeTo(dout2);
                byte[] data = bout2.toByteArray();
                dout2.close();
                bout2.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }
        if (this.hasWidth()) {
            out.writeShort(this.width);
        }
        if (this.hasHeight()) {
            out.writeShort(this.height);
        }
        if (this.hasLayer()) {
            out.writeByte(this.layer);
        }
    }

    /**
     * Width goes out only when bit 0x2 is set, through addFlags or a decoded mask.
     */
    public void setWidth(short value) {
        this.width = value;
    }

    public short getHeight() {
        return this.height;
    }

    public ItemData4[] getItems() {
        return items;
    }

    public boolean hasItems() {
        return (flags & 0x1) != 0;
    }

    public boolean hasWidth() {
        return (flags & 0x2) != 0;
    }

    public boolean hasLayer() {
        return (flags & 0x8) != 0;
    }

    public boolean hasHeight() {
        return (flags & 0x4) != 0;
    }

}
