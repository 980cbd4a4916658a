/*
 * Represents a pair of optional ItemData2 values (front and back) plus an optional visible switch
 * and count. They are serialized as a 32-bit flags word followed by the present fields in
 * ascending bit order: front, back, visible, count. Each ItemData2 is framed by an unsigned 16-bit
 * byte length, with 0 standing for an absent value. addFlags and clearFlags let a caller reset the
 * presence mask and choose which fields writeTo emits. The field values themselves are set only by
 * readFrom.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Slot implements PacketCodec {
    private static final int HAS_FRONT = 0x1;
    private static final int HAS_BACK = 0x2;
    /**
     * HAS_COUNT (0x8) is declared before HAS_VISIBLE (0x4), but visible is encoded before count
     * because the stream follows bit value.
     */
    private static final int HAS_COUNT = 0x8;
    private static final int HAS_VISIBLE = 0x4;

    private ItemData2 front = null;
    private ItemData2 back = null;
    private boolean visible = false;
    private int count = 0;

    // bit mask telling which fields are present in the stream
    private int flags;
    private void readFlags(DataInputStream in) throws IOException{
        this.flags = in.readInt();
    }
    private void writeFlags(DataOutputStream out) throws IOException{
        out.writeInt(flags);
    }

    public ItemData2 getBack() {
        return back;
    }

    /**
     * Adds bits without clearing any; combine with clearFlags to replace the mask. Example:
     * clearFlags() then addFlags(0x4) makes writeTo emit only the flags word and one boolean, five
     * bytes.
     */
    public void addFlags(int p) {
        this.flags |= p;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        this.readFlags(in);
        if(this.hasFront()){
            int temp = in.readUnsignedShort();
            // A zero length leaves front unchanged. Otherwise the ItemData2 reads from its own
            // buffer of exactly temp bytes, so the back prefix is found at the right offset.
            if(temp > 0) {
                byte[] buffer = new byte[temp];
                in.readFully(buffer);
                ByteArrayInputStream baos = new ByteArrayInputStream(buffer);
                DataInputStream dos = new DataInputStream(baos);
                this.front = null;
                this.front = new ItemData2();
                this.front.readFrom(dos);
                dos.close(); baos.close();
            }
        }

        if(this.hasBack()){
            int temp = in.readUnsignedShort();
            // Same framing as front; a zero length leaves back unchanged, and the buffer keeps the
            // visible and count fields aligned.
            if(temp > 0) {
                byte[] buffer = new byte[temp];
                in.readFully(buffer);
                ByteArrayInputStream baos = new ByteArrayInputStream(buffer);
                DataInputStream dos = new DataInputStream(baos);
                this.back = null;
                this.back = new ItemData2();
                this.back.readFrom(dos);
                dos.close(); baos.close();
            }
        }

        if(this.hasVisible()){
            this.visible = in.readBoolean();
        }
        if(this.hasCount()){
            this.count = in.readInt();
        }
    }
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);
        if(this.hasFront()){
            // A null front is sent as length 0, which the reader treats as absent.
            if(this.front == null){
                out.writeShort(0);
            } else {
                // Serialized into memory first so the byte count can precede the data.
                ByteArrayOutputStream temp = new ByteArrayOutputStream();
                DataOutputStream v = new DataOutputStream(temp);
                this.front.writeTo(v);
                byte[] data = temp.toByteArray();
                v.close(); temp.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }

        if(this.hasBack()){
            if(this.back == null){
                out.writeShort(0);
            } else {
                ByteArrayOutputStream temp = new ByteArrayOutputStream();
                DataOutputStream v = new DataOutputStream(temp);
                this.back.writeTo(v);
                byte[] data = temp.toByteArray();
                v.close(); temp.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }

        if(this.hasVisible()){
            out.writeBoolean(this.visible);
        }
        if(this.hasCount()){
            // count is a full 4-byte int and the last field of the record.
            out.writeInt(this.count);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public ItemData2 getFront() {
        return front;
    }

    public int getCount() {
        return count;
    }

    public boolean hasFront() {
        return (this.flags & HAS_FRONT) != 0;
    }

    public boolean hasBack() {
        return (this.flags & HAS_BACK) != 0;
    }

    public boolean hasCount() {
        return (this.flags & HAS_COUNT) != 0;
    }

    public boolean hasVisible() {
        return (this.flags & HAS_VISIBLE) != 0;
    }

    /**
     * Resets the presence mask only. Field values stay, but writeTo emits just the 4-byte flags
     * word until bits are added again.
     */
    public void clearFlags() {
        this.flags = 0;
    }
}
