/*
 * Event built with arguments 7 and 1; encodeId adds id to 0x07010000.
 */
package tx.ui;

public class ItemRef extends Event {

    public ItemRef(short id) {
        super((byte) 7, 1, id);
    }

    public static int encodeId(short id) {
        return 117506048 + id;
    }
}
