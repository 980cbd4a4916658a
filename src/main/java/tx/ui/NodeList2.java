/*
 * Encodes and decodes an optional array of NodeRecord entries behind a 32-bit presence mask. When
 * bit 0x01 is set, a signed 16-bit count follows. Each entry is then framed as an unsigned 16-bit
 * byte length plus the bytes from its own writeTo, and readFrom walks the same structure back.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NodeList2 implements PacketCodec {
    
    private NodeRecord[] nodes;
    private int presence;

    private void readPresence(DataInputStream in) throws IOException
    {
        this.presence = in.readInt();
    }

    private void writePresence(DataOutputStream out) throws IOException
    {
        out.writeInt(this.presence);
    }

    public NodeRecord[] getNodes()
    {
        return nodes;
    }

    public boolean hasNodes()
    {
        return (this.presence & 0x01) != 0;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException
    {
        readPresence(in);
        if (hasNodes()) {
            // Reset before reading the count, so a count of zero or less leaves nodes null instead
            // of holding an earlier array.
            this.nodes = null;
            int count = in.readShort();
            if (count > 0) {
                this.nodes = new NodeRecord[count];
                for (int i = 0; i < count; i++) {
                    int len = in.readUnsignedShort();
                    // A zero length marks a null entry, as writeTo emits for null slots, and the
                    // slot stays null.
                    if (len > 0) {
                        byte[] buf = new byte[len];
                        in.readFully(buf);
                        // A stream over only this entry's bytes keeps one record's decoding from
                        // reading into the next; overreading ends in EOFException.
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bais);
                        this.nodes[i] = null;
                        this.nodes[i] = new NodeRecord();
                        this.nodes[i].readFrom(dis);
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
        if (hasNodes()) {
            int count;
            if (this.nodes == null) {
                count = 0;
            } else {
                count = this.nodes.length;
            }
            // The count is read back signed, so only arrays of 0 to 32767 entries round-trip. A
            // null array is sent as 0 and decodes as null.
            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (this.nodes[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    this.nodes[i].writeTo(dos);
                    byte[] buf = baos.toByteArray();
                    dos.close();
                    baos.close();
                    // Example: a 25-byte record goes out as 00 19 and then its 25 bytes. Each
                    // record's encoding must fit in 65535 bytes.
                    out.writeShort(buf.length);
                    out.write(buf);
                }
            }
        }
    }
}
