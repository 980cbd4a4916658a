package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Buy settings. A leading bit mask tells which of the fields follow in the stream.
 */
public class FunctionData implements PacketCodec {

    private int buyMoneyCount;

    private int buyMoneyPrice;

    private int buyMoneyValue;

    private int buyVigourCount;

    private int buyVigourPrice;

    private int buyVigourValue;

    private int buyVigourMaxCount;

    /**
     * Bit mask of the fields that are set.
     */
    private int flags;

    /**
     * Returns true if "buyVigourPrice" field is set.
     */
    public boolean hasBuyVigourPrice()         {return (flags & 1<<4) != 0;}

    /**
     * Returns true if "buyVigourCount" field is set.
     */
    public boolean hasBuyVigourCount()         {return (flags & 1<<3) != 0;}

    /**
     * Returns true if "buyVigourMaxCount" field is set.
     */
    public boolean hasBuyVigourMaxCount()      {return (flags & 1<<6) != 0;}

    /**
     * Returns true if "buyVigourValue" field is set.
     */
    public boolean hasBuyVigourValue()         {return (flags & 1<<5) != 0;}

    /**
     * Returns true if "buyMoneyValue" field is set.
     */
    public boolean hasBuyMoneyValue()          {return (flags & 1<<2) != 0;}

    /**
     * Returns true if "buyMoneyCount" field is set.
     */
    public boolean hasBuyMoneyCount()          {return (flags & 1<<0) != 0;}

    /**
     * Returns true if "buyMoneyPrice" field is set.
     */
    public boolean hasBuyMoneyPrice()          {return (flags & 1<<1) != 0;}

    /**
     * Reads the "flags" field.
     */
    private void readFlags(DataInputStream in) throws IOException {
        // The 32-bit mask selects the seven int fields with bits 0 to 6 in index order; other bits
        // select nothing.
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
        if(hasBuyMoneyCount()) {
            // Entries alternate an Integer indent and a String line, so the list always has an
            // even length; toString reads them in pairs.
            entries.add(Integer.valueOf(indent));
            entries.add("buyMoneyCount" + "=" + buyMoneyCount);
        }
        if(hasBuyMoneyPrice()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyMoneyPrice" + "=" + buyMoneyPrice);
        }
        if(hasBuyMoneyValue()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyMoneyValue" + "=" + buyMoneyValue);
        }
        if(hasBuyVigourCount()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyVigourCount" + "=" + buyVigourCount);
        }
        if(hasBuyVigourPrice()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyVigourPrice" + "=" + buyVigourPrice);
        }
        if(hasBuyVigourValue()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyVigourValue" + "=" + buyVigourValue);
        }
        if(hasBuyVigourMaxCount()) {
            entries.add(Integer.valueOf(indent));
            entries.add("buyVigourMaxCount" + "=" + buyVigourMaxCount);
        }

        // Unset fields add nothing, so with no bits set the list is empty.
        return entries;
    }

    /**
     * Returns the set fields as indented text lines.
     */
    @Override
    public String toString() {
        // Variables
        StringBuilder builder = new StringBuilder("FunctionData:\n");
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
            // Two spaces per level: indent 3 gives six spaces.
            for(; iden > 0; iden--) {
                idenText.append("  ");
            }
            builder.append(idenText.toString() + line + "\n");
        }

        // With no fields set this is only the header line "FunctionData:\n".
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

        // [0] buyMoneyCount
        if(hasBuyMoneyCount()) {
            // Each set field is a 4-byte big-endian int, so the stream takes 4 bytes plus 4 per
            // set bit: mask 5 (bits 0 and 2) takes 12 bytes.
            buyMoneyCount = in.readInt();
        }

        // [1] buyMoneyPrice
        if(hasBuyMoneyPrice()) {
            buyMoneyPrice = in.readInt();
        }

        // [2] buyMoneyValue
        if(hasBuyMoneyValue()) {
            buyMoneyValue = in.readInt();
        }

        // [3] buyVigourCount
        if(hasBuyVigourCount()) {
            buyVigourCount = in.readInt();
        }

        // [4] buyVigourPrice
        if(hasBuyVigourPrice()) {
            buyVigourPrice = in.readInt();
        }

        // [5] buyVigourValue
        if(hasBuyVigourValue()) {
            buyVigourValue = in.readInt();
        }

        // [6] buyVigourMaxCount
        if(hasBuyVigourMaxCount()) {
            buyVigourMaxCount = in.readInt();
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

        // [0] buyMoneyCount
        if(hasBuyMoneyCount()) {
            out.writeInt(buyMoneyCount);
        }

        // [1] buyMoneyPrice
        if(hasBuyMoneyPrice()) {
            out.writeInt(buyMoneyPrice);
        }

        // [2] buyMoneyValue
        if(hasBuyMoneyValue()) {
            out.writeInt(buyMoneyValue);
        }

        // [3] buyVigourCount
        if(hasBuyVigourCount()) {
            out.writeInt(buyVigourCount);
        }

        // [4] buyVigourPrice
        if(hasBuyVigourPrice()) {
            out.writeInt(buyVigourPrice);
        }

        // [5] buyVigourValue
        if(hasBuyVigourValue()) {
            out.writeInt(buyVigourValue);
        }

        // [6] buyVigourMaxCount
        if(hasBuyVigourMaxCount()) {
            out.writeInt(buyVigourMaxCount);
        }
    }

    /**
     * There is no setter for buyVigourMaxCount; it changes only through readFrom.
     */
    public int getBuyVigourValue(){return buyVigourValue;}

    public int getBuyMoneyPrice(){return buyMoneyPrice;}

    /**
     * Setters leave the mask unchanged, so a value set here is written only if its bit is already
     * set.
     */
    public void setBuyVigourValue(int buyVigourValue){this.buyVigourValue = buyVigourValue;}

    public int getBuyMoneyValue(){return buyMoneyValue;}

    public void setBuyVigourPrice(int buyVigourPrice){this.buyVigourPrice = buyVigourPrice;}
    public int getBuyVigourPrice(){return buyVigourPrice;}

    public void setBuyMoneyPrice(int buyMoneyPrice){this.buyMoneyPrice = buyMoneyPrice;}

    public int getBuyVigourCount(){return buyVigourCount;}

    public void setBuyMoneyCount(int buyMoneyCount){this.buyMoneyCount = buyMoneyCount;}
    public int getBuyMoneyCount(){return buyMoneyCount;}

    public void setBuyVigourCount(int buyVigourCount){this.buyVigourCount = buyVigourCount;}

    public void setBuyMoneyValue(int buyMoneyValue){this.buyMoneyValue = buyMoneyValue;}
}
