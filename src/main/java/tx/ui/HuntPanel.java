/*
 * Singleton panel with twelve fate cards in a 2x6 grid, a row of five buttons and five reward
 * slots drawn by HuntSlotView. Its EntryList2 data fills the twelve cards from its entries, and
 * the bits of getKind unlock the reward slots. setData replaces the data and applyUpdate merges
 * partial changes and shows floating texts; both redraw through onFinish only while attached.
 * canAttach requests data with opcode 0x4013 when none is cached.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public final class HuntPanel extends ContainerNode
{
   public static final HuntPanel                   INSTANCE   = new HuntPanel();

   // 12个命格格子

   private Widget[]            huntSlots  = null;

   // 5个猎命位置的显示
   Widget[]            rewardSlots  = null;
   // 点将台的数据
   private EntryList2         huntData = null;

   /**
    * Sets only size, layout and title; huntSlots and rewardSlots are null until onStart builds
    * them.
    */
   private HuntPanel()
   {
      super();
      setBackgroundStyle(FlowLayouts.rowStretchLast);
      setAlignment(HAlign.Center, VAlign.Center);
      setSize(630, 428);
      setTitle(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_1_text));
      setContentLayout(FlowLayouts.columnStretchLast);
   }

   @Override
   protected void onStart()
   {
      addContent(new LabelView(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_2_text), Color.CYAN, 20));

      // 构造出12个点将槽
      {
         final GridLayout grid = new GridLayout(2, 6);
         grid.setBackdrop(ConditionalDrawable.create(R.drawable.skin_fate_pane));
         grid.setSize(588, 184);
         grid.setHorizontalAlign(HAlign.Center);
         addContent(grid);
         // Twelve cells match the 2x6 grid; onFinish reads entries 0 to 11, so huntData must carry
         // at least twelve entries.
         huntSlots = new Widget[12];
         for (int i = 0; i < 12; i++)
         {
            huntSlots[i] = new Widget();
            huntSlots[i].setForeground(new FateCardView(null, (byte) 8));
            huntSlots[i].setScrollAction(new FateTip.TipClickAction(huntSlots[i]));
            grid.addCell(huntSlots[i]);
         }
      }

      // five button in a single line
      {
         // Buttons in order: open FateExchangePanel, cost check in HuntCostListener, direct
         // request in HuntRequestListener, lock prompt in HuntLockListener, and open FatePanel.
         final Pane pane = new Pane(FlowLayouts.rowCentered);
         pane.setHorizontalAlign(HAlign.Center);
         pane.setSize(588, 50);
         pane.setFullWidth(true);

         ThemeButton button = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_shop_19_text), Color.WHITE, 20);
         button.setPaddingXY(20, 0);
         button.setVerticalAlign(VAlign.Center);
         button.setScrollAction(new OpenShopListener(this));
         pane.addChild2(button);

         button = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_3_text), Color.WHITE, 20);
         button.setPaddingXY(20, 0);
         button.setScrollAction(new HuntCostListener(this));
         button.setVerticalAlign(VAlign.Center);
         pane.addChild2(button);

         button = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_5_text), Color.WHITE, 20);
         button.setPaddingXY(20, 0);
         button.setScrollAction(new HuntRequestListener(this));
         button.setVerticalAlign(VAlign.Center);
         pane.addChild2(button);

         button = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_6_text), Color.WHITE, 20);
         button.setPaddingXY(20, 0);
         button.setScrollAction(new HuntLockListener(this));
         button.setVerticalAlign(VAlign.Center);
         pane.addChild2(button);

         button = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_10_text), Color.WHITE, 20);
         button.setPaddingXY(20, 0);
         button.setScrollAction(new OpenFateListener(this));
         button.setVerticalAlign(VAlign.Center);
         pane.addChild2(button);

         addContent(pane);
      }

      // 构造出五个奖励显示槽
      {
         final GridLayout grid = new GridLayout(1, 5);
         grid.setBackdrop(ConditionalDrawable.create(R.drawable.skin_fate_pane));
         grid.setSize(588, 184);
         grid.setHorizontalAlign(HAlign.Center);
         rewardSlots = new Widget[5];
         // The byte index picks each slot's images, label and reward, and HuntSlotClickListener
         // later sends it as the packet sequence.
         for (byte i = 0; i < 5; i++)
         {
            final HuntSlotView slotView = new HuntSlotView(i);
            rewardSlots[i] = new Widget(null, slotView);
            rewardSlots[i].setScrollAction(new HuntSlotClickListener(slotView));
            grid.addCell(rewardSlots[i]);
         }
         addContent(grid);
      }
   }

   /**
    * 奖励标签的上方放置一个节点，
    */
   public void showFloatText(byte indx, String str, short offset)
   {
      // Places a ScrollTextSimple at the slot's left edge, offset pixels above its bottom;
      // applyUpdate raises the offset by 20 per text so several texts on one slot stack.
      final Rect bounds = rewardSlots[indx].getBounds();
      Stage.getInstance().addToLayer(new ScrollTextSimple(str, bounds.left, bounds.bottom - offset), EffectLayer.Priority.mid);
   }

   public void setData(EntryList2 huntData)
   {
      // Stored even while detached, so the next onFinish shows it.
      this.huntData = huntData;
      if (isAttached())
      {
         this.onFinish();
      }
   }

   /**
    * setData must have run first, because the kind and entries are written into huntData.
    */
   public void applyUpdate(ExtendedRecord2 huntUpdate)
   {

      if (huntUpdate.hasKind())
         this.huntData.setKind(huntUpdate.getKind());

      ItemData5[] entries = null;
      if (huntUpdate.hasEntries())
      {
         ItemData5[] items = this.huntData.getEntries();
         entries = huntUpdate.getEntries();
         for (int i = 0; i < entries.length; ++i)
         {
            final ItemData5 entry = entries[i];
            // An entry's getSize is its slot index, so an entry with size 3 replaces entries[3].
            items[entry.getSize()] = entry;
         }
      }

      if (huntUpdate.hasData())
      {
         final byte[] diffs = huntUpdate.getData();
         // Floating texts appear only while the singleton is attached; the merged data is kept
         // either way.
         if (diffs != null && INSTANCE.isAttached())
         {
            final short[] indx = huntUpdate.getIndices();
            // One running offset per reward slot: each text on a slot adds 20, so two texts on
            // slot 2 sit 20 and 40 pixels up.
            final short[] relation = new short[5];
            for (int i = 0; i < diffs.length; ++i)
            {
               final short index = indx[i];
               final byte place = diffs[i];
               // Indices above 20 show a fixed string plus the index; smaller ones use the style
               // label of entries[index] from this same update, so they need hasEntries and an
               // entry with a style.
               String parse = index > 20 ? (GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_11_text) + indx[i]) : entries[index].getStyle().getLabel();
               relation[place] += 20;
               INSTANCE.showFloatText(place, parse, relation[place]);

            }
         }
      }

      // Redraws after the merge so cards and unlock flags match the new data.
      if (isAttached())
         this.onFinish();
   }

   @Override
   public boolean canAttach()
   {
      // Requests data when none is cached but still returns the base check, so the panel may
      // attach before any data arrives.
      if (huntData == null)
         GameEngine.getInstance().getSession().send(Packet.createWithOpcode((short) 0x4013));

      return super.canAttach();
   }

   public void clearSlots()
   {
      // Resets every card to no fate and relocks every reward slot; onFinish uses it when there is
      // no data.
      for (byte i = 0; i < huntSlots.length; ++i)
         ((FateCardView) huntSlots[i].getForeground()).setFate(null);

      for (byte i = 0; i < rewardSlots.length; ++i)
         ((HuntSlotView) rewardSlots[i].getForeground()).unlocked = false;
   }

   @Override
   public void onFinish()
   {
      if (huntData != null)
      {
         // set the 12 slots
         final ItemData5[] slots = huntData.getEntries();
         for (byte i = 0; i < huntSlots.length; ++i)
         {
            ((FateCardView) huntSlots[i].getForeground()).setFate(slots[i]);
         }

         // sync the canOpen flags
         final byte canOpen = huntData.getKind();
         // Bit i of getKind unlocks slot i, so kind 5, binary 101, unlocks slots 0 and 2.
         for (byte i = 0; i < rewardSlots.length; ++i)
            ((HuntSlotView) rewardSlots[i].getForeground()).unlocked = (canOpen & (1 << i)) != 0;
      }
      else
      {
         clearSlots();
      }
   }

   /**
    * Draws one reward slot: a centered image with a lock or active badge, the slot label at the
    * top and the reward amount at the bottom. The static arrays are indexed by slot index and hold
    * five entries each.
    */
   static class HuntSlotView extends LayoutItem
   {
      static final String labels[] = { GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_12_text), GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_13_text), GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_14_text), GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_15_text), GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_16_text)};

      /**
       * Also the getSize threshold checked in HuntSlotClickListener, so slot 2 needs 200000.
       */
      static final int      rewards[] = { 80000, 100000, 200000, 400000, 600000    };

      static final short    iconIds[] = { 1106, 1107, 1108, 1109, 1110                };
      static final short    bgIds[]   = { 1101, 1102, 1103, 1104, 1105                };

      boolean               unlocked   = false;
      /**
       * Shared by all slots and loaded by the first view constructed.
       */
      static Bitmap         lockBadge  = null;
      static Bitmap         activeBadge = null;
      Bitmap                icon       = null;
      Bitmap                activeIcon = null;

      byte                  index      = 0;

      HuntSlotView(byte index)
      {
         this.icon = ImageCache.getUiImage(iconIds[index]);
         this.activeIcon = ImageCache.getUiImage(bgIds[index]);
         if (lockBadge == null)
            lockBadge = ImageCache.getUiImage(119);
         if (activeBadge == null)
            activeBadge = ImageCache.getUiImage(118);
         this.index = index;
      }

      @Override
      public void draw(Canvas canvas, Widget container)
      {
         final Rect bounds = container.getContentBounds();
         final int xcenter = bounds.centerX();
         final int ycenter = bounds.centerY();
         Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
         paint.setColor(Color.WHITE);
         paint.setTextSize(16f);
         final Rect txtBounds = new Rect();
         if (unlocked)
         {
            // The half-width shift centers the image: a 60 pixel wide image in a cell centered at
            // x 100 starts at x 70.
            int left = xcenter - (activeIcon.getWidth() >> 1);
            int top = ycenter - (activeIcon.getHeight() >> 1);
            canvas.drawBitmap(activeIcon, left, top, null);
            left = xcenter - (activeBadge.getWidth() >> 1);
            top = ycenter - (activeBadge.getHeight() >> 1);
            canvas.drawBitmap(activeBadge, left, top, null);
         }
         else
         {
            int left = xcenter - (icon.getWidth() >> 1);
            int top = ycenter - (icon.getHeight() >> 1);
            canvas.drawBitmap(icon, left, top, null);
            left = xcenter - (lockBadge.getWidth() >> 1);
            top = ycenter - (lockBadge.getHeight() >> 1);
            canvas.drawBitmap(lockBadge, left, top, null);
         }

         String txt = labels[index];
         paint.getTextBounds(txt, 0, txt.length(), txtBounds);
         // The label baseline sits one text height below the content top; the reward line sits 5
         // pixels above the bottom.
         canvas.drawText(txt, xcenter - (txtBounds.width() >> 1), bounds.top + txtBounds.height(), paint);
         txt = GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_17_text) + rewards[index];
         paint.getTextBounds(txt, 0, txt.length(), txtBounds);
         canvas.drawText(txt, xcenter - (txtBounds.width() >> 1), bounds.bottom - 5, paint);
      }

      int getReward()
      {
         return rewards[index];
      }
   }

   private static class HuntSlotClickListener implements Action
   {
      HuntSlotView slot = null;

      HuntSlotClickListener(HuntSlotView slot)
      {
         this.slot = slot;
      }

      @Override
      public void run(Event evt)
      {
         // Locked slots ignore taps; an unlocked slot sends 0x4015 with its index as sequence only
         // when the player's getSize reaches its reward, and shows a toast otherwise.
         if (slot.unlocked)
         {
            if (PlayerState.INSTANCE.getPlayerData().getSize() < slot.getReward())
            {
               GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_hunt_fate_4_text));
            }
            else
            {
               Packet packet = Packet.createWithOpcode((short) 0x4015);
               packet.setSequence(slot.index);
               GameEngine.getInstance().getSession().send(packet);
            }
         }
      }
   }
}
