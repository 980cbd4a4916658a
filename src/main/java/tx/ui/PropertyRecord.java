/*
 * Serializes a property with up to ten optional fields: code, level, name, enabled, weight,
 * priority, visible, a tag list, a byte array and a note. Bits 1 through 512 of a leading int flag
 * word mark them, and the fields appear on the wire in exactly that bit order, which readFrom and
 * writeTo both follow. Setters only store values; addFlags must also set a field's bit before
 * writeTo will emit it.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PropertyRecord implements PacketCodec {
    // Bit mask telling which optional fields are present on the wire
    private int flags;
    private short code;
    private byte level;
    private short weight;
    private byte priority;
    private boolean visible;
    private String[] tags;
    private String name;
    private boolean enabled;
    private byte[] data;
    private String note = null;

    private void readFlags(DataInputStream dataInputStream)
            throws IOException {
        flags = dataInputStream.readInt();
    }

    private void writeFlags(DataOutputStream dataOutputStream)
            throws IOException {
        dataOutputStream.writeInt(flags);
    }

    public void setLevel(byte level) {
        this.level=level;
    }

    /**
     * Bits accumulate by OR and are never cleared here, e.g. addFlags(1) and addFlags(2) with code
     * 7 and level 2 make writeTo emit int 3, short 7 and byte 2: seven bytes in all.
     */
    public void addFlags(int i) {
        flags |= i;
    }

    @Override
    public void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // Absent fields keep their previous values; tags and data are nulled only when their own
        // bit is set.
        readFlags(dataInputStream);
        if (this.hasCode()) {code = dataInputStream.readShort();}
        if (this.hasLevel()) { level = dataInputStream.readByte();
        }
        if (this.hasName()) {
            name = dataInputStream.readUTF();
        }
        // readBoolean consumes one byte and treats any nonzero value as true.
        if (this.hasEnabled()) {enabled = dataInputStream.readBoolean();}
        if (this.hasWeight()) { weight = dataInputStream.readShort(); }
        if (this.hasPriority()) { priority = dataInputStream.readByte(); }
        if (this.hasVisible()) { visible = dataInputStream.readBoolean();}
        if (this.hasTags()) {
            tags = null;
            // Tags are a signed short count followed by that many UTF strings; zero or negative
            // leaves tags null.
            short count = dataInputStream.readShort();
            if (count > 0) {
                tags = new String[count];
                for (int i = 0; i < count; i++) {
                    tags[i] = dataInputStream.readUTF();
                }
            }
        }
        if (this.hasData()) {
            data = null;
            // Data is a signed short count followed by raw bytes read one at a time; zero or
            // negative leaves data null.
            short count = dataInputStream.readShort();
            if (count > 0) {
                data = new byte[count];
                for (int i = 0; i < count; i++) {
                    data[i] = dataInputStream.readByte();
                }
            }
        }
        if (this.hasNote()) {
            note = dataInputStream.readUTF();
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream)
            throws IOException {
        writeFlags(dataOutputStream);
        if (this.hasCode()) {dataOutputStream.writeShort(code);}
        if (this.hasLevel()) {dataOutputStream.writeByte(level);
        }
        if (this.hasName()) {
            // A null name is written as an empty string.
            dataOutputStream.writeUTF(name==null ? "" : name);
        }
        if (this.hasEnabled()) {dataOutputStream.writeBoolean(enabled);}
        if (this.hasWeight()) { dataOutputStream.writeShort(weight); }
        if (this.hasPriority()) { dataOutputStream.writeByte(priority); }
        if (this.hasVisible()) { dataOutputStream.writeBoolean(visible);}
        if (this.hasTags()) {
            // A null array is written as count 0 and a null tag as an empty string, so reading
            // back gives null for the array and "" for the tag.
            int count = tags == null ? 0 : tags.length;
            dataOutputStream.writeShort(count);
            for (int i1 = 0; i1 < count; i1++) {
                dataOutputStream.writeUTF(tags[i1] == null ? "" : tags[i1]);
            }
        }
        if (this.hasData()) {
            // Bytes are written one per call, with no framing beyond the count.
            int count = data == null ? 0 : data.length;
            dataOutputStream.writeShort(count);
            for (int ii = 0; ii < count; ii++) {
                dataOutputStream.writeByte(data[ii]);
            }
        }
        if (this.hasNote()) {
            dataOutputStream.writeUTF(note==null ? "" : note);
        }
    }

    public void setCode(short code) {
        this.code=code;
    }

    public void setVisible(boolean b) {
        visible=b;
    }

    public String[] getTags() {
        return tags;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public short getWeight() {
        return weight;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public short getCode() {
        return code;
    }

    public boolean hasWeight() {
        return ((flags & 16) != 0) ? true : false;
    }

    public boolean hasPriority() {
        return ((flags & 32) != 0) ? true : false;
    }

    public boolean hasVisible() {
        return ((flags & 64) != 0) ? true : false;
    }

    public boolean hasData() {
        return ((flags & 256) != 0) ? true : false;
    }

    public boolean hasTags() {
        return ((flags & 128) != 0) ? true : false;
    }

    public boolean hasEnabled() {
        return ((flags & 8) != 0) ? true : false;
    }

    public boolean hasCode() {
        return ((flags & 1) != 0) ? true : false;
    }

    public boolean hasNote() {
        return ((flags & 512) != 0) ? true : false;
    }

    public boolean hasName() {
        return ((flags & 4) != 0) ? true : false;
    }

    public boolean hasLevel() {
        return ((flags & 2) != 0) ? true : false;
    }
}
