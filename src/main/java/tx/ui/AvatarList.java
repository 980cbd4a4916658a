package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * List of avatar entries, each written as a length-prefixed block.
 */
public class AvatarList implements PacketCodec {
    private AvatarData[] avatars;

    /**
     * The flags corresponding to all set fields.
     */
    private int flags;

    /**
     * Returns true if "avatars" field is set.
     */
    public boolean hasAvatars()      {return (flags & 1<<0) != 0;}

    /**
     * Reads the "flags" field.
     */
    private void readFlags(DataInputStream in) throws IOException {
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
        // Variables
        int i, j, len;

        readFlags(in);

        // [0] avatars
        if(hasAvatars()) {
            avatars = null;
            // A count of zero or less leaves avatars null, so an empty array and a null one both
            // read back as null.
            len = in.readShort();
            if(len > 0) {
                avatars = new AvatarData[len];
                for(i = 0; i < len; i++) {
                    // Read constructed object
                    j = in.readUnsignedShort();
                    // A length of 0 marks a null entry, as writeTo writes for one, and leaves the
                    // slot null.
                    if(j > 0) {
                        byte[] bArr = new byte[j];
                        in.readFully(bArr);
                        // Parsing from a separate buffer keeps one entry's reads inside its own
                        // length.
                        ByteArrayInputStream inBuffer = new ByteArrayInputStream(bArr);
                        DataInputStream newIn = new DataInputStream(inBuffer);
                        avatars[i] = null;
                        avatars[i] = new AvatarData();
                        avatars[i].readFrom(newIn);
                        newIn.close();
                        inBuffer.close();
                    }
                }
            }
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

        // [0] avatars
        if(hasAvatars()) {
            // A null array is written as count 0 with no entries after it.
            out.writeShort(len = avatars == null? 0: avatars.length);
            for(i = 0; i < len; i++) {
                if(avatars[i] == null) {
                    out.writeShort(0);
                } else {
                    // Write constructed object
                    ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
                    DataOutputStream newOut = new DataOutputStream(outBuffer);
                    avatars[i].writeTo(newOut);
                    byte[] bArr = outBuffer.toByteArray();
                    newOut.close();
                    outBuffer.close();
                    // Read back with readUnsignedShort, so lengths up to 65535 survive the trip.
                    out.writeShort(bArr.length);
                    out.write(bArr);
                }
            }
        }
    }

    public AvatarData[] getAvatars(){return avatars;}
}
