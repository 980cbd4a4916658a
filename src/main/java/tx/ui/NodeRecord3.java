/*
 * Carries a node with optional label, description, two nested ItemData2 values (shape and bounds),
 * hidden and locked booleans, a byte and a note. A leading int flag word uses bits 1 through 128,
 * one per field, and the fields follow on the wire in bit order: label, description, shape,
 * bounds, hidden, locked, extra, note. Strings use the modified UTF-8 format of DataInputStream
 * and DataOutputStream, and nested values are framed by an unsigned-short byte length. Only
 * readFrom sets the flags, so the has* tests reflect the last decoded record, or are all false on
 * a fresh instance.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NodeRecord3 implements PacketCodec {

    // Bit mask telling which optional fields are present on the wire
    private int flags;
    private byte extra;
    private String label = null;
    private String description = null;
    private ItemData2 shape = null;
    private ItemData2 bounds = null;
    private boolean hidden = false;
    private boolean locked = false;
    private String note = null;

    private void readFlags(DataInputStream dataInputStream)
            throws IOException {
        flags = dataInputStream.readInt();
    }

    private void writeFlags(DataOutputStream dataOutputStream)
            throws IOException {
        dataOutputStream.writeInt(flags);
    }

    public ItemData2 getBounds() {
        return bounds;
    }

    @Override
    public void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // Fields whose bit is clear are not reset and keep earlier values.
        readFlags(dataInputStream);
        if (this.hasLabel()) {
            label = dataInputStream.readUTF();
        }
        if (this.hasDescription()) {
            description = dataInputStream.readUTF();
        }
        if (this.hasShape()) {
            // The nested shape is read from exactly its prefixed length into a private stream, so
            // ItemData2 cannot read past it into bounds; a length of 0 leaves shape unchanged,
            // null on a fresh instance.
            int i = dataInputStream.readUnsignedShort();
            if (i > 0) {
                byte[] arr1 = new byte[i];
                dataInputStream.readFully(arr1);
                ByteArrayInputStream bais = new ByteArrayInputStream(arr1);
                DataInputStream dis = new DataInputStream(bais);
                shape = null;
                shape = new ItemData2();
                shape.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
        if (this.hasBounds()) {
            // Uses the same framing as shape; the two blocks must stay in this order to match
            // writeTo.
            int i = dataInputStream.readUnsignedShort();
            if (i > 0) {
                byte[] arr1 = new byte[i];
                dataInputStream.readFully(arr1);
                ByteArrayInputStream bais = new ByteArrayInputStream(arr1);
                DataInputStream dis = new DataInputStream(bais);
                bounds = null;
                bounds = new ItemData2();
                bounds.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
        if (this.hasHidden()) {
            hidden = dataInputStream.readBoolean();
        }
        if (this.hasLocked()) {
            locked = dataInputStream.readBoolean();
        }
        if (this.hasExtra()) {
            extra = dataInputStream.readByte();
        }
        if (this.hasNote()) {
            note = dataInputStream.readUTF();
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream)
            throws IOException {
        writeFlags(dataOutputStream);
        if (this.hasLabel()) {
            dataOutputStream.writeUTF(label==null ? "" : label);
        }
        if (this.hasDescription()) {
            dataOutputStream.writeUTF(description==null ? "" : description);
        }
        if (this.hasShape()) {
            // A null shape is sent as length 0, which readFrom skips without creating an
            // ItemData2.
            if (shape==null ) {
                dataOutputStream.writeShort(0);
            } else {
                // Buffering lets the length prefix precede the bytes, e.g. a 6-byte shape is
                // written as 00 06 followed by those 6 bytes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                shape.writeTo(dos);
                byte[] arr1 = baos.toByteArray();
                dos.close();
                baos.close();
                dataOutputStream.writeShort(arr1.length);
                dataOutputStream.write(arr1);
            }
        }
        if (this.hasBounds()) {
            if (bounds==null) {
                dataOutputStream.writeShort(0);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                bounds.writeTo(dos);
                byte[] arr1 = baos.toByteArray();
                dos.close();
                baos.close();
                dataOutputStream.writeShort(arr1.length);
                dataOutputStream.write(arr1);
            }
        }
        // The booleans and the byte take one byte each; with only bits 16 and 32 set, flags is 48
        // and two bytes follow the flag word, hidden then locked.
        if (this.hasHidden()) { dataOutputStream.writeBoolean(hidden);}
        if (this.hasLocked()) { dataOutputStream.writeBoolean(locked); }
        if (this.hasExtra()) {dataOutputStream.writeByte(extra); }
        // A null note goes out as an empty string.
        if (this.hasNote()) {dataOutputStream.writeUTF(note == null ? "" : note);
        }
    }

    public ItemData2 getShape() {
        return shape;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getNote() {
        return note;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public byte getExtra() {
        return extra;
    }

    public boolean hasBounds() {
        return ((flags & 8) != 0 ) ? true : false;
    }

    public boolean hasHidden() {
        return ((flags & 16) != 0) ? true : false;
    }

    public boolean hasExtra() {
        return ((flags & 64) != 0) ? true : false;
    }

    public boolean hasLocked() {
        return ((flags & 32) != 0) ? true : false;
    }

    public boolean hasShape() {
        return ((flags & 4) != 0) ? true : false;
    }

    public boolean hasNote() {
        return ((flags & 128) != 0) ? true : false;
    }

    public boolean hasLabel() {
        return ((flags & 1) != 0) ? true : false;
    }

    public boolean hasDescription() {
        return ((flags & 2) != 0) ? true : false;
    }
}
