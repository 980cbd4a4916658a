/*
 * Groups an optional NodeList2 (presence bit 0x01) and an optional DetailCollection (bit 0x02)
 * behind a 32-bit presence mask. Each present child is written as an unsigned 16-bit byte length
 * followed by the child's own encoding, with nodes before details. readFrom decodes each child
 * from its own buffer in the same order. A child that is null at write time is sent as length 0.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordBundle implements PacketCodec {
    
    private NodeList2 nodes;
    private DetailCollection details;
    /**
     * Bits: 0x01 nodes, 0x02 details. The mask is read first because both sections depend on it.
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

    public NodeList2 getNodes()
    {
        return nodes;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException
    {
        readPresence(in);
        if (hasNodes()) {
            int len = in.readUnsignedShort();
            // A zero length leaves nodes as it was, because the field is only replaced when there
            // are bytes to decode.
            if (len > 0) {
                byte[] buf = new byte[len];
                in.readFully(buf);
                // Decoding from a buffer of exactly len bytes keeps the nested list from reading
                // into the details section that follows.
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                this.nodes = null;
                this.nodes = new NodeList2();
                this.nodes.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasDetails()) {
            int len = in.readUnsignedShort();
            // As with nodes, a zero length leaves details unchanged, since the field is replaced
            // only inside this branch.
            if (len > 0) {
                byte[] buf = new byte[len];
                in.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                this.details = null;
                this.details = new DetailCollection();
                this.details.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException
    {
        // Presence is written first so that readFrom knows which of the two framed sections
        // follow.
        writePresence(out);
        if (hasNodes()) {
            if (this.nodes == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                this.nodes.writeTo(dos);
                byte[] buf = baos.toByteArray();
                dos.close();
                baos.close();
                // Example: a node list encoding of 300 bytes goes out as 01 2C and then the 300
                // bytes. The child's whole encoding must fit in 65535 bytes.
                out.writeShort(buf.length);
                out.write(buf);
            }
        }
        if (hasDetails()) {
            if (this.details == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                this.details.writeTo(dos);
                byte[] buf = baos.toByteArray();
                dos.close();
                baos.close();
                // Same framing as nodes. The reader decodes this section only after it has skipped
                // or consumed the nodes section.
                out.writeShort(buf.length);
                out.write(buf);
            }
        }
    }

    public DetailCollection getDetails()
    {
        return this.details;
    }

    public boolean hasDetails()
    {
        return (this.presence & 0x02) != 0;
    }

    public boolean hasNodes()
    {
        return (this.presence & 0x01) != 0;
    }
}
