/*
 * Serializes a configuration record of fifteen optional fields to and from Java data streams.
 * readFrom first loads the int mask fieldFlags. Each has* call then tests one bit, from 0 through
 * 14, and the matching field is read in ascending bit order. writeTo mirrors that exact order, so
 * the two methods must change together or the streams will misalign. Fields whose bit is clear are
 * neither read nor written, and readFrom leaves their previous values in place.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Configuration data. A leading bit mask tells which of the fields follow in the stream.
 */
public class ConfigData implements PacketCodec {
    /** A convenient static instance. */
    public static ConfigData instance;

    // Variables
    private boolean locked;
    private String  title;
    /**
     * Per-entry booleans carried as field 2. This is separate from fieldFlags, which is the
     * presence mask for all fifteen fields.
     */
    private boolean[] flags;
    /**
     * Tags, codes and names are fields 3, 4 and 5. Each is sent as a signed short count followed
     * by that many elements.
     */
    private String[] tags;
    private short[] codes;
    private String[] names;
    private boolean active;
    private String  label;
    private boolean enabled;
    private String  subtitle;
    private boolean hidden;
    private boolean marked;
    private String  description;
    private boolean pinned;
    private String  footer;

    /**
     * Bit mask of the fields that are set.
     */
    private int fieldFlags;

    /**
     * Returns true if "names" field is set.
     */
    public boolean hasNames()            {return (fieldFlags & 1<<5) != 0;}

    /**
     * Returns true if "codes" field is set.
     */
    public boolean hasCodes()            {return (fieldFlags & 1<<4) != 0;}

    /**
     * Returns true if "tags" field is set.
     */
    public boolean hasTags()             {return (fieldFlags & 1<<3) != 0;}

    /**
     * Reads the "fieldFlags" field.
     */
    private void readFlags(DataInputStream in) throws IOException {
        // The whole 32-bit mask is stored, but the has* methods here test only bits 0 through 14.
        fieldFlags = in.readInt();
    }

    /**
     * Writes the "fieldFlags" field.
     */
    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(fieldFlags);
    }

    /**
     * Reads this object from the given data input stream.
     * @param in  the data input stream to read from
     */
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // Variables
        int i, len;

        // The mask must be read before any field, because every has* call below depends on it. For
        // example, a mask of 0x22 sets bits 1 and 5, so only title and then names are read.
        readFlags(in);

        // [0] locked
        if(hasLocked()) {
            locked = in.readBoolean();
        }

        // [1] title
        if(hasTitle()) {
            title = in.readUTF();
        }

        // [2] flags
        if(hasFlags()) {
            // Clearing the field first means a stream count of zero or less leaves flags null
            // instead of keeping the previous array.
            flags = null;
            // readShort is signed, so a count above 32767 comes back negative and the loop below
            // is skipped.
            len = in.readShort();
            if(len > 0) {
                flags = new boolean[len];
                for(i = 0; i < len; i++) {
                    flags[i] = in.readBoolean();
                }
            }
        }

        // [3] tags
        if(hasTags()) {
            tags = null;
            len = in.readShort();
            if(len > 0) {
                tags = new String[len];
                for(i = 0; i < len; i++) {
                    tags[i] = in.readUTF();
                }
            }
        }

        // [4] codes
        if(hasCodes()) {
            codes = null;
            len = in.readShort();
            if(len > 0) {
                codes = new short[len];
                for(i = 0; i < len; i++) {
                    codes[i] = in.readShort();
                }
            }
        }

        // [5] names
        if(hasNames()) {
            names = null;
            len = in.readShort();
            if(len > 0) {
                names = new String[len];
                for(i = 0; i < len; i++) {
                    names[i] = in.readUTF();
                }
            }
        }

        // [6] active
        if(hasActive()) {
            active = in.readBoolean();
        }

        // [7] label
        if(hasLabel()) {
            label = in.readUTF();
        }

        // [8] enabled
        if(hasEnabled()) {
            enabled = in.readBoolean();
        }

        // [9] subtitle
        if(hasSubtitle()) {
            subtitle = in.readUTF();
        }

        // [10] hidden
        if(hasHidden()) {
            hidden = in.readBoolean();
        }

        // [11] marked
        if(hasMarked()) {
            marked = in.readBoolean();
        }

        // [12] description
        if(hasDescription()) {
            description = in.readUTF();
        }

        // [13] pinned
        if(hasPinned()) {
            pinned = in.readBoolean();
        }

        // [14] footer
        if(hasFooter()) {
            footer = in.readUTF();
        }
    }

    /**
     * Writes this object to the given data output stream.
     * @param out  the data output stream to write to
     */
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // Variables
        int i, len;

        writeFlags(out);

        // [0] locked
        if(hasLocked()) {
            out.writeBoolean(locked);
        }

        // [1] title
        if(hasTitle()) {
            // A null title is written as an empty string, so it reads back as "" rather than null.
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form exceeds 65535
            // bytes.
            out.writeUTF(title == null? "": title);
        }

        // [2] flags
        if(hasFlags()) {
            // A null array is written as count 0 and read back as null. writeShort keeps only the
            // low 16 bits of the count, so a 40000-element array gets a count that reads back as
            // -25536.
            out.writeShort(len = flags == null? 0: flags.length);
            for(i = 0; i < len; i++) {
                out.writeBoolean(flags[i]);
            }
        }

        // [3] tags
        if(hasTags()) {
            out.writeShort(len = tags == null? 0: tags.length);
            for(i = 0; i < len; i++) {
                // Null elements become empty strings, so each element keeps its position through a
                // write and a later read.
                out.writeUTF(tags[i] == null? "": tags[i]);
            }
        }

        // [4] codes
        if(hasCodes()) {
            out.writeShort(len = codes == null? 0: codes.length);
            for(i = 0; i < len; i++) {
                out.writeShort(codes[i]);
            }
        }

        // [5] names
        if(hasNames()) {
            out.writeShort(len = names == null? 0: names.length);
            for(i = 0; i < len; i++) {
                out.writeUTF(names[i] == null? "": names[i]);
            }
        }

        // [6] active
        if(hasActive()) {
            out.writeBoolean(active);
        }

        // [7] label
        if(hasLabel()) {
            out.writeUTF(label == null? "": label);
        }

        // [8] enabled
        if(hasEnabled()) {
            out.writeBoolean(enabled);
        }

        // [9] subtitle
        if(hasSubtitle()) {
            out.writeUTF(subtitle == null? "": subtitle);
        }

        // [10] hidden
        if(hasHidden()) {
            out.writeBoolean(hidden);
        }

        // [11] marked
        if(hasMarked()) {
            out.writeBoolean(marked);
        }

        // [12] description
        if(hasDescription()) {
            out.writeUTF(description == null? "": description);
        }

        // [13] pinned
        if(hasPinned()) {
            out.writeBoolean(pinned);
        }

        // [14] footer
        if(hasFooter()) {
            out.writeUTF(footer == null? "": footer);
        }
    }

    /**
     * These setters assign only the value and leave fieldFlags unchanged. A value set on a field
     * whose bit is clear is therefore not emitted by writeTo, and its has* result stays false.
     */
    public void setPinned(boolean pinned){this.pinned = pinned;}
    public void setCodes(short[] codes){this.codes = codes;}
    public void setFlags(boolean[] flags){this.flags = flags;}
    public String[] getNames(){return names;}
    public void setLocked(boolean locked){this.locked = locked;}
    public boolean isMarked(){return marked;}
    public short[] getCodes(){return codes;}
    public String getDescription(){return description;}
    public boolean isEnabled(){return enabled;}
    public boolean isActive(){return active;}
    public String getLabel(){return label;}
    public String[] getTags(){return tags;}
    public String getTitle(){return title;}
    public boolean isHidden(){return hidden;}
    public boolean isLocked(){return locked;}
    public boolean isPinned(){return pinned;}
    public boolean[] getFlags(){return flags;}
    public String getFooter(){return footer;}
    /**
     * Bits 6 through 14 gate the remaining boolean and string fields, matching the bracketed
     * numbers in readFrom and writeTo.
     */
    public boolean hasEnabled()          {return (fieldFlags & 1<<8) != 0;}
    public boolean hasSubtitle()         {return (fieldFlags & 1<<9) != 0;}
    public boolean hasActive()           {return (fieldFlags & 1<<6) != 0;}
    public boolean hasLabel()           {return (fieldFlags & 1<<7) != 0;}
    public boolean hasDescription()      {return (fieldFlags & 1<<12) != 0;}
    public boolean hasPinned()           {return (fieldFlags & 1<<13) != 0;}
    public boolean hasHidden()           {return (fieldFlags & 1<<10) != 0;}
    public boolean hasMarked()           {return (fieldFlags & 1<<11) != 0;}
    public boolean hasTitle()            {return (fieldFlags & 1<<1) != 0;}
    public boolean hasLocked()           {return (fieldFlags & 1<<0) != 0;}
    public boolean hasFooter()           {return (fieldFlags & 1<<14) != 0;}
    public boolean hasFlags()            {return (fieldFlags & 1<<2) != 0;}
}
