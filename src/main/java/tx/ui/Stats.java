/*
 * Holds a three-level byte table, a short array, a byte array and three scalars, serialized behind
 * an int flag word, and computes per-column point totals from the table. readFrom and writeTo
 * handle table, values, levels, stride, mode and tier in that order, matching bits 1 to 32.
 * applyExtra patches single entries of table, values and levels from an Extras block. getTotals
 * and getHalfTotals then sum costs driven by byte 1 of each table cell. The setters change fields
 * without touching flags, so addFlags must set a field's bit for writeTo to include it.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Stats implements PacketCodec {

    private short[] values;
    private byte tier;
    private byte[][][] table;
    private byte mode;
    private int stride;
    private byte[] levels;

    /**
     * Only bits 1 to 32 select fields. addFlags can add bits, but nothing here clears them.
     */
    private int flags;

    // Base step per row
    private static final byte[] STEPS = { 12, 18, 24, 30, 36, 42 };

    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    public Stats() {}
    public void setTier(byte tier) { this.tier = tier; }
    public void setStride(int stride) { this.stride = stride; }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        readFlags(dis);
        // The table is nested counts: rows, then cells per row, then bytes per cell, each a signed
        // short. A count of zero or below leaves that level null. Example: shorts 1, 1, 2 and then
        // bytes 5, 7 give table = {{{5, 7}}}.
        if (hasTable()) {
            this.table = null;
            int n = dis.readShort();
            if (n > 0) {
                this.table = new byte[n][][];
                for (int i = 0; i < n; i++) {
                    int m = dis.readShort();
                    if (m > 0) {
                        this.table[i] = new byte[m][];
                        for (int j = 0; j < m; j++) {
                            int len = dis.readShort();
                            if (len > 0) {
                                this.table[i][j] = new byte[len];
                                for (int k = 0; k < len; k++)
                                    this.table[i][j][k] = dis.readByte();
                            }
                        }
                    }
                }
            }
        }

        if (hasValues()) {
            this.values = null;
            int n = dis.readShort();
            if (n > 0) {
                this.values = new short[n];
                for (int i = 0; i < n; i++)
                    this.values[i] = dis.readShort();
            }
        }

        if (hasLevels()) {
            this.levels = null;
            int n = dis.readShort();
            if (n > 0) {
                this.levels = new byte[n];
                for (int i = 0; i < n; i++)
                    this.levels[i] = dis.readByte();
            }
        }

        // The scalars follow the arrays, in bit order 8, 16, 32.
        if (hasStride()) this.stride = dis.readInt();
        if (hasMode()) this.mode = dis.readByte();
        if (hasTier()) this.tier = dis.readByte();
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);
        if (hasTable()) {
            int n = (this.table == null) ? 0 : this.table.length;
            dos.writeShort(n);
            for (int i = 0; i < n; i++) {
                // Null rows and cells are written as count 0, which readFrom turns back into null.
                int m = (this.table[i] == null) ? 0 : this.table[i].length;
                dos.writeShort(m);
                for (int j = 0; j < m; j++) {
                    int len = (this.table[i][j] == null) ? 0 : this.table[i][j].length;
                    dos.writeShort(len);
                    for (int k = 0; k < len; k++)
                        dos.writeByte(this.table[i][j][k]);
                }
            }
        }

        if (hasValues()) {
            int n = (this.values == null) ? 0 : this.values.length;
            dos.writeShort(n);
            for (int i = 0; i < n; i++)
                dos.writeShort(this.values[i]);
        }

        if (hasLevels()) {
            int n = (this.levels == null) ? 0 : this.levels.length;
            dos.writeShort(n);
            for (int i = 0; i < n; i++)
                dos.writeByte(this.levels[i]);
        }

        if (hasStride()) dos.writeInt(this.stride);
        if (hasMode()) dos.writeByte(this.mode);
        if (hasTier()) dos.writeByte(this.tier);
    }

    // Applies the changes carried by the given extras
    public void applyExtra(Extras extra) {
        // Each block is checked on its own. A missing or out-of-range entry is skipped without
        // error and does not affect the others.
        if (extra.hasBytes()) {
            byte[] b = extra.getBytes();
            // bytes is read as [row, cell, value]. The indices come from signed bytes, so only
            // rows and cells 0 to 127 can be reached, and any elements past the third are ignored.
            if (b != null && b.length >= 3 && this.table != null
                    && b[0] >= 0 && b[0] < this.table.length) {
                byte[][] row = this.table[b[0]];
                if (row != null && b[1] >= 0 && b[1] < row.length
                        && row[b[1]] != null && row[b[1]].length > 1) {
                    // Only byte 1 of the cell changes, the same byte that getTotals and
                    // getHalfTotals use as a count. Example: [2, 4, 3] sets table[2][4][1] to 3.
                    row[b[1]][1] = b[2];
                }
            }
        }
        if (extra.hasShorts()) {
            // shorts is read as [index, value] and written into values.
            short[] s = extra.getShorts();
            if (s != null && s.length >= 2 && this.values != null
                    && s[0] >= 0 && s[0] < this.values.length) {
                this.values[s[0]] = s[1];
            }
        }
        if (extra.hasTail()) {
            byte[] tailb = extra.getTail();
            // tail is read as [index, value] and written into levels, with index 0 to 127.
            if (tailb != null && tailb.length >= 2 && levels != null
                    && tailb[0] >= 0 && tailb[0] < levels.length) {
                levels[(int)tailb[0]] = tailb[1];
            }
        }
    }

    public byte[][][] getTable() { return this.table; }
    public void setMode(byte v) { this.mode = v; }
    /**
     * ORs bits into flags. For example, addFlags(16) after setMode makes writeTo emit mode.
     */
    public void addFlags(int n) { this.flags |= n; }

    public boolean hasLevels() { return (this.flags & 4) != 0; }
    public boolean hasTable() { return (this.flags & 1) != 0; }
    public boolean hasValues() { return (this.flags & 2) != 0; }
    public boolean hasMode() { return (this.flags & 16) != 0; }
    public boolean hasStride() { return (this.flags & 8) != 0; }
    public boolean hasTier() { return (this.flags & 32) != 0; }

    // Per column: each of the six rows adds STEPS[r], STEPS[r] - 3, ... for its count
    public short[] getTotals() {
        // Requires table rows 0 to 2 to exist, each with at least six cells of at least two bytes.
        // Otherwise this throws NullPointerException or ArrayIndexOutOfBoundsException.
        short[] result = new short[3];

        // Column 0
        for (int r = 0; r < 6; r++) {
            // A row with count c adds STEPS[r] + (STEPS[r] - 3) + ... over c terms. Example: row 1
            // with count 3 adds 18 + 15 + 12 = 45, and a count of zero or below adds nothing.
            int val = this.table[0][r][1];
            for (int i = 0; i < val; i++) {
                // Sums are kept as short and wrap past 32767. Terms turn negative once i * 3
                // exceeds STEPS[r]; for example, the sixth term of row 0 is -3.
                result[0] = (short)(result[0] + (STEPS[r] - i * 3));
            }
        }

        // Column 1
        for (int r = 0; r < 6; r++) {
            int val = this.table[1][r][1];
            for (int i = 0; i < val; i++) {
                result[1] = (short)(result[1] + (STEPS[r] - i * 3));
            }
        }

        // Column 2
        for (int r = 0; r < 6; r++) {
            int val = this.table[2][r][1];
            for (int i = 0; i < val; i++) {
                result[2] = (short)(result[2] + (STEPS[r] - i * 3));
            }
        }

        // Index c holds the sum computed from table[c].
        return result;
    }

    // Like getTotals, but each row counts only half, rounded up
    public short[] getHalfTotals() {
        // Same preconditions on table as getTotals.
        short[] result = new short[3];

        // half = (count + 1) / 2
        for (int r = 0; r < 6; r++) {
            byte vRaw = this.table[0][r][1];
            // For positive counts this rounds half up: 3 gives 2, 4 gives 2 and 1 gives 1. Both 0
            // and -1 give 0, because integer division truncates toward zero.
            byte v = (byte)((vRaw + 1) / 2);
            // Example: row 0 with count 3 adds 12 + 9 = 21 here, against 27 in getTotals.
            for (int i = 0; i < v; i++) {
                result[0] = (short)(result[0] + (STEPS[r] - i * 3));
            }
        }

        for (int r = 0; r < 6; r++) {
            byte vRaw = this.table[1][r][1];
            byte v = (byte)((vRaw + 1) / 2);
            for (int i = 0; i < v; i++) {
                result[1] = (short)(result[1] + (STEPS[r] - i * 3));
            }
        }

        for (int r = 0; r < 6; r++) {
            byte vRaw = this.table[2][r][1];
            byte v = (byte)((vRaw + 1) / 2);
            for (int i = 0; i < v; i++) {
                result[2] = (short)(result[2] + (STEPS[r] - i * 3));
            }
        }

        return result;
    }
}
