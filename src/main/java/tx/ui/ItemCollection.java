/*
 * Carries up to three optional arrays, each selected by a bit of a 32-bit presence mask: framed
 * ItemRecord2 entries (0x01), framed ItemData2 entries (0x02) and raw 16-bit values (0x04). The
 * sections appear on the wire in that fixed order, and each starts with a signed 16-bit count.
 * Object entries are framed as an unsigned 16-bit byte length plus the bytes from the entry's own
 * writeTo, while the short values are written back to back. readFrom and writeTo must change in
 * lockstep.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemCollection implements PacketCodec {
    
    private ItemRecord2[] primaryItems;
    private ItemData2[] secondaryItems;
    private short[] shortValues;
    /**
     * Read first by readFrom. A clear bit means its whole section, count included, is absent from
     * the stream, and the matching field keeps its previous value.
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

    public ItemRecord2[] getPrimaryItems()
    {
        return primaryItems;
    }

    public ItemData2[] getSecondaryItems()
    {
        return secondaryItems;
    }

    public boolean hasPrimaryItems()
    {
        return (this.presence & 0x01) != 0;
    }

    public boolean hasSecondaryItems()
    {
        return (this.presence & 0x02) != 0;
    }

    public boolean hasShortValues()
    {
        return (this.presence & 0x04) != 0;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException
    {
        readPresence(in);
        if (hasPrimaryItems()) {
            // Resetting before the count means a count of zero or less yields a null array rather
            // than entries left over from an earlier read.
            this.primaryItems = null;
            int count = in.readShort();
            if (count > 0) {
                this.primaryItems = new ItemRecord2[count];
                for (int i = 0; i < count; i++) {
                    int len = in.readUnsignedShort();
                    // A zero length marks a null entry; the slot stays null, which matches the 0
                    // that writeTo emits for null elements.
                    if (len > 0) {
                        byte[] buf = new byte[len];
                        in.readFully(buf);
                        // A stream over only this entry's bytes keeps a decoder that reads too
                        // little or too much from drifting into the next entry. Overreading ends
                        // in EOFException.
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bais);
                        this.primaryItems[i] = null;
                        this.primaryItems[i] = new ItemRecord2();
                        this.primaryItems[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (hasSecondaryItems()) {
            this.secondaryItems = null;
            int count = in.readShort();
            if (count > 0) {
                this.secondaryItems = new ItemData2[count];
                for (int i = 0; i < count; i++) {
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        byte[] buf = new byte[len];
                        in.readFully(buf);
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bais);
                        this.secondaryItems[i] = null;
                        this.secondaryItems[i] = new ItemData2();
                        this.secondaryItems[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (hasShortValues()) {
            this.shortValues = null;
            // Signed count; a count that isn't positive leaves shortValues null. Example: a count
            // of 3 consumes six bytes, one readShort per value.
            int count = in.readShort();
            if (count > 0) {
                this.shortValues = new short[count];
                for (int i = 0; i < count; i++) {
                    this.shortValues[i] = in.readShort();
                }
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException
    {
        writePresence(out);
        if (hasPrimaryItems()) {
            int count;
            if (this.primaryItems == null) {
                count = 0;
            } else {
                count = this.primaryItems.length;
            }
            // The reader takes this count as signed, so each array must stay within 0 to 32767
            // entries to round-trip.
            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (this.primaryItems[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    this.primaryItems[i].writeTo(dos);
                    byte[] buf = baos.toByteArray();
                    dos.close();
                    baos.close();
                    // Example: a 12-byte entry goes out as 00 0C followed by its 12 bytes. The
                    // body must fit in 65535 bytes for readUnsignedShort to recover its length.
                    out.writeShort(buf.length);
                    out.write(buf);
                }
            }
        }
        if (hasSecondaryItems()) {
            int count;
            if (this.secondaryItems == null) {
                count = 0;
            } else {
                count = this.secondaryItems.length;
            }
            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (this.secondaryItems[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    this.secondaryItems[i].writeTo(dos);
                    byte[] buf = baos.toByteArray();
                    dos.close();
                    baos.close();
                    out.writeShort(buf.length);
                    out.write(buf);
                }
            }
        }
        if (hasShortValues()) {
            int count;
            if (this.shortValues == null) {
                count = 0;
            } else {
                count = this.shortValues.length;
            }
            // A null array is written as count 0 with no values, which readFrom turns back into
            // null.
            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                out.writeShort(this.shortValues[i]);
            }
        }
    }
}
