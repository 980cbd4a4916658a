/*
 * Encodes a record of small settings: a 32-bit flag word followed by priority, mode, category,
 * status, count, offset, enabled, level and locked. Each field is present only when its bit is
 * set, and fields appear in ascending bit order. Setters and addFlags let a caller build an
 * instance and encode it with writeTo, and readFrom fills the same fields from a stream. The
 * setters only store values, so a field's bit must be added separately for it to be written.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MutableFlagRecord implements PacketCodec {
    
    private int offset;
    private byte priority;
    private byte mode;
    private byte category;
    private byte status;
    private int count;
    private boolean enabled;
    private byte level;
    private boolean locked;
    /**
     * Bits: 0x01 priority, 0x02 mode, 0x04 category, 0x08 status, 0x10 count, 0x20 offset, 0x40
     * enabled, 0x80 level, 0x100 locked. Bit 0x100 lies beyond the low byte, so the whole 32-bit
     * word is needed.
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
    
    public void setOffset(int offset)
    {
        this.offset = offset;
    }
    
    public void setPriority(byte priority)
    {
        this.priority = priority;
    }
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    public boolean isEnabled()
    {
        return this.enabled;
    }
    
    public int getOffset()
    {
        return offset;
    }
    
    public void setMode(byte mode)
    {
        this.mode = mode;
    }
    
    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }
    
    public int getCount()
    {
        return this.count;
    }
    
    public void setLevel(byte level)
    {
        this.level = level;
    }
    
    /**
     * ORs the given bits into the mask; bits accumulate across calls and none are cleared here.
     * Example: setCount(5) with addFlags(0x10 | 0x40) writes the flag word, the 4-byte count and
     * one boolean byte for enabled.
     */
    public void addFlags(int flags)
    {
        this.flags |= flags;
    }
    
    public void setCount(int count)
    {
        this.count = count;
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
     * Reads the flag word before anything else because every has* test depends on it. Fields whose
     * bit is clear keep their previous or set values.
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
        // readBoolean reads one byte and returns true for any nonzero value.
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
     * Example: flags 0x103 produces the 4-byte flag word, the priority byte, the mode byte and
     * then the locked byte, seven bytes in all. Bits 0x04 through 0x80 are clear, so everything
     * between mode and locked is skipped.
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
