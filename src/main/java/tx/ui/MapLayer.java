/*
 * Encodes a layer made of a jagged int grid and a single int value, behind a flag word that says
 * which of the two appear in the stream. Callers can build the mask with addFlags and set the
 * value before calling writeTo. readFrom replaces the mask as a whole and then reads the grid
 * before the value.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MapLayer implements PacketCodec  {

	/**
	 * Bit 0x1 marks the grid and bit 0x2 the value; addFlags can only set bits, never clear them.
	 */
	private int flags;
 
    private int[][] grid;

    private int value;

     
    private void readFlags(DataInputStream in) throws IOException {
        flags = in.readInt();
    }

    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(flags);
    }

    public MapLayer() {
    	this.grid = null;
    	this.value = 0;
    }

    /**
     * @param value the value to set
     */
    public void setValue(int value) {
        // Does not set bit 0x2, so the value is written only after addFlags(0x2) or a read that
        // carried that bit.
        this.value = value;
    }

    // Each field is present in the stream only when its flag bit is set.
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // Both counts are read as signed shorts, so a grid or row count of 0 or less leaves that
        // part null.
        short len1, len2;
        readFlags(in);
        if (hasGrid()) {
            grid = null;
            len1 = in.readShort();
            if (len1 > 0) {
                grid = new int[len1][];
                for (int i = 0; i < len1; i++) {
                    len2 = in.readShort();
                    if (len2 > 0) {
                        grid[i] = new int[len2];
                        for (int j = 0; j < len2; j++) {
                            grid[i][j] = in.readInt();
                        }
                    }
                }
            }
        }
        if (hasValue()) {
            value = in.readInt();
        }
 
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        writeFlags(out);
        int len1, len2;
        if (hasGrid()) {
            len1 = (grid == null) ? 0 : grid.length;
            out.writeShort(len1);
            for (int i = 0; i < len1; i++) {
                // Null rows are written as length 0 and come back as null rows.
                len2 = (grid[i] == null) ? 0 : grid[i].length;
                out.writeShort(len2);
                for (int j = 0; j < len2; j++) {
                    out.writeInt(grid[i][j]);
                }
            }
        }
        if (hasValue()) {
            out.writeInt(value);
        }
 
    }

    /**
     * @return the grid
     */
    public int[][] getGrid() {
        return grid;
    }

    /**
     * @return the value
     */
    public int getValue() {
        return value;
    }

    public void addFlags(int flag) {
        // ORs the bits in: addFlags(0x1) followed by addFlags(0x2) gives 0x3, and then both the
        // grid and the value are written.
        flags = flags | flag;
    }

    public boolean hasValue() {
        return (flags & 0x00000002) != 0;
    }

    public boolean hasGrid() {
        return (flags & 0x00000001) != 0;
    }

}
