/*
 * Holds one node entry whose nine fields follow a 32-bit flag word on the wire, each only when its
 * bit is set. readFrom and writeTo check kind, title, size, label, description, weight, note, rank
 * and count in that order, which is ascending bit order and the byte layout. Setters exist for
 * only some fields, and addFlags must be used alongside them, because a stored value is written
 * only when its bit is present.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NodeRecord implements PacketCodec {
    
    private byte kind;
    private String title;
    private int size;
    private String label;
    private String description;
    private short weight;
    private String note;
    private byte rank;
    private int count;
    /**
     * Bits: 0x01 kind, 0x02 title, 0x04 size, 0x08 label, 0x10 description, 0x20 weight, 0x40
     * note, 0x80 rank, 0x100 count.
     */
    private int flags;

    private void readFlags(DataInputStream in) throws IOException
    {
        this.flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException
    {
        out.writeInt(this.flags);
    }

    public String getLabel()
    {
        return label;
    }

    public void setRank(byte rank)
    {
        this.rank = rank;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public int getSize()
    {
        return this.size;
    }

    public void setKind(byte kind)
    {
        this.kind = kind;
    }

    /**
     * ORs bits in, so calls accumulate and no bit is removed. Example: setSize(7) with
     * addFlags(0x04) makes writeTo emit the flag word followed by the 4-byte size.
     */
    public void addFlags(int flags)
    {
        this.flags |= flags;
    }

    public String getNote()
    {
        return note;
    }

    public short getWeight()
    {
        return weight;
    }

    public String getDescription()
    {
        return description;
    }

    public byte getRank()
    {
        return rank;
    }

    public byte getKind()
    {
        return kind;
    }

    public int getCount()
    {
        return count;
    }

    public boolean hasDescription()
    {
        return (this.flags & 0x10) != 0;
    }

    public boolean hasLabel()
    {
        return (this.flags & 0x08) != 0;
    }

    public boolean hasWeight()
    {
        return (this.flags & 0x20) != 0;
    }

    public boolean hasRank()
    {
        return (this.flags & 0x80) != 0;
    }

    public boolean hasNote()
    {
        return (this.flags & 0x40) != 0;
    }

    public boolean hasKind()
    {
        return (this.flags & 0x01) != 0;
    }

    public boolean hasCount()
    {
        return (this.flags & 0x100) != 0;
    }

    public boolean hasTitle()
    {
        return (this.flags & 0x02) != 0;
    }

    public boolean hasSize()
    {
        return (this.flags & 0x04) != 0;
    }

    public String getTitle()
    {
        return this.title;
    }

    /**
     * Fields with a clear bit are skipped and keep their old values. Example: flags 0x0A reads a
     * UTF title and then a UTF label, each a 2-byte length plus modified UTF-8 text.
     */
    @Override
    public void readFrom(DataInputStream in) throws IOException
    {
        readFlags(in);
        if (hasKind()) {
            this.kind = in.readByte();
        }
        if (hasTitle()) {
            this.title = in.readUTF();
        }
        if (hasSize()) {
            this.size = in.readInt();
        }
        if (hasLabel()) {
            this.label = in.readUTF();
        }
        if (hasDescription()) {
            this.description = in.readUTF();
        }
        // A signed 16-bit value; it pairs with writeShort, which keeps the low 16 bits of the
        // short.
        if (hasWeight()) {
            this.weight = in.readShort();
        }
        if (hasNote()) {
            this.note = in.readUTF();
        }
        if (hasRank()) {
            this.rank = in.readByte();
        }
        if (hasCount()) {
            this.count = in.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException
    {
        writeFlags(out);
        if (hasKind()) {
            out.writeByte(this.kind);
        }
        if (hasTitle()) {
            String value;
            // A null string is written as "", so it reads back as an empty string; writeUTF throws
            // UTFDataFormatException for text whose encoding exceeds 65535 bytes.
            if (this.title == null) {
                value = "";
            } else {
                value = this.title;
            }
            out.writeUTF(value);
        }
        if (hasSize()) {
            out.writeInt(this.size);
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
        if (hasWeight()) {
            out.writeShort(this.weight);
        }
        if (hasNote()) {
            String value;
            if (this.note == null) {
                value = "";
            } else {
                value = this.note;
            }
            out.writeUTF(value);
        }
        if (hasRank()) {
            out.writeByte(this.rank);
        }
        // Count sits behind bit 0x100 and is the last field in the layout, so a reader must decode
        // every earlier present field to reach it.
        if (hasCount()) {
            out.writeInt(this.count);
        }
    }
}
