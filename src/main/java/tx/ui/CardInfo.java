/*
 * Decodes and encodes a record of five scalar fields plus a list of nested ModeDetailRecord
 * entries. Each of the six is guarded by a bit in a leading 32-bit mask and handled in ascending
 * bit order. The list is written as a signed 16-bit count. Then, for each entry, come an unsigned
 * 16-bit byte length and that many bytes, which the entry's own writeTo produces and its readFrom
 * consumes through a private buffer. Only readFrom assigns flags, so writeTo reproduces the
 * decoded layout.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CardInfo implements PacketCodec {
    // Bit mask telling which of the optional fields are present in the stream
    private int flags;
    private String name;
    private byte level;
    private String iconUrl;
    private String description;
    private String tooltip;
    private ModeDetailRecord[] effects;

    private void readFlags(DataInputStream in) throws IOException {
        this.flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        this.readFlags(in);
        if (this.hasName()) {
            this.name = in.readUTF();
        }
        if (this.hasLevel()) {
            this.level = in.readByte();
        }
        if (this.hasIconUrl()) {
            this.iconUrl = in.readUTF();
        }
        if (this.hasDescription()) {
            this.description = in.readUTF();
        }
        if (this.hasTooltip()) {
            this.tooltip = in.readUTF();
        }
        if (this.hasEffects()) {
            // Cleared first so that a count of zero or less leaves effects null instead of holding
            // a list from an earlier read.
            this.effects = null;
            // readShort is signed, so counts run up to 32767. Any count not above zero skips the
            // loop.
            int count = in.readShort();
            if (count > 0) {
                this.effects = new ModeDetailRecord[count];
                for (int i = 0; i < count; ++i) {
                    // Each entry is length-prefixed; a zero length leaves it null
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        // Buffering exactly len bytes bounds each entry: its readFrom cannot run
                        // into the next entry, and any bytes it leaves unread are dropped.
                        // Example: entries of 5 bytes and 0 bytes arrive as count 2, length 5,
                        // five bytes, then length 0. That gives a filled slot followed by a null
                        // slot.
                        byte[] data = new byte[len];
                        in.readFully(data);
                        ByteArrayInputStream bin2 = new ByteArrayInputStream(data);
                        DataInputStream din2 = new DataInputStream(bin2);
                        this.effects[i] = null;
                        this.effects[i] = new ModeDetailRecord();
                        this.effects[i].readFrom(din2);
                        din2.close();
                        bin2.close();
                    }
                }
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);
        if (this.hasName()) {
            out.writeUTF(this.name == null ? "" : this.name);
        }
        if (this.hasLevel()) {
            out.writeByte(this.level);
        }
        if (this.hasIconUrl()) {
            out.writeUTF(this.iconUrl == null ? "" : this.iconUrl);
        }
        if (this.hasDescription()) {
            out.writeUTF(this.description == null ? "" : this.description);
        }
        if (this.hasTooltip()) {
            out.writeUTF(this.tooltip == null ? "" : this.tooltip);
        }
        if (this.hasEffects()) {
            int count;
            // A null array is sent as count 0, which readFrom turns back into null. An empty array
            // also reads back as null.
            count = this.effects == null ? 0 : this.effects.length;
            out.writeShort(count);
            for (int i = 0; i < count; ++i) {
                if (this.effects[i] == null) {
                    // A zero length marks a null slot, matching the len > 0 test in readFrom.
                    out.writeShort(0);
                    continue;
                }
                // Each entry is encoded into its own buffer first because its byte length must
                // come before it. readFrom reads that length as unsigned, so the prefix can
                // express at most 65535 bytes.
                ByteArrayOutputStream bout2 = new ByteArrayOutputStream();
                DataOutputStream dout2 = new DataOutputStream(bout2);
                this.effects[i].writeTo(dout2);
                byte[] data = bout2.toByteArray();
                dout2.close();
                bout2.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }
    }

    public byte getLevel() {
        return level;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTooltip() {
        return tooltip;
    }

    public ModeDetailRecord[] getEffects() {
        return effects;
    }

    public String getName() {
        return name;
    }

    public boolean hasIconUrl() {
        return (flags & 0x4) != 0;
    }

    public boolean hasTooltip() {
        return (flags & 0x10) != 0;
    }

    public boolean hasDescription() {
        return (flags & 0x8) != 0;
    }

    public boolean hasLevel() {
        return (flags & 0x2) != 0;
    }

    public boolean hasEffects() {
        return (flags & 0x20) != 0;
    }

    public boolean hasName() {
        return (flags & 0x1) != 0;
    }

}
