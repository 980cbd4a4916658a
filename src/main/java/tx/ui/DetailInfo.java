/*
 * Carries the same kinds of fields as BasicInfo but lays them out differently: code sits at bit
 * 0x40 and is read before label at bit 0x80. readFrom takes a 32-bit mask and then each present
 * field in ascending bit order, and writeTo emits them in that same order. Only readFrom assigns
 * flags, and the class has no setters, so writeTo re-emits the values and presence bits from the
 * last decode.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DetailInfo implements PacketCodec {
    // Bit mask telling which of the optional fields are present in the stream
    private int flags;
    private byte kind;
    private boolean enabled;
    private byte level;
    private byte slot;
    private byte priority;
    private String title;
    private short code;
    private String label;

    private void readFlags(DataInputStream in) throws IOException {
        this.flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
    }

    public byte getSlot() {
        return slot;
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
        if (this.hasCode()) {
            this.code = in.readShort();
        }
        if (this.hasLabel()) {
            this.label = in.readUTF();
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
        if (this.hasCode()) {
            out.writeShort(this.code);
        }
        if (this.hasLabel()) {
            out.writeUTF(this.label == null ? "" : this.label);
        }
    }

    public byte getLevel() {
        return level;
    }

    public byte getPriority() {
        return priority;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public byte getKind() {
        return kind;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public short getCode() {
        return code;
    }

    public boolean hasSlot() {
        return (flags & 0x8) != 0;
    }

    public boolean hasPriority() {
        return (flags & 0x10) != 0;
    }

    /**
     * These bit positions differ from those in BasicInfo, so a mask from one class does not
     * describe the same fields in the other.
     */
    public boolean hasCode() {
        return (flags & 0x40) != 0;
    }

    public boolean hasTitle() {
        return (flags & 0x20) != 0;
    }

    public boolean hasLevel() {
        return (flags & 0x4) != 0;
    }

    public boolean hasLabel() {
        return (flags & 0x80) != 0;
    }

    public boolean hasKind() {
        return (flags & 0x1) != 0;
    }

    public boolean hasEnabled() {
        return (flags & 0x2) != 0;
    }

}
