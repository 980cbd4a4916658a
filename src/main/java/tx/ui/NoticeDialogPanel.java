/*
 * Singleton pop-up in the bottom-right corner that pages through notices. loadNotices turns each
 * set GameState flag into an ItemData3 holding a title, a button text and a weight, stores them in
 * notices and shows the first; the next and previous listeners move index and call setNotice then
 * refreshView. The action button runs NoticeGotoListener with currentNotice's weight. onAttached
 * and onDetached show and hide the content views, and detaching also resets the title, hides
 * navigation and drops parentPanel.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;

public class NoticeDialogPanel extends Attachable {


   /**
    * Public flag that is cleared each time the panel attaches.
    */
   public static boolean reopenPending = false;
   /**
    * Created before the string and weight arrays below are initialized, since static fields run in
    * text order; the constructor therefore must not read them, and it does not.
    */
   public static NoticeDialogPanel instance = new NoticeDialogPanel();
   private static final String[] coloredTitles = new String[]{"@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_func_notice_1_text), "@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_func_notice_2_text), "@{#FFFFFF00}" + GameEngine.getInstance().getString2(R.string.wxol_func_notice_3_text), "@{#FFFFFF00}" + GameEngine.getInstance().getString2(R.string.wxol_func_notice_4_text), "@{#FFFFFF00}" + GameEngine.getInstance().getString2(R.string.wxol_func_notice_5_text), "@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_func_notice_6_text), "@{#FFFFFF00}" + GameEngine.getInstance().getString2(R.string.wxol_func_notice_7_text), "@{#FFFFFF00}" + GameEngine.getInstance().getString2(R.string.wxol_func_notice_8_text)};
   private static final String[] noticeTexts = new String[]{GameEngine.getInstance().getString2(R.string.wxol_func_notice_9_text), GameEngine.getInstance().getString2(R.string.wxol_func_notice_10_text), GameEngine.getInstance().getString2(R.string.wxol_func_notice_11_text), GameEngine.getInstance().getString2(R.string.wxol_func_notice_12_text), GameEngine.getInstance().getString2(R.string.wxol_func_notice_13_text), GameEngine.getInstance().getString2(R.string.wxol_func_notice_14_text), GameEngine.getInstance().getString2(R.string.wxol_func_notice_15_text), GameEngine.getInstance().getString2(R.string.wxol_func_notice_16_text)};
   /**
    * Weights index-aligned with coloredTitles and noticeTexts; they differ from the flag numbers
    * loadNotices tests, e.g. slot 0 is tested with flag 29 but stores weight 1.
    */
   private static final short[] noticeTypes = new short[]{1, 2, 3, 5, 6, 4, 98, 97};
   ArrayList notices = new ArrayList();
   /**
    * Position of the shown notice in notices; a byte, and loadNotices adds at most 8 entries.
    */
   byte index;
   LabelView titleLabel;
   private Widget iconHolder;
   private RichTextLabel contentLabel;
   TextLabel actionButton;
   /**
    * Must be set through setNotice before refreshView, which dereferences it.
    */
   ItemData3 currentNotice;
   /**
    * Closed by NoticeGotoListener before it runs an action; loadNotices and the pager listeners
    * pass null, and onDetached clears it.
    */
   Attachable parentPanel;
   private TextLabel nextButton;
   private TextLabel prevButton;
   private Action gotoListener = new NoticeGotoListener(this);


   private NoticeDialogPanel() {
      setPriority(EffectLayer.Priority.top);
      setAlign(HAlign.Right, VAlign.Bottom);
      setMargins(0, 0, 10, 80);
      setMarginAll(10);
      setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
      setSize(290, 160);
      this.titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_small_notice), -40960, 20);
      this.titleLabel.setAutoWidth(true);
      addChild(this.titleLabel);
      TextLabel view = new TextLabel();
      view.setHorizontalAlign(HAlign.Right);
      view.setSize(48, 48);
      view.setMargins(0, -24, -12, 0);
      view.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal), ConditionalDrawable.create(R.drawable.close_btn_press), null);
      view.setOnClick(new NoticeCloseListener(this));
      addChild(view);
      this.iconHolder = new Widget();
      this.iconHolder.setSize(56, 56);
      this.iconHolder.setMargins(0, 30, 0, 0);
      this.iconHolder.setBackground(new RoundedBox(0, -7772923));
      addChild(this.iconHolder);
      this.contentLabel = new RichTextLabel("", -1, 20);
      this.contentLabel.setWidth(204);
      this.contentLabel.setAutoHeight(true);
      this.contentLabel.setMargins(66, 30, 0, 0);
      addChild(this.contentLabel);
      this.actionButton = new TextLabel();
      this.actionButton.setSize(100, 36);
      this.actionButton.setAlign(HAlign.Right, VAlign.Bottom);
      this.actionButton.setMargins(0, 0, 10, 5);
      addChild(this.actionButton);
      // The next and previous buttons get their visibility and actions only from loadNotices;
      // onDetached hides them again.
      this.nextButton = new TextLabel(">>");
      this.nextButton.setTextSize(30);
      this.nextButton.setSize(50, 36);
      this.nextButton.setAlign(HAlign.Left, VAlign.Bottom);
      this.nextButton.setMargins(75, 0, 0, 5);
      addChild(this.nextButton);
      this.prevButton = new TextLabel("<<");
      this.prevButton.setTextSize(30);
      this.prevButton.setSize(50, 36);
      this.prevButton.setAlign(HAlign.Left, VAlign.Bottom);
      this.prevButton.setMargins(10, 0, 0, 5);
      addChild(this.prevButton);
   }

   /**
    * Only stores the notice and parent; nothing is drawn until refreshView.
    */
   public void setNotice(ItemData3 notice, Attachable parentPanel) {
      this.currentNotice = notice;
      this.parentPanel = parentPanel;
   }

   /**
    * Sets the icon by notice type: types 1 and 3 use an item icon and 2 a title bitmap, all keyed
    * by getValue, and 0 a menu icon keyed by getWeight; any other type keeps the previous icon.
    * Then fills the text and button label and rebinds the goto action.
    */
   public void refreshView() {
      BitmapBackground icon;
      switch(this.currentNotice.getType()) {
      case 1:
         icon = new BitmapBackground(ImageCache.getItemIcon(this.currentNotice.getValue()));
         this.iconHolder.setBackdrop(icon);
         break;
      case 2:
         icon = new BitmapBackground(ImageCache.getTitleBitmap(this.currentNotice.getValue()));
         this.iconHolder.setBackdrop(icon);
         break;
      case 3:
         icon = new BitmapBackground(ImageCache.getItemIcon(this.currentNotice.getValue()));
         this.iconHolder.setBackdrop(icon);
         break;
      case 0:
         LayoutItem item = MenuIcons.getMenuIcon(this.currentNotice.getWeight());
         this.iconHolder.setBackdrop(item);
         break;
      default:
         break;
      }

      this.contentLabel.setRichText(this.currentNotice.getName());
      this.actionButton.setText(this.currentNotice.getDescription());
      this.actionButton.setOnClick(this.gotoListener);
      // Resets the shared static ItemData3.instance on every refresh.
      ItemData3.instance = null;
   }

   /**
    * Re-shows the views that onDetached hid.
    */
   @Override
   public void onAttached() {
      this.iconHolder.setVisible(true);
      this.contentLabel.setVisible(true);
      this.actionButton.setVisible(true);
      reopenPending = false;
      super.onAttached();
   }

   @Override
   public void onDetached() {
      // Runs the superclass first, then returns the panel to its empty state; notices and index
      // are left for the next loadNotices.
      super.onDetached();
      this.iconHolder.setVisible(false);
      this.contentLabel.setVisible(false);
      this.actionButton.setVisible(false);
      this.titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_small_notice));
      this.nextButton.setVisible(false);
      this.prevButton.setVisible(false);
      this.parentPanel = null;
   }

   /**
    * Rebuilds notices from eight GameState flags in a fixed order, so list order is check order,
    * and resets index to 0. With only flags 2 and 98 set, notices holds slots 1 and 6 and the
    * title gets " (1/2)". If no flag is set the panel is not shown and its views stay as they
    * were.
    */
   public void loadNotices() {
      this.notices.clear();
      this.index = 0;
      ItemData3 notice;
      if(GameState.instance.isFlagSet((short)29)) {
         notice = new ItemData3();
         notice.setDescription(noticeTexts[0]);
         notice.setName(coloredTitles[0]);
         notice.setWeight(noticeTypes[0]);
         this.notices.add(notice);
      }

      if(GameState.instance.isFlagSet((short)2)) {
         notice = new ItemData3();
         notice.setDescription(noticeTexts[1]);
         notice.setName(coloredTitles[1]);
         notice.setWeight(noticeTypes[1]);
         this.notices.add(notice);
      }

      if(GameState.instance.isFlagSet((short)3)) {
         notice = new ItemData3();
         notice.setDescription(noticeTexts[2]);
         notice.setName(coloredTitles[2]);
         notice.setWeight(noticeTypes[2]);
         this.notices.add(notice);
      }

      if(GameState.instance.isFlagSet((short)5)) {
         notice = new ItemData3();
         notice.setDescription(noticeTexts[3]);
         notice.setName(coloredTitles[3]);
         notice.setWeight(noticeTypes[3]);
         this.notices.add(notice);
      }

      if(GameState.instance.isFlagSet((short)6)) {
         notice = new ItemData3();
         notice.setDescription(noticeTexts[4]);
         notice.setName(coloredTitles[4]);
         notice.setWeight(noticeTypes[4]);
         this.notices.add(notice);
      }

      if(GameState.instance.isFlagSet((short)4)) {
         notice = new ItemData3();
         notice.setDescription(noticeTexts[5]);
         notice.setName(coloredTitles[5]);
         notice.setWeight(noticeTypes[5]);
         this.notices.add(notice);
      }

      if(GameState.instance.isFlagSet((short)98)) {
         notice = new ItemData3();
         notice.setDescription(noticeTexts[6]);
         notice.setName(coloredTitles[6]);
         notice.setWeight(noticeTypes[6]);
         this.notices.add(notice);
      }

      if(GameState.instance.isFlagSet((short)97)) {
         notice = new ItemData3();
         notice.setDescription(noticeTexts[7]);
         notice.setName(coloredTitles[7]);
         notice.setWeight(noticeTypes[7]);
         this.notices.add(notice);
      }

      if(this.notices.size() > 0) {
         this.setNotice((ItemData3)this.notices.get(this.index), (Attachable)null);
         // Navigation appears only with two or more notices; a single notice also removes the
         // pager actions.
         if(this.notices.size() > 1) {
            this.titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_small_notice) + " (" + (this.index + 1) + "/" + this.notices.size() + ")");
            this.nextButton.setVisible(true);
            // New listener objects are attached on every load.
            this.nextButton.setOnClick(new NextNoticeListener(this));
            this.prevButton.setVisible(true);
            this.prevButton.setOnClick(new PrevNoticeListener(this));
         } else {
            this.titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_small_notice));
            this.nextButton.setVisible(false);
            this.nextButton.setOnClick((Action)null);
            this.prevButton.setVisible(false);
            this.prevButton.setOnClick((Action)null);
         }

         // refreshView runs before show, so the first notice is drawn when the panel appears.
         this.refreshView();
         this.show();
      }

   }
}
