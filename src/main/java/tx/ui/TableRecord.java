/*
 * Serializes a table as a mask followed by optional version, name and two nested arrays, the style
 * props and the line entries. readFrom takes the mask first and reads only the flagged parts,
 * leaving the others as they were; writeTo emits the same order from the current mask. Each array
 * element is framed by an unsigned 16-bit length, so each StyleData or LineStyle decodes from its
 * own slice and cannot shift the outer stream. Only readFrom sets the mask, so a new TableRecord
 * writes four zero bytes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A presence mask comes first, then fields in bit order: version 1 (16-bit), name 2, props 4 as
 * StyleData elements, entries 8 as LineStyle elements. Flags 3 yields only a short and a UTF string.
 */
public class TableRecord implements PacketCodec
{
    private short version;
    private String name;
    private StyleData[] props;
    private LineStyle[] entries;
    /**
     * Presence mask, written as four big-endian bytes before any field.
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

    public TableRecord()
    {
    }

    public String getName()
    {
        return name;
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException
    {
        readFlags(data);
        if (hasVersion()) {
            // Read as a signed 16-bit value, matching writeShort in writeTo.
            version = data.readShort();
        }
        if (hasName()) {
            name = data.readUTF();
        }
        if (hasProps()) {
            props = null;
            short datalen = data.readShort();
            // Only counts 1 to 32767 build an array; zero or a negative count leaves props null.
            if (datalen > 0) {
                props = new StyleData[datalen];
                for (int i = 0; i < datalen; i++) {
                    int rlen = data.readUnsignedShort();
                    // Length 0 marks a null element. Example: lengths 0 then 9 give props[0] null
                    // and props[1] parsed from the next 9 bytes.
                    if (rlen > 0) {
                        byte[] rdata = new byte[rlen];
                        // readFully throws EOFException when fewer than rlen bytes remain.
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
        // Entries follow props, so the props section must be read in full before this count.
        if (hasEntries()) {
            entries = null;
            short datalen = data.readShort();
            if (datalen > 0) {
                entries = new LineStyle[datalen];
                for (int i = 0; i < datalen; i++) {
                    int rlen = data.readUnsignedShort();
                    if (rlen > 0) {
                        byte[] rdata = new byte[rlen];
                        data.readFully(rdata);
                        ByteArrayInputStream bais = new ByteArrayInputStream(rdata);
                        DataInputStream dis = new DataInputStream(bais);
                        entries[i] = null;
                        entries[i] = new LineStyle();
                        entries[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream data) throws IOException
    {
        writeFlags(data);
        if (hasVersion()) {
            data.writeShort(version);
        }
        if (hasName()) {
            // A null name is written as the empty string.
            data.writeUTF(name == null ? "" : name);
        }
        if (hasProps()) {
            // Null props go out as count 0 and read back as null, not as an empty array.
            int n = (props == null ? 0 : props.length);
            data.writeShort(n);
            for (int i = 0; i < n; i++) {
                ByteArrayOutputStream baos;
                DataOutputStream dos;
                if (props[i] == null) {
                    // Length 0 stands for a null element and reads back as null.
                    data.writeShort(0);
                } else {
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    props[i].writeTo(dos);
                    // Buffered so the length is known for the prefix, which must fit in 0 to
                    // 65535.
                    byte[] rdata = baos.toByteArray();
                    dos.close();
                    baos.close();
                    data.writeShort(rdata.length);
                    data.write(rdata);
                }
            }
        }
        if (hasEntries()) {
            int n = (entries == null ? 0 : entries.length);
            data.writeShort(n);
            for (int i = 0; i < n; i++) {
                ByteArrayOutputStream baos;
                DataOutputStream dos;
                if (entries[i] == null) {
                    data.writeShort(0);
                } else {
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    entries[i].writeTo(dos);
                    byte[] rdata = baos.toByteArray();
                    dos.close();
                    baos.close();
                    data.writeShort(rdata.length);
                    data.write(rdata);
                }
            }
        }
    }

    public LineStyle[] getEntries()
    {
        return entries;
    }

    public StyleData[] getProps()
    {
        return props;
    }

    public boolean hasVersion()
    {
        return (flags & 1) != 0;
    }

    public boolean hasEntries()
    {
        return (flags & 8) != 0;
    }

    public boolean hasProps()
    {
        return (flags & 4) != 0;
    }

    public boolean hasName()
    {
        return (flags & 2) != 0;
    }
}
