/*
 * Wraps a single optional array of TableRecord sections behind a 32-bit mask whose bit 1 marks its
 * presence. Each section is carried as an unsigned 16-bit length plus its own encoding. A section
 * therefore decodes from an isolated slice, and the outer stream advances by exactly that length.
 * Only readFrom sets the mask, so a new ListRecord writes just four zero bytes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ListRecord implements PacketCodec
{
    private TableRecord[] sections;
    private int flags;

    private void readFlags(DataInputStream data) throws IOException
    {
        flags = data.readInt();
    }

    private void writeFlags(DataOutputStream data) throws IOException
    {
        data.writeInt(flags);
    }

    public ListRecord()
    {
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException
    {
        readFlags(data);
        if (hasSections()) {
            sections = null;
            short datalen = data.readShort();
            // Counts are signed shorts, so only 1 to 32767 yield an array; otherwise sections
            // becomes null.
            if (datalen > 0) {
                sections = new TableRecord[datalen];
                for (int i = 0; i < datalen; i++) {
                    int rlen = data.readUnsignedShort();
                    // Length 0 means the section was null when written, and it stays null here.
                    if (rlen > 0) {
                        byte[] rdata = new byte[rlen];
                        data.readFully(rdata);
                        ByteArrayInputStream bais = new ByteArrayInputStream(rdata);
                        DataInputStream dis = new DataInputStream(bais);
                        sections[i] = null;
                        sections[i] = new TableRecord();
                        sections[i].readFrom(dis);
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
        if (hasSections()) {
            // A null array is written as count 0 and so reads back as null, not as an empty array.
            int n = (sections == null ? 0 : sections.length);
            data.writeShort(n);
            for (int i = 0; i < n; i++) {
                ByteArrayOutputStream baos;
                DataOutputStream dos;
                if (sections[i] == null) {
                    data.writeShort(0);
                } else {
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    sections[i].writeTo(dos);
                    // The buffered length must fit the unsigned 16-bit prefix.
                    byte[] rdata = baos.toByteArray();
                    dos.close();
                    baos.close();
                    data.writeShort(rdata.length);
                    data.write(rdata);
                }
            }
        }
    }

    public TableRecord[] getSections()
    {
        return sections;
    }

    public boolean hasSections()
    {
        return (flags & 1) != 0;
    }
}
