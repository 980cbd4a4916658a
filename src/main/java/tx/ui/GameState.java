package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Game state data received and maintained by the game.
 */
public class GameState implements PacketCodec {
    /** A shared static instance. */
    public static GameState instance = new GameState();
    public FunctionData functionData = new FunctionData();
    public BasicInfo eventHandler;
    /**
     * Holds Short flag numbers, each at most once; applyFlagSettings adds them and removeId takes
     * them out.
     */
    public ArrayList pendingIds = new ArrayList();

    /**
     * States of the flags, indexed by flag number minus one.
     */
    private boolean[] enabledFlags;

    /**
     * The flags corresponding to all set fields.
     */
    private int flags;

    /**
     * Returns true if "enabledFlags" field is set.
     */
    public boolean hasEnabledFlags()     {return (flags & 1<<0) != 0;}

    /**
     * Reads the "flags" field.
     */
    private void readFlags(DataInputStream in) throws IOException {
        flags = in.readInt();
    }

    /**
     * Writes the "flags" field.
     */
    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(flags);
    }

    /**
     * Reads this object from the given data input stream.
     * @param in  the data input stream to read from
     */
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // Variables
        int i, len;

        readFlags(in);

        // [0] enabledFlags
        if(hasEnabledFlags()) {
            // Reset before the count so a count of zero or less leaves null instead of the old
            // array.
            enabledFlags = null;
            len = in.readShort();
            if(len > 0) {
                enabledFlags = new boolean[len];
                for(i = 0; i < len; i++) {
                    enabledFlags[i] = in.readBoolean();
                }
            }
        }
    }

    /**
     * Writes this object to the given data output stream.
     * @param out  the data output stream to write to
     */
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // Variables
        int i, len;

        writeFlags(out);

        // [0] enabledFlags
        if(hasEnabledFlags()) {
            out.writeShort(len = enabledFlags == null? 0: enabledFlags.length);
            for(i = 0; i < len; i++) {
                out.writeBoolean(enabledFlags[i]);
            }
        }
    }

    /**
     * Applies the set *Change fields, overriding the matching function data fields.
     */
    public void applyUpdate(FunctionDataUpdate update) {
        // Each set change replaces the stored value; unset changes leave FunctionData as it was.
        if(update.hasBuyMoneyCountChange())
            functionData.setBuyMoneyCount(update.getBuyMoneyCountChange());
        if(update.hasBuyMoneyPriceChange())
            functionData.setBuyMoneyPrice(update.getBuyMoneyPriceChange());
        if(update.hasBuyMoneyValueChange())
            functionData.setBuyMoneyValue(update.getBuyMoneyValueChange());
        if(update.hasBuyVigourCountChange())
            functionData.setBuyVigourCount(update.getBuyVigourCountChange());
        if(update.hasBuyVigourPriceChange())
            functionData.setBuyVigourPrice(update.getBuyVigourPriceChange());
        if(update.hasBuyVigourValueChange())
            functionData.setBuyVigourValue(
                (short) update.getBuyVigourValueChange());
    }

    /**
     * Applies the given flag settings and records each changed flag number.
     */
    public void applyFlagSettings(ShortGrid update) {
        // Apply set fields
        if(update.hasGrid()) {
            short[][] grid = update.getGrid();
            // A null grid ends the loop at once.
            for(int i = 0; grid != null && i < grid.length; i++) {
                // Rows are skipped if they are null, have fewer than two values, arrive before any
                // flag array, or carry a number outside 1..length: with 5 flags, number 6 is
                // skipped.
                if(grid[i] == null || grid[i].length < 2 || enabledFlags == null
                        || grid[i][0] < 1 || grid[i][0] > enabledFlags.length) {
                    continue;
                }
                // Flag numbers start at 1, so number 3 sets index 2; only a setting of exactly 1
                // turns the flag on.
                enabledFlags[grid[i][0] - 1] = grid[i][1] == 1;
                boolean b = false;
                // The search keeps pendingIds free of duplicates.
                for(Iterator iter = pendingIds.iterator(); iter.hasNext(); ) {
                    short s = ((Short) iter.next()).shortValue();
                    if(s == grid[i][0]) {
                        b = true;
                        break;
                    }
                }
                if(!b) {
                    pendingIds.add(new Short(grid[i][0]));
                }
            }
        }
    }

    /**
     * Returns true if the ID is in the pending list.
     */
    public boolean containsId(short id) {
        // Loop through the ID list searching for the ID
        for(Iterator iter = pendingIds.iterator(); iter.hasNext(); ) {
            if(((Short) iter.next()).shortValue() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the ID.
     */
    public void removeId(short id) {
        // Loop through the ID list searching for the ID
        for(Iterator iter = pendingIds.iterator(); iter.hasNext(); ) {
            Short s = (Short) iter.next();
            if(s.shortValue() == id) {
                // The loop must break right after removing, since the iterator must not advance
                // once the list has changed.
                pendingIds.remove(s);
                break;
            }
        }
    }

    /**
     * Returns the state of the flag with the given number (starting at 1).
     */
    public boolean isFlagSet(short id) {
        // Missing or out-of-range flags read as false, e.g. 0 or length + 1.
        return enabledFlags != null && id > 0 && id <= enabledFlags.length && enabledFlags[id - 1];
    }
}
