/*
 * Lazily created singleton that lists queued AvatarData items. Callers add items with addItem;
 * onFinish empties the pager and builds one row per item, with an optional menu icon chosen by
 * getLevel, a title, a rich-text subtitle and a separator line. onDetached clears the queue, so
 * items must be added again before each display.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;
import java.util.Iterator;

public class NoticePanel extends ContainerNode {

   private static NoticePanel instance = null;
   private PagerView listPanel;
   private Pane iconPanel;
   private ArrayList items = new ArrayList();


   private NoticePanel() {
      this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_func_notice));
      this.setSizePercent(50, 60);
      this.setAlign(HAlign.Center, VAlign.Center);
      this.iconPanel = new Pane();
      this.iconPanel.setSizePercent(96, 96);
      this.iconPanel.setLayout(FlowLayouts.columnTopToBottom);
      this.addContent((Widget)this.iconPanel);
      LabelView titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_func_open_notice), -16711936, 20);
      titleLabel.setSizePercent(100, 10);
      titleLabel.setHorizontalAlign2(HAlign.Center);
      this.iconPanel.addChild2(titleLabel);
      this.listPanel = new PagerView();
      this.listPanel.setSizePercent(100, 90);
      this.listPanel.setShowScrollBar(false);
      this.iconPanel.addChild2((Widget)this.listPanel);
   }

   /**
    * Creates the panel on the first call and returns that same one afterwards.
    */
   public static NoticePanel getInstance() {
      if(instance == null) {
         instance = new NoticePanel();
      }

      return instance;
   }

   /**
    * No duplicate check: the same item added twice gives two rows.
    */
   public void addItem(AvatarData item) {
      this.items.add(item);
   }

   @Override
   public void onDetached() {
      // Only the queued items are cleared; the built rows stay until the next onFinish removes
      // them.
      super.onDetached();
      this.clear();
   }

   @Override
   public void onFinish() {
      // Removing old rows first keeps repeated onFinish calls from stacking duplicates.
      this.listPanel.removeAllChildren();
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         AvatarData item = (AvatarData)iterator.next();
         Pane pane = new Pane();
         pane.setSizePercent(98, 50);
         pane.setMargins(5, 3, 0, 0);
         this.listPanel.addEntry((Widget)pane);
         Pane itemPanel = new Pane();
         itemPanel.setLayout(FlowLayouts.rowStretchLast);
         itemPanel.setFillRemaining(true);
         pane.addChild2((Widget)itemPanel);
         // A separator of height 2 drawn along the bottom of each row.
         Widget line = new Widget();
         line.setFillWidth(true);
         line.setHeight(2);
         line.setBackdrop(new RoundedBox(-16777216, -6851005));
         line.setVerticalAlign(VAlign.Bottom);
         line.setMargins(0, 0, 0, 2);
         pane.addChild2(line);
         Pane itemInfo = new Pane();
         itemInfo.setFillRemaining(true);
         itemInfo.setLayout(FlowLayouts.columnTopToBottom);
         // Without an icon the info column takes the whole row; with one, a 54 by 54 icon precedes
         // it and the column gets a margin of 5.
         LayoutItem icon = MenuIcons.getMenuIcon(item.getLevel());
         if(icon == null) {
            itemInfo.setFillRemaining(true);
         } else {
            Widget iconWidget = new Widget();
            iconWidget.setSize(54, 54);
            iconWidget.setVerticalAlign(VAlign.Center);
            iconWidget.setMargins(5, 0, 0, 0);
            iconWidget.setBackdrop(icon);
            itemPanel.addChild2(iconWidget);
            itemInfo.setMargins(5, 0, 0, 0);
         }

         itemPanel.addChild2((Widget)itemInfo);
         LabelView itemTitle = new LabelView(item.getTitle());
         itemTitle.setSizePercent(100, 30);
         itemTitle.setTextColor(-256);
         itemTitle.setTextSize(20);
         itemTitle.setVerticalAlign2(VAlign.Center);
         itemInfo.addChild2(itemTitle);
         RichTextLabel itemSubtitle = new RichTextLabel(item.getSubtitle());
         itemSubtitle.setSizePercent(100, 70);
         itemSubtitle.setTextColor(-1);
         itemSubtitle.setTextSize(18);
         itemInfo.addChild2(itemSubtitle);
      }

   }

   /**
    * True when no items are queued, e.g. right after a detach.
    */
   public boolean isEmpty() {
      return this.items.size() == 0;
   }

   public void clear() {
      this.items.clear();
   }
}
