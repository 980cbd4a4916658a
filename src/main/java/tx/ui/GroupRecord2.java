/*
 * Serializes a group as a 32-bit mask followed, in bit order, by an items array (bit 1), an extras
 * array (bit 2), a name string (bit 4) and an int revision (bit 8). readFrom sets the mask first
 * and reads each field only when its bit is on, so fields with clear bits keep their earlier
 * values. writeTo mirrors that order, so data written under a given mask reads back under the same
 * mask. Both arrays hold ItemRecord4 elements, each carried as a 16-bit length followed by that
 * element's own encoding.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GroupRecord2 implements PacketCodec
{
    private ItemRecord4[] items;
    private ItemRecord4[] extras;
    private int revision;
    private String name;
    /**
     * Presence mask, assigned only by readFrom, so a new group writes just four zero bytes.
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

    public GroupRecord2()
    {
        name = null;
        revision = 0;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException
    {
        readFlags(data);
        if (hasItems()) {
            items = null;
            short datalen = data.readShort();
            // Because the count is a signed short, only counts 1 to 32767 allocate an array;
            // otherwise items stays null.
            if (datalen > 0) {
                items = new ItemRecord4[datalen];
                for (int i = 0; i < datalen; i++) {
                    int rlen = data.readUnsignedShort();
                    if (rlen > 0) {
                        byte[] rdata = new byte[rlen];
                        // Each element is decoded from its own rlen-byte slice, so an ItemRecord4
                        // that stops early cannot shift where the next length prefix is read.
                        data.readFully(rdata);
                        ByteArrayInputStream bais = new ByteArrayInputStream(rdata);
                        DataInputStream dis = new DataInputStream(bais);
                        items[i] = null;
                        items[i] = new ItemRecord4();
                        items[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        // Extras use the same element framing as items and come right after them.
        if (hasExtras()) {
            extras = null;
            short datalen = data.readShort();
            if (datalen > 0) {
                extras = new ItemRecord4[datalen];
                for (int i = 0; i < datalen; i++) {
                    int rlen = data.readUnsignedShort();
                    if (rlen > 0) {
                        byte[] rdata = new byte[rlen];
                        data.readFully(rdata);
                        ByteArrayInputStream bais = new ByteArrayInputStream(rdata);
                        DataInputStream dis = new DataInputStream(bais);
                        extras[i] = null;
                        extras[i] = new ItemRecord4();
                        extras[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (hasName()) {
            // A name that was null when written comes back as the empty string, not null.
            name = data.readUTF();
        }
        if (hasRevision()) {
            revision = data.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream data) throws IOException
    {
        writeFlags(data);
        if (hasItems()) {
            // Example: items of length 3 with a null in the middle writes count 3, then a length
            // and its bytes, then 0, then a length and its bytes.
            int n = (items == null ? 0 : items.length);
            data.writeShort(n);
            for (int i = 0; i < n; i++) {
                ByteArrayOutputStream baos;
                DataOutputStream dos;
                if (items[i] == null) {
                    data.writeShort(0);
                } else {
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    items[i].writeTo(dos);
                    byte[] rdata = baos.toByteArray();
                    dos.close();
                    // rdata.length must fit the unsigned 16-bit prefix that readUnsignedShort
                    // reads back.
                    baos.close();
                    data.writeShort(rdata.length);
                    data.write(rdata);
                }
            }
        }
        if (hasExtras()) {
            int n = (extras == null ? 0 : extras.length);
            data.writeShort(n);
            for (int i = 0; i < n; i++) {
                ByteArrayOutputStream baos;
                DataOutputStream dos;
                if (extras[i] == null) {
                    data.writeShort(0);
                } else {
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    extras[i].writeTo(dos);
                    byte[] rdata = baos.toByteArray();
                    dos.close();
                    baos.close();
                    data.writeShort(rdata.length);
                    data.write(rdata);
                }
            }
        }
        if (hasName()) {
            // writeUTF emits a two-byte length and modified UTF-8, and throws
            // UTFDataFormatException above 65535 encoded bytes.
            data.writeUTF(name == null ? "" : name);
        }
        if (hasRevision()) {
            data.writeInt(revision);
        }
    }
    
    public ItemRecord4[] getItems()
    {
        return items;
    }
    
    public int getRevision()
    {
        return revision;
    }

    public boolean hasItems()
    {
        return (flags & 1) != 0;
    }

    public boolean hasExtras()
    {
        return (flags & 2) != 0;
    }

    public boolean hasRevision()
    {
        return (flags & 8) != 0;
    }

    public boolean hasName()
    {
        return (flags & 4) != 0;
    }
}
