/*
 * Encodes and decodes an optional array of DetailRecord entries behind a 32-bit presence mask. The
 * mask is written first. Only when its bit 0x01 is set does a signed 16-bit count follow, then
 * each entry as an unsigned 16-bit byte length and that many bytes from the entry's own writeTo.
 * readFrom mirrors writeTo step for step, so the two must change together.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DetailCollection implements PacketCodec {
    
    private DetailRecord[] details;
    /**
     * Presence mask copied as-is to and from the stream; only bit 0x01 is consulted here, but any
     * other bits are carried through a read and write unchanged.
     */
    private int presence;

    private void readPresence(DataInputStream in) throws IOException
    {
        this.presence = in.readInt();
    }

    private void writePresence(DataOutputStream out) throws IOException
    {
        out.writeInt(this.presence);
    }

    public boolean hasDetails()
    {
        return (this.presence & 0x01) != 0;
    }

    public DetailRecord[] getDetails()
    {
        return details;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException
    {
        readPresence(in);
        if (hasDetails()) {
            // Clears any earlier array so that a count of zero or less leaves details null instead
            // of stale entries from a previous read. When bit 0x01 is clear, the field is not
            // touched at all.
            this.details = null;
            int count = in.readShort();
            if (count > 0) {
                this.details = new DetailRecord[count];
                for (int i = 0; i < count; i++) {
                    int len = in.readUnsignedShort();
                    // A zero length stands for a null entry, as writeTo emits for null slots, and
                    // leaves that slot null.
                    if (len > 0) {
                        byte[] buf = new byte[len];
                        in.readFully(buf);
                        // Each entry decodes from a stream over only its own bytes, so it cannot
                        // consume the next entry. Reading too far raises EOFException, and unread
                        // trailing bytes are skipped.
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bais);
                        this.details[i] = null;
                        this.details[i] = new DetailRecord();
                        this.details[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException
    {
        writePresence(out);
        if (hasDetails()) {
            int count;
            if (this.details == null) {
                count = 0;
            } else {
                count = this.details.length;
            }
            // writeShort keeps the low 16 bits and readFrom reads the count signed, so only
            // lengths 0 to 32767 come back as written. A null array goes out as 0 and reads back
            // as null.
            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (this.details[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    this.details[i].writeTo(dos);
                    byte[] buf = baos.toByteArray();
                    dos.close();
                    baos.close();
                    // Example: an entry whose encoding is 10 bytes is written as 00 0A followed by
                    // those 10 bytes. An encoding must fit in 65535 bytes for the unsigned prefix
                    // to hold its length.
                    out.writeShort(buf.length);
                    out.write(buf);
                }
            }
        }
    }
}
