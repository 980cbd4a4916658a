/*
 * Reads and writes a small record: an optional int, an optional list of StyleData records and an
 * optional short, gated by bits 1, 2 and 4 of a leading int mask. The list uses count-then-length
 * framing, and each element is decoded from a stream over its own bytes. Chapter nests Slot2
 * records in that same framing.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Slot2 implements PacketCodec {
    private int value;
    private short extra;
    private StyleData[] items;
    private int flags;

    private void readHeader(DataInputStream dataInput) throws IOException {
        this.flags = dataInput.readInt();
    }

    private void writeHeader(DataOutputStream dataOutput) throws IOException {
        dataOutput.writeInt(flags);
    }

    @Override
    public void readFrom(DataInputStream dataInput) throws IOException {
        this.readHeader(dataInput);
        if (this.hasValue()) {
            this.value = dataInput.readInt();
        }
        if (this.hasItems()) {
            this.items = null;
            int n = dataInput.readShort();
            // A count of zero or less leaves items null, and a zero element length leaves that
            // slot null.
            if (n > 0) {
                this.items = new StyleData[n];
                for (int k = 0; k < n; ++k) {
                    int n2 = dataInput.readUnsignedShort();
                    if (n2 > 0) {
                        byte[] array = new byte[n2];
                        dataInput.readFully(array);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        // The element's bytes get their own stream so StyleData cannot read past
                        // its recorded length into the next element.
                        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        this.items[k] = null;
                        this.items[k] = new StyleData();
                        this.items[k].readFrom(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
        if (this.hasExtra()) {
            this.extra = dataInput.readShort();
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutput) throws IOException {
        this.writeHeader(dataOutput);
        if (this.hasValue()) {
            dataOutput.writeInt(this.value);
        }
        if (this.hasItems()) {
            int n = this.items == null ? 0 : this.items.length;
            dataOutput.writeShort(n);
            for (int i = 0; i < n; ++i) {
                if (this.items[i] == null) {
                    dataOutput.writeShort(0);
                    continue;
                }
                // Buffering the element first yields its byte count, which must be written ahead
                // of its bytes.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                this.items[i].writeTo(dataOutputStream);
                byte[] array = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                dataOutput.writeShort(array.length);
                dataOutput.write(array);
            }
        }
        if (this.hasExtra()) {
            dataOutput.writeShort(this.extra);
        }
    }

    public short getExtra() {
        return this.extra;
    }

    public int getValue() {
        return this.value;
    }

    public StyleData[] getItems() {
        return this.items;
    }

    public boolean hasValue() {
        return (this.flags & 1) != 0;
    }

    public boolean hasItems() {
        return (this.flags & 2) != 0;
    }

    public boolean hasExtra() {
        return (this.flags & 4) != 0;
    }
}
