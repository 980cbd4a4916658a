/*
 * Shows a guild's members as a header of seven column titles above an unpaged list with one
 * clickable row per member. Member records live in members and their rows in rowPanels at the same
 * index. setMembers, updateMember and removeMember change members, then sortMembers and
 * rebuildRows bring the rows back in line. Each row's click listener stores that row's index into
 * members, so the rows must be rebuilt whenever members is reordered. The click listener opens
 * GuildMemberMenu with options chosen from the viewer's grade and the clicked member's grade.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;

public class GuildMemberPanel extends Pane {
   /**
    * Seven column titles, one for each member field shown in a row.
    */
   private static final String[] headers = new String[]{GameEngine.getInstance().getString2(R.string.wxol_guild_member_list), GameEngine.getInstance().getString2(R.string.wxol_skill_4_text), GameEngine.getInstance().getString2(R.string.wxol_guild_position), GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_4_text), GameEngine.getInstance().getString2(R.string.wxol_oblation_today), GameEngine.getInstance().getString2(R.string.wxol_oblation_total), GameEngine.getInstance().getString2(R.string.wxol_login)};
   /**
    * Grade names indexed by grade minus one, so grades 1, 2 and 3 map to the three entries and any
    * other grade falls outside the array.
    */
   public static final String[] rankNames = new String[]{GameEngine.getInstance().getString2(R.string.wxol_guildlist_2_text), GameEngine.getInstance().getString2(R.string.wxol_subsidiary_master), GameEngine.getInstance().getString2(R.string.wxol_guild_member)};
   /**
    * Percent widths for the seven columns, adding up to 100.
    */
   private static final byte[] columnWidths = new byte[]{20, 10, 10, 15, 15, 15, 15};
   /**
    * Member records in display order; rowPanels and each row's click index follow this order.
    */
   private ArrayList members = new ArrayList();
   private Pane headerRow;
   private PagerView listBody;
   private ArrayList rowPanels = new ArrayList();
   /**
    * The viewer's own record, found in setMembers by matching a serial to the player's sequence;
    * the click listener reads its grade.
    */
   private Attribute selfMember;

   public GuildMemberPanel() {
      this.setEnabled(true);
      this.setPercentSize(100, 90);
      this.setLayout(FlowLayouts.columnTopToBottom);
      this.headerRow = new Pane();
      this.headerRow.setPercentSize(100, 10);
      this.headerRow.setLayout(FlowLayouts.rowLeftToRight);
      this.addChild2(this.headerRow);

      LabelView label;
      for(int i = 0; i < headers.length; ++i) {
         label = new LabelView(headers[i]);
         label.setPercentSize(columnWidths[i], 100);
         label.setHorizontalAlign2(HAlign.Center);
         label.setTextSize(18);
         label.setTextColor(-1);
         this.headerRow.addChild2(label);
      }

      this.listBody = new PagerView();
      this.listBody.setPercentSize(100, 90);
      this.listBody.setPaged(false);
      this.addChild2(this.listBody);
   }

   /**
    * Appends one member and its row without sorting, so the new row takes the last index.
    */
   public void addMember(Attribute newAttribute) {
      this.members.add(newAttribute);
      Pane column = new Pane();
      column.setPercentSize(100, 12);
      column.setLayout(FlowLayouts.rowLeftToRight);
      column.setEnabled(true);
      column.setBackdrop(new SolidBackground(0, -11254998));
      GuildMemberPanel.MemberClickListener memberClick = new GuildMemberPanel.MemberClickListener(column);
      memberClick.setIndex(this.members.size() - 1);
      column.setScrollAction(memberClick);
      this.rowPanels.add(column);
      // Text color uses one value for disabled members, another for enabled members of grade 1 or
      // 2, and the default for everyone else.
      int color = -1;
      if (!newAttribute.isEnabled()) {
         color = -6710887;
      } else if (newAttribute.getGrade() < 3) {
         color = -256;
      }

      LabelView iface = new LabelView(newAttribute.getKey());
      iface.setPercentSize(columnWidths[0], 100);
      iface.setHorizontalAlign2(HAlign.Center);
      iface.setTextColor(color);
      iface.setTextSize(18);
      column.addChild2(iface);
      iface = new LabelView(String.valueOf(newAttribute.getSize()));
      iface.setPercentSize(columnWidths[1], 100);
      iface.setHorizontalAlign2(HAlign.Center);
      iface.setTextColor(color);
      iface.setTextSize(18);
      column.addChild2(iface);
      // The grade must be 1 to 3 here; see rankNames.
      iface = new LabelView(rankNames[newAttribute.getGrade() - 1]);
      iface.setPercentSize(columnWidths[2], 100);
      iface.setHorizontalAlign2(HAlign.Center);
      iface.setTextColor(color);
      iface.setTextSize(18);
      column.addChild2(iface);
      iface = new LabelView(String.valueOf(newAttribute.getMinLevel()));
      iface.setPercentSize(columnWidths[3], 100);
      iface.setHorizontalAlign2(HAlign.Center);
      iface.setTextColor(color);
      iface.setTextSize(18);
      column.addChild2(iface);
      iface = new LabelView(String.valueOf(newAttribute.getMaxLevel()));
      iface.setPercentSize(columnWidths[4], 100);
      iface.setHorizontalAlign2(HAlign.Center);
      iface.setTextColor(color);
      iface.setTextSize(18);
      column.addChild2(iface);
      iface = new LabelView(String.valueOf(newAttribute.getAmount()));
      iface.setPercentSize(columnWidths[5], 100);
      iface.setHorizontalAlign2(HAlign.Center);
      iface.setTextColor(color);
      iface.setTextSize(18);
      column.addChild2(iface);
      iface = new LabelView(newAttribute.getNote());
      iface.setPercentSize(columnWidths[6], 100);
      iface.setHorizontalAlign2(HAlign.Center);
      iface.setTextColor(color);
      iface.setTextSize(18);
      column.addChild2(iface);
      this.listBody.addChild2(column);
   }

   /**
    * Replaces the whole list and picks out the viewer's own record while copying. A null array
    * clears both lists and skips sorting and rebuilding.
    */
   public void setMembers(Attribute[] chatData) {
      this.members.clear();
      this.rowPanels.clear();
      if (chatData != null) {
         for(int i = 0; i < chatData.length; ++i) {
            this.members.add(chatData[i]);
            if (chatData[i].getSerial() == PlayerState.INSTANCE.getPlayerData().getSequence()) {
               this.selfMember = chatData[i];
            }
         }

         this.sortMembers();
         this.rebuildRows();
      }
   }

   /**
    * Replaces the record that has the same serial, then sorts and rebuilds because the grade may
    * have changed. With no match the list stays the same but is still rebuilt.
    */
   public void updateMember(Attribute newAttribute) {
      for(int i = 0; i < this.members.size(); ++i) {
         if (newAttribute.getSerial() == ((Attribute)this.members.get(i)).getSerial()) {
            this.members.set(i, newAttribute);
            break;
         }
      }

      this.sortMembers();
      this.rebuildRows();
   }

   /**
    * Returns members with grade above 1, in their current order, or null instead of an empty array
    * when there are fewer than two members. The first pass counts the matches and the second fills
    * an array of exactly that size.
    */
   public Attribute[] getOfficers() {
      if (this.members.size() > 1) {
         int count = this.members.size();
         int j = 0;

         for(int i = 0; i < count; ++i) {
            if (((Attribute)this.members.get(i)).getGrade() > 1) {
               ++j;
            }
         }

         Attribute[] result = new Attribute[j];
         int index = 0;

         for(int i = 0; i < count; ++i) {
            if (((Attribute)this.members.get(i)).getGrade() > 1) {
               result[index] = (Attribute)this.members.get(i);
               ++index;
            }
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Finds the record by serial. The index found also fits rowPanels, because both lists share one
    * order. After removal, rebuildRows renumbers the click indices of the remaining rows. With no
    * match nothing changes.
    */
   public void removeMember(Attribute chatData) {
      boolean removeDone = false;

      int index;
      for(index = 0; index < this.members.size(); ++index) {
         if (chatData.getSerial() == ((Attribute)this.members.get(index)).getSerial()) {
            removeDone = true;
            break;
         }
      }

      if (removeDone) {
         this.members.remove(index);
         Pane v = (Pane)this.rowPanels.get(index);
         this.listBody.removeChild(v);
         this.rowPanels.remove(index);
         this.rebuildRows();
      }

   }

   /**
    * Same two-pass scan as getOfficers, but it keeps only members of grade 2; it also returns null
    * for fewer than two members.
    */
   public Attribute[] updateHandlerFlags() {
      if (this.members.size() > 1) {
         int count = this.members.size();
         int j = 0;

         for(int i = 0; i < count; ++i) {
            if (((Attribute)this.members.get(i)).getGrade() == 2) {
               ++j;
            }
         }

         Attribute[] result = new Attribute[j];
         int index = 0;

         for(int i = 0; i < count; ++i) {
            if (((Attribute)this.members.get(i)).getGrade() == 2) {
               result[index] = (Attribute)this.members.get(i);
               ++index;
            }
         }

         return result;
      } else {
         return null;
      }
   }

   // bubble sort by grade, ascending
   public void sortMembers() {
      // Swaps only when the left grade is strictly greater, so members of equal grade keep their
      // order. Example: grades 3,1,2 become 1,3,2 and then 1,2,3 within the first outer pass.
      if (this.members.size() > 1) {
         int count = this.members.size();

         for(int i = 0; i < count; ++i) {
            for(int j = 0; j < count - i - 1; ++j) {
               Attribute current = (Attribute)this.members.get(j);
               Attribute next = (Attribute)this.members.get(j + 1);
               if (current == null || current == null) {
                  --j;
               } else if (current.getGrade() > next.getGrade()) {
                  this.members.set(j, next);
                  this.members.set(j + 1, current);
               }
            }
         }

      }
   }

   /**
    * Discards every row and builds one per member in list order, giving each click listener its
    * current index i. This keeps click indices matching members after any reorder or removal.
    */
   public void rebuildRows() {
      this.listBody.removeAllChildren();
      this.rowPanels.clear();
      int count = this.members.size();

      for(int i = 0; i < count; ++i) {
         Pane column = new Pane();
         column.setPercentSize(100, 12);
         column.setEnabled(true);
         column.setBackdrop(new SolidBackground(0, -11254998));
         column.setLayout(FlowLayouts.rowLeftToRight);
         GuildMemberPanel.MemberClickListener memberClick = new GuildMemberPanel.MemberClickListener(column);
         memberClick.setIndex(i);
         column.setScrollAction(memberClick);
         this.rowPanels.add(column);
         this.listBody.addChild2(column);
         // Same color rule as addMember.
         int color = -1;
         if (!((Attribute)this.members.get(i)).isEnabled()) {
            color = -6710887;
         } else if (((Attribute)this.members.get(i)).getGrade() < 3) {
            color = -256;
         }

         LabelView lbl = new LabelView(((Attribute)this.members.get(i)).getKey());
         lbl.setPercentSize(columnWidths[0], 100);
         lbl.setHorizontalAlign2(HAlign.Center);
         lbl.setTextColor(color);
         lbl.setTextSize(18);
         column.addChild2(lbl);
         lbl = new LabelView(String.valueOf(((Attribute)this.members.get(i)).getSize()));
         lbl.setPercentSize(columnWidths[1], 100);
         lbl.setHorizontalAlign2(HAlign.Center);
         lbl.setTextColor(color);
         lbl.setTextSize(18);
         column.addChild2(lbl);
         lbl = new LabelView(rankNames[((Attribute)this.members.get(i)).getGrade() - 1]);
         lbl.setPercentSize(columnWidths[2], 100);
         lbl.setHorizontalAlign2(HAlign.Center);
         lbl.setTextColor(color);
         lbl.setTextSize(18);
         column.addChild2(lbl);
         lbl = new LabelView(String.valueOf(((Attribute)this.members.get(i)).getMinLevel()));
         lbl.setPercentSize(columnWidths[3], 100);
         lbl.setHorizontalAlign2(HAlign.Center);
         lbl.setTextColor(color);
         lbl.setTextSize(18);
         column.addChild2(lbl);
         lbl = new LabelView(String.valueOf(((Attribute)this.members.get(i)).getMaxLevel()));
         lbl.setPercentSize(columnWidths[4], 100);
         lbl.setHorizontalAlign2(HAlign.Center);
         lbl.setTextColor(color);
         lbl.setTextSize(18);
         column.addChild2(lbl);
         lbl = new LabelView(String.valueOf(((Attribute)this.members.get(i)).getAmount()));
         lbl.setPercentSize(columnWidths[5], 100);
         lbl.setHorizontalAlign2(HAlign.Center);
         lbl.setTextColor(color);
         lbl.setTextSize(18);
         column.addChild2(lbl);
         lbl = new LabelView(((Attribute)this.members.get(i)).getNote());
         lbl.setPercentSize(columnWidths[6], 100);
         lbl.setHorizontalAlign2(HAlign.Center);
         lbl.setTextColor(color);
         lbl.setTextSize(18);
         column.addChild2(lbl);
      }

   }

   /**
    * Row click handler that maps its row back to a member by the stored index and opens the member
    * menu where the touch happened.
    */
   private class MemberClickListener extends BaseAction {
      private int index;

      public MemberClickListener(Widget target) {
         super(target);
      }

      public void setIndex(int i) {
         this.index = i;
      }

      @Override
      public void run(Event event) {
         // Acts only when the row has focus; the event is marked done either way.
         if (this.target.isFocused()) {
            // The event is cast to LayoutPacket to get the touch position.
            LayoutPacket layout = (LayoutPacket)event;
            Attribute iface = (Attribute)GuildMemberPanel.this.members.get(this.index);
            byte flags = GuildMemberPanel.this.selfMember.getGrade();
            // menu options offered depend on the viewer's grade and the clicked member's grade
            byte[] opts = null;
            byte i;
            // Clicking your own row offers only option 0. Otherwise options run from 0 to count
            // minus 1: a grade 1 viewer gets 4, a grade 2 viewer gets 3 for a member of grade 1 or
            // 2 and 4 for grade 3, and a grade 3 viewer gets 3. Any other viewer grade leaves opts
            // null. Example: a grade 2 viewer clicking a grade 3 member gets 0,1,2,3.
            if (iface == GuildMemberPanel.this.selfMember) {
               opts = new byte[]{0};
            } else {
               switch(flags) {
               case 1:
                  opts = new byte[4];

                  for(i = 0; i < 4; ++i) {
                     opts[i] = i;
                  }
                  break;
               case 2:
                  if (iface.getGrade() < 3) {
                     opts = new byte[3];

                     for(i = 0; i < 3; ++i) {
                        opts[i] = i;
                     }
                  } else {
                     opts = new byte[4];

                     for(i = 0; i < 4; ++i) {
                        opts[i] = i;
                     }
                  }
                  break;
               case 3:
                  opts = new byte[3];

                  for(i = 0; i < 3; ++i) {
                     opts[i] = i;
                  }
               }
            }

            GuildMemberMenu.INSTANCE.open(iface, opts, layout.posX, layout.posY);
         }

         event.markDone();
      }
   }
}
