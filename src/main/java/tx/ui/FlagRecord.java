/*
 * Decodes and re-encodes a record of small scalar settings, each guarded by a bit in a leading
 * 32-bit flag word. The class offers no setters, so its values come only from readFrom. writeTo
 * then emits the flag word and the fields it holds. Fields are visited in ascending bit order,
 * from priority through locked, and both methods must keep that order for the bytes to line up.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FlagRecord implements PacketCodec {
    
    private boolean enabled;
    private int offset;
    private byte priority;
    private byte mode;
    private byte category;
    private byte status;
    private int count;
    private byte level;
    private boolean locked;
    /**
     * Bits in ascending order: 0x01 priority, 0x02 mode, 0x04 category, 0x08 status, 0x10 count,
     * 0x20 offset, 0x40 enabled, 0x80 level, 0x100 locked. Any higher bits are carried through but
     * never tested.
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

    public int getOffset()
    {
        return offset;
    }

    public int getCount()
    {
        return this.count;
    }

    public byte getLevel()
    {
        return this.level;
    }

    public byte getPriority()
    {
        return this.priority;
    }

    public byte getMode()
    {
        return this.mode;
    }

    public boolean isLocked()
    {
        return this.locked;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public boolean hasCount()
    {
        return (this.flags & 0x10) != 0;
    }

    public boolean hasStatus()
    {
        return (this.flags & 0x08) != 0;
    }

    public boolean hasOffset()
    {
        return (this.flags & 0x20) != 0;
    }

    public boolean hasLevel()
    {
        return (this.flags & 0x80) != 0;
    }

    public boolean hasEnabled()
    {
        return (this.flags & 0x40) != 0;
    }

    public boolean hasPriority()
    {
        return (this.flags & 0x01) != 0;
    }

    public boolean hasLocked()
    {
        return (this.flags & 0x100) != 0;
    }

    public boolean hasCategory()
    {
        return (this.flags & 0x04) != 0;
    }

    public boolean hasMode()
    {
        return (this.flags & 0x02) != 0;
    }

    /**
     * The flag word is read first because every has* test depends on it. Fields whose bit is clear
     * are skipped and keep their earlier value, so reading into a reused instance can mix old and
     * new data. Example: flags 0x30 reads count then offset, 4 bytes each, after the 4-byte flag
     * word.
     */
    @Override
    public void readFrom(DataInputStream in) throws IOException
    {
        readFlags(in);
        if (hasPriority()) {
            this.priority = in.readByte();
        }
        if (hasMode()) {
            this.mode = in.readByte();
        }
        if (hasCategory()) {
            this.category = in.readByte();
        }
        if (hasStatus()) {
            this.status = in.readByte();
        }
        if (hasCount()) {
            this.count = in.readInt();
        }
        if (hasOffset()) {
            this.offset = in.readInt();
        }
        // readBoolean takes one byte and treats any nonzero value as true; writeBoolean emits 1 or
        // 0.
        if (hasEnabled()) {
            this.enabled = in.readBoolean();
        }
        if (hasLevel()) {
            this.level = in.readByte();
        }
        if (hasLocked()) {
            this.locked = in.readBoolean();
        }
    }

    /**
     * Example: flags 0x41 writes the 4-byte flag word, the priority byte and the enabled byte, six
     * bytes in all.
     */
    @Override
    public void writeTo(DataOutputStream out) throws IOException
    {
        writeFlags(out);
        if (hasPriority()) {
            out.writeByte(this.priority);
        }
        if (hasMode()) {
            out.writeByte(this.mode);
        }
        if (hasCategory()) {
            out.writeByte(this.category);
        }
        if (hasStatus()) {
            out.writeByte(this.status);
        }
        if (hasCount()) {
            out.writeInt(this.count);
        }
        if (hasOffset()) {
            out.writeInt(this.offset);
        }
        if (hasEnabled()) {
            out.writeBoolean(this.enabled);
        }
        if (hasLevel()) {
            out.writeByte(this.level);
        }
        if (hasLocked()) {
            out.writeBoolean(this.locked);
        }
    }
}
