/*
 * Singleton window listing EntryRegistry entries as clickable text rows in a pager without a
 * scroll bar. refreshList keeps a pool of rows that only grows: it appends labels until there are
 * as many rows as entries, then fills and shows one row per entry and hides the rest.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.List;

public class FriendListPanel extends ThemeWindow {

   public static FriendListPanel instance = new FriendListPanel();
   private PagerView friendEntries;


   private FriendListPanel() {
      this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_myfriend));
      this.setHorizontalAlign(HAlign.Center);
      this.setVerticalAlign(VAlign.Center);
      this.setSize(200, 400);
      this.friendEntries = new PagerView();
      this.friendEntries.setFillRemaining(true);
      this.friendEntries.setShowScrollBar(false);
      this.addContent((Widget)this.friendEntries);
   }

   public void refreshList() {
      List entries = EntryRegistry.INSTANCE.getEntries();
      int msgCount = entries.size();

      // Rows are appended, never removed; with 3 existing rows and 5 entries, two new labels are
      // added here.
      while(this.friendEntries.getChildren().size() < msgCount) {
         TextLabel2 textLabel2 = new TextLabel2("", -1, 20);
         textLabel2.setFillWidth(true);
         textLabel2.setVerticalAlign(VAlign.Center);
         textLabel2.setPaddingAll(3);
         textLabel2.setEnabled(true);
         SolidBackground bkg = new SolidBackground(0, 1711276032);
         textLabel2.setBackdrop(bkg);
         this.friendEntries.addEntry(textLabel2);
      }

      // Iterates every row rather than the entry count, so rows left from a longer earlier list
      // get hidden: 5 rows and 2 entries hide rows 2 to 4.
      for(int i = 0; i < this.friendEntries.getChildren().size(); ++i) {
         TextLabel2 textLabel2 = (TextLabel2)this.friendEntries.getChild(i);
         if(i >= msgCount) {
            textLabel2.setVisible(false);
         } else {
            textLabel2.setVisible(true);
            Entry entry = (Entry)entries.get(i);
            if(entry.isEnabled()) {
               textLabel2.setText(entry.getName() + "@{#00ff00|(" + entry.getLabel() + ")" + "}");
            } else {
               textLabel2.setText("@{#888888|" + entry.getName() + "(" + entry.getLabel() + ")" + "}");
            }

            // A new listener on each refresh rebinds a reused row to whatever entry now sits at
            // its index.
            textLabel2.setOnClick(new DialogSelectListener(entry));
         }
      }

   }
}
