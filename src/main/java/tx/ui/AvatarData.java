package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Avatar entry. A leading bit mask tells which of the fields follow in the stream.
 */
public class AvatarData implements PacketCodec {
    private String title;
    private String subtitle;
    private short level;

    /**
     * The flags corresponding to all set fields.
     */
    private int flags;

    /**
     * Returns true if "title" field is set.
     */
    public boolean hasTitle()        {return (flags & 1<<0) != 0;}

    /**
     * Returns true if "subtitle" field is set.
     */
    public boolean hasSubtitle()     {return (flags & 1<<1) != 0;}

    /**
     * Returns true if "level" field is set.
     */
    public boolean hasLevel()        {return (flags & 1<<2) != 0;}

    /**
     * Reads the "flags" field.
     */
    private void readFlags(DataInputStream in) throws IOException {
        // The 32-bit mask selects bits 0 to 2; other bits select nothing.
        flags = in.readInt();
    }

    /**
     * Writes the "flags" field.
     */
    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(flags);
    }

    /**
     * Reads this object from the given data input stream.
     * @param in  the data input stream to read from
     */
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // The mask must be read first because every has* test below depends on it.
        readFlags(in);

        // [0] title
        if(hasTitle()) {
            title = in.readUTF();
        }

        // [1] subtitle
        if(hasSubtitle()) {
            subtitle = in.readUTF();
        }

        // [2] level
        if(hasLevel()) {
            // The level is a signed 16-bit value.
            level = in.readShort();
        }
    }

    /**
     * Writes this object to the given data output stream.
     * @param out  the data output stream to write to
     */
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // Writes must mirror readFrom: the mask, then set fields by bit.
        writeFlags(out);

        // [0] title
        if(hasTitle()) {
            // A null title or subtitle is written as "" and reads back as "".
            out.writeUTF(title == null? "": title);
        }

        // [1] subtitle
        if(hasSubtitle()) {
            out.writeUTF(subtitle == null? "": subtitle);
        }

        // [2] level
        if(hasLevel()) {
            out.writeShort(level);
        }
    }

    public String getTitle(){return title;}
    public short getLevel(){return level;}

    public String getSubtitle(){return subtitle;}
}
