/*
 * Encodes and decodes six optional byte, short and int fields, each gated by one bit of a leading
 * int mask and placed in ascending bit order: mode, level, amount, rank, count, kind. The setters
 * alter values but not the mask, so writeTo includes a set field only when its bit was read in
 * earlier. A new instance writes just the four-byte mask.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Stat implements PacketCodec {
    private int amount;
    private byte kind;
    private int count;
    private short rank;
    private byte mode;
    private byte level;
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
        if (this.hasLevel()) {
            this.level = dataInput.readByte();
        }
        if (this.hasAmount()) {
            this.amount = dataInput.readInt();
        }
        if (this.hasRank()) {
            this.rank = dataInput.readShort();
        }
        if (this.hasCount()) {
            this.count = dataInput.readInt();
        }
        if (this.hasKind()) {
            this.kind = dataInput.readByte();
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutput) throws IOException {
        this.writeHeader(dataOutput);
        if (this.hasMode()) {
            dataOutput.writeByte(this.mode);
        }
        if (this.hasLevel()) {
            dataOutput.writeByte(this.level);
        }
        if (this.hasAmount()) {
            dataOutput.writeInt(this.amount);
        }
        if (this.hasRank()) {
            dataOutput.writeShort(this.rank);
        }
        if (this.hasCount()) {
            dataOutput.writeInt(this.count);
        }
        if (this.hasKind()) {
            dataOutput.writeByte(this.kind);
        }
    }

    public byte getLevel() {
        return this.level;
    }

    /**
     * Setters leave the mask alone, so whether a field is written still depends on its has method.
     */
    public void setLevel(byte b) {
        this.level = b;
    }

    public void setAmount(int n) {
        this.amount = n;
    }

    public int getAmount() {
        return this.amount;
    }

    public short getRank() {
        return this.rank;
    }

    public void setMode(byte b) {
        this.mode = b;
    }

    public byte getKind() {
        return this.kind;
    }

    public byte getMode() {
        return this.mode;
    }

    public void setCount(int n) {
        this.count = n;
    }

    public boolean hasAmount() {
        return (this.flags & 4) != 0;
    }

    public boolean hasCount() {
        return (this.flags & 16) != 0;
    }

    public boolean hasRank() {
        return (this.flags & 8) != 0;
    }

    public boolean hasLevel() {
        return (this.flags & 2) != 0;
    }

    public boolean hasKind() {
        return (this.flags & 32) != 0;
    }

    public boolean hasMode() {
        return (this.flags & 1) != 0;
    }
}
