/*
 * Shows a VIP result text and a list of messages sent by the server, under a header with a reset
 * button. refreshResult builds the text from the player's current VIP level. Only while the list
 * is empty, it also sends opcode 13062. The constructor's binding routes the reply, opcode 13063,
 * to ResultListener, which parses the string list and passes it to setMessages.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ResultPanel extends Pane {
  private Action resultListener = new ResultListener(this);
  LabelView titleLabel;
  RichTextLabel resultText;
  PagerView listContainer;

  ResultPanel() {
    setPercentSize(96, 98);
    setAlignment(HAlign.Center, VAlign.Center);
    setLayout(GravityLayouts.columnLastStretch);
    Pane headerRow = new Pane();
    headerRow.setPercentSize(100, 10);
    addChild2(headerRow);
    titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_pay_16_text), -1721474, 24);
    titleLabel.setHorizontalAlign(HAlign.Center);
    titleLabel.setBold(true);
    titleLabel.setBorderColor(-11648465);
    titleLabel.setWrapSize(true);
    titleLabel.setPadding(0, 10, 0, 0);
    headerRow.addChild2(titleLabel);
    TextLabel button = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_pay_7_text));
    button.setSize(100, 36);
    button.setHorizontalAlign(HAlign.Right);
    button.setPadding(0, 10, 10, 0);
    button.setScrollAction(new ResultResetListener(this));
    headerRow.addChild2(button);
    resultText = new RichTextLabel("", 0xffffffff, 18);
    resultText.setPercentWidth(96);
    resultText.setHeight(55);
    resultText.setHorizontalAlign(HAlign.Center);
    addChild2(resultText);
    listContainer = new PagerView();
    listContainer.setPercentWidth(96);
    listContainer.setHorizontal(false);
    listContainer.setHorizontalAlign(HAlign.Center);
    listContainer.setPadding(0, 0, 0, 10);
    addChild2(listContainer);
    // The binding is made in the constructor, before any refreshResult call can send the request,
    // so the 13063 reply reaches ResultListener.
    bindAction(ReceivedPacket.encodeReceived((short) 13063), resultListener);
  }

  void setMessages(String[] messages) {
    Border border = new Border(-7772923, 1, 8);
    for (int i = 0; i < messages.length; i++) {
      RichTextLabel line = new RichTextLabel(messages[i], 0xffffffff, 20);
      line.setFullWidth(true);
      line.setWrapHeight(true);
      line.setPaddingXY(8, 2);
      if (i != messages.length - 1) line.setBackdrop(border);
      listContainer.addChild2(line);
    }
  }

  void refreshResult() {
    // The @{#...} markers switch colour inside the rich text, around the pay_17 text, the VIP
    // level name and the forge_12 text.
    resultText.setRichText("@{#ffff00d2}" + GameEngine.getInstance().getString2(R.string.wxol_pay_17_text) + "@{#ffffff00}"
      + GameEngine.getInstance().getVipLevelName(BagManager.INSTANCE.getStats().getCurVipLevel(), "VIP") + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
    // request the list only once, while it is still empty
    if (listContainer.getChildren().size() == 0) {
      // Registers the 13062/13063 pair with EffectBar before the request goes out.
      EffectBar.addEffect((short)13062, (short)13063);
      Packet packet = Packet.createWithOpcode((short) 13062);
      GameEngine.getInstance().getSession().send(packet);
    }
  }
}
