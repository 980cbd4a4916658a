/*
 * Encodes and decodes a record of seven optional fields (mode, names, low, high, enabled, rank,
 * values). A leading 32-bit mask decides which fields follow, and they appear in ascending bit
 * order from 1 to 64. readFrom and writeTo walk the same sequence, so a round trip keeps the
 * layout only while the two stay in step. Flags come only from the stream and no setter changes
 * them, so a freshly constructed instance writes just its four-byte mask.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Attribute2 implements PacketCodec {
    private short rank;
    private int low;
    private int high;
    private byte mode;
    private int[] values;
    private int flags;
    private String[] names;
    private boolean enabled;
    /**
     * Fixed table of fourteen display strings shared by all instances; readFrom and writeTo do not
     * touch it.
     */
    public static final String[] NAMES = new String[]{"\u751f\u547d", "\u666e\u901a\u653b\u51fb", "\u666e\u901a\u9632\u5fa1", "\u7edd\u6280\u653b\u51fb", "\u7edd\u6280\u9632\u5fa1", "\u5185\u529f\u653b\u51fb", "\u5185\u529f\u9632\u5fa1", "\u66b4\u51fb", "\u95ea\u907f", "\u547d\u4e2d", "\u683c\u6321", "\u7834\u51fb", "\u97e7\u6027", "\u5fc5\u6740"};

    /**
     * Sets defaults for fields that are otherwise filled only when their flag bit is set on read;
     * rank, values and flags keep Java's zero or null.
     */
    public Attribute2() {
        this.mode = 0;
        this.names = null;
        this.low = 0;
        this.high = 0;
        this.enabled = false;
    }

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
        if (this.hasNames()) {
            // Names start null on each flagged read. A count of zero or a negative short leaves
            // them null, so an empty array written out comes back as null.
            this.names = null;
            int n = dataInput.readShort();
            if (n > 0) {
                this.names = new String[n];
                for (int k = 0; k < n; ++k) {
                    this.names[k] = dataInput.readUTF();
                }
            }
        }
        if (this.hasLow()) {
            this.low = dataInput.readInt();
        }
        if (this.hasHigh()) {
            this.high = dataInput.readInt();
        }
        if (this.hasEnabled()) {
            this.enabled = dataInput.readBoolean();
        }
        if (this.hasRank()) {
            this.rank = dataInput.readShort();
        }
        if (this.hasValues()) {
            this.values = null;
            int n = dataInput.readShort();
            if (n > 0) {
                this.values = new int[n];
                for (int k = 0; k < n; ++k) {
                    this.values[k] = dataInput.readInt();
                }
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutput) throws IOException {
        this.writeHeader(dataOutput);
        if (this.hasMode()) {
            dataOutput.writeByte(this.mode);
        }
        if (this.hasNames()) {
            // A null array is sent as count 0 and null entries become empty strings, so after a
            // round trip a null array reads back as null and a null entry reads back as an empty
            // string.
            int n = this.names == null ? 0 : this.names.length;
            dataOutput.writeShort(n);
            for (int i = 0; i < n; ++i) {
                dataOutput.writeUTF(this.names[i] == null ? "" : this.names[i]);
            }
        }
        if (this.hasLow()) {
            dataOutput.writeInt(this.low);
        }
        if (this.hasHigh()) {
            dataOutput.writeInt(this.high);
        }
        if (this.hasEnabled()) {
            dataOutput.writeBoolean(this.enabled);
        }
        if (this.hasRank()) {
            dataOutput.writeShort(this.rank);
        }
        if (this.hasValues()) {
            // Values use the same count-prefixed layout as names, with a null array sent as count
            // 0 and read back as null.
            int n = this.values == null ? 0 : this.values.length;
            dataOutput.writeShort(n);
            for (int i = 0; i < n; ++i) {
                dataOutput.writeInt(this.values[i]);
            }
        }
    }

    public String[] getNames() {
        return this.names;
    }

    public int getHigh() {
        return this.high;
    }

    public int getLow() {
        return this.low;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public byte getMode() {
        return this.mode;
    }

    public short getRank() {
        return this.rank;
    }

    public int[] getValues() {
        return this.values;
    }

    /**
     * Each has method tests one bit of the mask; bits 1 through 64 match the read and write order.
     */
    public boolean hasLow() {
        return (this.flags & 4) != 0;
    }

    public boolean hasHigh() {
        return (this.flags & 8) != 0;
    }

    public boolean hasEnabled() {
        return (this.flags & 16) != 0;
    }

    public boolean hasNames() {
        return (this.flags & 2) != 0;
    }

    public boolean hasValues() {
        return (this.flags & 64) != 0;
    }

    public boolean hasRank() {
        return (this.flags & 32) != 0;
    }

    public boolean hasMode() {
        return (this.flags & 1) != 0;
    }
}
