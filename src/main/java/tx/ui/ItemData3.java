package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Item data. A leading bit mask tells which of the fields follow in the stream.
 */
public class ItemData3 implements PacketCodec {
    /**
     * A convenient static instance.
     */
    public static ItemData3 instance;

    // Variables
    private byte type;
    private String name;
    private String description;
    private short weight;
    private int value;

    /**
     * The flags corresponding to all set fields.
     */
    private int flags;

    /**
     * Returns true if "description" field is set.
     */
    public boolean hasDescription()  {return (flags & 1<<2) != 0;}

    /**
     * Returns true if "name" field is set.
     */
    public boolean hasName()         {return (flags & 1<<1) != 0;}

    /**
     * Returns true if "type" field is set.
     */
    public boolean hasType()         {return (flags & 1<<0) != 0;}

    /**
     * Returns true if "value" field is set.
     */
    public boolean hasValue()        {return (flags & 1<<4) != 0;}

    /**
     * Returns true if "weight" field is set.
     */
    public boolean hasWeight()       {return (flags & 1<<3) != 0;}

    /**
     * Reads the "flags" field.
     */
    private void readFlags(DataInputStream in) throws IOException {
        // The 32-bit mask selects bits 0 to 4 in index order; other bits select nothing.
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

        // [0] type
        if(hasType()) {
            // The type is one signed byte, range -128 to 127.
            type = in.readByte();
        }

        // [1] name
        if(hasName()) {
            name = in.readUTF();
        }

        // [2] description
        if(hasDescription()) {
            description = in.readUTF();
        }

        // [3] weight
        if(hasWeight()) {
            // The weight is a signed 16-bit value, range -32768 to 32767.
            weight = in.readShort();
        }

        // [4] value
        if(hasValue()) {
            value = in.readInt();
        }
    }

    /**
     * Writes this object to the given data output stream.
     * @param out  the data output stream to write to
     */
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // Writes must follow readFrom's order: the mask, then set fields by bit.
        writeFlags(out);

        // [0] type
        if(hasType()) {
            out.writeByte(type);
        }

        // [1] name
        if(hasName()) {
            // A null name is written as "" and reads back as "".
            out.writeUTF(name == null? "": name);
        }

        // [2] description
        if(hasDescription()) {
            out.writeUTF(description == null? "": description);
        }

        // [3] weight
        if(hasWeight()) {
            out.writeShort(weight);
        }

        // [4] value
        if(hasValue()) {
            out.writeInt(value);
        }
    }

    /**
     * Setters leave the mask unchanged, so a value set here is written only if its bit is already
     * set.
     */
    public String getDescription(){return description;}
    public void setDescription(String description){this.description = description;}
    public void setWeight(short weight){this.weight = weight;}
    public String getName(){return name;}
    public void setName(String name){this.name = name;}
    public short getWeight(){return weight;}
    public int getValue(){return value;}
    public byte getType(){return type;}
}
