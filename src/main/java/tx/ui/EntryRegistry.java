/*
 * Holds the single shared list of entries. replaceEntries fills the list as a whole, and
 * applyEntryChanges then changes it in place. Each change carries an operation code in its weight,
 * and updates and removals find their target by code through findEntryById. After a batch is
 * applied, the friend list panel is refreshed if it is showing.
 */
package tx.ui;

import java.util.ArrayList;
import java.util.List;

public class EntryRegistry {
   public static final EntryRegistry INSTANCE = new EntryRegistry();
   private List entries = new ArrayList();

   private EntryRegistry() {}

   /**
    * Returns the live list, so changes made through it act on the registry directly.
    */
   public final List getEntries() {
      return this.entries;
   }

   public final Entry findEntryById(int id) {
      // Because the search runs from the end, the most recently added entry wins when codes
      // repeat.
      for(int i = this.entries.size() - 1; i >= 0; --i) {
         Entry entry = (Entry)this.entries.get(i);
         if(entry.getCode() == id) {
            return entry;
         }
      }

      return null;
   }

   public final void replaceEntries(EntryList list) {
      // Clearing comes first, so a null list or a list without entries leaves the registry empty.
      if(!this.entries.isEmpty()) {
         this.entries.clear();
      }

      if(list != null && list.getEntries() != null) {
         Entry[] newEntries = list.getEntries();
         int count = newEntries.length;

         for(int i = 0; i < count; ++i) {
            Entry entry = newEntries[i];
            this.entries.add(entry);
         }

      }
   }

   public final void applyEntryChanges(DetailList changes) {
      if(changes.getDetails() != null) {
         Detail[] details = changes.getDetails();

         for(int i = 0; i < details.length; ++i) {
            Entry changed = details[i].getDetail();
            int id = changed.getCode();
            // 0 updates, 1 adds, 2 removes
            switch(details[i].getWeight()) {
            case 0:
               Entry existing = this.findEntryById(id);
               if(existing != null) {
                  if(changed.hasEnabled()) {
                     existing.setEnabled(changed.isEnabled());
                  }

                  if(changed.hasLabel()) {
                     existing.setLabel(changed.getLabel());
                  }

                  if(changed.hasSize()) {
                     existing.setSize(changed.getSize());
                  }
               }
               break;
            case 1:
               // Adding does not check for an existing code, so duplicates can occur; lookups then
               // find the newer one.
               this.entries.add(changed);
               break;
            case 2:
               Entry removed = this.findEntryById(id);
               if(removed != null) {
                  this.entries.remove(removed);
               }
               break;
            // Any other operation code is ignored.
            default:
            }
         }

         if(FriendListPanel.instance.isShowing()) {
            FriendListPanel.instance.refreshList();
         }

      }
   }
}
