/*
 * Singleton purchase panel built once in its constructor: a title line, a rich-text price and
 * value line read from GameState.instance.functionData, a use button and, added by onFinish, a
 * floating-text panel over it. A click on the use button goes to JbpUseListener, which disables
 * the button and sends a request; the handler registered for IconRef.encodeId((short)8200) calls
 * onFinish to redraw and re-enable it. onAttached and onDetached acquire and free UI image 148 for
 * the reward icon.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class JbpPanel extends ContainerNode {

   /**
    * Index-aligned with buttons. Declared before instance because static fields initialize in text
    * order and the constructor reads this array; reading GameEngine here also means it must exist
    * before JbpPanel is first loaded.
    */
   private static final String[] buttonTexts = new String[]{GameEngine.getInstance().getString2(R.string.wxol_forge_28_text), GameEngine.getInstance().getString2(R.string.wxol_jbp_1_text)};
   public static JbpPanel instance = new JbpPanel();
   private RichTextLabel moneyLabel;
   private RichTextLabel goldLabel;
   private Pane iconPanel;
   private Pane buttonRow;
   private Widget rewardIcon;
   TextLabel[] buttons;
   /**
    * Null until the first onFinish; JbpClaimListener dereferences it, which works only because it
    * calls onFinish first.
    */
   FloatingTextPanel loadingIcon;
   /**
    * These listeners capture this during field initialization, before the constructor body builds
    * the widgets they use.
    */
   private Action claimListener = new JbpClaimListener(this);
   private Action useListener = new JbpUseListener(this);
   private Action closeListener = new JbpCloseListener(this);


   private JbpPanel() {
      this.setSizePercent(70, 45);
      this.setAlign(HAlign.Center, VAlign.Center);
      this.iconPanel = new Pane();
      this.iconPanel.setSizePercent(96, 96);
      this.iconPanel.setAlign(HAlign.Center, VAlign.Center);
      this.iconPanel.setLayout(FlowLayouts.columnStretchLast);
      this.addContent((Widget)this.iconPanel);
      this.rewardIcon = new Widget();
      this.rewardIcon.setSize(70, 26);
      this.rewardIcon.setHorizontalAlign(HAlign.Center);
      this.rewardIcon.setMargins(0, 3, 0, 0);
      this.iconPanel.addChild2(this.rewardIcon);
      Pane mainPane = new Pane();
      mainPane.setFillWidth(true);
      mainPane.setLayout(FlowLayouts.rowStretchLast);
      this.iconPanel.addChild2((Widget)mainPane);
      Pane itemPanel = new Pane();
      itemPanel.setSizePercent(70, 100);
      itemPanel.setLayout(FlowLayouts.columnTopToBottom);
      mainPane.addChild2((Widget)itemPanel);
      RichTextLabel itemTitle = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_jbp_2_text), -16723201, 20);
      itemTitle.setFillWidth(true);
      itemTitle.setAutoHeight(true);
      itemPanel.addChild2(itemTitle);
      this.moneyLabel = new RichTextLabel();
      this.moneyLabel.setFillWidth(true);
      this.moneyLabel.setPercentHeight(48);
      this.moneyLabel.setTextColor(-1);
      this.moneyLabel.setMargins(0, 5, 0, 0);
      this.moneyLabel.setTextSize(20);
      itemPanel.addChild2(this.moneyLabel);
      this.goldLabel = new RichTextLabel();
      this.goldLabel.setHorizontalAlign(HAlign.Right);
      this.goldLabel.setAutoWidth(true);
      itemPanel.addChild2(this.goldLabel);
      Pane placeholder = new Pane();
      placeholder.setSizePercent(30, 100);
      mainPane.addChild2((Widget)placeholder);
      Widget imgPanel = new Widget();
      imgPanel.setAlign(HAlign.Right, VAlign.Center);
      imgPanel.setSize(146, 141);
      imgPanel.setBackdrop(new BitmapBackground(ImageCache.getUiImage(147)));
      imgPanel.setMargins(0, 0, 15, 0);
      this.addContent(imgPanel);
      this.buttonRow = new Pane();
      this.buttonRow.setSizePercent(100, 15);
      this.buttonRow.setLayout(FlowLayouts.rowCentered);
      this.buttonRow.setMargins(0, 0, 0, 10);
      this.buttonRow.setVerticalAlign(VAlign.Bottom);
      this.addContent((Widget)this.buttonRow);
      this.buttons = new TextLabel[2];

      for(int i = 0; i < this.buttons.length; ++i) {
         this.buttons[i] = new TextLabel(buttonTexts[i]);
         this.buttons[i].setSize(100, 36);
         this.buttons[i].setVerticalAlign(VAlign.Center);
         // Only the second button gets the margin of 30, spacing it from the first in the centered
         // row.
         if(i == 1) {
            this.buttons[i].setMargins(30, 0, 0, 0);
         }

         this.buttonRow.addChild2(this.buttons[i]);
      }

      this.buttons[0].setOnClick(this.useListener);
      // Button 1 has no click action and stays hidden; only button 0 drives purchases.
      this.buttons[1].setVisible(false);
      this.registerHandler(IconRef.encodeId((short)8200), this.claimListener);
   }

   @Override
   public void onAttached() {
      super.onAttached();
      // Image 148 is loaded on each attach and freed in onDetached, so the two must stay paired.
      this.rewardIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(148)));
   }

   @Override
   public void onDetached() {
      // The backdrop is dropped before image 148 is freed, so the icon never holds the released
      // bitmap.
      this.rewardIcon.setBackdrop((LayoutItem)null);
      super.onDetached();
      ImageCache.freeUiImage(148);
   }

   /**
    * Redraws the title with the remaining count, rebuilds the price line and re-enables the use
    * button; JbpClaimListener calls it on each registered message.
    */
   @Override
   public void onFinish() {
      FunctionData fd = GameState.instance.functionData;
      this.setTitle(MenuIcons.menuNames[9] + GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_3_text) + fd.getBuyMoneyCount() + GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_4_text));
      StringBuffer s = new StringBuffer();
      // The markup switches to one color for the price and value and back to another for the text
      // between them.
      s.append(GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_5_text)).append("@{#ffffff00}").append(fd.getBuyMoneyPrice()).append("@{#ffffffff}").append(GameEngine.getInstance().getString2(R.string.wxol_jbp_4_text)).append("@{#ffffff00}").append(fd.getBuyMoneyValue()).append("@{#ffffffff}").append(GameEngine.getInstance().getString2(R.string.wxol_jbp_5_text));
      this.moneyLabel.setRichText(s.toString());
      this.buttons[0].setEnabled2(true);
      // Created once; its bounds copy button 0's bounds at that moment and are not updated on
      // later calls.
      if(this.loadingIcon == null) {
         this.loadingIcon = FloatingTextPanel.updateHandlerFlags();
         this.loadingIcon.setBounds(this.buttons[0].getBounds());
         this.addContent((Widget)this.loadingIcon);
      }

   }
}
