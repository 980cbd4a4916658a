/*
 * Carries a list of LineStyle layers across a binary stream as a flag word followed, when bit 0x1
 * is set, by a signed short count and one length-prefixed block per layer. Each layer is encoded
 * into its own buffer on write and parsed from an exact-length buffer on read, so one layer's own
 * format never shifts where the next block starts. Only readFrom assigns the flag word, so
 * setLayers alone does not make writeTo emit the layers.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SpriteSet implements PacketCodec   {

	private int flags;
	 
    private LineStyle layers[];
 
    private void readFlags(DataInputStream in) throws IOException {
        flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(flags);
    }

    // Layers are stored as blocks prefixed with an unsigned short length.
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        short len1;
        int len2;
        byte inBuff[];
        ByteArrayInputStream in_bb;
        DataInputStream in_db;
        readFlags(in);
        if (hasLayers()) {
            // Cleared before the count so that a count of 0 or less leaves no layers from an
            // earlier read; a zero-length block leaves its slot null.
            layers = null;
            len1 = in.readShort();
            if (len1 > 0) {
                layers = new LineStyle[len1];
                for (int i = 0; i < len1; i++) {
                    len2 = in.readUnsignedShort();
                    if (len2 > 0) {
                        inBuff = new byte[len2];
                        in.readFully(inBuff);
                        in_bb = new ByteArrayInputStream(inBuff);
                        in_db = new DataInputStream(in_bb);
                        layers[i] = null;
                        layers[i] = new LineStyle();
                        layers[i].readFrom(in_db);
                        in_db.close();
                        in_bb.close();
                    }
                }
            }
        }
 
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        writeFlags(out);
        int len1;
        ByteArrayOutputStream out_bb;
        DataOutputStream out_db;
        byte[] outBuff;
        if (hasLayers()) {
            len1 = (layers == null) ? 0 : layers.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                // A null layer goes out as length 0, which readFrom keeps as a null slot; an empty
                // array goes out as count 0 and reads back as null.
                if (layers[i] == null) {
                    out.writeShort(0);
                } else {
                    out_bb = new ByteArrayOutputStream();
                    out_db = new DataOutputStream(out_bb);
                    layers[i].writeTo(out_db);
                    outBuff = out_bb.toByteArray();
                    out_db.close();
                    out_bb.close();
                    // The prefix keeps the low 16 bits of the length, and readFrom reads it back
                    // as unsigned.
                    out.writeShort(outBuff.length);
                    out.write(outBuff);
                }
            }
        }
 
    }

    /**
     * @param layers the layers to set
     */
    public void setLayers(LineStyle[] layers) {
        // Stores the caller's array reference as given; it is written only if the last read set
        // bit 0x1.
        this.layers = layers;
    }

    /**
     * @return the layers
     */
    public LineStyle[] getLayers() {
        return layers;
    }

    public boolean hasLayers() {
        return (flags & 0x00000001) != 0;
    }

}
