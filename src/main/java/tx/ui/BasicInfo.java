/*
 * Encodes and decodes a small record of one-byte settings, two strings and a short code. Each
 * field is present in the stream only when its bit in a leading 32-bit mask is set. readFrom and
 * writeTo handle the fields in ascending bit order, from kind at 0x1 to code at 0x80. Setters
 * change stored values but never flags, which only readFrom assigns, so writeTo sends a set value
 * only if the last decoded mask already had that field's bit.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BasicInfo implements PacketCodec {
    // Bit mask telling which of the optional fields are present in the stream
    private int flags;
    private byte kind;
    private boolean enabled;
    private byte level;
    private byte slot;
    private byte priority;
    private String title;
    private String label;
    private short code;

    private void readFlags(DataInputStream in) throws IOException {
        this.flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
    }

    public byte getKind() {
        return kind;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        this.readFlags(in);
        if (this.hasKind()) {
            this.kind = in.readByte();
        }
        if (this.hasEnabled()) {
            this.enabled = in.readBoolean();
        }
        if (this.hasLevel()) {
            this.level = in.readByte();
        }
        if (this.hasSlot()) {
            this.slot = in.readByte();
        }
        if (this.hasPriority()) {
            this.priority = in.readByte();
        }
        if (this.hasTitle()) {
            this.title = in.readUTF();
        }
        if (this.hasLabel()) {
            this.label = in.readUTF();
        }
        if (this.hasCode()) {
            this.code = in.readShort();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);
        if (this.hasKind()) {
            out.writeByte(this.kind);
        }
        if (this.hasEnabled()) {
            out.writeBoolean(this.enabled);
        }
        if (this.hasLevel()) {
            out.writeByte(this.level);
        }
        if (this.hasSlot()) {
            out.writeByte(this.slot);
        }
        if (this.hasPriority()) {
            out.writeByte(this.priority);
        }
        if (this.hasTitle()) {
            out.writeUTF(this.title == null ? "" : this.title);
        }
        if (this.hasLabel()) {
            out.writeUTF(this.label == null ? "" : this.label);
        }
        if (this.hasCode()) {
            out.writeShort(this.code);
        }
    }

    /**
     * Affects output only if bit 0x20 was set by a prior readFrom.
     */
    public void setTitle(String value) {
        this.title = value;
    }

    public void setCode(short value) {
        this.code = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setLevel(byte value) {
        this.level = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setKind(byte value) {
        this.kind = value;
    }

    /**
     * Each has method tests one bit. These bits alone decide both what readFrom consumes and what
     * writeTo emits.
     */
    public boolean hasSlot() {
        return (flags & 0x8) != 0;
    }

    public void setSlot(byte value) {
        this.slot = value;
    }

    public boolean hasPriority() {
        return (flags & 0x10) != 0;
    }

    public void setPriority(byte value) {
        this.priority = value;
    }

    public boolean hasLabel() {
        return (flags & 0x40) != 0;
    }

    public boolean hasTitle() {
        return (flags & 0x20) != 0;
    }

    public boolean hasLevel() {
        return (flags & 0x4) != 0;
    }

    public boolean hasCode() {
        return (flags & 0x80) != 0;
    }

    public boolean hasKind() {
        return (flags & 0x1) != 0;
    }

    public boolean hasEnabled() {
        return (flags & 0x2) != 0;
    }

}
