/*
 * Event built with arguments 7 and 4; encodeId adds id to 0x07040000.
 */
package tx.ui;

public class SkillRef extends Event {

    public SkillRef(short id) {
        super((byte) 7, 4, id);
    }

    public static int encodeId(short id) {
        return 117702656 + id;
    }
}
