/*
 * Holds one item's attributes and converts them to and from a binary stream through readFrom and
 * writeTo. The record starts with a 32-bit presence mask. Each has* method tests one bit of that
 * mask, and each optional field is read or written only when its bit is set, in ascending bit
 * order from bit 0 (price) to bit 29 (hidden). Three ItemData5 arrays and one Stats object are
 * nested records, each sent as an unsigned 16-bit byte length followed by that many bytes. Setters
 * change only the field, so a caller must also set the field's bit through addFlags before writeTo
 * will emit it.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemData2 implements PacketCodec {
    private short tagId;
    private Stats extra;
    private String label;
    private int level;
    private boolean locked;
    private boolean hidden;
    /**
     * Presence mask, always the first int of the record. Bit n (value 1 << n) gates one field: for
     * example bit 0 (1) price, bit 3 (8) weight, bit 21 (2097152) subItems and bit 29 (536870912)
     * hidden. Bits 30 and 31 are carried through reads and writes but gate nothing.
     */
    private int flags;
    private int price;
    private byte rank;
    private String title;
    private short weight;
    private byte kind;
    private short power;
    private int cost;
    private int durability;
    private short ammo;
    private int range;
    private short speed;
    private short damage;
    private short armor;
    private short agility;
    private short stamina;
    private short spirit;
    private short luck;
    private short resist;
    private int strength;
    private int intellect;
    /**
     * Two five-entry name tables indexed by bit position. nameOf uses the first for the cn region
     * and the second for tw, so both tables must keep the same length and order.
     */
    public static final String[] primaryNames = new String[]{"\u62f3\u5b97", "\u5251\u5b97", "\u7384\u5b97", "\u5bc6\u5b97", "\u6c14\u5b97"};
    public static final String[] secondaryNames = new String[]{"\u62f3\u5b97", "\u528d\u5b97", "\u7384\u5b97", "\u5bc6\u5b97", "\u6c23\u5b97"};
    private String note;
    /**
     * Nested records. A read leaves this null unless it finds a positive count, and single entries
     * stay null where their length prefix is zero.
     */
    private ItemData5[] subItems = null;
    private ItemData5[] altSubItems = null;
    private ItemData5[] extraSubItems = null;
    public byte[] reserved = new byte[9];

    // Name for the lowest of the first five bits set in the mask, in the current region's script
    static public String nameOf(int bit) {
        // Scans bits 0 to 4 from lowest up and stops at the first set bit. For bit = 6 (binary
        // 110), bit 0 is clear and bit 1 is set, so entry 1 of the region's table is returned. If
        // the region is neither tw nor cn, the switch matches nothing and the loop moves on to the
        // next set bit.
        for (byte i = 0; i < 5; i = (byte) (i + 1)) {
            if ((bit & (1 << i)) != 0){
                switch (Stage.getInstance().getRegion()) {
                    case tw:
                        return secondaryNames[i];
                    case cn:
                        return primaryNames[i];
                }
            }
        }
        // Reached when none of the low five bits is set, or no case matched the region. The result
        // is the four-letter text null, not a null reference, so callers cannot test it with ==
        // null.
        return "null";
    }

    public int getLevel() {
        return this.level;
    }

    public byte getKind() {
        return this.kind;
    }

    /**
     * Each has* method tests a single mask bit. The bit positions, not the order of these methods
     * in the class, fix where each field sits on the wire.
     */
    public boolean hasStrength() {
        return (this.flags & 262144) != 0;
    }

    public boolean hasNote() {
        return (this.flags & 1048576) != 0;
    }

    public boolean hasIntellect() {
        return (this.flags & 524288) != 0;
    }

    public boolean hasResist() {
        return (this.flags & 131072) != 0;
    }

    public boolean hasStamina() {
        return (this.flags & 16384) != 0;
    }

    public boolean hasSpirit() {
        return (this.flags & 32768) != 0;
    }

    public boolean hasLuck() {
        return (this.flags & 65536) != 0;
    }

    public boolean hasSubItems() {
        return (this.flags & 2097152) != 0;
    }

    public boolean hasLabel() {
        return (this.flags & 67108864) != 0;
    }

    public boolean hasLevel() {
        return (this.flags & 134217728) != 0;
    }

    public boolean hasLocked() {
        return (this.flags & 268435456) != 0;
    }

    public boolean hasExtra() {
        return (this.flags & 33554432) != 0;
    }

    public boolean hasAltSubItems() {
        return (this.flags & 4194304) != 0;
    }

    public boolean hasExtraSubItems() {
        return (this.flags & 8388608) != 0;
    }

    public boolean hasTagId() {
        return (this.flags & 16777216) != 0;
    }

    public boolean hasAgility() {
        return (this.flags & 8192) != 0;
    }

    public boolean hasSpeed() {
        return (this.flags & 1024) != 0;
    }

    public boolean hasWeight() {
        return (this.flags & 8) != 0;
    }

    public boolean hasKind() {
        return (this.flags & 16) != 0;
    }

    public boolean hasPower() {
        return (this.flags & 32) != 0;
    }

    public boolean hasTitle() {
        return (this.flags & 4) != 0;
    }

    public boolean hasHidden() {
        return (this.flags & 536870912) != 0;
    }

    public boolean hasPrice() {
        return (this.flags & 1) != 0;
    }

    public boolean hasRank() {
        return (this.flags & 2) != 0;
    }

    public short getTagId() {
        return this.tagId;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setIntellect(int intellect) {
        this.intellect = intellect;
    }

    /**
     * Must run first in readFrom, because every later branch depends on the mask it loads.
     */
    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        // Loop counter shared by all three sub-item loops.
        int i = 0;
        this.readFlags(dis);
        // Fields whose bit is clear are not reset. If this object is reused for a second read,
        // those fields keep their earlier values.
        if (this.hasPrice()) {
            this.price = dis.readInt();
        }
        if (this.hasRank()) {
            this.rank = dis.readByte();
        }
        if (this.hasTitle()) {
            // Reads a 2-byte length and then modified UTF-8. A title that was null when written
            // comes back as an empty string, because writeTo substitutes one.
            this.title = dis.readUTF();
        }
        if (this.hasWeight()) {
            this.weight = dis.readShort();
        }
        if (this.hasKind()) {
            this.kind = dis.readByte();
        }
        if (this.hasPower()) {
            this.power = dis.readShort();
        }
        if (this.hasCost()) {
            this.cost = dis.readInt();
        }
        if (this.hasDurability()) {
            this.durability = dis.readInt();
        }
        if (this.hasAmmo()) {
            this.ammo = dis.readShort();
        }
        if (this.hasRange()) {
            this.range = dis.readInt();
        }
        if (this.hasSpeed()) {
            this.speed = dis.readShort();
        }
        if (this.hasDamage()) {
            this.damage = dis.readShort();
        }
        if (this.hasArmor()) {
            this.armor = dis.readShort();
        }
        if (this.hasAgility()) {
            this.agility = dis.readShort();
        }
        if (this.hasStamina()) {
            this.stamina = dis.readShort();
        }
        if (this.hasSpirit()) {
            this.spirit = dis.readShort();
        }
        if (this.hasLuck()) {
            this.luck = dis.readShort();
        }
        if (this.hasResist()) {
            this.resist = dis.readShort();
        }
        if (this.hasStrength()) {
            this.strength = dis.readInt();
        }
        if (this.hasIntellect()) {
            this.intellect = dis.readInt();
        }
        if (this.hasNote()) {
            this.note = dis.readUTF();
        }
        if (this.hasSubItems()) {
            // The array is cleared before the count is read. A count of zero or less therefore
            // leaves it null instead of keeping an array from an earlier read.
            this.subItems = null;
            // The count is a signed 16-bit value, so a wire value above 32767 reads as negative
            // and is handled like zero.
            short l = dis.readShort();
            if (l > 0) {
                this.subItems = new ItemData5[l];
                for (i = 0; i < l; ++i) {
                    // Each element has its own unsigned 16-bit length. A length of 0 leaves that
                    // slot null, which matches how writeTo encodes a null element.
                    int bytesRemaining = dis.readUnsignedShort();
                    if (bytesRemaining > 0) {
                        byte[] buffer = new byte[bytesRemaining];
                        // readFully takes exactly the prefixed number of bytes from the outer
                        // stream, or throws EOFException if the stream ends first. The next
                        // element then starts at the right place, however much ItemData5.readFrom
                        // consumes from its buffer.
                        dis.readFully(buffer);
                        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                        DataInputStream dis2 = new DataInputStream(bais);
                        this.subItems[i] = null;
                        this.subItems[i] = new ItemData5();
                        this.subItems[i].readFrom(dis2);
                        dis2.close();
                        bais.close();
                    }
                }
            }
        }
        // Same layout as subItems: a signed count, then length-prefixed ItemData5 records.
        if (this.hasAltSubItems()) {
            this.altSubItems = null;
            short l = dis.readShort();
            if (l > 0) {
                this.altSubItems = new ItemData5[l];
                for (i = 0; i < l; ++i) {
                    int bytesRemaining = dis.readUnsignedShort();
                    if (bytesRemaining > 0) {
                        byte[] buffer = new byte[bytesRemaining];
                        dis.readFully(buffer);
                        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                        DataInputStream dis2 = new DataInputStream(bais);
                        this.altSubItems[i] = null;
                        this.altSubItems[i] = new ItemData5();
                        this.altSubItems[i].readFrom(dis2);
                        dis2.close();
                        bais.close();
                    }
                }
            }
        }
        // Same layout again, for the third array, which is read after altSubItems because of its
        // higher bit.
        if (this.hasExtraSubItems()) {
            this.extraSubItems = null;
            short l = dis.readShort();
            if (l > 0) {
                this.extraSubItems = new ItemData5[l];
                for (i = 0; i < l; ++i) {
                    int bytesRemaining = dis.readUnsignedShort();
                    if (bytesRemaining > 0) {
                        byte[] buffer = new byte[bytesRemaining];
                        dis.readFully(buffer);
                        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                        DataInputStream dis2 = new DataInputStream(bais);
                        this.extraSubItems[i] = null;
                        this.extraSubItems[i] = new ItemData5();
                        this.extraSubItems[i].readFrom(dis2);
                        dis2.close();
                        bais.close();
                    }
                }
            }
        }
        if (this.hasTagId()) {
            this.tagId = dis.readShort();
        }
        if (this.hasExtra()) {
            // Stats is nested like a sub-item. When the prefix is zero nothing is parsed, and
            // extra keeps whatever value it held before this read.
            int bytesRemaining = dis.readUnsignedShort();
            if (bytesRemaining > 0) {
                byte[] buffer = new byte[bytesRemaining];
                dis.readFully(buffer);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dis2 = new DataInputStream(bais);
                this.extra = null;
                this.extra = new Stats();
                this.extra.readFrom(dis2);
                dis2.close();
                bais.close();
            }
        }
        // Every field after the nested records is still read by bit order, so label follows extra
        // even though its getter and setter sit elsewhere in the class.
        if (this.hasLabel()) {
            this.label = dis.readUTF();
        }
        if (this.hasLevel()) {
            this.level = dis.readInt();
        }
        if (this.hasLocked()) {
            this.locked = dis.readBoolean();
        }
        if (this.hasHidden()) {
            this.hidden = dis.readBoolean();
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        // The field order here must mirror readFrom exactly. Adding or moving a field in one
        // method but not the other shifts every later field on the wire.
        int i = 0;
        this.writeFlags(dos);
        if (this.hasPrice()) {
            dos.writeInt(this.price);
        }
        if (this.hasRank()) {
            dos.writeByte(this.rank);
        }
        if (this.hasTitle()) {
            // writeUTF cannot take null, so a null title is written as an empty string whenever
            // its bit is set.
            dos.writeUTF(this.title == null ? "" : this.title);
        }
        if (this.hasWeight()) {
            dos.writeShort(this.weight);
        }
        if (this.hasKind()) {
            dos.writeByte(this.kind);
        }
        if (this.hasPower()) {
            dos.writeShort(this.power);
        }
        if (this.hasCost()) {
            dos.writeInt(this.cost);
        }
        if (this.hasDurability()) {
            dos.writeInt(this.durability);
        }
        if (this.hasAmmo()) {
            dos.writeShort(this.ammo);
        }
        if (this.hasRange()) {
            dos.writeInt(this.range);
        }
        if (this.hasSpeed()) {
            dos.writeShort(this.speed);
        }
        if (this.hasDamage()) {
            dos.writeShort(this.damage);
        }
        if (this.hasArmor()) {
            dos.writeShort(this.armor);
        }
        if (this.hasAgility()) {
            dos.writeShort(this.agility);
        }
        if (this.hasStamina()) {
            dos.writeShort(this.stamina);
        }
        if (this.hasSpirit()) {
            dos.writeShort(this.spirit);
        }
        if (this.hasLuck()) {
            dos.writeShort(this.luck);
        }
        if (this.hasResist()) {
            dos.writeShort(this.resist);
        }
        if (this.hasStrength()) {
            dos.writeInt(this.strength);
        }
        if (this.hasIntellect()) {
            dos.writeInt(this.intellect);
        }
        if (this.hasNote()) {
            dos.writeUTF(this.note == null ? "" : this.note);
        }
        if (this.hasSubItems()) {
            // A null array is written as a count of 0, which readFrom turns back into a null
            // array.
            int l = this.subItems == null ? 0 : this.subItems.length;
            dos.writeShort(l);
            for (i = 0; i < l; ++i) {
                // A null element is sent as a zero length with no body, and readFrom leaves that
                // slot null.
                if (this.subItems[i] == null) {
                    dos.writeShort(0);
                    continue;
                }
                // The element is first serialised into its own buffer, so its byte length is known
                // before the 16-bit prefix goes out.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos2 = new DataOutputStream(baos);
                this.subItems[i].writeTo(dos2);
                byte[] w = baos.toByteArray();
                dos2.close();
                baos.close();
                // The length is written as the prefix that readFrom reads back with
                // readUnsignedShort.
                dos.writeShort(w.length);
                dos.write(w);
            }
        }
        // Encoded the same way as subItems: a count, then a length prefix and body for each
        // element, or a zero length for each null one.
        if (this.hasAltSubItems()) {
            int l = this.altSubItems == null ? 0 : this.altSubItems.length;
            dos.writeShort(l);
            for (i = 0; i < l; ++i) {
                if (this.altSubItems[i] == null) {
                    dos.writeShort(0);
                    continue;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos2 = new DataOutputStream(baos);
                this.altSubItems[i].writeTo(dos2);
                byte[] w = baos.toByteArray();
                dos2.close();
                baos.close();
                dos.writeShort(w.length);
                dos.write(w);
            }
        }
        // Encoded the same way as the other two arrays.
        if (this.hasExtraSubItems()) {
            int l = this.extraSubItems == null ? 0 : this.extraSubItems.length;
            dos.writeShort(l);
            for (i = 0; i < l; ++i) {
                if (this.extraSubItems[i] == null) {
                    dos.writeShort(0);
                    continue;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos2 = new DataOutputStream(baos);
                this.extraSubItems[i].writeTo(dos2);
                byte[] w = baos.toByteArray();
                dos2.close();
                baos.close();
                dos.writeShort(w.length);
                dos.write(w);
            }
        }
        if (this.hasTagId()) {
            dos.writeShort(this.tagId);
        }
        if (this.hasExtra()) {
            // A missing Stats object is sent as a zero length, which readFrom reads as nothing to
            // parse.
            if (this.extra == null) {
                dos.writeShort(0);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos2 = new DataOutputStream(baos);
                this.extra.writeTo(dos2);
                byte[] w = baos.toByteArray();
                dos2.close();
                baos.close();
                dos.writeShort(w.length);
                dos.write(w);
            }
        }
        if (this.hasLabel()) {
            dos.writeUTF(this.label == null ? "" : this.label);
        }
        if (this.hasLevel()) {
            dos.writeInt(this.level);
        }
        if (this.hasLocked()) {
            dos.writeBoolean(this.locked);
        }
        if (this.hasHidden()) {
            dos.writeBoolean(this.hidden);
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPower(short power) {
        this.power = power;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean hasDamage() {
        return (this.flags & 2048) != 0;
    }

    public boolean hasArmor() {
        return (this.flags & 4096) != 0;
    }

    public boolean hasRange() {
        return (this.flags & 512) != 0;
    }

    public boolean hasCost() {
        return (this.flags & 64) != 0;
    }

    public boolean hasDurability() {
        return (this.flags & 128) != 0;
    }

    public boolean hasAmmo() {
        return (this.flags & 256) != 0;
    }

    /**
     * Removes every presence bit, so a following writeTo emits only the 4-byte mask. The field
     * values themselves are left unchanged.
     */
    public void clearFlags() {
        this.flags = 0;
    }

    /**
     * Runs the same bit scan as nameOf, but over kind. For kind = 12 (binary 1100), bits 0 and 1
     * are clear, so 2 is returned. A kind with none of the low five bits set also returns 0, which
     * cannot be told apart from bit 0 being set.
     */
    public byte lowestKindBit() {
        for (byte i = 0; i < 5; i = (byte) (i + 1)) {
            if ((this.kind & 1 << i) == 0) continue;
            return i;
        }
        return 0;
    }

    /**
     * Scans subItems only, not the alt or extra arrays. It skips null slots and returns the first
     * element whose getSize() equals kind. It returns null when the array is null or no element
     * matches.
     */
    public ItemData5 findSubItem(byte kind) {
        if (this.subItems != null) {
            for (int i = 0; i < this.subItems.length; ++i) {
                if (this.subItems[i] == null || this.subItems[i].getSize() != kind) continue;
                return this.subItems[i];
            }
        }
        return null;
    }

    public short getLuck() {
        return this.luck;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAmmo(short ammo) {
        this.ammo = ammo;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public short getSpeed() {
        return this.speed;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeight(short weight) {
        this.weight = weight;
    }

    public Stats getExtra() {
        return this.extra;
    }

    public void setDurability(int durability) {
        this.durability = durability;
    }

    public void setSpirit(short spirit) {
        this.spirit = spirit;
    }

    public int getDurability() {
        return this.durability;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setStamina(short stamina) {
        this.stamina = stamina;
    }

    public String getNote() {
        return this.note;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setLuck(short luck) {
        this.luck = luck;
    }

    public short getStamina() {
        return this.stamina;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setResist(short resist) {
        this.resist = resist;
    }

    public short getAgility() {
        return this.agility;
    }

    /**
     * ORs the mask into flags, so bits already set stay set. To emit price and weight, for
     * example, call addFlags(1 | 8). No method here clears a single bit; clearFlags and readFrom
     * replace the whole mask.
     */
    public void addFlags(int mask) {
        this.flags |= mask;
    }

    public void setDamage(short damage) {
        this.damage = damage;
    }

    public short getSpirit() {
        return this.spirit;
    }

    public void setSpeed(short speed) {
        this.speed = speed;
    }

    /**
     * Returns the internal array itself, so changes made through it alter what the next writeTo
     * emits.
     */
    public ItemData5[] getSubItems() {
        return this.subItems;
    }

    public void setAgility(short agility) {
        this.agility = agility;
    }

    public ItemData5[] getExtraSubItems() {
        return this.extraSubItems;
    }

    public void setArmor(short armor) {
        this.armor = armor;
    }

    public short getDamage() {
        return this.damage;
    }

    public ItemData5[] getAltSubItems() {
        return this.altSubItems;
    }

    public short getArmor() {
        return this.armor;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the same value as getTitle, which is null if no title was set or none was read.
     */
    public String getDisplayName() {
        return getTitle();
    }

    public int getStrength() {
        return this.strength;
    }

    public byte getRank() {
        return this.rank;
    }

    public int getIntellect() {
        return this.intellect;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public int getPrice() {
        return this.price;
    }

    public short getWeight() {
        return this.weight;
    }

    public short getResist() {
        return this.resist;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCost() {
        return this.cost;
    }

    public short getPower() {
        return this.power;
    }
}
