/*
 * Groups an optional array of Ability entries, an optional mode byte and an optional nested Unit
 * into one binary record. writeTo emits a 32-bit flags word and then the entries, mode and body
 * whose bits are set, in that order, and readFrom consumes them in the same order. The record can
 * also be built for sending. setMode stores the value, but it is only written once addFlags has
 * set HAS_MODE (0x2), because writeTo checks the flags, not the field. Nested Ability and Unit
 * values are each framed by an unsigned 16-bit length.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Profile2 implements PacketCodec {
    private static final int HAS_ENTRIES = 0x1;
    private static final int HAS_MODE = 0x2;
    private static final int HAS_BODY = 0x4;


    private Ability[] entries = null;
    private byte mode = 0;
    private Unit body = null;

    // bit mask telling which fields are present in the stream
    private int flags;
    private void readFlags(DataInputStream in) throws IOException{
        this.flags = in.readInt();
    }
    private void writeFlags(DataOutputStream out) throws IOException{
        out.writeInt(flags);
    }

    public Ability[] getEntries() {
        return entries;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Ors the bits into flags; no method here clears them, and a later readFrom overwrites the
     * whole word. Example: addFlags(0x2) then addFlags(0x4) gives flags 0x6, so writeTo sends mode
     * and body but not entries.
     */
    public void addFlags(int p) {
        this.flags |= p;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        this.readFlags(in);

        if(this.hasEntries()){
            // entries is reset first, so a zero or negative count leaves it null and drops any
            // earlier array.
            this.entries = null;
            short len = in.readShort();
            if (len > 0){
                entries = new Ability[len];
                int temp;
                byte[] buffer;
                ByteArrayInputStream bis;
                DataInputStream dis;
                for (int i = 0; i < len; i++){
                    // each element is prefixed by its byte length; 0 means absent
                    temp = in.readUnsignedShort();
                    // A zero length leaves this index null. Otherwise the element is parsed from a
                    // buffer of exactly temp bytes, which keeps the outer stream aligned on the
                    // next prefix.
                    if(temp > 0){
                        buffer = new byte[temp];
                        in.readFully(buffer);
                        bis = new ByteArrayInputStream(buffer);
                        dis = new DataInputStream(bis);
                        this.entries[i] = null;
                        this.entries[i] = new Ability();
                        this.entries[i].readFrom(dis);
                        dis.close();bis.close();
                    }
                }
            }
        }

        if(this.hasMode()){
            this.mode = in.readByte();
        }
        if(this.hasBody()){
            int temp = in.readUnsignedShort();
            // A zero length means no Unit was sent; body then keeps its previous value.
            if(temp > 0) {
                byte[] buffer = new byte[temp];
                in.readFully(buffer);
                ByteArrayInputStream baos = new ByteArrayInputStream(buffer);
                DataInputStream dos = new DataInputStream(baos);
                this.body = null;
                this.body = new Unit();
                this.body.readFrom(dos);
                dos.close(); baos.close();
            }
        }
    }
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);

        if(this.hasEntries()){
            // A null entries array is written as count 0. Example: two entries with the second
            // null produce 0002, then the first Ability's length and bytes, then 0000.
            int len = this.entries == null ? 0 : this.entries.length;
            out.writeShort(len);
            for(int i = 0; i < len; i++){
                if(entries[i] == null){
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream temp = new ByteArrayOutputStream();
                    DataOutputStream v = new DataOutputStream(temp);
                    this.entries[i].writeTo(v);
                    byte[] data = temp.toByteArray();
                    v.close(); temp.close();
                    out.writeShort(data.length);
                    out.write(data);
                }
            }
        }
        if(this.hasMode()){
            out.writeByte(this.mode);
        }
        if(this.hasBody()){
            if(this.body == null){
                out.writeShort(0);
            } else {
                // The Unit is written to memory first so its byte count can precede it; the reader
                // relies on that count to bound Unit.readFrom.
                ByteArrayOutputStream temp = new ByteArrayOutputStream();
                DataOutputStream v = new DataOutputStream(temp);
                this.body.writeTo(v);
                byte[] data = temp.toByteArray();
                v.close(); temp.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }

    }

    public Unit getBody() {
        return body;
    }

    public byte getMode() {
        return mode;
    }

    public boolean hasEntries() {
        return (this.flags & HAS_ENTRIES) != 0;
    }

    public boolean hasMode() {
        return (this.flags & HAS_MODE) != 0;
    }

    public boolean hasBody() {
        return (this.flags & HAS_BODY) != 0;
    }
}
