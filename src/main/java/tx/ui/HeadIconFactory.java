/*
 * Maps a record's tag id to one of six head icon drawables and applies partial updates to an item
 * record. applyUpdateToPlayer copies each field whose has-flag is set, often into a setter with a
 * different name. For the local player's own record it also posts stage events, runs the dialog
 * callback and shows floating text. Fields are applied in a fixed order, so when two update fields
 * feed the same setter, the later one wins.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class HeadIconFactory {
   public static LayoutItem createHeadIcon(ItemData2 record) {
      LayoutItem icon = null;
      // Tag ids 1 to 6 each pick a drawable. Any other id returns null, and the assert fires only
      // when assertions are enabled.
      switch(record.getTagId()) {
      case 1:
         icon = ConditionalDrawable.create(R.drawable.head_icon_1);
         break;
      case 2:
         icon = ConditionalDrawable.create(R.drawable.head_icon_2);
         break;
      case 3:
         icon = ConditionalDrawable.create(R.drawable.head_icon_3);
         break;
      case 4:
         icon = ConditionalDrawable.create(R.drawable.head_icon_4);
         break;
      case 5:
         icon = ConditionalDrawable.create(R.drawable.head_icon_5);
         break;
      case 6:
         icon = ConditionalDrawable.create(R.drawable.head_icon_6);
         break;
      default:
         assert false;
      }

      return icon;
   }

   public static void applyUpdateToPlayer(ItemData2 record, ObjectRecord update) {
      // the first record belongs to the local player
      boolean isOwnRecord;
      // Reads element 0 of the player's records, so that array must be non-null and non-empty. The
      // update's amount is compared with that record's price.
      if(update.getAmount() == PlayerState.INSTANCE.getPlayerData().getRecords()[0].getPrice()) {
         isOwnRecord = true;
      } else {
         isOwnRecord = false;
      }

      if(update.hasRank()) {
         // Rank sets the cost. For the player's own record it also posts an event and calls the
         // static dialog callback with null, if one is set.
         record.setCost(update.getRank());
         if(isOwnRecord) {
            Stage.getInstance().postEvent(new IconRef((short)4098));
            GameEngine.getInstance();
            if(GameEngine.dialogCallback != null) {
               GameEngine.dialogCallback.run(null);
            }
         }
      }

      // Timeout is applied after rank, so it overwrites the cost when both are present.
      if(update.hasTimeout()) {
         record.setCost(update.getTimeout());
      }

      if(update.hasPower()) {
         record.setDurability(update.getPower());
      }

      if(update.hasSpeed()) {
         record.setLevel(update.getSpeed());
      }

      if(update.hasRange()) {
         record.setRange(update.getRange());
      }

      if(update.hasDuration()) {
         record.setSpeed((short) update.getDuration());
      }

      if(update.hasArmor()) {
         record.setDamage(update.getArmor());
      }

      if(update.hasAttack()) {
         record.setArmor(update.getAttack());
      }

      if(update.hasDefense()) {
         record.setAgility(update.getDefense());
      }

      if(update.hasAgility()) {
         record.setPrice(update.getAgility());
      }

      // Luck and magic come after power and range, so they overwrite durability and range when
      // both of a pair are sent.
      if(update.hasLuck()) {
         record.setDurability(update.getLuck());
      }

      if(update.hasMagic()) {
         record.setRange(update.getMagic());
      }

      if(update.hasFocus()) {
         record.setStrength(update.getFocus());
      }

      boolean statsChanged;
      // Score replaces strength. For the player's own record, a rank in the same update shows
      // level-up text using the record's weight. Otherwise the text shows the gain, for example
      // strength 120 and score 150 give prefix, 30 and suffix. The gain is not checked for sign,
      // so a drop shows a negative number.
      if(update.hasScore()) {
         int previous = record.getStrength();
         record.setStrength(update.getScore());
         if(isOwnRecord) {
            if(update.hasRank()) {
               String prefix = GameEngine.getInstance().getString2(R.string.wxol_levelup_to);
               short level = record.getWeight();
               String suffix = GameEngine.getInstance().getString2(R.string.wxol_battle_5_text);
               GameWorld.getInstance().addFloatingText(prefix + level + suffix);
            } else {
               int gained = record.getStrength() - previous;
               String prefix = GameEngine.getInstance().getString2(R.string.wxol_get);
               String suffix = GameEngine.getInstance().getString2(R.string.wxol_exp_text);
               GameWorld.getInstance().addFloatingText(prefix + gained + suffix);
            }
         }

         statsChanged = true;
      } else {
         statsChanged = false;
      }

      if(update.hasCost()) {
         record.setIntellect(update.getCost());
         statsChanged = true;
      }

      // The status panel refreshes once, and only if score or cost changed and the panel is
      // showing.
      if(statsChanged && PanelManager.instance.getStatusPanel().isShowing()) {
         PanelManager.instance.getStatusPanel().refresh();
      }

      if(update.hasLabel()) {
         record.setNote(update.getLabel());
      }

      if(update.hasSlotsA()) {
         ItemData5[] slots = record.getSubItems();
         ItemData5[] changed = update.getSlotsA();

         for(int i = 0; i < changed.length; ++i) {
            ItemData5 item = changed[i];
            // Each changed item's size is its slot index, so it replaces whatever is in that
            // position. The index must be within the record's array, and that array must be
            // non-null. Of the three slot groups, only group B posts an event afterwards.
            slots[item.getSize()] = item;
         }
      }

      if(update.hasSlotsB()) {
         ItemData5[] slots = record.getAltSubItems();
         ItemData5[] changed = update.getSlotsB();

         for(int i = 0; i < changed.length; ++i) {
            ItemData5 item = changed[i];
            slots[item.getSize()] = item;
         }

         Stage.getInstance().postEvent(new IconRef((short)12299));
      }

      if(update.hasSlotsC()) {
         ItemData5[] slots = record.getExtraSubItems();
         ItemData5[] changed = update.getSlotsC();
         int count = changed.length;

         for(int i = 0; i < count; ++i) {
            ItemData5 item = changed[i];
            slots[item.getSize()] = item;
         }
      }

      if(update.hasExtra()) {
         Extras extra = update.getExtra();
         record.getExtra().applyExtra(extra);
      }

      if(update.hasTitle()) {
         record.setLabel(update.getTitle());
      }

      // Title, weight and tint all write the label, so the last one present wins; weight is
      // converted to decimal text.
      if(update.hasWeight()) {
         record.setLabel(String.valueOf(update.getWeight()));
      }

      if(update.hasTint()) {
         record.setLabel(update.getTint());
      }

      if(update.hasHeight()) {
         record.setIntellect(update.getHeight());
      }

   }
}
