/*
 * Reads and writes a 32-bit presence mask followed by up to two arrays: keys when bit 1 is set,
 * then nodes when bit 2 is set. readFrom replaces the mask first, so the mask it reads decides
 * which sections it consumes. writeTo emits the same layout from the current mask. Only readFrom
 * assigns the mask, so a freshly constructed record writes just four zero bytes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ContainerRecord implements PacketCodec
{
    private KeyRecord[] keys;
    private NodeRecord2[] nodes;
    /**
     * Presence mask: bit 1 selects keys and bit 2 selects nodes. It is written as the first four
     * bytes, big-endian.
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

    public ContainerRecord()
    {
        keys = null;
        nodes = null;
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException
    {
        readFlags(data);
        // The count is a signed short, so only counts 1 to 32767 build an array, and zero or a
        // negative count leaves keys null. Example: count 2 with lengths 0 and 12 gives keys[0]
        // null and keys[1] decoded from the next 12 bytes.
        if (hasKeys()) {
            keys = null;
            short datalen = data.readShort();
            if (datalen > 0) {
                keys = new KeyRecord[datalen];
                for (int i = 0; i < datalen; i++) {
                    int rlen = data.readUnsignedShort();
                    if (rlen > 0) {
                        byte[] rdata = new byte[rlen];
                        // readFully throws EOFException if fewer than rlen bytes remain. Decoding
                        // from this private slice keeps a KeyRecord that reads fewer bytes from
                        // throwing the outer stream out of step.
                        data.readFully(rdata);
                        ByteArrayInputStream bais = new ByteArrayInputStream(rdata);
                        DataInputStream dis = new DataInputStream(bais);
                        keys[i] = null;
                        keys[i] = new KeyRecord();
                        keys[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        // Nodes follow the keys section, so the keys must have been consumed completely before
        // this count is read.
        if (hasNodes()) {
            nodes = null;
            short datalen = data.readShort();
            if (datalen > 0) {
                nodes = new NodeRecord2[datalen];
                for (int i = 0; i < datalen; i++) {
                    int rlen = data.readUnsignedShort();
                    if (rlen > 0) {
                        byte[] rdata = new byte[rlen];
                        data.readFully(rdata);
                        ByteArrayInputStream bais = new ByteArrayInputStream(rdata);
                        DataInputStream dis = new DataInputStream(bais);
                        nodes[i] = null;
                        nodes[i] = new NodeRecord2();
                        nodes[i].readFrom(dis);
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
        if (hasKeys()) {
            // A null array goes out as count 0, which readFrom turns back into null rather than an
            // empty array.
            int n = (keys == null ? 0 : keys.length);
            data.writeShort(n);
            for (int i = 0; i < n; i++) {
                ByteArrayOutputStream baos;
                DataOutputStream dos;
                if (keys[i] == null) {
                    // A zero length marks a null element, and readFrom leaves that slot null.
                    data.writeShort(0);
                } else {
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    keys[i].writeTo(dos);
                    // Buffering first yields the byte count for the unsigned 16-bit prefix, which
                    // holds 0 to 65535.
                    byte[] rdata = baos.toByteArray();
                    dos.close();
                    baos.close();
                    data.writeShort(rdata.length);
                    data.write(rdata);
                }
            }
        }
        if (hasNodes()) {
            int n = (nodes == null ? 0 : nodes.length);
            data.writeShort(n);
            for (int i = 0; i < n; i++) {
                ByteArrayOutputStream baos;
                DataOutputStream dos;
                if (nodes[i] == null) {
                    data.writeShort(0);
                } else {
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    nodes[i].writeTo(dos);
                    byte[] rdata = baos.toByteArray();
                    dos.close();
                    baos.close();
                    data.writeShort(rdata.length);
                    data.write(rdata);
                }
            }
        }
    }

    /**
     * Storing nodes does not set bit 2, so writeTo includes them only if the mask already has that
     * bit from readFrom.
     */
    public void setNodes(NodeRecord2[] value)
    {
        nodes = value;
    }

    public KeyRecord[] getKeys()
    {
        return keys;
    }

    public NodeRecord2[] getNodes()
    {
        return nodes;
    }

    public boolean hasNodes()
    {
        return (flags & 2) != 0;
    }

    public boolean hasKeys()
    {
        return (flags & 1) != 0;
    }
}
