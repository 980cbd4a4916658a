/*
 * Holds a slot record that nests two ItemData2 objects plus enabled, count and level, gated by an
 * int flags bitmask. Each nested object is first encoded into a byte buffer, then emitted as an
 * unsigned-short length and the raw bytes. readFrom reads exactly that many bytes and decodes them
 * from a separate stream, so a nested decoder cannot read into the fields that follow. The field
 * order is primary, secondary, enabled, count, level, matching bits 1, 2, 4, 8 and 0x10.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SaveSlot implements PacketCodec {

    private ItemData2 primary;
    private ItemData2 secondary;
    private int level;
    private int count;
    private boolean enabled;
    /**
     * Presence bits for the five fields. clear() zeroes only this mask, not the stored values.
     */
    private int flags;

    public SaveSlot() {
    }

    private void readFlags(DataInputStream in) throws IOException {
        flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(flags);
    }

    /**
     * This does not set bit 0x10, so the level is written only after addFlags(0x10).
     */
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        readFlags(in);
        if (hasPrimary()) {
            // The length ranges over 0 to 65535. A length of 0 reads no bytes and leaves the
            // previous primary in place.
            int len = in.readUnsignedShort();
            if (len > 0) {
                byte[] data = new byte[len];
                in.readFully(data);
                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(bin);

                primary = null;
                // A fresh object is decoded each time, so nothing carries over from the earlier
                // primary.
                primary = new ItemData2();
                primary.readFrom(din);
                din.close();
                bin.close();
            }
        }

        if (hasSecondary()) {
            int len = in.readUnsignedShort();
            if (len > 0) {
                byte[] data = new byte[len];
                in.readFully(data);
                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(bin);

                secondary = null;
                secondary = new ItemData2();
                secondary.readFrom(din);
                din.close();
                bin.close();
            }
        }

        if (hasEnabled()) {
            enabled = in.readBoolean();
        }
        if (hasCount()) {
            count = in.readInt();
        }
        if (hasLevel()) {
            level = in.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        writeFlags(out);

        if (hasPrimary()) {
            if (primary == null) {
                // A null object is written as length 0, which readFrom treats as no data.
                out.writeShort(0);
            } else {

                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);

                primary.writeTo(dout);

                byte[] data = bout.toByteArray();
                dout.close();
                bout.close();

                // The buffer length must fit in 16 bits for readFrom's unsigned read to consume
                // the same number of bytes.
                out.writeShort(data.length);
                out.write(data);
            }
        }

        if (hasSecondary()) {
            // Same length-prefixed framing as primary. A null secondary is written as length 0.
            if (secondary == null) {
                out.writeShort(0);
            } else {

                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);

                secondary.writeTo(dout);

                byte[] data = bout.toByteArray();
                dout.close();
                bout.close();

                out.writeShort(data.length);
                out.write(data);
            }
        }

        if (hasEnabled()) {
            out.writeBoolean(enabled);
        }
        if (hasCount()) {
            out.writeInt(count);
        }
        if (hasLevel()) {
            out.writeInt(level);
        }
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the primary
     */
    public ItemData2 getPrimary() {
        return primary;
    }

    public void addFlags(int flag) {
        flags |= flag;
    }

    /**
     * @return the secondary
     */
    public ItemData2 getSecondary() {
        return secondary;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    public boolean hasPrimary() {
        return (flags & 1) != 0;
    }

    public boolean hasSecondary() {
        return (flags & 2) != 0;
    }

    public boolean hasLevel() {
        return (flags & 0x10) != 0;
    }

    public boolean hasEnabled() {
        return (flags & 4) != 0;
    }

    public boolean hasCount() {
        return (flags & 8) != 0;
    }

    /**
     * The stored values stay. If bits are added back later with addFlags, the old values are
     * written again.
     */
    public void clear() {
        flags = 0;
    }
}
