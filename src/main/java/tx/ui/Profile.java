/*
 * Serializes a profile record of short and string fields, a short array and a nested
 * PayRewardConfigList, selected by a leading int flag word. readFrom loads the flags and then
 * reads each flagged field in ascending bit order, from code (1) to rarity (256). writeTo emits
 * the same fields in the same order, keeping the two symmetric. The nested list is framed by a
 * 16-bit byte length and parsed from its own buffer.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Profile implements PacketCodec {

    private String name;
    private short code;
    private short[] ids;
    private short level;
    private short count;
    private PayRewardConfigList gear;
    private short price;
    private String description;
    private short rarity;

    /**
     * Bits 1 to 256 each select one field. readFrom overwrites the whole word before any field is
     * read.
     */
    private int flags;

    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        // The flags must be read first, because every later step branches on them. Example: flags
        // 10 (2 | 8) gives the flag word, a UTF name, then a short count and that many shorts.
        readFlags(dis);
        if (hasCode()) this.code = dis.readShort();
        if (hasName()) this.name = dis.readUTF();
        if (hasLevel()) this.level = dis.readShort();

        // ids is reset to null on each flagged read, so a count of zero or below leaves it null.
        if (hasIds()) {
            this.ids = null;
            int n = dis.readShort();
            if (n > 0) {
                this.ids = new short[n];
                for (int i=0;i<n;i++)
                    this.ids[i] = dis.readShort();
            }
        }

        if (hasDescription()) this.description = dis.readUTF();
        if (hasPrice()) this.price = dis.readShort();
        if (hasCount()) this.count = dis.readShort();

        if (hasGear()) {
            // The length is read unsigned (0 to 65535). A length of 0 skips the block and leaves
            // gear as it was.
            int sub = dis.readUnsignedShort();
            if (sub > 0) {
                byte[] buf = new byte[sub];
                // Reading the whole block first keeps the outer stream aligned, however many bytes
                // PayRewardConfigList.readFrom consumes.
                dis.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream d = new DataInputStream(bais);
                this.gear = null;
                this.gear = new PayRewardConfigList();
                this.gear.readFrom(d);
                d.close(); bais.close();
            }
        }

        if (hasRarity()) this.rarity = dis.readShort();
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);
        if (hasCode()) dos.writeShort(this.code);
        // A null string is written as "", so it reads back as empty rather than null.
        if (hasName()) dos.writeUTF(this.name==null?"":this.name);
        if (hasLevel()) dos.writeShort(this.level);

        if (hasIds()) {
            // readFrom reads the count back as signed, so ids must hold at most 32767 entries to
            // round trip.
            int n = (this.ids==null)?0:this.ids.length;
            dos.writeShort(n);
            for (int i=0;i<n;i++)
                dos.writeShort(this.ids[i]);
        }

        if (hasDescription()) dos.writeUTF(this.description==null?"":this.description);
        if (hasPrice()) dos.writeShort(this.price);
        if (hasCount()) dos.writeShort(this.count);

        // The list is encoded into a buffer first so its byte length can go before it. A null gear
        // is written as length 0.
        if (hasGear()) {
            if (this.gear!=null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream w = new DataOutputStream(baos);
                this.gear.writeTo(w);
                byte[] buf = baos.toByteArray();
                w.close(); baos.close();
                dos.writeShort(buf.length);
                dos.write(buf);
            } else dos.writeShort(0);
        }

        if (hasRarity()) dos.writeShort(this.rarity);
    }

    /**
     * Changes only the field. The value is written only if bit 8 is already set in flags.
     */
    public void setIds(short[] val) { this.ids = val; }
    public short[] getIds() { return this.ids; }
    public short getLevel() { return this.level; }
    public short getCount() { return this.count; }
    public short getPrice() { return this.price; }
    public String getDescription() { return this.description; }
    public PayRewardConfigList getGear() { return this.gear; }
    public short getCode() { return this.code; }
    public String getName() { return this.name; }
    public short getRarity() { return this.rarity; }

    public boolean hasDescription() { return (this.flags & 16) != 0; }
    public boolean hasIds() { return (this.flags & 8) != 0; }
    public boolean hasPrice() { return (this.flags & 32) != 0; }
    public boolean hasGear() { return (this.flags & 128) != 0; }
    public boolean hasCount() { return (this.flags & 64) != 0; }
    public boolean hasCode() { return (this.flags & 1) != 0; }
    public boolean hasRarity() { return (this.flags & 256) != 0; }
    public boolean hasLevel() { return (this.flags & 4) != 0; }
    public boolean hasName() { return (this.flags & 2) != 0; }
}
