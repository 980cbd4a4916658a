/*
 * Serializes a style with optional byte mode, short size, UTF title, short count, a short array of
 * codes, and three lists of nested records: ItemData2 shapes, Profile colors and EntityDefinition
 * texts. Bits 1 through 128 of a leading int flag word mark the eight fields, which follow on the
 * wire in that bit order. Each nested record is framed by an unsigned-short byte length and
 * decoded from its own byte array. addFlags and clearFlags control which fields writeTo emits;
 * setters alone never change the flags.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StyleRecord implements PacketCodec {

    // Bit mask telling which optional fields are present on the wire
    private int flags;
    private byte mode;
    private short size;
    private String title;
    private short[] codes;
    private ItemData2[] shapes;
    private Profile[] colors;
    private EntityDefinition[] texts;
    /**
     * Stored and sent as its own short; nothing in this class ties it to the length of any array.
     */
    private short count;

    private void readFlags(DataInputStream dataInputStream)
            throws IOException {
        flags = dataInputStream.readInt();
    }

    private void writeFlags(DataOutputStream dataOutputStream)
            throws IOException {
        dataOutputStream.writeInt(flags);
    }

    public short getCount() {
        return count;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Bits are ORed in, e.g. flags 1 followed by addFlags(8) gives 9, so writeTo emits mode then
     * count.
     */
    public void addFlags(int i2) {
        flags |= i2;
    }

    @Override
    public void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // Fields whose bit is clear keep earlier values; each array is reset to null only when its
        // own bit is set.
        readFlags(dataInputStream);
        if (this.hasMode()) { mode = dataInputStream.readByte(); }
        if (this.hasSize()) {
            size = dataInputStream.readShort();
        }
        if (this.hasTitle()) {
            title = dataInputStream.readUTF();
        }
        // This reads the count field, not a list length; later blocks declare a local count that
        // shadows this field inside them.
        if (this.hasCount()) { count = dataInputStream.readShort(); }
        if (this.hasCodes()) {
            codes = null;
            // Codes are a signed short count followed by that many shorts; zero or negative leaves
            // codes null.
            short i = dataInputStream.readShort();
            if (i > 0) {
                codes = new short[i];
                for (int i1 = 0; i1 < i; i1++) {
                    codes[i1] = dataInputStream.readShort();
                }
            }
        }
        if (this.hasShapes()) {
            shapes = null;
            // Here count is a local list length, so the count field read above is unaffected.
            short count = dataInputStream.readShort();
            if (count > 0) {
                shapes = new ItemData2[count];
                for (int i = 0; i < count; i++) {
                    // Each shape's unsigned-short length bounds a private stream, so ItemData2
                    // stops at its own bytes; length 0 leaves the slot null.
                    int i1 = dataInputStream.readUnsignedShort();
                    if (i1 > 0) {
                        byte[] arr1 = new byte[i1];
                        dataInputStream.readFully(arr1);
                        ByteArrayInputStream bais = new ByteArrayInputStream(
                                arr1);
                        DataInputStream dis = new DataInputStream(bais);
                        shapes[i] = null;
                        shapes[i] = new ItemData2();
                        shapes[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (this.hasColors()) {
            colors = null;
            // Colors use the same count and per-item framing as shapes, with Profile as the
            // element type.
            short count = dataInputStream.readShort();
            if (count > 0) {
                colors = new Profile[count];
                for (int i = 0; i < count; i++) {
                    int i1 = dataInputStream.readUnsignedShort();
                    if (i1 > 0) {
                        byte[] arr1 = new byte[i1];
                        dataInputStream.readFully(arr1);
                        ByteArrayInputStream bais = new ByteArrayInputStream(
                                arr1);
                        DataInputStream dis = new DataInputStream(bais);
                        colors[i] = null;
                        colors[i] = new Profile();
                        colors[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (this.hasTexts()) {
            texts = null;
            // Texts follow the same scheme with EntityDefinition elements; the order of the three
            // list blocks must match writeTo.
            short i = dataInputStream.readShort();
            if (i > 0) {
                texts = new EntityDefinition[i];
                for (int i1 = 0; i1 < i; i1++) {
                    int i2 = dataInputStream.readUnsignedShort();
                    if (i2 > 0) {
                        byte[] arr1 = new byte[i2];
                        dataInputStream.readFully(arr1);
                        ByteArrayInputStream bais = new ByteArrayInputStream(
                                arr1);
                        DataInputStream dis = new DataInputStream(bais);
                        texts[i1] = null;
                        texts[i1] = new EntityDefinition();
                        texts[i1].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream)
            throws IOException {
        writeFlags(dataOutputStream);
        if (this.hasMode()) { dataOutputStream.writeByte(mode); }
        if (this.hasSize()) {
            dataOutputStream.writeShort(size);
        }
        if (this.hasTitle()) {
            dataOutputStream.writeUTF(title==null ? "" : title);
        }
        // The count field goes out before codes, independent of any array length.
        if (this.hasCount()) {
            dataOutputStream.writeShort(count);
        }
        if (this.hasCodes()) {
            // A null codes array is written as count 0 and reads back as null.
            int i = codes == null ? 0 : codes.length;
            dataOutputStream.writeShort(i);
            for (int i1 = 0; i1 < i; i1++) {
                dataOutputStream.writeShort(codes[i1]);
            }
        }
        if (this.hasShapes()) {
            int count = shapes == null ? 0 : shapes.length;
            dataOutputStream.writeShort(count);
            for (int i = 0; i < count; i++) {
                // A null shape slot is written as length 0, so readFrom leaves that index null and
                // later shapes keep their positions.
                if (shapes[i] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    // The shape is buffered to learn its length, e.g. a 4-byte shape appears as 00
                    // 04 followed by its 4 bytes.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    shapes[i].writeTo(dos);
                    byte[] arr1 = baos.toByteArray();
                    dos.close();
                    baos.close();
                    dataOutputStream.writeShort(arr1.length);
                    dataOutputStream.write(arr1);
                }
            }
        }
        if (this.hasColors()) {
            // Colors mirror shapes: a null array becomes count 0 and a null element becomes length
            // 0.
            int count = colors==null ? 0 : colors.length;
            dataOutputStream.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (colors[i]==null) {
                    dataOutputStream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    colors[i].writeTo(dos);
                    byte[] arr1 = baos.toByteArray();
                    dos.close();
                    baos.close();
                    dataOutputStream.writeShort(arr1.length);
                    dataOutputStream.write(arr1);
                }
            }
        }
        if (this.hasTexts()) {
            // Texts mirror shapes and colors: a count, then for each element a length prefix and
            // its bytes, or 0 for null.
            int i = texts==null ? 0 : texts.length;
            dataOutputStream.writeShort(i);
            for (int i1 = 0; i1 < i; i1++) {
                if (texts[i1] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    texts[i1].writeTo(dos);
                    byte[] arr1 = baos.toByteArray();
                    dos.close();
                    baos.close();
                    dataOutputStream.writeShort(arr1.length);
                    dataOutputStream.write(arr1);
                }
            }
        }
    }

    public void setSize(short size) {
        this.size=size;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(short i) {
        count = i;
    }

    public short[] getCodes() {
        return codes;
    }

    public EntityDefinition[] getTexts() {
        return texts;
    }

    public ItemData2[] getShapes() {
        return shapes;
    }

    public byte getMode() {
        return mode;
    }

    public short getSize() {
        return size;
    }

    public Profile[] getColors() {
        return colors;
    }

    public boolean hasCount() {
        return ((flags & 8) != 0) ? true : false;
    }

    public boolean hasCodes() {
        return ((flags & 16) != 0) ? true : false;
    }

    public boolean hasColors() {
        return ((flags & 64) != 0) ? true : false;
    }

    public boolean hasShapes() {
        return ((flags & 32) != 0) ? true : false;
    }

    public boolean hasTitle() {
        return ((flags & 4) != 0) ? true : false;
    }

    public boolean hasTexts() {
        return ((flags & 128) != 0) ? true : false;
    }

    public boolean hasMode() {
        return ((flags & 1) != 0) ? true : false;
    }

    public boolean hasSize() {
        return ((flags & 2) != 0) ? true : false;
    }

    /**
     * Zeroing the mask makes the next writeTo emit only the four-byte flag word; field values
     * remain and are written again once their bits are added back.
     */
    public void clearFlags() {
        flags = 0;
    }

}
