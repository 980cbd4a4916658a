package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Changes to the FunctionData fields, applied by GameState.applyUpdate.
 */
public class FunctionDataUpdate implements PacketCodec {

    /**
     * Each field is a replacement value: GameState.applyUpdate stores it into the matching
     * FunctionData field instead of adding it.
     */
    private int buyMoneyCountChange;

    private int buyMoneyPriceChange;

    private int buyMoneyValueChange;

    private int buyVigourCountChange;

    private int buyVigourPriceChange;

    private int buyVigourValueChange;

    private int buyVigourMaxCountChange;

    /**
     * Bit mask of the fields that are set.
     */
    private int flags;

    /**
     * Returns true if "buyVigourPriceChange" field is set.
     */
    public boolean hasBuyVigourPriceChange()         {return (flags & 1<<4) != 0;}

    /**
     * Returns true if "buyVigourCountChange" field is set.
     */
    public boolean hasBuyVigourCountChange()         {return (flags & 1<<3) != 0;}

    /**
     * Returns true if "buyVigourMaxCountChange" field is set.
     */
    public boolean hasBuyVigourMaxCountChange()      {return (flags & 1<<6) != 0;}

    /**
     * Returns true if "buyVigourValueChange" field is set.
     */
    public boolean hasBuyVigourValueChange()         {return (flags & 1<<5) != 0;}

    /**
     * Returns true if "buyMoneyValueChange" field is set.
     */
    public boolean hasBuyMoneyValueChange()          {return (flags & 1<<2) != 0;}

    /**
     * Returns true if "buyMoneyCountChange" field is set.
     */
    public boolean hasBuyMoneyCountChange()          {return (flags & 1<<0) != 0;}

    /**
     * Returns true if "buyMoneyPriceChange" field is set.
     */
    public boolean hasBuyMoneyPriceChange()          {return (flags & 1<<1) != 0;}

    /**
     * Reads the "flags" field.
     */
    private void readFlags(DataInputStream in) throws IOException {
        // The 32-bit mask selects the fields with bits 0 to 6 in the same order as FunctionData.
        flags = in.readInt();
    }

    /**
     * Writes the "flags" field.
     */
    private void writeFlags(DataOutputStream out) throws IOException {
        out.writeInt(flags);
    }

    /**
     * Returns the set fields in a list of alternating levels
     * of indentation and text lines.
     */
    public ArrayList toEntries(int indent) {
        // Variables
        ArrayList entries = new ArrayList();

        // Add entries
        if(hasBuyMoneyCountChange()) {
            // Entries alternate an Integer indent and a String line; toString reads them in pairs.
            entries.add(Integer.valueOf(indent));
            entries.add("buyMonetCountChange" + "=" + buyMoneyCountChange);
        }
        if(hasBuyMoneyPriceChange()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyMoneyPriceChange" + "=" + buyMoneyPriceChange);
        }
        if(hasBuyMoneyValueChange()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyMoneyValueChange" + "=" + buyMoneyValueChange);
        }
        if(hasBuyVigourCountChange()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyVigourCountChange" + "=" + buyVigourCountChange);
        }
        if(hasBuyVigourPriceChange()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyVigourPriceChange" + "=" + buyVigourPriceChange);
        }
        if(hasBuyVigourValueChange()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyVigourValueChange" + "=" + buyVigourValueChange);
        }
        if(hasBuyVigourMaxCountChange()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyVigourMaxCountChange" + "=" + buyVigourMaxCountChange);
        }

        // With no bits set the list is empty.
        return entries;
    }

    /**
     * Returns the set fields as indented text lines.
     */
    @Override
    public String toString() {
        // Variables
        StringBuilder builder = new StringBuilder("FunctionDataUpdate:\n");
        ArrayList entries;
        int i;
        int iden;
        String line;
        StringBuilder idenText;

        entries = toEntries(0);
        // Each pass consumes two entries, the indent and then its line.
        for(i = 0; i < entries.size(); ) {
            iden = ((Integer) entries.get(i++)).intValue();
            line = (String) entries.get(i++);
            idenText = new StringBuilder("");
            // Two spaces per indent level.
            for(; iden > 0; iden--) {
                idenText.append("  ");
            }
            builder.append(idenText.toString() + line + "\n");
        }

        // With no fields set this is only the header line "FunctionDataUpdate:\n".
        return builder.toString();
    }

    /**
     * Reads this object from the given data input stream.
     * @param in  the data input stream to read from
     */
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // The mask must be read first because every has* test below depends on it.
        readFlags(in);

        // [0] buyMoneyCountChange
        if(hasBuyMoneyCountChange()) {
            // Each set field is a 4-byte big-endian int; a mask of 3 (bits 0 and 1) means 4 + 8 =
            // 12 bytes in all.
            buyMoneyCountChange = in.readInt();
        }

        // [1] buyMoneyPriceChange
        if(hasBuyMoneyPriceChange()) {
            buyMoneyPriceChange = in.readInt();
        }

        // [2] buyMoneyValueChange
        if(hasBuyMoneyValueChange()) {
            buyMoneyValueChange = in.readInt();
        }

        // [3] buyVigourCountChange
        if(hasBuyVigourCountChange()) {
            buyVigourCountChange = in.readInt();
        }

        // [4] buyVigourPriceChange
        if(hasBuyVigourPriceChange()) {
            buyVigourPriceChange = in.readInt();
        }

        // [5] buyVigourValueChange
        if(hasBuyVigourValueChange()) {
            buyVigourValueChange = in.readInt();
        }

        // [6] buyVigourMaxCountChange
        if(hasBuyVigourMaxCountChange()) {
            buyVigourMaxCountChange = in.readInt();
        }
    }

    /**
     * Writes this object to the given data output stream.
     * @param out  the data output stream to write to
     */
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // Writes must mirror readFrom: the mask, then set fields in ascending bit order.
        writeFlags(out);

        // [0] buyMoneyCountChange
        if(hasBuyMoneyCountChange()) {
            out.writeInt(buyMoneyCountChange);
        }

        // [1] buyMoneyPriceChange
        if(hasBuyMoneyPriceChange()) {
            out.writeInt(buyMoneyPriceChange);
        }

        // [2] buyMoneyValueChange
        if(hasBuyMoneyValueChange()) {
            out.writeInt(buyMoneyValueChange);
        }

        // [3] buyVigourCountChange
        if(hasBuyVigourCountChange()) {
            out.writeInt(buyVigourCountChange);
        }

        // [4] buyVigourPriceChange
        if(hasBuyVigourPriceChange()) {
            out.writeInt(buyVigourPriceChange);
        }

        // [5] buyVigourValueChange
        if(hasBuyVigourValueChange()) {
            out.writeInt(buyVigourValueChange);
        }

        // [6] buyVigourMaxCountChange
        if(hasBuyVigourMaxCountChange()) {
            out.writeInt(buyVigourMaxCountChange);
        }
    }

    /**
     * There are no setters: the fields and the mask are filled only by readFrom.
     */
    public int getBuyVigourValueChange(){return buyVigourValueChange;}

    public int getBuyMoneyPriceChange(){return buyMoneyPriceChange;}

    public int getBuyMoneyValueChange(){return buyMoneyValueChange;}

    public int getBuyVigourPriceChange(){return buyVigourPriceChange;}

    public int getBuyVigourCountChange(){return buyVigourCountChange;}

    public int getBuyMoneyCountChange(){return buyMoneyCountChange;}
}
