/*
 * Wraps one ItemData2 together with a kind byte, using the same presence-mask scheme. A 32-bit
 * mask comes first, then the kind byte if bit 0 is set, then the item if bit 1 is set. The item is
 * nested as an unsigned 16-bit byte length followed by its own encoding.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRecord implements PacketCodec {
    private byte kind;
    private ItemData2 item;
    /**
     * Bit 0 (value 1) gates kind and bit 1 (value 2) gates item. This class has no setter for the
     * mask, so only readFrom fills it.
     */
    private int flags;

    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    public byte getKind() {
        return this.kind;
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        this.readFlags(dis);
        if (this.hasKind()) {
            this.kind = dis.readByte();
        }
        if (this.hasItem()) {
            // A zero length leaves item as it was, which is null on a new object. This pairs with
            // writeTo sending a zero length for a null item.
            int bytesRemaining = dis.readUnsignedShort();
            if (bytesRemaining > 0) {
                byte[] buffer = new byte[bytesRemaining];
                dis.readFully(buffer);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dis2 = new DataInputStream(bais);
                this.item = null;
                this.item = new ItemData2();
                // Parsing from a buffer of exactly the prefixed size keeps the outer stream
                // aligned, whatever ItemData2 reads from it.
                this.item.readFrom(dis2);
                dis2.close();
                bais.close();
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        this.writeFlags(dos);
        if (this.hasKind()) {
            dos.writeByte(this.kind);
        }
        if (this.hasItem()) {
            if (this.item == null) {
                dos.writeShort(0);
            } else {
                // The item is serialised into a separate buffer first, so its byte length can be
                // written ahead of it.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos2 = new DataOutputStream(baos);
                this.item.writeTo(dos2);
                byte[] w = baos.toByteArray();
                dos2.close();
                baos.close();
                dos.writeShort(w.length);
                dos.write(w);
            }
        }
    }

    public ItemData2 getItem() {
        return this.item;
    }

    public boolean hasItem() {
        return (this.flags & 2) != 0;
    }

    public boolean hasKind() {
        return (this.flags & 1) != 0;
    }
}
