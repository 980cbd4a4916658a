/*
 * Event built with fixed arguments 7 and 3; encodeId adds id to 0x07030000.
 */
package tx.ui;

public class BadgeRef extends Event {

    public BadgeRef(short id) {
        super((byte) 7, 3, id);
    }

    public static int encodeId(short id) {
        return 117637120 + id;
    }
}
