/*
 * Holds a metadata entry that is either built in memory through setters and addFlags or filled by
 * readFrom. A leading 32-bit flag word decides which fields follow. Both readFrom and writeTo
 * visit kind, title, version, label, size, source, timestamp and rank in ascending bit order, so
 * that sequence is the byte layout. Setting a value does not mark it present: the caller must also
 * add its bit, or writeTo leaves the value out.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MetadataRecord implements PacketCodec {
    
    private byte kind = 0;
    private String title = null;
    private int version = 0;
    private String label = null;
    private int size = 0;
    private String source = null;
    /**
     * Defaults to -1 until it is set or read. Like the other initial values, it survives readFrom
     * when its bit is absent from the decoded flag word.
     */
    private long timestamp = -1l;
    private byte rank = 0;
    private String note = null;
    /**
     * Bits: 0x01 kind, 0x02 title, 0x04 version, 0x08 label, 0x10 size, 0x20 source, 0x40
     * timestamp, 0x80 rank.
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

    public void setKind(byte kind)
    {
        this.kind = kind;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * ORs the bits into the mask, so repeated calls accumulate and none are cleared. Example:
     * addFlags(0x01) then addFlags(0x40) leaves 0x41, so writeTo emits the kind byte and the
     * 8-byte timestamp.
     */
    public void addFlags(int flags)
    {
        this.flags |= flags;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public int getSize()
    {
        return size;
    }

    public byte getRank()
    {
        return this.rank;
    }

    public String getSource()
    {
        return source;
    }

    public byte getKind()
    {
        return kind;
    }

    public String getTitle()
    {
        return this.title;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }

    public String getNote()
    {
        return this.note;
    }

    public boolean hasLabel()
    {
        return (this.flags & 0x08) != 0;
    }

    public boolean hasSize()
    {
        return (this.flags & 0x10) != 0;
    }

    public boolean hasTimestamp()
    {
        return (this.flags & 0x40) != 0;
    }

    public boolean hasSource()
    {
        return (this.flags & 0x20) != 0;
    }

    public boolean hasVersion()
    {
        return (this.flags & 0x04) != 0;
    }

    public boolean hasRank()
    {
        return (this.flags & 0x80) != 0;
    }

    public boolean hasKind()
    {
        return (this.flags & 0x01) != 0;
    }

    public boolean hasTitle()
    {
        return (this.flags & 0x02) != 0;
    }

    /**
     * The flag word must come first, since every later has* test reads the mask it just loaded.
     * Example: flags 0x06 reads a UTF title and then a 4-byte version.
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
        if (hasVersion()) {
            this.version = in.readInt();
        }
        if (hasLabel()) {
            this.label = in.readUTF();
        }
        if (hasSize()) {
            this.size = in.readInt();
        }
        if (hasSource()) {
            this.source = in.readUTF();
        }
        if (hasTimestamp()) {
            this.timestamp = in.readLong();
        }
        if (hasRank()) {
            this.rank = in.readByte();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException
    {
        writeFlags(out);
        if (hasKind()) {
            out.writeByte(this.kind);
        }
        // A null string is written as "", which reads back as an empty string, not null.
        if (hasTitle()) {
            String value;
            if (this.title == null) {
                value = "";
            } else {
                value = this.title;
            }
            out.writeUTF(value);
        }
        if (hasVersion()) {
            out.writeInt(this.version);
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
        if (hasSize()) {
            out.writeInt(this.size);
        }
        if (hasSource()) {
            String value;
            if (this.source == null) {
                value = "";
            } else {
                value = this.source;
            }
            out.writeUTF(value);
        }
        // writeLong emits 8 bytes big-endian to match readLong. If bit 0x40 is set and
        // setTimestamp was never called, the default -1 is written.
        if (hasTimestamp()) {
            out.writeLong(this.timestamp);
        }
        if (hasRank()) {
            out.writeByte(this.rank);
        }
    }
}
