/*
 * Holds one detail entry whose fields are on the wire only when their bit in a leading 32-bit flag
 * word is set. readFrom and writeTo test the same has* methods in the same order: index, name,
 * kind, label, description, priority. That order, not the bit values, fixes the byte layout.
 * Fields whose bit is clear are neither read nor written and keep whatever value they already
 * held.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DetailRecord implements PacketCodec {
    
    private int index;
    private String name;
    private byte kind;
    private String label;
    private String description;
    private byte priority;
    /**
     * Bits: 0x01 index, 0x02 name, 0x04 kind, 0x08 label, 0x10 description, 0x20 priority. The
     * mask must be loaded before any has* result means anything.
     */
    private int flags;

    private void readFlags(DataInputStream in) throws IOException {
        this.flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
    }

    public String getLabel() {
        return label;
    }

    /**
     * Example: flags 0x05 yields a 4-byte flag word, a 4-byte index and a 1-byte kind, nine bytes
     * in all. Strings use readUTF, a 2-byte length followed by modified UTF-8 text.
     */
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        readFlags(in);
        if (hasIndex()) {
            this.index = in.readInt();
        }
        if (hasName()) {
            this.name = in.readUTF();
        }
        if (hasKind()) {
            this.kind = in.readByte();
        }
        if (hasLabel()) {
            this.label = in.readUTF();
        }
        if (hasDescription()) {
            this.description = in.readUTF();
        }
        if (hasPriority()) {
            this.priority = in.readByte();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        writeFlags(out);
        if (hasIndex()) {
            out.writeInt(this.index);
        }
        if (hasName()) {
            String value;
            // A null string is sent as the empty string, so after a round trip the reader sees ""
            // rather than null. writeUTF throws UTFDataFormatException if the encoded text exceeds
            // 65535 bytes.
            if (this.name == null) {
                value = "";
            } else {
                value = this.name;
            }
            out.writeUTF(value);
        }
        if (hasKind()) {
            out.writeByte(this.kind);
        }
        if (hasLabel()) {
            String value;
            if (this.label == null) {
                value = "";
            } else {
                value = this.label;
            }
            out.writeUTF(value);
        }
        if (hasDescription()) {
            String value;
            if (this.description == null) {
                value = "";
            } else {
                value = this.description;
            }
            out.writeUTF(value);
        }
        if (hasPriority()) {
            out.writeByte(this.priority);
        }
    }

    public String getName() {
        return this.name;
    }

    public byte getKind() {
        return this.kind;
    }

    public String getDescription() {
        return this.description;
    }

    public byte getPriority() {
        return this.priority;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean hasKind() {
        return (this.flags & 0x04) != 0;
    }

    public boolean hasDescription() {
        return (this.flags & 0x10) != 0;
    }

    public boolean hasLabel() {
        return (this.flags & 0x08) != 0;
    }

    public boolean hasName() {
        return (this.flags & 0x02) != 0;
    }

    public boolean hasPriority() {
        return (this.flags & 0x20) != 0;
    }

    public boolean hasIndex() {
        return (this.flags & 0x01) != 0;
    }
}
