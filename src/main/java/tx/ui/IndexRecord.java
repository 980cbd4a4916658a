/*
 * Decodes and encodes a range record: optional int start and end indexes, an optional list of
 * nested LineStyle items and an optional int total. A leading four-byte flag word holds bits 1, 2,
 * 4 and 8 for these fields, which follow on the wire in that order, so total (bit 8) comes after
 * the items. Only readFrom sets the flags and fields, so an instance built with new has flags 0
 * and writes just the flag word.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IndexRecord implements PacketCodec {
    // Bit mask telling which optional fields are present on the wire
    private int flags;
    private int startIndex = 0;
    private int endIndex = 0;
    private LineStyle[] items = null;
    private int total = 0;

    private void readFlags(DataInputStream dataInputStream)
            throws IOException {
        flags = dataInputStream.readInt();
    }

    private void writeFlags(DataOutputStream dataOutputStream)
            throws IOException {
        dataOutputStream.writeInt(flags);
    }

    public int getEndIndex() {
        return endIndex;
    }

    @Override
    public void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // Fields whose bit is clear keep their previous values; only items is reset, and only when
        // its bit is set.
        readFlags(dataInputStream);
        if (this.hasStartIndex()) {
            startIndex = dataInputStream.readInt();
        }
        if (this.hasEndIndex()) {
            endIndex = dataInputStream.readInt();
        }
        if (this.hasItems()) {
            items = null;
            // The item count is a signed short; zero or negative leaves items null.
            short count = dataInputStream.readShort();
            if (count > 0) {
                items = new LineStyle[count];
                for (int i = 0; i < count; i++) {
                    // Each item is prefixed with an unsigned-short length and parsed from its own
                    // byte array, so the LineStyle reader stops at its boundary; length 0 leaves
                    // the slot null.
                    int i1 = dataInputStream.readUnsignedShort();
                    if (i1 > 0) {
                        byte[] arr1 = new byte[i1];
                        dataInputStream.readFully(arr1);
                        ByteArrayInputStream bais = new ByteArrayInputStream(
                                arr1);
                        DataInputStream dis = new DataInputStream(bais);
                        items[i] = null;
                        items[i] = new LineStyle();
                        items[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (this.hasTotal()) {
            total = dataInputStream.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream)
            throws IOException {
        writeFlags(dataOutputStream);
        if (this.hasStartIndex()) {
            dataOutputStream.writeInt(startIndex);
        }
        if (this.hasEndIndex()) {
            dataOutputStream.writeInt(endIndex);
        }
        if (this.hasItems()) {
            // A null items array is written as count 0, which reads back as null.
            int count = items == null ? 0 : items.length;
            dataOutputStream.writeShort(count);
            for (int i1 = 0; i1 < count; i1++) {
                if (items[i1] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    // Buffering the item first yields its byte length for the prefix, e.g. a
                    // 10-byte item goes out as 00 0A followed by its 10 bytes.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    items[i1].writeTo(dos);
                    byte[] arr1 = baos.toByteArray();
                    dos.close();
                    baos.close();
                    dataOutputStream.writeShort(arr1.length);
                    dataOutputStream.write(arr1);
                }
            }
        }
        if (this.hasTotal()) {
            dataOutputStream.writeInt(total);
        }
    }

    public LineStyle[] getItems() {
        return items;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getTotal() {
        return total;
    }

    public boolean hasStartIndex() {
        return ((flags & 1) != 0) ? true : false;
    }

    public boolean hasEndIndex() {
        return ((flags & 2) != 0) ? true : false;
    }

    public boolean hasTotal() {
        return ((flags & 8) != 0) ? true : false;
    }

    public boolean hasItems() {
        return ((flags & 4) != 0) ? true : false;
    }
}
