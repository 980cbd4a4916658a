/*
 * Encodes an item as a 32-bit mask followed, in bit order, by count (1), label (2), title (4), a
 * props array of StyleData (8), kind (16) and stamp (32). Setters only store values; a field
 * reaches the wire after its bit is added with addFlags, and clearFlags drops every bit. readFrom
 * replaces the mask with the one it reads, discarding bits added beforehand, then reads only the
 * flagged fields. Example: setLabel("a") with addFlags(2) writes seven bytes: the mask 2 in four
 * bytes, the UTF length 1 in two bytes, then one byte for "a".
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRecord4 implements PacketCodec
{
    private int count;
    private String label;
    private String title;
    private StyleData[] props;
    private byte kind;
    private long stamp;
    /**
     * Presence mask shared by readFrom, writeTo and the has methods.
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

    public ItemRecord4()
    {
    }

    public void setKind(byte kind)
    {
        this.kind = kind;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException
    {
        readFlags(data);
        if (hasCount()) {
            count = data.readInt();
        }
        if (hasLabel()) {
            label = data.readUTF();
        }
        if (hasTitle()) {
            title = data.readUTF();
        }
        if (hasProps()) {
            props = null;
            short datalen = data.readShort();
            // A count of zero or below leaves props null, and elements with length 0 stay null in
            // the array.
            if (datalen > 0) {
                props = new StyleData[datalen];
                for (int i = 0; i < datalen; i++) {
                    int rlen = data.readUnsignedShort();
                    if (rlen > 0) {
                        byte[] rdata = new byte[rlen];
                        // The element is parsed from its own copy, so a StyleData that reads fewer
                        // than rlen bytes still leaves the outer stream at the next element.
                        data.readFully(rdata);
                        ByteArrayInputStream bais = new ByteArrayInputStream(rdata);
                        DataInputStream dis = new DataInputStream(bais);
                        props[i] = null;
                        props[i] = new StyleData();
                        props[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (hasKind()) {
            kind = data.readByte();
        }
        if (hasStamp()) {
            stamp = data.readLong();
        }
    }

    @Override
    public void writeTo(DataOutputStream data) throws IOException
    {
        writeFlags(data);
        if (hasCount()) {
            data.writeInt(count);
        }
        if (hasLabel()) {
            // A null label is sent as an empty string and reads back as "".
            data.writeUTF(label == null ? "" : label);
        }
        if (hasTitle()) {
            data.writeUTF(title == null ? "" : title);
        }
        if (hasProps()) {
            // Null props are written as count 0.
            int n = (props == null ? 0 : props.length);
            data.writeShort(n);
            for (int i = 0; i < n; i++) {
                ByteArrayOutputStream baos;
                DataOutputStream dos;
                if (props[i] == null) {
                    data.writeShort(0);
                } else {
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    props[i].writeTo(dos);
                    // Buffered so the byte length is known before the unsigned 16-bit prefix is
                    // written.
                    byte[] rdata = baos.toByteArray();
                    dos.close();
                    baos.close();
                    data.writeShort(rdata.length);
                    data.write(rdata);
                }
            }
        }
        if (hasKind()) {
            data.writeByte(kind);
        }
        if (hasStamp()) {
            data.writeLong(stamp);
        }
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public StyleData[] getProps()
    {
        return props;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Bits are ORed in, so adding 2 then 4 gives 6; this method never removes earlier bits.
     */
    public void addFlags(int flags)
    {
        this.flags |= flags;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getTitle()
    {
        return title;
    }

    public byte getKind()
    {
        return kind;
    }

    public long getStamp()
    {
        return stamp;
    }

    public int getCount()
    {
        return count;
    }

    public boolean hasTitle()
    {
        return (flags & 4) != 0;
    }

    public boolean hasKind()
    {
        return (flags & 16) != 0;
    }

    public boolean hasProps()
    {
        return (flags & 8) != 0;
    }

    public boolean hasLabel()
    {
        return (flags & 2) != 0;
    }

    public boolean hasStamp()
    {
        return (flags & 32) != 0;
    }

    public boolean hasCount()
    {
        return (flags & 1) != 0;
    }

    public void clearFlags()
    {
        this.flags = 0;
    }
}
