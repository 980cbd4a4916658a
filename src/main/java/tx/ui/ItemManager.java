/*
 * Keeps the client's Item list in one shared instance. loadAll replaces the whole list, and
 * applyUpdate appends new items or copies the visible flag onto stored ones. Lookups match on
 * getSize for ids and getCode for types.
 */
package tx.ui;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemManager {
    public static ItemManager INSTANCE = new ItemManager();
    public boolean ready;

    /**
     * This is a raw list whose elements are Item objects, in load and append order.
     */
    ArrayList entries = new ArrayList();

    /**
     * A linear search returns the first entry whose getSize equals id, or null if there is none.
     */
    Item findById(int id) {
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            Item item = (Item)i.next();
            if (item.getSize() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * The list is cleared first, so afterwards entries holds exactly the input's items.
     */
    void loadAll(ItemList input) {
        entries.clear();
        Item[] arr = input.getItems();
        for (int i = 0; i < arr.length; ++i) {
            entries.add(arr[i]);
        }
    }

    void applyUpdate(SlotList update) {
        ItemSlot[] items = update.getSlots();
        for (int i = 0; i < items.length; ++i) {
            // Kind 1 appends the item even when one with the same id is already stored, so later
            // lookups return the older entry. Kind 0 edits the stored entry in place. Any other
            // kind is ignored.
            switch (items[i].getKind()) {
                // added
                case 1:
                    entries.add(items[i].getItem());
                    break;

                // modified
                case 0:
                    Item m = findById(items[i].getItem().getSize());
                    if (m != null) {
                        Item other = items[i].getItem();
                        // An incoming item with no visible value leaves the stored flag unchanged.
                        if (other.hasVisible()) {
                            m.setVisible(other.isVisible());
                        }
                    }
                    break;
            }
        }

        // Skills are refreshed only while the skill window is shown.
        if (SkillWindow.instance.isShowing()) {
            SkillWindow.instance.updateSkills(update);
        }
    }

    /**
     * The method makes two passes, where the first counts matches so the result array is exactly
     * sized. For example, three entries of the type give a length-3 array.
     */
    Item[] filterByType(int type) {
        int size = 0;
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            Item xr = (Item)i.next();
            if (xr.getCode() == type) {
                ++size;
            }
        }

        if (size > 0) {
            Item[] result = new Item[size];
            int p = 0;
            for (Iterator i = entries.iterator(); i.hasNext(); ) {
                Item xr = (Item)i.next();
                if (xr.getCode() == type) {
                    result[p++] = xr;
                }
            }
            return result;
        } else {
            // No match returns null rather than an empty array, so callers must check for null.
            return null;
        }
    }
}
