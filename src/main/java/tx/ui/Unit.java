/*
 * Holds a unit's scalar attributes, an optional array of Slot records and an optional nested
 * Inventory, and converts them to and from a flagged binary record. A 32-bit flags word is read or
 * written first. Each field whose bit is set then follows in ascending bit order: width, height,
 * size, rank, score, locked, kind, slots, inventory. Slots and the Inventory are each framed by an
 * unsigned 16-bit byte length and parsed from their own buffer. Unit, Slot, Inventory, LineStyle
 * and ItemData2 thus nest as one tree of such records, and Profile2 carries a Unit as its body.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Unit implements PacketCodec {
    /**
     * The constants are listed out of order; the stream order is by bit value, from width (0x1) to
     * inventory (0x100).
     */
    private static final int HAS_HEIGHT = 0x2;
    private static final int HAS_WIDTH = 0x1;
    private static final int HAS_LOCKED = 0x20;
    private static final int HAS_RANK = 0x8;
    private static final int HAS_KIND = 0x40;
    private static final int HAS_SIZE = 0x4;
    private static final int HAS_INVENTORY = 0x100;
    private static final int HAS_SLOTS = 0x80;
    private static final int HAS_SCORE = 0x10;

    /**
     * On the wire, width, height and rank take 2 bytes, size and score take 4, and locked and kind
     * take 1 each.
     */
    private short width = 0;
    private short height = 0;
    private int size = 0;
    private short rank = 0;

    private int score = 0;
    private boolean locked = false;

    private byte kind = 0;
    private Slot[] slots = null;

    private Inventory inventory = null;

    // bit mask telling which fields are present in the stream
    private int flags;
    private void readFlags(DataInputStream in) throws IOException{
        this.flags = in.readInt();
    }
    private void writeFlags(DataOutputStream out) throws IOException{
        out.writeInt(flags);
    }

    public short getRank() {
        return rank;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // Example: flags 0x23 carries width, height and locked: four bytes of flags, two shorts
        // and a boolean, nine bytes in all.
        this.readFlags(in);

        if(this.hasWidth()){
            this.width = in.readShort();
        }
        if(this.hasHeight()){
            this.height = in.readShort();
        }
        if(this.hasSize()){
            this.size = in.readInt();
        }
        if(this.hasRank()){
            this.rank = in.readShort();
        }
        if(this.hasScore()){
            this.score = in.readInt();
        }
        if(this.hasLocked()){
            this.locked = in.readBoolean();
        }
        if(this.hasKind()){
            this.kind = in.readByte();
        }
        if(this.hasSlots()){
            // slots is reset before the count is read, so a zero or negative count leaves it null
            // instead of keeping an older array.
            this.slots = null;
            short len = in.readShort();
            if (len > 0){
                slots = new Slot[len];
                int temp;
                byte[] buffer;
                ByteArrayInputStream bis;
                DataInputStream dis;
                for (int i = 0; i < len; i++){
                    // each element is prefixed by its byte length; 0 means absent
                    temp = in.readUnsignedShort();
                    // A zero length leaves that index null. Otherwise the Slot parses from a
                    // buffer of exactly temp bytes, so the next prefix stays aligned.
                    if(temp > 0){
                        buffer = new byte[temp];
                        in.readFully(buffer);
                        bis = new ByteArrayInputStream(buffer);
                        dis = new DataInputStream(bis);
                        this.slots[i] = null;
                        this.slots[i] = new Slot();
                        this.slots[i].readFrom(dis);
                        dis.close();bis.close();
                    }
                }
            }
        }

        if(this.hasInventory()){
            int temp = in.readUnsignedShort();
            // Zero means no Inventory was sent, and inventory keeps its previous value.
            if(temp > 0) {
                byte[] buffer = new byte[temp];
                in.readFully(buffer);
                ByteArrayInputStream baos = new ByteArrayInputStream(buffer);
                DataInputStream dos = new DataInputStream(baos);
                this.inventory = null;
                this.inventory = new Inventory();
                this.inventory.readFrom(dos);
                dos.close(); baos.close();
            }
        }

    }
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);

        if(this.hasWidth()){
            out.writeShort(this.width);
        }
        if(this.hasHeight()){
            out.writeShort(this.height);
        }
        if(this.hasSize()){
            out.writeInt(this.size);
        }
        if(this.hasRank()){
            out.writeShort(this.rank);
        }
        if(this.hasScore()){
            out.writeInt(this.score);
        }
        if(this.hasLocked()){
            out.writeBoolean(this.locked);
        }
        if(this.hasKind()){
            out.writeByte(this.kind);
        }
        if(this.hasSlots()){
            // A null slots array is written as count 0 and read back as null.
            int len = this.slots == null ? 0 : this.slots.length;
            out.writeShort(len);
            for(int i = 0; i < len; i++){
                // Null entries are kept in place as a zero length, so indexes match after reading.
                if(slots[i] == null){
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream temp = new ByteArrayOutputStream();
                    DataOutputStream v = new DataOutputStream(temp);
                    this.slots[i].writeTo(v);
                    byte[] data = temp.toByteArray();
                    v.close(); temp.close();
                    out.writeShort(data.length);
                    out.write(data);
                }
            }
        }

        if(this.hasInventory()){
            // A null inventory is sent as length 0, which matches the reader's absent case.
            if(this.inventory == null){
                out.writeShort(0);
            } else {
                // The Inventory is built in memory so its byte length can be written ahead of it;
                // readFrom uses that length to bound Inventory.readFrom.
                ByteArrayOutputStream temp = new ByteArrayOutputStream();
                DataOutputStream v = new DataOutputStream(temp);
                this.inventory.writeTo(v);
                byte[] data = temp.toByteArray();
                v.close(); temp.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }

    }

    public int getSize() {
        return size;
    }

    public byte getKind() {
        return kind;
    }

    public int getScore() {
        return score;
    }

    public Slot[] getSlots() {
        return slots;
    }

    public short getWidth() {
        return width;
    }

    public short getHeight() {
        return height;
    }

    public boolean hasScore() {
        return (this.flags & HAS_SCORE) != 0;
    }

    public boolean hasRank() {
        return (this.flags & HAS_RANK) != 0;
    }

    public boolean hasLocked() {
        return (this.flags & HAS_LOCKED) != 0;
    }

    public boolean hasSlots() {
        return (this.flags & HAS_SLOTS) != 0;
    }

    public boolean hasKind() {
        return (this.flags & HAS_KIND) != 0;
    }

    public boolean hasWidth() {
        return (this.flags & HAS_WIDTH) != 0;
    }

    public boolean hasInventory() {
        return (this.flags & HAS_INVENTORY) != 0;
    }

    public boolean hasSize() {
        return (this.flags & HAS_SIZE) != 0;
    }

    public boolean hasHeight() {
        return (this.flags & HAS_HEIGHT) != 0;
    }
}
