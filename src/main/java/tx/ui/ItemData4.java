/*
 * Decodes and encodes an item record with up to sixteen optional fields. Each field is flagged by
 * one bit, from 0x1 to 0x8000, in a leading 32-bit mask and processed in that bit order. Two of
 * the fields are lists of Attribute records. Each list entry is wrapped in its own length-prefixed
 * byte block, which Attribute's writeTo fills and its readFrom consumes. Callers can shape the
 * mask with clearFlags and addFlags before writeTo, which together with the setters lets an item
 * be built for sending; readFrom overwrites the mask with the one it decodes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemData4 implements PacketCodec {
    // Bit mask telling which of the optional fields are present in the stream
    private int flags;
    private short rank;
    private String name;
    private byte tier;
    private int minValue;
    private int maxValue;
    private String description;
    private byte category;
    private byte quality;
    private short cost;
    private String iconPath;
    private String soundPath;
    private int count;
    private String tooltip;
    private Attribute[] attributes;
    private Attribute[] bonuses;
    private byte mode;

    private void readFlags(DataInputStream in) throws IOException {
        this.flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
    }

    public boolean hasRank() {
        return (flags & 0x1) != 0;
    }

    public boolean hasMode() {
        return (flags & 0x8000) != 0;
    }

    public boolean hasTier() {
        return (flags & 0x4) != 0;
    }

    public boolean hasDescription() {
        return (flags & 0x20) != 0;
    }

    public boolean hasMaxValue() {
        return (flags & 0x10) != 0;
    }

    public boolean hasMinValue() {
        return (flags & 0x8) != 0;
    }

    /**
     * Resetting to zero makes writeTo emit only the 4-byte mask. Follow with addFlags to choose
     * which fields go out.
     */
    public void clearFlags() {
        this.flags = 0;
    }

    public short getCost() {
        return cost;
    }

    /**
     * Stores the byte only. writeTo sends it once bit 0x8000 has been set, through addFlags or a
     * prior readFrom.
     */
    public void setMode(byte value) {
        this.mode = value;
    }

    /**
     * ORs bits in, so it can only add fields. Example: clearFlags then addFlags(0x2 | 0x8000)
     * makes writeTo send the mask, a UTF name and a mode byte. The value is not checked against
     * the bits the has methods test.
     */
    public void addFlags(int value) {
        this.flags |= value;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        this.readFlags(in);
        if (this.hasRank()) {
            this.rank = in.readShort();
        }
        if (this.hasName()) {
            this.name = in.readUTF();
        }
        if (this.hasTier()) {
            this.tier = in.readByte();
        }
        if (this.hasMinValue()) {
            this.minValue = in.readInt();
        }
        if (this.hasMaxValue()) {
            this.maxValue = in.readInt();
        }
        if (this.hasDescription()) {
            this.description = in.readUTF();
        }
        if (this.hasCategory()) {
            this.category = in.readByte();
        }
        if (this.hasQuality()) {
            this.quality = in.readByte();
        }
        if (this.hasCost()) {
            this.cost = in.readShort();
        }
        if (this.hasIconPath()) {
            this.iconPath = in.readUTF();
        }
        if (this.hasSoundPath()) {
            this.soundPath = in.readUTF();
        }
        if (this.hasCount()) {
            this.count = in.readInt();
        }
        if (this.hasTooltip()) {
            this.tooltip = in.readUTF();
        }
        if (this.hasAttributes()) {
            // Nulled before the count is read, so a count of zero or less yields null rather than
            // an array from an earlier decode.
            this.attributes = null;
            int count = in.readShort();
            if (count > 0) {
                this.attributes = new Attribute[count];
                for (int i = 0; i < count; ++i) {
                    // Each entry is length-prefixed; a zero length leaves it null
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        // Each Attribute is decoded from exactly len bytes. A shorter nested
                        // decode leaves the rest unread without shifting the outer stream. A
                        // longer one fails with EOFException rather than reading into the bonuses
                        // that follow.
                        byte[] data = new byte[len];
                        in.readFully(data);
                        ByteArrayInputStream bin2 = new ByteArrayInputStream(data);
                        DataInputStream din2 = new DataInputStream(bin2);
                        this.attributes[i] = null;
                        this.attributes[i] = new Attribute();
                        this.attributes[i].readFrom(din2);
                        din2.close();
                        bin2.close();
                    }
                }
            }
        }
        if (this.hasBonuses()) {
            // Same layout as attributes: a signed 16-bit count, then per entry an unsigned 16-bit
            // length, with zero meaning a null slot.
            this.bonuses = null;
            int count = in.readShort();
            if (count > 0) {
                this.bonuses = new Attribute[count];
                for (int i = 0; i < count; ++i) {
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        byte[] data = new byte[len];
                        in.readFully(data);
                        ByteArrayInputStream bin2 = new ByteArrayInputStream(data);
                        DataInputStream din2 = new DataInputStream(bin2);
                        this.bonuses[i] = null;
                        this.bonuses[i] = new Attribute();
                        this.bonuses[i].readFrom(din2);
                        din2.close();
                        bin2.close();
                    }
                }
            }
        }
        if (this.hasMode()) {
            // Mode is the last field, so it is read only after both lists have been consumed in
            // full.
            this.mode = in.readByte();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);
        if (this.hasRank()) {
            out.writeShort(this.rank);
        }
        if (this.hasName()) {
            out.writeUTF(this.name == null ? "" : this.name);
        }
        if (this.hasTier()) {
            out.writeByte(this.tier);
        }
        if (this.hasMinValue()) {
            out.writeInt(this.minValue);
        }
        if (this.hasMaxValue()) {
            out.writeInt(this.maxValue);
        }
        if (this.hasDescription()) {
            out.writeUTF(this.description == null ? "" : this.description);
        }
        if (this.hasCategory()) {
            out.writeByte(this.category);
        }
        if (this.hasQuality()) {
            out.writeByte(this.quality);
        }
        if (this.hasCost()) {
            out.writeShort(this.cost);
        }
        if (this.hasIconPath()) {
            out.writeUTF(this.iconPath == null ? "" : this.iconPath);
        }
        if (this.hasSoundPath()) {
            out.writeUTF(this.soundPath == null ? "" : this.soundPath);
        }
        if (this.hasCount()) {
            out.writeInt(this.count);
        }
        if (this.hasTooltip()) {
            out.writeUTF(this.tooltip == null ? "" : this.tooltip);
        }
        if (this.hasAttributes()) {
            int count;
            // A null list is written as count 0 and comes back null. An empty array also comes
            // back null.
            count = this.attributes == null ? 0 : this.attributes.length;
            out.writeShort(count);
            for (int i = 0; i < count; ++i) {
                if (this.attributes[i] == null) {
                    // A zero length stands for a null entry, which readFrom leaves as null.
                    out.writeShort(0);
                    continue;
                }
                // Each Attribute is encoded into a scratch buffer so its byte length can be
                // written before it. Example: an Attribute with mask 0x1 encodes to 8 bytes (4 for
                // the mask, 4 for serial), sent as length 8 followed by those bytes.
                ByteArrayOutputStream bout2 = new ByteArrayOutputStream();
                DataOutputStream dout2 = new DataOutputStream(bout2);
                this.attributes[i].writeTo(dout2);
                byte[] data = bout2.toByteArray();
                dout2.close();
                bout2.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }
        if (this.hasBonuses()) {
            int count;
            // Bonuses use the same count, length and null-slot framing as attributes.
            count = this.bonuses == null ? 0 : this.bonuses.length;
            out.writeShort(count);
            for (int i = 0; i < count; ++i) {
                if (this.bonuses[i] == null) {
                    out.writeShort(0);
                    continue;
                }
                ByteArrayOutputStream bout2 = new ByteArrayOutputStream();
                DataOutputStream dout2 = new DataOutputStream(bout2);
                this.bonuses[i].writeTo(dout2);
                byte[] data = bout2.toByteArray();
                dout2.close();
                bout2.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }
        if (this.hasMode()) {
            out.writeByte(this.mode);
        }
    }

    public void setSoundPath(String value) {
        this.soundPath = value;
    }

    public void setRank(short value) {
        this.rank = value;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setCategory(byte value) {
        this.category = value;
    }

    public void setTooltip(String value) {
        this.tooltip = value;
    }

    public byte getQuality() {
        return quality;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String value) {
        this.name = value;
    }

    public byte getCategory() {
        return category;
    }

    public void setIconPath(String value) {
        this.iconPath = value;
    }

    public Attribute[] getBonuses() {
        return bonuses;
    }

    public byte getMode() {
        return mode;
    }

    public Attribute[] getAttributes() {
        return attributes;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public int getCount() {
        return count;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public String getName() {
        return name;
    }

    public byte getTier() {
        return tier;
    }

    public String getTooltip() {
        return tooltip;
    }

    public short getRank() {
        return rank;
    }

    public boolean hasIconPath() {
        return (flags & 0x200) != 0;
    }

    public boolean hasSoundPath() {
        return (flags & 0x400) != 0;
    }

    public boolean hasCost() {
        return (flags & 0x100) != 0;
    }

    public boolean hasQuality() {
        return (flags & 0x80) != 0;
    }

    /**
     * Each has method tests one mask bit, and both writeTo and readFrom consult them. Changing a
     * bit value here changes the wire format in both directions.
     */
    public boolean hasBonuses() {
        return (flags & 0x4000) != 0;
    }

    public boolean hasAttributes() {
        return (flags & 0x2000) != 0;
    }

    public boolean hasCount() {
        return (flags & 0x800) != 0;
    }

    public boolean hasTooltip() {
        return (flags & 0x1000) != 0;
    }

    public boolean hasCategory() {
        return (flags & 0x40) != 0;
    }

    public boolean hasName() {
        return (flags & 0x2) != 0;
    }

}
