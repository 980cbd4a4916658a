/*
 * Singleton panel for buying vigour: a rich-text price and value line from
 * GameState.instance.functionData and one use button. VigourUseListener disables the button and
 * sends a request; the handler registered for IconRef.encodeId((short)8200) calls onFinish, which
 * redraws the title and line, re-enables the button, creates loadingIcon once and records
 * vigourGain.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class VigourBuyPanel extends ContainerNode {
   public static VigourBuyPanel instance = new VigourBuyPanel();
   private RichTextLabel vigourLabel;
   TextLabel useButton;
   /**
    * Null until the first onFinish; VigourBuyListener reads it only after calling onFinish.
    */
   FloatingTextPanel loadingIcon;
   /**
    * Copy of getBuyVigourValue taken at the end of each onFinish, used for the floated message.
    */
   int vigourGain;
   private Action buyListener = new VigourBuyListener(this);
   private Action useListener = new VigourUseListener(this);


   private VigourBuyPanel() {
      this.setTitle(MenuIcons.menuNames[18]);
      this.setSizePercent(45, 45);
      this.setAlign(HAlign.Center, VAlign.Center);
      Pane mainPane = new Pane();
      mainPane.setSizePercent(96, 96);
      mainPane.setAlign(HAlign.Center, VAlign.Center);
      mainPane.setLayout(FlowLayouts.columnTopToBottom);
      this.addContent((Widget)mainPane);
      RichTextLabel positionName = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_1_text), -16723201, 20);
      positionName.setFillWidth(true);
      positionName.setAutoHeight(true);
      mainPane.addChild2(positionName);
      this.vigourLabel = new RichTextLabel();
      this.vigourLabel.setFillWidth(true);
      this.vigourLabel.setPercentHeight(45);
      this.vigourLabel.setTextColor(-1);
      this.vigourLabel.setMargins(0, 5, 0, 0);
      this.vigourLabel.setTextSize(20);
      mainPane.addChild2(this.vigourLabel);
      Pane buttonPane = new Pane();
      buttonPane.setSizePercent(100, 15);
      buttonPane.setLayout(FlowLayouts.rowCentered);
      mainPane.addChild2((Widget)buttonPane);
      this.useButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_shop_8_text));
      this.useButton.setSize(100, 36);
      this.useButton.setVerticalAlign(VAlign.Center);
      this.useButton.setOnClick(this.useListener);
      buttonPane.addChild2(this.useButton);
      // Same encoded id JbpPanel uses; each panel registers its own handler on itself.
      this.registerHandler(IconRef.encodeId((short)8200), this.buyListener);
   }

   @Override
   public void onFinish() {
      FunctionData fd = GameState.instance.functionData;
      // The title is the menu name plus the remaining purchase count from getBuyVigourCount.
      this.setTitle(MenuIcons.menuNames[18] + GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_3_text) + fd.getBuyVigourCount() + GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_4_text));
      StringBuffer sb = new StringBuffer();
      // Price and value are wrapped in one color markup, with the text around them in another.
      sb.append(GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_5_text)).append("@{#ffffff00}").append(fd.getBuyVigourPrice()).append("@{#ffffffff}").append(GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_6_text)).append("@{#ffffff00}").append(fd.getBuyVigourValue()).append("@{#ffffffff}").append(GameEngine.getInstance().getString2(R.string.wxol_func_buy_vigour_7_text));
      this.vigourLabel.setRichText(sb.toString());
      this.useButton.setEnabled2(true);
      // Created once over the use button, with its bounds copied at that moment.
      if(this.loadingIcon == null) {
         this.loadingIcon = FloatingTextPanel.updateHandlerFlags();
         this.loadingIcon.setBounds(this.useButton.getBounds());
         this.addContent((Widget)this.loadingIcon);
      }

      this.vigourGain = fd.getBuyVigourValue();
   }
}
