/*
 * Holds one record that is decoded from and encoded to a binary data stream, with every field
 * optional. A 32-bit flags mask comes first, and each set bit means one field follows it. readFrom
 * and writeTo walk the fields in ascending bit order, from serial at 0x1 to enabled at 0x200, so
 * the two stay in step. The flags field is the shared state: the has methods test it and only
 * readFrom assigns it, so writeTo emits exactly the fields the last decode reported.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Attribute implements PacketCodec {
    // Bit mask telling which of the optional fields are present in the stream
    private int flags;
    private int serial;
    private String key;
    private byte kind;
    private short size;
    private byte grade;
    private int minLevel;
    private int maxLevel;
    private int amount;
    private String note;
    private boolean enabled;

    private void readFlags(DataInputStream in) throws IOException {
        this.flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Changes only the stored value. No method here sets bit 0x10, so the byte goes out in writeTo
     * only when a prior readFrom left that bit set.
     */
    public void setGrade(byte value) {
        this.grade = value;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        this.readFlags(in);
        if (this.hasSerial()) {
            this.serial = in.readInt();
        }
        if (this.hasKey()) {
            this.key = in.readUTF();
        }
        if (this.hasKind()) {
            this.kind = in.readByte();
        }
        if (this.hasSize()) {
            this.size = in.readShort();
        }
        if (this.hasGrade()) {
            this.grade = in.readByte();
        }
        if (this.hasMinLevel()) {
            this.minLevel = in.readInt();
        }
        if (this.hasMaxLevel()) {
            this.maxLevel = in.readInt();
        }
        if (this.hasAmount()) {
            this.amount = in.readInt();
        }
        if (this.hasNote()) {
            this.note = in.readUTF();
        }
        if (this.hasEnabled()) {
            this.enabled = in.readBoolean();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);
        if (this.hasSerial()) {
            out.writeInt(this.serial);
        }
        if (this.hasKey()) {
            out.writeUTF(this.key == null ? "" : this.key);
        }
        if (this.hasKind()) {
            out.writeByte(this.kind);
        }
        if (this.hasSize()) {
            out.writeShort(this.size);
        }
        if (this.hasGrade()) {
            out.writeByte(this.grade);
        }
        if (this.hasMinLevel()) {
            out.writeInt(this.minLevel);
        }
        if (this.hasMaxLevel()) {
            out.writeInt(this.maxLevel);
        }
        if (this.hasAmount()) {
            out.writeInt(this.amount);
        }
        if (this.hasNote()) {
            out.writeUTF(this.note == null ? "" : this.note);
        }
        if (this.hasEnabled()) {
            out.writeBoolean(this.enabled);
        }
    }

    public int getMinLevel() {
        return minLevel;
    }

    public short getSize() {
        return size;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public byte getGrade() {
        return grade;
    }

    public String getNote() {
        return note;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSerial() {
        return this.serial;
    }

    public String getKey() {
        return key;
    }

    /**
     * Each has method tests one bit of flags. Bits that none of them test are still kept and
     * written back by writeFlags, but no data follows for them.
     */
    public boolean hasGrade() {
        return (flags & 0x10) != 0;
    }

    public boolean hasMinLevel() {
        return (flags & 0x20) != 0;
    }

    public boolean hasMaxLevel() {
        return (flags & 0x40) != 0;
    }

    public boolean hasNote() {
        return (flags & 0x100) != 0;
    }

    public boolean hasAmount() {
        return (flags & 0x80) != 0;
    }

    public boolean hasSize() {
        return (flags & 0x8) != 0;
    }

    public boolean hasSerial() {
        return (flags & 0x1) != 0;
    }

    public boolean hasEnabled() {
        return (flags & 0x200) != 0;
    }

    public boolean hasKind() {
        return (flags & 0x4) != 0;
    }

    public boolean hasKey() {
        return (flags & 0x2) != 0;
    }

}
