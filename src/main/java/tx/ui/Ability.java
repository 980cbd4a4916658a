/*
 * Holds an optional power, cost, nested Skill and name, and converts them to and from a binary
 * stream. readFrom and writeTo both begin with a 32-bit flags word. They then handle only the
 * fields whose bit is set, in ascending bit order, so the flags decide the layout before any field
 * is touched. The Skill is framed by an unsigned 16-bit byte count and parsed from its own buffer.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Ability implements PacketCodec {
    /**
     * Bit values of flags. The stream follows ascending bit value (power, cost, info, name), not
     * the declaration order here, where NAME (0x8) comes before INFO (0x4).
     */
    private static final int HAS_POWER = 0x1;
    private static final int HAS_COST = 0x2;
    private static final int HAS_NAME = 0x8;
    private static final int HAS_INFO = 0x4;

    private short power = 0;
    private short cost = 0;
    private Skill info;
    private String name = null;

    // bit mask telling which fields are present in the stream
    private int flags;
    private void readFlags(DataInputStream in) throws IOException{
        this.flags = in.readInt();
    }
    private void writeFlags(DataOutputStream out) throws IOException{
        out.writeInt(flags);
    }

    public short getCost() {
        return cost;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // Flags are replaced, not merged, so the has* checks below reflect only this stream.
        // Example: flags 0x3 with power 5 and cost 2 is eight bytes: 00000003, 0005, 0002.
        this.readFlags(in);
        if(this.hasPower()){
            this.power = in.readShort();
        }
        if(this.hasCost()){
            this.cost = in.readShort();
        }
        if(this.hasInfo()){
            int temp = in.readUnsignedShort();
            // A zero length marks an absent Skill; info then keeps whatever it held before this
            // call.
            if(temp > 0) {
                // The framed bytes are copied into a private stream, which confines Skill.readFrom
                // to exactly temp bytes so it cannot consume the name that follows.
                byte[] buffer = new byte[temp];
                in.readFully(buffer);
                ByteArrayInputStream baos = new ByteArrayInputStream(buffer);
                DataInputStream dos = new DataInputStream(baos);
                this.info = null;
                this.info = new Skill();
                this.info.readFrom(dos);
                dos.close(); baos.close();
            }
        }
        if(this.hasName()){
            this.name = in.readUTF();
        }
    }
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);
        if(this.hasPower()){
            out.writeShort(this.power);
        }
        if(this.hasCost()){
            out.writeShort(this.cost);
        }
        if(this.hasInfo()){
            if(this.info == null){
                out.writeShort(0);
            } else {
                // The Skill is serialized into memory first because its byte length must be
                // written before its bytes.
                ByteArrayOutputStream temp = new ByteArrayOutputStream();
                DataOutputStream v = new DataOutputStream(temp);
                this.info.writeTo(v);
                byte[] data = temp.toByteArray();
                v.close(); temp.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }
        if(this.hasName()){
            // A null name goes out as an empty string, so it reads back as "" rather than null.
            out.writeUTF(this.name == null ? "" : name);
        }
    }

    public Skill getInfo() {
        return info;
    }

    public short getPower() {
        return power;
    }

    public String getName() {
        return name;
    }

    public boolean hasPower() {
        return (this.flags & HAS_POWER) != 0;
    }

    public boolean hasCost() {
        return (this.flags & HAS_COST) != 0;
    }

    public boolean hasName() {
        return (this.flags & HAS_NAME) != 0;
    }

    public boolean hasInfo() {
        return (this.flags & HAS_INFO) != 0;
    }
}
