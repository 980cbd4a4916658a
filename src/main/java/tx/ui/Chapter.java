/*
 * Reads and writes a record holding a kind byte, three lists of nested records (Slot2 units,
 * LineStyle blocks, StyleData details) and two shorts. Each is present only when its bit in the
 * leading int mask is set. Fields appear in ascending bit order, from 1 for kind through 32 for
 * level, and readFrom and writeTo keep that same sequence. Every list uses the same framing: a
 * signed-short element count, then for each element an unsigned-short byte length and that many
 * bytes, which the element decodes from its own stream. Campaign nests Chapter records in this
 * same way.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Chapter implements PacketCodec {
    private byte kind;
    private StyleData[] details;
    private short count;
    private Slot2[] units;
    private short level;
    private LineStyle[] blocks;
    private int flags;

    private void readHeader(DataInputStream dataInput) throws IOException {
        this.flags = dataInput.readInt();
    }

    private void writeHeader(DataOutputStream dataOutput) throws IOException {
        dataOutput.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dataInput) throws IOException {
        this.readHeader(dataInput);
        if (this.hasKind()) {
            this.kind = dataInput.readByte();
        }
        if (this.hasUnits()) {
            this.units = null;
            int n = dataInput.readShort();
            // A zero or negative count leaves the list null; otherwise the array is sized to the
            // count and filled slot by slot.
            if (n > 0) {
                this.units = new Slot2[n];
                for (int k = 0; k < n; ++k) {
                    int n2 = dataInput.readUnsignedShort();
                    // A zero length marks a null element, so that slot stays null and no bytes
                    // beyond the length are consumed.
                    if (n2 > 0) {
                        byte[] array = new byte[n2];
                        dataInput.readFully(array);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        // Wrapping the blob in its own stream bounds the unit's decode to its
                        // recorded length. If the unit reads less, the leftover bytes are simply
                        // dropped; if it needs more, it reaches end of stream instead of eating
                        // the next element.
                        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        this.units[k] = null;
                        this.units[k] = new Slot2();
                        this.units[k].readFrom(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
        if (this.hasBlocks()) {
            this.blocks = null;
            int n = dataInput.readShort();
            if (n > 0) {
                // Blocks are framed exactly like units but decode LineStyle elements.
                this.blocks = new LineStyle[n];
                for (int k = 0; k < n; ++k) {
                    int n2 = dataInput.readUnsignedShort();
                    if (n2 > 0) {
                        byte[] array = new byte[n2];
                        dataInput.readFully(array);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        this.blocks[k] = null;
                        this.blocks[k] = new LineStyle();
                        this.blocks[k].readFrom(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
        if (this.hasDetails()) {
            this.details = null;
            int n = dataInput.readShort();
            if (n > 0) {
                // Details use the same framing again, with StyleData elements.
                this.details = new StyleData[n];
                for (int k = 0; k < n; ++k) {
                    int n2 = dataInput.readUnsignedShort();
                    if (n2 > 0) {
                        byte[] array = new byte[n2];
                        dataInput.readFully(array);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        this.details[k] = null;
                        this.details[k] = new StyleData();
                        this.details[k].readFrom(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
        // The two trailing shorts come after all three lists, under bits 16 and 32.
        if (this.hasCount()) {
            this.count = dataInput.readShort();
        }
        if (this.hasLevel()) {
            this.level = dataInput.readShort();
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutput) throws IOException {
        this.writeHeader(dataOutput);
        if (this.hasKind()) {
            dataOutput.writeByte(this.kind);
        }
        if (this.hasUnits()) {
            int n = this.units == null ? 0 : this.units.length;
            dataOutput.writeShort(n);
            for (int i = 0; i < n; ++i) {
                if (this.units[i] == null) {
                    dataOutput.writeShort(0);
                    continue;
                }
                // Each unit is rendered into a scratch buffer first because its byte length must
                // precede its bytes. Example: a unit whose mask is 0 encodes to four bytes, so
                // this writes short 4 and then those four bytes.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                this.units[i].writeTo(dataOutputStream);
                byte[] array = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                dataOutput.writeShort(array.length);
                dataOutput.write(array);
            }
        }
        if (this.hasBlocks()) {
            int n = this.blocks == null ? 0 : this.blocks.length;
            dataOutput.writeShort(n);
            for (int i = 0; i < n; ++i) {
                if (this.blocks[i] == null) {
                    dataOutput.writeShort(0);
                    continue;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                this.blocks[i].writeTo(dataOutputStream);
                byte[] array = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                dataOutput.writeShort(array.length);
                dataOutput.write(array);
            }
        }
        if (this.hasDetails()) {
            int n = this.details == null ? 0 : this.details.length;
            dataOutput.writeShort(n);
            for (int i = 0; i < n; ++i) {
                if (this.details[i] == null) {
                    dataOutput.writeShort(0);
                    continue;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                this.details[i].writeTo(dataOutputStream);
                byte[] array = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                dataOutput.writeShort(array.length);
                dataOutput.write(array);
            }
        }
        if (this.hasCount()) {
            dataOutput.writeShort(this.count);
        }
        if (this.hasLevel()) {
            dataOutput.writeShort(this.level);
        }
    }

    public StyleData[] getDetails() {
        return this.details;
    }

    public Slot2[] getUnits() {
        return this.units;
    }

    public LineStyle[] getBlocks() {
        return this.blocks;
    }

    public short getCount() {
        return this.count;
    }

    public short getLevel() {
        return this.level;
    }

    public byte getKind() {
        return this.kind;
    }

    /**
     * The has methods each test one mask bit. The same mask gates both directions, so the flags
     * that were read are the ones that get written.
     */
    public boolean hasBlocks() {
        return (this.flags & 4) != 0;
    }

    public boolean hasCount() {
        return (this.flags & 16) != 0;
    }

    public boolean hasDetails() {
        return (this.flags & 8) != 0;
    }

    public boolean hasUnits() {
        return (this.flags & 2) != 0;
    }

    public boolean hasLevel() {
        return (this.flags & 32) != 0;
    }

    public boolean hasKind() {
        return (this.flags & 1) != 0;
    }
}
