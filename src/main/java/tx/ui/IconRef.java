/*
 * Event built with arguments 7 and 0; encodeId adds id to 0x07000000.
 */
package tx.ui;

public class IconRef extends Event {

    public IconRef(short id) {
        super((byte) 7, 0, id);
    }

    public static int encodeId(short id) {
        return 117440512 + id;
    }
}
