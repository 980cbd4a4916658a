/*
 * Serializes a flat record of seven optional scalar and string fields behind a leading int mask,
 * with fields placed in ascending bit order from mode (1) to tier (64). readFrom and writeTo
 * mirror each other field for field. The two setters change values but never the mask, so a set
 * value reaches the stream only if its bit came in on an earlier readFrom.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Reward implements PacketCodec {
    private byte mode;
    private String label;
    private short rank;
    private int count;
    private int total;
    private short tier;
    private int amount;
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
        if (this.hasMode()) {
            this.mode = dataInput.readByte();
        }
        if (this.hasRank()) {
            this.rank = dataInput.readShort();
        }
        if (this.hasAmount()) {
            this.amount = dataInput.readInt();
        }
        if (this.hasLabel()) {
            this.label = dataInput.readUTF();
        }
        if (this.hasCount()) {
            this.count = dataInput.readInt();
        }
        if (this.hasTotal()) {
            this.total = dataInput.readInt();
        }
        if (this.hasTier()) {
            this.tier = dataInput.readShort();
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutput) throws IOException {
        this.writeHeader(dataOutput);
        if (this.hasMode()) {
            dataOutput.writeByte(this.mode);
        }
        if (this.hasRank()) {
            dataOutput.writeShort(this.rank);
        }
        if (this.hasAmount()) {
            dataOutput.writeInt(this.amount);
        }
        if (this.hasLabel()) {
            // A null label is written as an empty string, so it reads back as empty rather than
            // null.
            dataOutput.writeUTF(this.label == null ? "" : this.label);
        }
        if (this.hasCount()) {
            dataOutput.writeInt(this.count);
        }
        if (this.hasTotal()) {
            dataOutput.writeInt(this.total);
        }
        if (this.hasTier()) {
            dataOutput.writeShort(this.tier);
        }
    }

    /**
     * Updates only the field; hasCount still depends on bit 16 of the mask read earlier.
     */
    public void setCount(int n) {
        this.count = n;
    }

    public void setTier(short s) {
        this.tier = s;
    }

    public short getRank() {
        return this.rank;
    }

    public int getTotal() {
        return this.total;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCount() {
        return this.count;
    }

    public byte getMode() {
        return this.mode;
    }

    public short getTier() {
        return this.tier;
    }

    public boolean hasAmount() {
        return (this.flags & 4) != 0;
    }

    public boolean hasLabel() {
        return (this.flags & 8) != 0;
    }

    public boolean hasCount() {
        return (this.flags & 16) != 0;
    }

    public boolean hasRank() {
        return (this.flags & 2) != 0;
    }

    public boolean hasTier() {
        return (this.flags & 64) != 0;
    }

    public boolean hasTotal() {
        return (this.flags & 32) != 0;
    }

    public boolean hasMode() {
        return (this.flags & 1) != 0;
    }
}
