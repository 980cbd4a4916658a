/*
 * Encodes a node as a 32-bit mask followed by the fields whose bits are set, in bit order:
 * priority byte (1), weight byte (2), label (4), title (8) and note (16) as modified UTF-8, code
 * byte (32) and offset int (64). writeTo and readFrom walk the same order, so bytes written under
 * one mask read back under it. Setters leave the mask alone; a field is sent only after addFlags
 * sets its bit. Example: mask 33 writes six bytes, four for the mask, then priority, then code.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NodeRecord2 implements PacketCodec
{
    private int offset;
    private byte priority;
    private byte weight;
    private String label;
    private String title;
    private String note;
    private byte code;
    /**
     * Presence mask, replaced wholesale by readFrom and only ever widened by addFlags.
     */
    private int flags;

    private void readFlags(DataInputStream data) throws IOException
    {
        flags = data.readInt();
    }

    private void writeFlags(DataOutputStream data) throws IOException
    {
        data.writeInt(flags);
    }

    public NodeRecord2()
    {
        priority = 0;
        weight = 0;
        label = null;
        title = null;
        note = null;
        code = 0;
        offset = 0;
    }

    public byte getCode()
    {
        return code;
    }

    public void setCode(byte code)
    {
        this.code = code;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException
    {
        // A field whose bit is clear is skipped and keeps its prior value, which on a fresh node
        // is the constructor default.
        readFlags(data);
        if (hasPriority()) {
            priority = data.readByte();
        }
        if (hasWeight()) {
            weight = data.readByte();
        }
        if (hasLabel()) {
            label = data.readUTF();
        }
        if (hasTitle()) {
            title = data.readUTF();
        }
        if (hasNote()) {
            note = data.readUTF();
        }
        if (hasCode()) {
            code = data.readByte();
        }
        if (hasOffset()) {
            // readInt takes four big-endian bytes, and a shorter stream throws EOFException.
            offset = data.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream data) throws IOException
    {
        writeFlags(data);
        if (hasPriority()) {
            data.writeByte(priority);
        }
        if (hasWeight()) {
            data.writeByte(weight);
        }
        if (hasLabel()) {
            // Null strings go out as empty, so they read back as "" and not null. writeUTF throws
            // UTFDataFormatException past 65535 encoded bytes.
            data.writeUTF(label == null ? "" : label);
        }
        if (hasTitle()) {
            data.writeUTF(title == null ? "" : title);
        }
        if (hasNote()) {
            data.writeUTF(note == null ? "" : note);
        }
        if (hasCode()) {
            data.writeByte(code);
        }
        if (hasOffset()) {
            data.writeInt(offset);
        }
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public byte getWeight()
    {
        return weight;
    }

    public void setWeight(byte weight)
    {
        this.weight = weight;
    }

    /**
     * Bits are ORed in, so addFlags(1) then addFlags(32) leaves mask 33.
     */
    public void addFlags(int flags)
    {
        this.flags |= flags;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setPriority(byte priority)
    {
        this.priority = priority;
    }

    public String getLabel()
    {
        return label;
    }

    public String getNote()
    {
        return note;
    }
    
    public byte getPriority()
    {
        return priority;
    }

    public int getOffset()
    {
        return offset;
    }

    public boolean hasLabel()
    {
        return (flags & 4) != 0;
    }

    public boolean hasTitle()
    {
        return (flags & 8) != 0;
    }

    public boolean hasNote()
    {
        return (flags & 16) != 0;
    }

    public boolean hasWeight()
    {
        return (flags & 2) != 0;
    }

    public boolean hasOffset()
    {
        return (flags & 64) != 0;
    }

    public boolean hasCode()
    {
        return (flags & 32) != 0;
    }

    public boolean hasPriority()
    {
        return (flags & 1) != 0;
    }
}
