/*
 * Carries a set of parallel, optional arrays (ids, names, levels, texts, labels, values, flags)
 * and a title, and moves them through binary data streams. A leading int mask says which sections
 * are present. readFrom and writeTo both handle the mask first, then each present section in the
 * fixed order ids, names, levels, texts, labels, values, flags, title, so the two methods must
 * change together. Every array section is a signed short count followed by its elements. nameForId
 * and indexOfId search ids with a linear scan and need ids to have been filled by readFrom.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemData implements PacketCodec {

    /**
     * ARGB constants, each with full alpha, indexed 0 to 4.
     */
    public static final int[] COLORS = new int[]{
        0xFFFFFFFF, //white
        0xFF22AC38, //green
        0xFF00AEEF, //blue
        0xFFFF00FF, //purple
        0xFFFFF200, //yellow
    };

    /**
     * Section presence bits: 1 ids, 2 names, 4 levels, 8 texts, 0x10 labels, 0x20 values, 0x40
     * flags, 0x80 title. Only readFrom assigns it, so an instance that has never been read writes
     * a mask of 0 and no sections.
     */
    private int mask;
    private int[] ids = null;
    private String[] names = null;
    private byte[] levels = null;
    private String[] texts = null;
    private short[] values = null;
    private byte[] flags = null;
    private String[] labels = null;
    private String title;

    public ItemData() {
    }

    private void readFlags(DataInputStream in) throws IOException {
        mask = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(mask);
    }

    /**
     * Returns the name at the first index where ids matches, or the fixed fallback literal. ids
     * must be non-null and names at least as long as ids, or the lookup throws.
     */
    public String nameForId(int id) {
        for (int i = 0; i < ids.length; i++) {
            if (id == ids[i]) {
                return names[i];
            }
        }
        return "空";
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // The mask has to come first because it decides which sections follow in the stream.
        readFlags(in);
        int len;
        if (hasIds()) {
            // Each reset sits inside its if. A present section with a count of zero or less ends
            // up null, and a section whose bit is clear keeps its value from an earlier read.
            ids = null;
            // The count is a signed 16-bit value. For example, a count of 0 leaves ids null rather
            // than an empty array.
            len = in.readShort();
            if (len > 0) {
                ids = new int[len];
                for (int i = 0; i < len; i++) {
                    ids[i] = in.readInt();
                }
            }
        }
        if (hasNames()) {
            names = null;

            len = in.readShort();
            if (len > 0) {
                names = new String[len];
                for (int i = 0; i < len; i++) {
                    names[i] = in.readUTF();
                }
            }
        }
        if (hasLevels()) {
            levels = null;

            len = in.readShort();
            if (len > 0) {
                levels = new byte[len];
                for (int i = 0; i < len; i++) {
                    levels[i] = in.readByte();
                }
            }
        }
        if (hasTexts()) {
            texts = null;
            len = in.readShort();
            if (len > 0) {
                texts = new String[len];
                for (int i = 0; i < len; i++) {
                    texts[i] = in.readUTF();
                }
            }
        }
        if (hasLabels()) {
            labels = null;
            len = in.readShort();
            if (len > 0) {
                labels = new String[len];
                for (int i = 0; i < len; i++) {
                    labels[i] = in.readUTF();
                }
            }
        }
        if (hasValues()) {
            values = null;
            len = in.readShort();
            if (len > 0) {
                values = new short[len];
                for (int i = 0; i < len; i++) {
                    values[i] = in.readShort();
                }
            }
        }
        if (hasFlags()) {
            flags = null;
            len = in.readShort();
            if (len > 0) {
                flags = new byte[len];
                for (int i = 0; i < len; i++) {
                    flags[i] = in.readByte();
                }
            }
        }
        // Title has no reset, so a clear 0x80 bit keeps the previous title.
        if (hasTitle()) {
            title = in.readUTF();
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // The same mask is written back, so readFrom on the other side expects exactly these
        // sections.
        writeFlags(out);
        int len;
        if (hasIds()) {
            // A null array is written as count 0, and readFrom turns that back into null, so null
            // and empty round-trip the same way.
            len = ids == null ? 0 : ids.length;

            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeInt(ids[i]);
            }
        }

        if (hasNames()) {
            len = names == null ? 0 : names.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                // A null element becomes an empty string, so it reads back as a string, not as
                // null.
                out.writeUTF(names[i] == null ? "" : names[i]);
            }
        }

        if (hasLevels()) {
            len = levels == null ? 0 : levels.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeByte(levels[i]);
            }
        }

        if (hasTexts()) {
            len = texts == null ? 0 : texts.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeUTF(texts[i] == null ? "" : texts[i]);
            }
        }

        if (hasLabels()) {
            len = labels == null ? 0 : labels.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeUTF(labels[i] == null ? "" : labels[i]);
            }
        }

        if (hasValues()) {
            len = values == null ? 0 : values.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeShort(values[i]);
            }
        }

        if (hasFlags()) {
            len = flags == null ? 0 : flags.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeByte(flags[i]);
            }
        }

        if (hasTitle()) {
            // A null title is written as an empty string, which keeps the stream aligned for the
            // reader.
            out.writeUTF(title == null ? "" : title);
        }
    }

    /**
     * @return the texts
     */
    public String[] getTexts() {
        // Returns the internal array itself, so changes made by the caller affect this object.
        return texts;
    }

    /**
     * Gives the first matching index or -1. It throws if ids is null, for example when bit 1 was
     * clear or the count was 0.
     */
    public int indexOfId(int id) {
        for (int i = 0; i < ids.length; i++) {
            if (id == ids[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the levels
     */
    public byte[] getLevels() {
        return levels;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the values
     */
    public short[] getValues() {
        return values;
    }

    /**
     * @return the ids
     */
    public int[] getIds() {
        return ids;
    }

    /**
     * @return the names
     */
    public String[] getNames() {
        return names;
    }

    /**
     * @return the flags
     */
    public byte[] getFlags() {
        return flags;
    }

    /**
     * Each hasX test checks one mask bit. The bit values must match the section order used in
     * readFrom and writeTo.
     */
    public boolean hasTexts() {
        return (mask & 8) != 0;
    }

    public boolean hasLabels() {
        return (mask & 0x10) != 0;
    }

    public boolean hasFlags() {
        return (mask & 0x40) != 0;
    }

    public boolean hasValues() {
        return (mask & 0x20) != 0;
    }

    public boolean hasLevels() {
        return (mask & 4) != 0;
    }

    public boolean hasTitle() {
        return (mask & 0x80) != 0;
    }

    public boolean hasIds() {
        return (mask & 1) != 0;
    }

    public boolean hasNames() {
        return (mask & 2) != 0;
    }
}
