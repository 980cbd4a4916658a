/*
 * Encodes and decodes a record with three scalars, a list of SceneRecord entries and three single
 * nested records, two of them ItemData2, all gated by bits of a leading int mask. Fields follow
 * ascending bit order: code 1, power 2, grade 4, rules 8, header 16, primary 32, secondary 64, the
 * same in readFrom and writeTo. A nested record travels as an unsigned-short byte length plus that
 * many bytes, decoded from its own stream, and a length of zero stands for null. The list adds a
 * signed-short count in front.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Hero implements PacketCodec {
    private short power;
    private int code;
    private ItemData2 primary;
    private ItemData2 secondary;
    private ObjectRecord2 header;
    private SceneRecord[] rules;
    private byte grade;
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
        if (this.hasCode()) {
            this.code = dataInput.readInt();
        }
        if (this.hasPower()) {
            this.power = dataInput.readShort();
        }
        if (this.hasGrade()) {
            this.grade = dataInput.readByte();
        }
        if (this.hasRules()) {
            this.rules = null;
            // A count of 0 or less leaves rules null. Otherwise each entry has its own length
            // prefix, and a length of 0 leaves that entry null.
            int n = dataInput.readShort();
            if (n > 0) {
                this.rules = new SceneRecord[n];
                for (int k = 0; k < n; ++k) {
                    int n2 = dataInput.readUnsignedShort();
                    if (n2 > 0) {
                        byte[] array = new byte[n2];
                        dataInput.readFully(array);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        this.rules[k] = null;
                        this.rules[k] = new SceneRecord();
                        this.rules[k].readFrom(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
        // Unlike the list, the single header record is not cleared beforehand: when its length is
        // 0, the previous header object stays in place.
        if (this.hasHeader()) {
            int n = dataInput.readUnsignedShort();
            if (n > 0) {
                byte[] array = new byte[n];
                dataInput.readFully(array);
                // Decoding from a stream over just these bytes keeps a short or over-long read
                // inside this record's span instead of shifting every later field.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                this.header = null;
                this.header = new ObjectRecord2();
                this.header.readFrom(dataInputStream);
                dataInputStream.close();
                byteArrayInputStream.close();
            }
        }
        // Bit 32 gates the primary record. Framing matches the header, including keeping the old
        // object when the length is 0.
        if (this.hasLevelPrimary()) {
            int n = dataInput.readUnsignedShort();
            if (n > 0) {
                byte[] array = new byte[n];
                dataInput.readFully(array);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                this.primary = null;
                this.primary = new ItemData2();
                this.primary.readFrom(dataInputStream);
                dataInputStream.close();
                byteArrayInputStream.close();
            }
        }
        // The secondary record uses the same framing under bit 64 and comes last when present.
        if (this.hasSecondary()) {
            int n = dataInput.readUnsignedShort();
            if (n > 0) {
                byte[] array = new byte[n];
                dataInput.readFully(array);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                this.secondary = null;
                this.secondary = new ItemData2();
                this.secondary.readFrom(dataInputStream);
                dataInputStream.close();
                byteArrayInputStream.close();
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutput) throws IOException {
        this.writeHeader(dataOutput);
        if (this.hasCode()) {
            dataOutput.writeInt(this.code);
        }
        if (this.hasPower()) {
            dataOutput.writeShort(this.power);
        }
        if (this.hasGrade()) {
            dataOutput.writeByte(this.grade);
        }
        if (this.hasRules()) {
            int n = this.rules == null ? 0 : this.rules.length;
            dataOutput.writeShort(n);
            for (int i = 0; i < n; ++i) {
                if (this.rules[i] == null) {
                    dataOutput.writeShort(0);
                    continue;
                }
                // Each entry is serialized to a scratch buffer so its byte count can be written
                // before it.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                this.rules[i].writeTo(dataOutputStream);
                byte[] array = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                dataOutput.writeShort(array.length);
                dataOutput.write(array);
            }
        }
        if (this.hasHeader()) {
            // A null header writes length 0, which readFrom treats as no record and so leaves its
            // field unchanged.
            if (this.header == null) {
                dataOutput.writeShort(0);
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                this.header.writeTo(dataOutputStream);
                byte[] array = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                dataOutput.writeShort(array.length);
                dataOutput.write(array);
            }
        }
        if (this.hasLevelPrimary()) {
            if (this.primary == null) {
                dataOutput.writeShort(0);
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                this.primary.writeTo(dataOutputStream);
                byte[] array = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                dataOutput.writeShort(array.length);
                dataOutput.write(array);
            }
        }
        if (this.hasSecondary()) {
            if (this.secondary == null) {
                dataOutput.writeShort(0);
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                this.secondary.writeTo(dataOutputStream);
                byte[] array = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                dataOutput.writeShort(array.length);
                dataOutput.write(array);
            }
        }
    }

    public ItemData2 getPrimary() {
        return this.primary;
    }

    public short getPower() {
        return this.power;
    }

    public SceneRecord[] getRules() {
        return this.rules;
    }

    public byte getGrade() {
        return this.grade;
    }

    public ObjectRecord2 getHeader() {
        return this.header;
    }

    public ItemData2 getSecondary() {
        return this.secondary;
    }

    /**
     * Each of these has methods tests one mask bit, matching the field order used by readFrom and
     * writeTo.
     */
    public boolean hasGrade() {
        return (this.flags & 4) != 0;
    }

    public boolean hasRules() {
        return (this.flags & 8) != 0;
    }

    public boolean hasHeader() {
        return (this.flags & 16) != 0;
    }

    public boolean hasPower() {
        return (this.flags & 2) != 0;
    }

    public boolean hasSecondary() {
        return (this.flags & 64) != 0;
    }

    /**
     * Tests bit 32, the bit that gates primary in both readFrom and writeTo.
     */
    public boolean hasLevelPrimary() {
        return (this.flags & 32) != 0;
    }

    public boolean hasCode() {
        return (this.flags & 1) != 0;
    }
}
