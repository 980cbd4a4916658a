/*
 * Carries an optional enabled switch and an optional array of LineStyle elements, encoded as a
 * 32-bit flags word followed by the present fields in ascending bit order. readFrom and writeTo
 * mirror each other. The array is a signed 16-bit count followed by one length-framed element per
 * index, and a zero length stands for a null element.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Inventory implements PacketCodec {
    /**
     * HAS_ENABLED (0x1) is encoded before HAS_ITEMS (0x2) even though it is declared second.
     */
    private static final int HAS_ITEMS = 0x2;
    private static final int HAS_ENABLED = 0x1;

    private boolean enabled = false;
    private LineStyle[] items = null;

    // bit mask telling which fields are present in the stream
    private int flags;
    private void readFlags(DataInputStream in) throws IOException{
        this.flags = in.readInt();
    }
    private void writeFlags(DataOutputStream out) throws IOException{
        out.writeInt(flags);
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        this.readFlags(in);
        if(this.hasEnabled()){
            this.enabled = in.readBoolean();
        }
        if(this.hasItems()){
            // items is cleared before the count is read. A count of zero, or a negative count (any
            // value above 32767 read back as a short), therefore leaves it null rather than
            // keeping an earlier array.
            this.items = null;
            short len = in.readShort();
            if (len > 0){
                items = new LineStyle[len];
                int temp;
                byte[] buffer;
                ByteArrayInputStream bis;
                DataInputStream dis;
                for (int i = 0; i < len; i++){
                    // each element is prefixed by its byte length; 0 means absent
                    temp = in.readUnsignedShort();
                    if(temp > 0){
                        // Each element is parsed from its own buffer, so the outer stream always
                        // advances by exactly temp bytes, whatever LineStyle.readFrom consumes,
                        // and the next length prefix stays aligned.
                        buffer = new byte[temp];
                        in.readFully(buffer);
                        bis = new ByteArrayInputStream(buffer);
                        dis = new DataInputStream(bis);
                        this.items[i] = null;
                        this.items[i] = new LineStyle();
                        this.items[i].readFrom(dis);
                        dis.close();bis.close();
                    }
                }
            }
        }

    }
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        this.writeFlags(out);

        if(this.hasEnabled()){
            out.writeBoolean(this.enabled);
        }
        if(this.hasItems()){
            // A null array is written as count 0, which readFrom turns back into null. An empty
            // array does the same, so the two cannot be told apart after a round trip.
            int len = this.items == null ? 0 : this.items.length;
            out.writeShort(len);
            for(int i = 0; i < len; i++){
                if(items[i] == null){
                    // A null entry keeps its position as a zero length prefix, and readFrom leaves
                    // that index null.
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream temp = new ByteArrayOutputStream();
                    DataOutputStream v = new DataOutputStream(temp);
                    this.items[i].writeTo(v);
                    byte[] data = temp.toByteArray();
                    v.close(); temp.close();
                    out.writeShort(data.length);
                    out.write(data);
                }
            }
        }

    }

    public boolean hasItems() {
        return (this.flags & HAS_ITEMS) != 0;
    }

    public boolean hasEnabled() {
        return (this.flags & HAS_ENABLED) != 0;
    }
}
