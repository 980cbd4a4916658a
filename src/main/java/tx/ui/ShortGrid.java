package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Flag settings. A leading bit mask tells which of the fields follow in the stream.
 */
public class ShortGrid implements PacketCodec {

    /**
     * Rows of flag settings, each of which holds: [0] the flag number; and [1] the setting
     * (1 = on, otherwise off).
     */
    private short[][] grid;

    /**
     * The flags corresponding to all set fields.
     */
    private int flags;

    /**
     * Returns true if "grid" field is set.
     */
    public boolean hasGrid()         {return (flags & 1<<0) != 0;}

    /**
     * Reads the "flags" field.
     */
    private void readFlags(DataInputStream in) throws IOException {
        // The 32-bit mask uses only bit 0, for the grid.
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
        int i, j, len, len2;

        // The mask must be read first because hasGrid depends on it.
        readFlags(in);

        // [0] grid
        if(hasGrid()) {
            grid = null;
            // A row count of zero or less leaves grid null.
            len = in.readShort();
            if(len > 0) {
                grid = new short[len][];
                for(i = 0; i < len; i++) {
                    // Read short array
                    len2 = in.readShort();
                    if(len2 > 0) {
                        grid[i] = new short[len2];
                        for(j = 0; j < len2; j++) {
                            grid[i][j] = in.readShort();
                        }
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
        int i, j, len, len2;

        writeFlags(out);

        // [0] grid
        if(hasGrid()) {
            // A null grid is written as count 0 with no rows after it.
            out.writeShort(len = grid == null? 0: grid.length);
            for(i = 0; i < len; i++) {
                // Write short array
                out.writeShort(len2 = grid[i] == null? 0: grid[i].length);
                for(j = 0; j < len2; j++) {
                    out.writeShort(grid[i][j]);
                }
            }
        }
    }

    public short[][] getGrid(){return grid;}
}
