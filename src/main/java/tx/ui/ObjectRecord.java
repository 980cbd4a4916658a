/*
 * Serializes one record made of numeric stats, three strings, three slot arrays of ItemData5 and
 * an optional Extras block, all gated by a leading int flag word. readFrom loads the flags first
 * and then reads each flagged field in ascending bit order. writeTo writes the same flags and
 * fields in the same order, so what one side writes the other can read. Slot entries and the
 * Extras block are each framed as a 16-bit byte length followed by their own encoding, so they can
 * be parsed from an isolated buffer. Getters return fields as stored, with arrays and the Extras
 * block returned by reference.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record whose leading int flag word says which of the fields below are in the stream. Fields go
 * in ascending bit order, from amount (bit 1) to height (bit 67108864). readFrom and writeTo must
 * keep the same order and widths, or every later field is misread.
 */
public final class ObjectRecord implements PacketCodec {

    /**
     * Bit mask with one bit per field, from 1 to 67108864. readFrom replaces the whole word on
     * every call before any field is read.
     */
    private int flags;

    // Numeric stats
    private int amount;
    /**
     * Short fields take 2 bytes and int fields take 4. Each width here must match both the read
     * call in readFrom and the write call in writeTo.
     */
    private short rank;
    private int weight;
    private int power;
    private short speed;
    private int range;
    private short cost;
    private short armor;
    private short attack;
    private short defense;
    private short agility;
    private short luck;
    private short magic;
    private short focus;
    private int duration;

    private int timeout;
    /**
     * label, title and tint travel as modified UTF-8 with a 2-byte length prefix. writeTo sends
     * null as an empty string, which readFrom returns as "" rather than null.
     */
    private String label;

    // Item arrays
    private ItemData5[] slotsA = null;
    /**
     * Slot arrays may hold null entries. writeTo frames a null entry as length 0, and readFrom
     * leaves such an entry null.
     */
    private ItemData5[] slotsB = null;
    private ItemData5[] slotsC = null;

    // Optional block
    private Extras extra;

    private String title;
    private int score;

    private boolean active;
    private boolean enabled;

    private String tint;
    private int height;

    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    // === Flag tests: each bit marks a field present in the stream ===
    public boolean hasTimeout() { return (this.flags & 32768) != 0; }
    /**
     * These tests are listed out of bit order. The stream order is fixed only by the sequence of
     * calls in readFrom and writeTo, which follows ascending bits.
     */
    public boolean hasLabel() { return (this.flags & 65536) != 0; }
    public boolean hasLuck() { return (this.flags & 2048) != 0; }
    public boolean hasMagic() { return (this.flags & 4096) != 0; }
    public boolean hasFocus() { return (this.flags & 8192) != 0; }
    public boolean hasSlotsA() { return (this.flags & 131072) != 0; }
    public boolean hasTitle() { return (this.flags & 2097152) != 0; }
    public boolean hasScore() { return (this.flags & 4194304) != 0; }
    public boolean hasActive() { return (this.flags & 8388608) != 0; }
    public boolean hasSlotsB() { return (this.flags & 262144) != 0; }
    public boolean hasSlotsC() { return (this.flags & 524288) != 0; }
    public boolean hasExtra() { return (this.flags & 1048576) != 0; }
    public boolean hasWeight() { return (this.flags & 4) != 0; }
    public boolean hasPower() { return (this.flags & 8) != 0; }
    public boolean hasSpeed() { return (this.flags & 16) != 0; }
    public boolean hasEnabled() { return (this.flags & 16777216) != 0; }
    public boolean hasTint() { return (this.flags & 33554432) != 0; }
    public boolean hasHeight() { return (this.flags & 67108864) != 0; }
    public boolean hasAmount() { return (this.flags & 1) != 0; }
    public boolean hasRank() { return (this.flags & 2) != 0; }
    public boolean hasAttack() { return (this.flags & 256) != 0; }
    public boolean hasDefense() { return (this.flags & 512) != 0; }
    public boolean hasAgility() { return (this.flags & 1024) != 0; }
    public boolean hasRange() { return (this.flags & 32) != 0; }
    public boolean hasCost() { return (this.flags & 64) != 0; }
    public boolean hasArmor() { return (this.flags & 128) != 0; }
    public boolean hasDuration() { return (this.flags & 16384) != 0; }

    // Field getters
    public short getDefense() { return this.defense; }

    /**
     * Example: flags 513 (1 | 512) gives a stream of a 4-byte flag word, a 4-byte amount and a
     * 2-byte defense, 10 bytes in all, and every other field is skipped.
     */
    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        readFlags(dis);

        // A field whose bit is clear is not touched, so reading into a reused instance mixes new
        // values with ones left from an earlier read.
        if (hasAmount()) this.amount = dis.readInt();
        if (hasRank()) this.rank = dis.readShort();
        if (hasWeight()) this.weight = dis.readInt();
        if (hasPower()) this.power = dis.readInt();
        if (hasSpeed()) this.speed = dis.readShort();
        if (hasRange()) this.range = dis.readInt();
        if (hasCost()) this.cost = dis.readShort();
        if (hasArmor()) this.armor = dis.readShort();
        if (hasAttack()) this.attack = dis.readShort();
        if (hasDefense()) this.defense = dis.readShort();
        if (hasAgility()) this.agility = dis.readShort();
        if (hasLuck()) this.luck = dis.readShort();
        if (hasMagic()) this.magic = dis.readShort();
        if (hasFocus()) this.focus = dis.readShort();
        if (hasDuration()) this.duration = dis.readInt();
        if (hasTimeout()) this.timeout = dis.readInt();
        if (hasLabel()) this.label = dis.readUTF();

        // The slot array is reset to null on every flagged read, so a count of zero or below
        // yields null rather than an empty array.
        if (hasSlotsA()) {
            this.slotsA = null;
            // The entry count is a signed short, while each entry's byte length below is read
            // unsigned, which allows blocks of up to 65535 bytes.
            int n = dis.readShort();
            if (n > 0) {
                this.slotsA = new ItemData5[n];
                for (int i = 0; i < n; i++) {
                    // A zero length marks an absent entry, and that element stays null.
                    int sub = dis.readUnsignedShort();
                    if (sub > 0) {
                        byte[] buf = new byte[sub];
                        // readFully consumes the whole block, so the outer stream stays aligned
                        // however many bytes ItemData5.readFrom uses. Parsing from a private
                        // buffer also keeps that call from reading past its block into the next
                        // field.
                        dis.readFully(buf);
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        DataInputStream d = new DataInputStream(bais);
                        this.slotsA[i] = null;
                        this.slotsA[i] = new ItemData5();
                        this.slotsA[i].readFrom(d);
                        d.close(); bais.close();
                    }
                }
            }
        }

        // slotsB must come after slotsA and before slotsC, matching bit 262144 falling between
        // 131072 and 524288.
        if (hasSlotsB()) {
            this.slotsB = null;
            int n = dis.readShort();
            if (n > 0) {
                this.slotsB = new ItemData5[n];
                for (int i = 0; i < n; i++) {
                    int sub = dis.readUnsignedShort();
                    if (sub > 0) {
                        byte[] buf = new byte[sub];
                        dis.readFully(buf);
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        DataInputStream d = new DataInputStream(bais);
                        this.slotsB[i] = null;
                        this.slotsB[i] = new ItemData5();
                        this.slotsB[i].readFrom(d);
                        d.close(); bais.close();
                    }
                }
            }
        }

        if (hasSlotsC()) {
            this.slotsC = null;
            int n = dis.readShort();
            if (n > 0) {
                this.slotsC = new ItemData5[n];
                for (int i = 0; i < n; i++) {
                    int sub = dis.readUnsignedShort();
                    if (sub > 0) {
                        byte[] buf = new byte[sub];
                        dis.readFully(buf);
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        DataInputStream d = new DataInputStream(bais);
                        this.slotsC[i] = null;
                        this.slotsC[i] = new ItemData5();
                        this.slotsC[i].readFrom(d);
                        d.close(); bais.close();
                    }
                }
            }
        }

        // The Extras block uses the same 16-bit length framing as a slot entry, but carries no
        // count.
        if (hasExtra()) {
            int sub = dis.readUnsignedShort();
            // With length 0 the field is not reset, so extra keeps whatever an earlier read left
            // in it, possibly null.
            if (sub > 0) {
                byte[] buf = new byte[sub];
                dis.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream d = new DataInputStream(bais);
                this.extra = null;
                this.extra = new Extras();
                this.extra.readFrom(d);
                d.close(); bais.close();
            }
        }

        // title through height come after every nested block, so their positions depend on the
        // lengths read above.
        if (hasTitle()) this.title = dis.readUTF();
        if (hasScore()) this.score = dis.readInt();
        // readBoolean treats any nonzero byte as true, and writeBoolean writes 1 or 0.
        if (hasActive()) this.active = dis.readBoolean();
        if (hasEnabled()) this.enabled = dis.readBoolean();
        if (hasTint()) this.tint = dis.readUTF();
        if (hasHeight()) this.height = dis.readInt();
    }

    /**
     * Writes exactly the fields whose bits are set in flags. A set bit writes the field even if it
     * holds only its default value.
     */
    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);

        if (hasAmount()) dos.writeInt(this.amount);
        if (hasRank()) dos.writeShort(this.rank);
        if (hasWeight()) dos.writeInt(this.weight);
        if (hasPower()) dos.writeInt(this.power);
        if (hasSpeed()) dos.writeShort(this.speed);
        if (hasRange()) dos.writeInt(this.range);
        if (hasCost()) dos.writeShort(this.cost);
        if (hasArmor()) dos.writeShort(this.armor);
        if (hasAttack()) dos.writeShort(this.attack);
        if (hasDefense()) dos.writeShort(this.defense);
        if (hasAgility()) dos.writeShort(this.agility);
        if (hasLuck()) dos.writeShort(this.luck);
        if (hasMagic()) dos.writeShort(this.magic);
        if (hasFocus()) dos.writeShort(this.focus);
        if (hasDuration()) dos.writeInt(this.duration);
        if (hasTimeout()) dos.writeInt(this.timeout);
        // writeUTF throws UTFDataFormatException for a string whose encoding exceeds 65535 bytes.
        if (hasLabel()) dos.writeUTF(this.label == null ? "" : this.label);

        // A null array is sent as count 0. readFrom reads the count as signed, so an array must
        // hold at most 32767 entries to round trip.
        if (hasSlotsA()) {
            int n = (this.slotsA == null) ? 0 : this.slotsA.length;
            dos.writeShort(n);
            for (int i = 0; i < n; i++) {
                if (this.slotsA[i] != null) {
                    // Each entry is encoded into its own buffer first, so its byte length is known
                    // before it is written as the prefix.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream w = new DataOutputStream(baos);
                    this.slotsA[i].writeTo(w);
                    byte[] buf = baos.toByteArray();
                    w.close(); baos.close();
                    // The length goes out as 16 bits and readFrom reads it unsigned, so each
                    // encoded entry must be at most 65535 bytes.
                    dos.writeShort(buf.length);
                    dos.write(buf);
                } else dos.writeShort(0);
            }
        }

        if (hasSlotsB()) {
            int n = (this.slotsB == null) ? 0 : this.slotsB.length;
            dos.writeShort(n);
            for (int i = 0; i < n; i++) {
                if (this.slotsB[i] != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream w = new DataOutputStream(baos);
                    this.slotsB[i].writeTo(w);
                    byte[] buf = baos.toByteArray();
                    w.close(); baos.close();
                    dos.writeShort(buf.length);
                    dos.write(buf);
                } else dos.writeShort(0);
            }
        }

        if (hasSlotsC()) {
            int n = (this.slotsC == null) ? 0 : this.slotsC.length;
            dos.writeShort(n);
            for (int i = 0; i < n; i++) {
                if (this.slotsC[i] != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream w = new DataOutputStream(baos);
                    this.slotsC[i].writeTo(w);
                    byte[] buf = baos.toByteArray();
                    w.close(); baos.close();
                    dos.writeShort(buf.length);
                    dos.write(buf);
                } else dos.writeShort(0);
            }
        }

        // A null extra is written as length 0, which readFrom treats as no block.
        if (hasExtra()) {
            if (this.extra != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream w = new DataOutputStream(baos);
                this.extra.writeTo(w);
                byte[] buf = baos.toByteArray();
                w.close(); baos.close();
                dos.writeShort(buf.length);
                dos.write(buf);
            } else dos.writeShort(0);
        }

        // A null string is sent as "", so writeUTF never receives null.
        if (hasTitle()) dos.writeUTF(this.title == null ? "" : this.title);
        if (hasScore()) dos.writeInt(this.score);
        if (hasActive()) dos.writeBoolean(this.active);
        if (hasEnabled()) dos.writeBoolean(this.enabled);
        if (hasTint()) dos.writeUTF(this.tint == null ? "" : this.tint);
        if (hasHeight()) dos.writeInt(this.height);
    }

    // === Individual getters ===
    public short getAgility() { return this.agility; }
    public short getLuck() { return this.luck; }
    public Extras getExtra() { return this.extra; }
    public String getTitle() { return this.title; }
    public short getArmor() { return this.armor; }
    public short getAttack() { return this.attack; }
    public int getDuration() { return this.duration; }
    public int getTimeout() { return this.timeout; }
    public String getLabel() { return this.label; }
    public ItemData5[] getSlotsA() { return this.slotsA; }
    public ItemData5[] getSlotsB() { return this.slotsB; }
    public short getMagic() { return this.magic; }
    public short getFocus() { return this.focus; }
    public short getCost() { return this.cost; }
    public int getWeight() { return this.weight; }
    public ItemData5[] getSlotsC() { return this.slotsC; }
    public int getPower() { return this.power; }
    public int getAmount() { return this.amount; }
    public boolean isEnabled() { return this.enabled; }
    public short getRank() { return this.rank; }
    public int getRange() { return this.range; }
    public int getScore() { return this.score; }
    public boolean isActive() { return this.active; }
    public short getSpeed() { return this.speed; }
    public String getTint() { return this.tint; }
    public int getHeight() { return this.height; }
}
