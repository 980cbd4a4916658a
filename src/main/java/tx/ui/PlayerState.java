/*
 * Keeps the local player's state in a single instance: an entity definition holding counters, item
 * arrays and records, a sprite set used as the inventory, two ids and a ready flag.
 * applyPlayerUpdate and applyItemRewards merge partial updates into that state field by field.
 * They show floating text for positive gains and post stage events, and they hand each per-record
 * change to HeadIconFactory. resetPlayer clears the state, after which the arrays that updates
 * index into stay null until they are set again.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public final class PlayerState {
   public static final PlayerState INSTANCE = new PlayerState();
   private short heroId;
   private SpriteSet inventory = new SpriteSet();
   private short mapId;
   private EntityDefinition playerData = new EntityDefinition();
   private boolean ready = false;

   /**
    * Clearing sets the layers to null rather than to an empty array; the other inventory methods
    * treat null as empty.
    */
   private void clearInventory() {
      this.inventory.setLayers((LineStyle[])null);
   }

   private void addToInventory(LineStyle item) {
      // Skips the item if the same object is already present, checked by identity. Otherwise the
      // array grows by one: 3 layers become a new array of length 4 with the item at index 3.
      LineStyle[] layers = this.inventory.getLayers();
      int count = layers == null ? 0 : layers.length;
      for(int i = 0; i < count; ++i) {
         if(layers[i] == item) {
            return;
         }
      }

      LineStyle[] grown = new LineStyle[count + 1];
      if(count > 0) {
         System.arraycopy(layers, 0, grown, 0, count);
      }

      grown[count] = item;
      this.inventory.setLayers(grown);
   }

   /**
    * Returns the width of the first panel whose title equals the given one, or 0 if there is no
    * match or the items are null. Each panel's title must be non-null, because equals is called on
    * it.
    */
   public final int getAttributeValue(String title) {
      short value = 0;
      Panel[] items = this.playerData.getItems();

      for(int i = 0; items != null && i < items.length; ++i) {
         if(items[i].getTitle().equals(title)) {
            value = items[i].getWidth();
            break;
         }
      }

      return value;
   }

   public final ItemData5 findMatchingItem(StyleData style) {
      // Only a style with bit value 2 set and a positive border level is looked up. Second items
      // are searched before first items, for a style with bit value 4 whose width equals that
      // level. If the level is 7, a second item of width 7 is returned even when a first item also
      // matches. Both arrays must be non-null.
      if((style.getColor() & 2) != 0) {
         int linkValue = style.getBorder().getLevel();
         if(linkValue > 0) {
            ItemData5 match = null;

            for(int i = 0; i < this.playerData.getSecondItems().length; ++i) {
               StyleData candidate = this.playerData.getSecondItems()[i].getStyle();
               if(candidate != null && (candidate.getColor() & 4) != 0 && linkValue == candidate.getWidth()) {
                  match = this.playerData.getSecondItems()[i];
                  break;
               }
            }

            if(match != null) {
               return match;
            } else {
               for(int i = 0; i < this.playerData.getFirstItems().length; ++i) {
                  StyleData candidate = this.playerData.getFirstItems()[i].getStyle();
                  if(candidate != null && (candidate.getColor() & 4) != 0 && linkValue == candidate.getWidth()) {
                     return this.playerData.getFirstItems()[i];
                  }
               }

               return null;
            }
         }
      }

      return null;
   }

   /**
    * Never returns null. An unknown style yields a fresh item with thickness 0 that is not yet in
    * the inventory.
    */
   public final LineStyle findInventoryItem(byte style) {
      if(this.inventory.getLayers() != null) {
         for(int i = 0; i < this.inventory.getLayers().length; ++i) {
            if(this.inventory.getLayers()[i].getStyle() == style) {
               return this.inventory.getLayers()[i];
            }
         }
      }

      LineStyle item = new LineStyle();
      item.setStyle(style);
      item.setThickness(0);
      return item;
   }

   public final void applyItemRewards(SubRecordList update) {
      if(update.hasItems()) {
         LineStyle[] items = update.getItems();

         for(int i = 0; i < items.length; ++i) {
            // For a style not seen before, the fresh item gets its thickness set here and is then
            // appended by addToInventory. A known item is updated in place, and addToInventory
            // skips it because it is already present.
            LineStyle current = this.findInventoryItem(items[i].getStyle());
            int previous;
            if(current != null) {
               previous = current.getThickness();
               current.setThickness(items[i].getThickness());
               this.addToInventory(current);
            } else {
               previous = 0;
            }

            // Style 8 always posts an event, and it shows text only on a rise: a previous value of
            // 5 and a new value of 12 show 7.
            if(items[i].getStyle() == 8) {
               Stage.getInstance().postEvent(new IconRef((short)4102));
               int gained = items[i].getThickness() - previous;
               if(gained > 0) {
                  String prefix = GameEngine.getInstance().getString2(R.string.wxol_get);
                  String suffix = GameEngine.getInstance().getString2(R.string.wxol_wdcj_text);
                  GameWorld.getInstance().addFloatingText(prefix + gained + suffix);
               }
            }
         }
      }

   }

   public final void applyPlayerUpdate(EntityDef update) {
      // Scale, offset X, offset Y, offset Z and animation id follow one pattern: store the new
      // value, subtract the old one, and show text only when the difference is positive. For
      // example, size 100 becoming 250 shows 150. Each of them except offset Y then posts an
      // event, whatever the difference.
      if(update.hasScale()) {
         int previous = this.playerData.getSize();
         this.playerData.setSize(update.getScale());
         int gained = this.playerData.getSize() - previous;
         if(gained > 0) {
            String prefix = GameEngine.getInstance().getString2(R.string.wxol_get);
            String suffix = GameEngine.getInstance().getString2(R.string.wxol_game_money_text);
            GameWorld.getInstance().addFloatingText(prefix + gained + suffix);
         }

         IconRef event = new IconRef((short)4096);
         Stage.getInstance().postEvent(event);
      }

      if(update.hasOffsetX()) {
         int previous = this.playerData.getCount();
         this.playerData.setCount(update.getOffsetX());
         int gained = this.playerData.getCount() - previous;
         if(gained > 0) {
            String prefix = GameEngine.getInstance().getString2(R.string.wxol_get);
            String suffix = GameEngine.getInstance().getString2(R.string.wxol_real_money_text);
            GameWorld.getInstance().addFloatingText(prefix + gained + suffix);
         }

         IconRef event = new IconRef((short)4097);
         Stage.getInstance().postEvent(event);
      }

      if(update.hasOffsetY()) {
         int previous = this.playerData.getOffset();
         this.playerData.setOffset(update.getOffsetY());
         int gained = this.playerData.getOffset() - previous;
         if(gained > 0) {
            String prefix = GameEngine.getInstance().getString2(R.string.wxol_get);
            String suffix = GameEngine.getInstance().getString2(R.string.wxol_experience_text);
            GameWorld.getInstance().addFloatingText(prefix + gained + suffix);
         }
      }

      if(update.hasOffsetZ()) {
         int previous = this.playerData.getRank();
         this.playerData.setRank(update.getOffsetZ());
         int gained = this.playerData.getRank() - previous;
         if(gained > 0) {
            String prefix = GameEngine.getInstance().getString2(R.string.wxol_get);
            String suffix = GameEngine.getInstance().getString2(R.string.wxol_credit_text);
            GameWorld.getInstance().addFloatingText(prefix + gained + suffix);
         }

         IconRef event = new IconRef((short)4104);
         Stage.getInstance().postEvent(event);
      }

      if(update.hasHeight()) {
         this.playerData.setWeight(update.getHeight());
      }

      if(update.hasWidth()) {
         this.playerData.setDepth(update.getWidth());
         IconRef event = new IconRef((short)4103);
         Stage.getInstance().postEvent(event);
      }

      if(update.hasName()) {
         this.playerData.setName(update.getName());
      }

      // Scale level and stamp both write the total. Stamp is applied later, so it wins when both
      // are present, and only stamp posts an event.
      if(update.hasScaleLevel()) {
         this.playerData.setTotal(update.getScaleLevel());
      }

      if(update.hasKind()) {
         this.playerData.setMark(update.getKind());
      }

      if(update.hasModelData()) {
         this.playerData.setGroups(update.getModelData());
      }

      if(update.hasActions()) {
         ItemData5[] slots = this.playerData.getFirstItems();
         ItemData5[] changed = update.getActions();

         // As in HeadIconFactory, each item's size is its slot index. The target arrays must be
         // non-null, and they are null right after resetPlayer.
         for(int i = 0; i < changed.length; ++i) {
            ItemData5 item = changed[i];
            slots[item.getSize()] = item;
         }

         IconRef event = new IconRef((short)8199);
         Stage.getInstance().postEvent(event);
      }

      if(update.hasInteractions()) {
         ItemData5[] slots = this.playerData.getSecondItems();
         ItemData5[] changed = update.getInteractions();

         for(int i = 0; i < changed.length; ++i) {
            ItemData5 item = changed[i];
            slots[item.getSize()] = item;
         }

         IconRef event = new IconRef((short)8198);
         Stage.getInstance().postEvent(event);
      }

      if(update.hasMenuAlt()) {
         ItemData5[] slots = this.playerData.getFourthItems();
         ItemData5[] changed = update.getMenuAlt();

         for(int i = 0; i < changed.length; ++i) {
            ItemData5 item = changed[i];
            slots[item.getSize()] = item;
         }
      }

      if(update.hasMenu()) {
         ItemData5[] slots = this.playerData.getThirdItems();
         ItemData5[] changed = update.getMenu();

         for(int i = 0; i < changed.length; ++i) {
            ItemData5 item = changed[i];
            slots[item.getSize()] = item;
         }

         IconRef event = new IconRef((short)12298);
         Stage.getInstance().postEvent(event);
      }

      if(update.hasLights()) {
         ObjectRecord[] records = update.getLights();

         for(int i = 0; i < records.length; ++i) {
            int id = records[i].getAmount();
            assert id != 0;

            // The light record's amount is the id used to find the matching player record.
            HeadIconFactory.applyUpdateToPlayer(this.playerData.findRecordById(id), records[i]);
         }
      }

      if(update.hasPriority()) {
         this.playerData.setTag(update.getPriority());
      }

      if(update.hasTextures()) {
         this.playerData.setEntries(update.getTextures());
      }

      if(update.hasVertexIndices()) {
         short[][] table = this.playerData.getShortTable();
         short[] change = update.getVertexIndices();
         // change holds row, column and the new value
         table[change[0]][change[1]] = change[2];
      }

      if(update.hasAnimation()) {
         // Appends the animation as a new last slot; the slot array must be non-null.
         ShortTable[] slots = this.playerData.getSlots();
         ShortTable[] grown = new ShortTable[slots.length + 1];
         System.arraycopy(slots, 0, grown, 0, slots.length);
         grown[grown.length - 1] = update.getAnimation();
         this.playerData.setSlots(grown);
      }

      if(update.hasAnimationId()) {
         short previous = this.playerData.getCode();
         this.playerData.setCode(update.getAnimationId());
         int gained = this.playerData.getCode() - previous;
         if(gained > 0) {
            String prefix = GameEngine.getInstance().getString2(R.string.wxol_get);
            String suffix = GameEngine.getInstance().getString2(R.string.wxol_vigour_text);
            GameWorld.getInstance().addFloatingText(prefix + gained + suffix);
         }

         IconRef event = new IconRef((short)4100);
         Stage.getInstance().postEvent(event);
      }

      if(update.hasConfig()) {
         ItemData2[] records = this.playerData.getRecords();
         ItemRecord change = update.getConfig();
         ItemData2 record = change.getItem();
         // Kind 0 appends the record and kind 1 removes it by price; other kinds change nothing.
         // The records array must be non-null.
         switch(change.getKind()) {
         case 0:
            // add the record
            ItemData2[] grown = new ItemData2[records.length + 1];
            System.arraycopy(records, 0, grown, 0, records.length);
            grown[grown.length - 1] = record;
            this.playerData.setRecords(grown);
            break;
         case 1:
            // remove the record with the same price
            ItemData2[] shrunk = new ItemData2[records.length - 1];
            // The new array is one element shorter, so exactly one record must have the price.
            // With no match the copy runs past the end, and with two matches the last slot stays
            // null.
            int next = 0;

            for(int i = 0; i < records.length; ++i) {
               if(records[i].getPrice() != record.getPrice()) {
                  shrunk[next] = records[i];
                  ++next;
               }
            }

            this.playerData.setRecords(shrunk);
            break;
         default:
            break;
         }
      }

      if(update.hasAnchors()) {
         Panel[] existing = this.playerData.getItems();
         Panel[] added = update.getAnchors();
         // With no existing panels, the update's array is taken as it is. Otherwise the two are
         // joined with the old panels first, so 2 existing and 3 new give 5.
         if(existing != null) {
            Panel[] merged = new Panel[existing.length + added.length];
            int target = 0;

            for(int i = 0; i < existing.length; ++i) {
               merged[target] = existing[i];
               ++target;
            }

            for(int i = 0; i < added.length; ++i) {
               merged[target] = added[i];
               ++target;
            }

            this.playerData.setItems(merged);
         } else {
            this.playerData.setItems(added);
         }
      }

      if(update.hasData()) {
         this.playerData.setPayload(update.getData());
      }

      if(update.hasStamp()) {
         this.playerData.setTotal(update.getStamp());
         IconRef event = new IconRef((short)4101);
         Stage.getInstance().postEvent(event);
      }

   }

   /**
    * Returns the live object that ChatMessageFormatter and HeadIconFactory read from.
    */
   public final EntityDefinition getPlayerData() {
      return this.playerData;
   }

   public final SpriteSet getInventory() {
      return this.inventory;
   }

   public final short getHeroId() {
      return this.heroId;
   }

   public final void setHeroId(short heroId) {
      this.heroId = heroId;
   }

   public final short getMapId() {
      return this.mapId;
   }

   public final void setMapId(short mapId) {
      this.mapId = mapId;
   }

   public final boolean isReady() {
      return this.ready;
   }

   public final void setReady(boolean ready) {
      this.ready = ready;
   }

   public final void resetPlayer() {
      // Reset sets the version to 1 rather than 0, clears the ready flag and empties the
      // inventory. The hero and map ids are left as they were.
      this.playerData.setSequence(0);
      this.playerData.setKind((byte)0);
      this.playerData.setSize(0);
      this.playerData.setCount(0);
      this.playerData.setOffset(0);
      this.playerData.setRank(0);
      this.playerData.setWeight(0);
      this.playerData.setDepth(0);
      this.playerData.setName((String)null);
      this.playerData.setRecords((ItemData2[])null);
      this.playerData.setVersion((byte)1);
      this.playerData.setGroups((byte[][])null);
      this.playerData.setFirstItems((ItemData5[])null);
      this.playerData.setSecondItems(null);
      this.playerData.setThirdItems(null);
      this.playerData.setFourthItems(null);
      this.playerData.setMark((byte)0);
      this.playerData.setIndexes((int[])null);
      this.playerData.setItems((Panel[])null);
      this.playerData.setLevel((byte)0);
      this.playerData.setTag((byte)0);
      this.playerData.setEntries((LineStyle[])null);
      this.playerData.setShortTable((short[][])null);
      this.playerData.setSlots((ShortTable[])null);
      this.playerData.setCode((short)0);
      this.playerData.setExtra(0);
      this.playerData.setPayload((byte[])null);
      this.playerData.setTotal(0);
      this.ready = false;
      this.clearInventory();
   }
}
