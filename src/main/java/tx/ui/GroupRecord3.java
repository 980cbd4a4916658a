/*
 * Serializes a record with an optional short rank, an optional list of nested PropertyRecord
 * entries and an optional short level, in that order after a four-byte flag word. Bits 1, 2 and 4
 * of the flag word say which fields follow, so readFrom and writeTo must test the same bits in the
 * same order. Setters store values without touching flags, so a caller sets a value and then calls
 * addFlags with its bit, or writeTo leaves the value out.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GroupRecord3 implements PacketCodec {
    // Bit mask telling which optional fields are present on the wire
    private int flags;
    private short rank;
    private PropertyRecord[] entries;
    private short level;

    private void readFlags(DataInputStream dataInputStream)
            throws IOException {
        flags = dataInputStream.readInt();
    }

    private void writeFlags(DataOutputStream dataOutputStream)
            throws IOException {
        dataOutputStream.writeInt(flags);
    }

    /**
     * ORs the given bits into the mask and never clears any, e.g. addFlags(1) then addFlags(4)
     * gives 5, so rank and level are written.
     */
    public void addFlags(int i1) {
        flags |= i1;
    }

    @Override
    public void readFrom(DataInputStream dataInputStream)
            throws IOException {
        readFlags(dataInputStream);
        if (this.hasRank()) { rank = dataInputStream.readShort(); }
        // Entries are prefixed by a signed short count; zero or negative leaves entries null.
        if (this.hasEntries()) {
            entries = null;
            short count = dataInputStream.readShort();
            if (count > 0) {
                entries = new PropertyRecord[count];
                for (int i = 0; i < count; i++) {
                    // Each entry carries its own unsigned-short byte length, and reading exactly
                    // that many bytes into a separate stream keeps a nested reader from consuming
                    // the parent's later fields; length 0 leaves the slot null.
                    int i1 = dataInputStream.readUnsignedShort();
                    if (i1 > 0) {
                        byte[] arr1 = new byte[i1];
                        dataInputStream.readFully(arr1);
                        ByteArrayInputStream bais = new ByteArrayInputStream(
                                arr1);
                        DataInputStream dis = new DataInputStream(bais);
                        entries[i] = null;
                        entries[i] = new PropertyRecord();
                        entries[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (this.hasLevel()) {
            level = dataInputStream.readShort();
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream)
            throws IOException {
        writeFlags(dataOutputStream);
        if (this.hasRank()) { dataOutputStream.writeShort(rank); }
        if (this.hasEntries()) {
            int count = entries==null ? 0 : entries.length;
            dataOutputStream.writeShort(count);
            for (int i = 0; i < count; i++) {
                // A null slot is written as length 0, which readFrom turns back into a null slot.
                if (entries[i] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    // The entry is written to a buffer first so its byte length is known before
                    // the length prefix is sent.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    entries[i].writeTo(dos);
                    byte[] arr1 = baos.toByteArray();
                    dos.close();
                    baos.close();
                    dataOutputStream.writeShort(arr1.length);
                    dataOutputStream.write(arr1);
                }
            }
        }
        if (this.hasLevel()) {
            dataOutputStream.writeShort(level);
        }
    }

    public void setLevel(short i) {
        level = i;
    }

    public PropertyRecord[] getEntries() {
        return entries;
    }

    public void setRank(short rank) {
        this.rank=rank;
    }

    public boolean hasRank() {
        return ((flags & 1) != 0) ? true : false;
    }

    public boolean hasEntries() {
        return ((flags & 2) != 0) ? true : false;
    }

    public boolean hasLevel() {
        return ((flags & 4) != 0) ? true : false;
    }
}
