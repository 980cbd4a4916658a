/*
 * Singleton panel that shows the player's hunt records as tabs on the left and up to sixteen fate
 * cards in a 4x4 grid on the right, with two buttons below. The constructor sets only layout and
 * title, and onStart builds every widget. onFinish and the two bound refresh actions copy current
 * PlayerState data into those widgets. Attaching turns FateSwapHandler on, and ShopRequestListener
 * turns it off.
 */
package tx.ui;

import android.graphics.Color;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.List;

public final class FatePanel extends ContainerNode
{

   /**
    * Built once at class load; the private constructor keeps it the only instance.
    */
   public static final FatePanel INSTANCE   = new FatePanel();

   
   // 背景图片
   static LayoutItem             skin       = null;

   // 格子容器，底部按钮面板
   TabView                       fateList   = null;
   /**
    * Its children are the sixteen fate cells in creation order, and refreshFates maps child i to
    * getThirdItems()[i].
    */
   GridLayout                    slotGrid   = null;
   ThemeButton                   firstButton  = null;
   ThemeButton                   secondButton  = null;
   private FatePanel()
   {
      super();
      setContentLayout(FlowLayouts.rowStretchLast);
      setAlignment(HAlign.Center, VAlign.Center);
      setPercentSize(90, 85);
      

      setTitle(GameEngine.getInstance().getString2(R.string.wxol_fate_view_1_text));
   }

   /**
    * Builds the whole widget tree, so fateList and slotGrid stay null until it runs. The static
    * skin is replaced here and shared by every grid cell and by each FateSlotGroup cell created
    * later in refreshHunts.
    */
   @Override
   protected void onStart()
   {
      // 设置背景图片
      skin = new BitmapBackground(ImageCache.getUiImage(134), ImageCache.getUiImage(135), (byte) 0);

      // 窗口左侧的spj
      fateList = new TabView((byte) 2);
      fateList.setBackdrop(new TabView.PathPainter());
      fateList.setTabSize(100);
      fateList.setPercentSize(55, 100);
      addContent(fateList);

      Pane pane = new Pane(GravityLayouts.columnLastStretch);
      pane.setFillParent(true);
      pane.setMarginAll(10);
      pane.setFullHeight(true);
      pane.setBackdrop(ConditionalDrawable.create(R.drawable.skin_fate_pane));
      pane.setMarginAll(10);

      // 点将台界面的四行四列
      slotGrid = new GridLayout(4, 4);
      slotGrid.setAlignment(HAlign.Center, VAlign.Top);
      slotGrid.setSize(280, 280);

      // Sixteen cells fill the 4x4 grid; each starts with a FateCardView holding no fate, which
      // refreshFates fills in.
      for (int i = 0; i < 16; i++)
      {
         Widget cell = new Widget(skin, null);
         cell.setEnabled(true);
         cell.setPaddingAll(2);
         cell.setMarginAll(5);

         // Taps go to SlotTouchListener, pointer code 2 to FateSwapHandler, and the drag action to
         // SlotClickAction, which opens a popup only for a fate with a style.
         cell.setScrollAction(new SlotTouchListener(cell));
         cell.setForeground(new FateCardView(null, (byte) 4));
         cell.bindPointerAction((short) 2, new FateSwapHandler(cell));
         cell.setDragAction(new SlotClickAction(cell));

         slotGrid.addCell(cell);
      }
      pane.addChild2(slotGrid);
      final Pane panel = new Pane();
      panel.setHorizontalAlign(HAlign.Center);
      panel.setWidth(280);
      firstButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_fate_view_2_text), Color.WHITE, 20);
      firstButton.setMarginXY(10, 6);
      firstButton.setAlignment(HAlign.Left, VAlign.Bottom);
      firstButton.setScrollAction(new OpenHuntListener(this));
      panel.addChild2(firstButton);

      secondButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_fate_view_3_text), Color.WHITE, 20);
      secondButton.setMarginXY(10, 6);
      secondButton.setScrollAction(new ShopRequestListener(this));
      secondButton.setAlignment(HAlign.Right, VAlign.Bottom);
      panel.addChild2(secondButton);
      pane.addChild2(panel);
      addContent(pane);

      // Events with the encoded ids 12299 and 12298 rerun refreshHunts and refreshFates, so
      // changed data can be redrawn without rebuilding the panel.
      bindAction(IconRef.encodeId((short) 12299), new RefreshHuntListener(this));
      bindAction(IconRef.encodeId((short) 12298), new RefreshFateListener(this));
   }

   @Override
   protected void onAttached()
   {

      // Set on every attach, because ShopRequestListener turns swapping off and this panel turns
      // it back on only here.
      FateSwapHandler.setEnabled(true);
      super.onAttached();
   }

   /**
    * Tabs are only added here, never removed: if records drop from three to two, the third tab
    * stays and only its head label is hidden, while its body still shows the hunt it was last
    * bound to.
    */
   void refreshHunts()
   {
      // update the number of hunts
      final ItemData2[] hunts = PlayerState.INSTANCE.getPlayerData().getRecords();
      while (fateList.getTabCount() < hunts.length)
      {
         fateList.addTab(new LabelView("", Color.WHITE, 20), new FateSlotGroup());
      }

      // update visibility for each hunt
      for (int i = 0; i < fateList.getTabCount(); ++i)
      {
         final LabelView label = (LabelView) fateList.getHead(i);
         final Widget czt = fateList.getBody(i);

         if (i < hunts.length)
         {
            label.setWrapHeight(true);
            label.setHorizontalAlign2(HAlign.Center);
            label.setVisible(true);
            label.setMarginXY(5, 6);
            label.setText(hunts[i].getTitle());
            ((FateSlotGroup) czt).bindHunt(hunts[i]);
         }
         else
         {
            label.setVisible(false);
         }
      }

      // keep the selected tab within range
      if (fateList.updateHandlerFlags() >= hunts.length)
      {
         fateList.select(hunts.length - 1);
      }

   }

   @Override
   public void onFinish()
   {
      refreshHunts();
      refreshFates();
   }

   /**
    * Cells past the end of getThirdItems are hidden, so three fates show cells 0 to 2 and hide the
    * other thirteen; the loop follows the grid's child count, so at most sixteen fates appear.
    */
   void refreshFates()
   {
      // update each fate
      final ItemData5[] fates = PlayerState.INSTANCE.getPlayerData().getThirdItems();
      final List list = slotGrid.getChildren();
      for (byte i = 0; i < list.size(); ++i)
      {
         final Widget slot = (Widget) list.get(i);
         if (i >= fates.length)
         {
            slot.setVisible(false);
         }
         else
         {
            ((FateCardView) slot.getForeground()).setFate(fates[i]);
            slot.setVisible(true);
         }
      }
   }

   /**
    * Returns null until onStart has built fateList; after that it indexes the current records with
    * the selected tab.
    */
   public ItemData2 getSelectedHunt()
   {
      return fateList == null ? null : PlayerState.INSTANCE.getPlayerData().getRecords()[fateList.updateHandlerFlags()];
   }

   /**
    * 点将槽有命格时，在事件位置弹出菜单
    */
   private static class SlotClickAction extends BaseAction
   {
      SlotClickAction(Widget target)
      {
         super(target);
      }

      @Override
      public void run(Event e)
      {
         // The popup opens only for a fate with a style, but the event is marked done in both
         // cases; the event must be a LayoutPacket to supply the position.
         FateCardView view = (FateCardView) this.target.getForeground();
         if (view.fate.getStyle() != null)
         {
            LayoutPacket packet = (LayoutPacket) e;
            CardDragPopup.getInstance().show(this.target, (short) 2, packet.posX, packet.posY);
         }
         e.markDone();
      }
   }

   /**
    * 点击点将槽：显示命格提示或开启格子
    */
   private static final class SlotTouchListener implements Action
   {
      private Widget slot = null;

      SlotTouchListener(Widget slot)
      {
         this.slot = slot;
      }

      @Override
      public void run(Event e)
      {
         // Kind 0 shows the tip only when the fate has a style; any other kind opens
         // GridUnlockDialog with (byte) 4 and the fate's size. The event is not marked done here.
         ItemData5 fate = (((FateCardView) slot.getForeground()).fate);
         if (fate.getKind() == 0)
         {
            if (fate.getStyle() != null)
               FateTip.getInstance().onFateClicked(slot);

         }
         else
         {
            GridUnlockDialog.showOpenGridDialog((byte) 4, fate.getSize());
         }
      }
   }

   /**
    * 选项卡
    */
   private static class FateSlotGroup extends Pane
   {
      Pane             container = null;
      LabelView        costLabel = null;
      Widget[]         cells     = null;

      /**
       * Builds one tab body: a row with a caption and costLabel, then eight 66x66 cells laid out
       * around one container by alignment.
       */
      FateSlotGroup()
      {
         super();

         setMarginAll(10);

         // construct the nine pane image
         final Pane pane = new Pane();
         pane.setFillParent(true);
         pane.getChild2(FlowLayouts.columnStretchLast);
         pane.setBackdrop(ConditionalDrawable.create(R.drawable.skin_fate_pane));
         pane.setAlignment(HAlign.Left, VAlign.Center);
         pane.setFullSize(true);
         pane.setMarginAll(10);

         final Pane info = new Pane();
         info.getChild2(FlowLayouts.rowLeftToRight);
         info.setFullWidth(true);
         info.setHeight(40);

         final LabelView label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_fate_view_4_text), Color.GREEN, 20);
         label.setVerticalAlign(VAlign.Center);
         info.addChild2(label);

         costLabel = new LabelView("10086", Color.WHITE, 18);
         costLabel.setWidth(120);
         costLabel.setVerticalAlign(VAlign.Center);
         costLabel.setBackdrop(new RoundedBox(Color.BLACK, 0xFF977643));

         info.addChild2(costLabel);
         pane.addChild2(info);

         container = new Pane();
         container.setFullWidth(true);
         cells = new Widget[8];
         for (int i = 0; i < 8; ++i)
         {
            cells[i] = new Widget();
            cells[i].setEnabled(true);
            cells[i].setBackdrop(skin);
            cells[i].setSize(66, 66);
            cells[i].bindPointerAction((short) 2, new FateSwapHandler(cells[i]));
            cells[i].setDragAction(new SlotClickAction(cells[i]));

            // Cells 0 to 2 align along the top, 3 and 4 at the middle left and right, 5 to 7 along
            // the bottom; the four corner cells 0, 2, 5 and 7 get vertical padding 20.
            switch (i)
            {
               case 0:
                  cells[i].setAlignment(HAlign.Left, VAlign.Top);
                  cells[i].setPaddingXY(0, 20);
                  break;
               case 1:
                  cells[i].setAlignment(HAlign.Center, VAlign.Top);
                  break;
               case 2:
                  cells[i].setAlignment(HAlign.Right, VAlign.Top);
                  cells[i].setPaddingXY(0, 20);
                  break;
               case 3:
                  cells[i].setAlignment(HAlign.Left, VAlign.Center);
                  break;
               case 4:
                  cells[i].setAlignment(HAlign.Right, VAlign.Center);
                  break;
               case 5:
                  cells[i].setAlignment(HAlign.Left, VAlign.Bottom);
                  cells[i].setPaddingXY(0, 20);
                  break;
               case 6:
                  cells[i].setAlignment(HAlign.Center, VAlign.Bottom);
                  break;
               case 7:
                  cells[i].setAlignment(HAlign.Right, VAlign.Bottom);
                  cells[i].setPaddingXY(0, 20);
                  break;
            }
            container.addChild2(cells[i]);
         }
         pane.addChild2(container);

         addChild2(pane);
      }

      /**
       * Needs at least eight entries in the hunt's getAltSubItems; cell i shows entry i, and the
       * hunt's power image is drawn over the container.
       */
      void bindHunt(ItemData2 hunt)
      {

         container.setForeground(new AlignedImage(hunt.getPower(), 0));

         final ItemData5[] items = hunt.getAltSubItems();
         // The label shows the player data's getSize value, the same figure HuntCostListener
         // checks.
         costLabel.setText(PlayerState.INSTANCE.getPlayerData().getSize() + "");

         // assign each fate for the hunts;
         for (int i = 0; i < 8; ++i)
         {
            LayoutItem view = cells[i].getForeground();
            ItemData5 fate = items[i];
            // The first bind creates each FateCardView and its tip action; later binds only swap
            // the fate, so each cell's handlers are made once.
            if (view == null)
            {
               cells[i].setForeground(new FateCardView(fate, (byte) 5));
               cells[i].setScrollAction(new FateTip.TipClickAction(cells[i]));
            }
            else
            {
               ((FateCardView) view).setFate(fate);
            }
         }
      }
   }
}
