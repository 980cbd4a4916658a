/*
 * Event built with arguments 7, 2 and 0; emptyId returns 0x07020000.
 */
package tx.ui;

public class EmptyRef extends Event {

    public EmptyRef() {
        super((byte) 7, 2, 0);
    }

    public static int emptyId() {
        return 117571584;
    }
}
