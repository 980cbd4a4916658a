/*
 * Encodes a key as a 32-bit mask followed by the fields whose bits are set, in this order: mode
 * byte (1), level byte (2), size long (4), index int (8), then tag (16) and note (32) as modified
 * UTF-8. Setters store values without touching the mask, so callers add the matching bits with
 * addFlags before writeTo. Example: mask 12 writes four mask bytes, eight for size and four for
 * index, sixteen bytes in all.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class KeyRecord implements PacketCodec
{
    private int index;
    private String tag;
    private String note;
    private byte level;
    private long size;
    /**
     * Presence mask. readFrom overwrites it wholesale, so bits added earlier are lost on a read.
     */
    private int flags;
    private byte mode;

    private void readFlags(DataInputStream data) throws IOException
    {
        flags = data.readInt();
    }

    private void writeFlags(DataOutputStream data) throws IOException
    {
        data.writeInt(flags);
    }

    public KeyRecord()
    {
        mode = 0;
        level = 0;
        size = 0L;
        index = 0;
        tag = null;
        note = null;
    }

    public int getIndex()
    {
        return index;
    }

    public void setMode(byte mode)
    {
        this.mode = mode;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException
    {
        // Fields with clear bits are left as they were, so reading into a reused record can keep
        // old values.
        readFlags(data);
        if (hasMode()) {
            mode = data.readByte();
        }
        if (hasLevel()) {
            level = data.readByte();
        }
        if (hasSize()) {
            // readLong consumes eight bytes, and a stream that ends early throws EOFException.
            size = data.readLong();
        }
        if (hasIndex()) {
            index = data.readInt();
        }
        if (hasTag()) {
            tag = data.readUTF();
        }
        if (hasNote()) {
            note = data.readUTF();
        }
    }

    @Override
    public void writeTo(DataOutputStream data) throws IOException
    {
        writeFlags(data);
        if (hasMode()) {
            data.writeByte(mode);
        }
        if (hasLevel()) {
            data.writeByte(level);
        }
        if (hasSize()) {
            data.writeLong(size);
        }
        if (hasIndex()) {
            data.writeInt(index);
        }
        if (hasTag()) {
            // Null strings go out as empty strings, which read back as "" rather than null.
            data.writeUTF(tag == null ? "" : tag);
        }
        if (hasNote()) {
            data.writeUTF(note == null ? "" : note);
        }
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public byte getLevel()
    {
        return level;
    }

    public void setLevel(byte level)
    {
        this.level = level;
    }

    /**
     * ORs bits in; this class has no way to clear them.
     */
    public void addFlags(int flags)
    {
        this.flags |= flags;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public long getSize()
    {
        return size;
    }

    public String getTag()
    {
        return tag;
    }

    public String getNote()
    {
        return note;
    }

    public byte getMode()
    {
        return mode;
    }

    public boolean hasSize()
    {
        return (flags & 4) != 0;
    }

    public boolean hasTag()
    {
        return (flags & 16) != 0;
    }

    public boolean hasIndex()
    {
        return (flags & 8) != 0;
    }

    public boolean hasLevel()
    {
        return (flags & 2) != 0;
    }

    public boolean hasNote()
    {
        return (flags & 32) != 0;
    }

    public boolean hasMode()
    {
        return (flags & 1) != 0;
    }
}
