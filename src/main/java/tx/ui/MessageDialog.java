/*
 * Builds a centred, top-priority message box with a text label above a row of buttons, one button
 * per option. showMessage creates a dialog with a single button from a string resource, wires that
 * button to detach the dialog, and attaches it.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

// Hội thoại thông báo
public class MessageDialog extends Attachable
{
  private LabelView messageLabel;
  private Pane buttonRow;
  private TextLabel[] buttons;
  /**
   * Used by showMessage so that its only button closes the dialog.
   */
  private Action closeListener = new DialogCloseListener(this);
  
  private MessageDialog()
  {
    setPriority(EffectLayer.Priority.top);
  }
  
  public static final void showMessage(String message)
  {
    MessageDialog dlg = new MessageDialog();
    dlg.setKeepAttached(true);
    dlg.setupDialog(message, 
      new String[] {
      GameEngine.getInstance().getString2(R.string.wxol_button_text_4) });
    // Has to run after setupDialog, because setupDialog creates the buttons array.
    dlg.buttons[0].setScrollAction(dlg.closeListener);
    dlg.attach();
  }
  
  public void setupDialog(String message, String[] options)
  {
    setKeepAttached(true);
    setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
    setPriority(EffectLayer.Priority.top);
    
    setAlign(HAlign.Center, VAlign.Center);
    setWidth(320);
    setMarginAll(10);
    
    messageLabel = new LabelView(message, -1, 18);
    messageLabel.setWidth(300);
    messageLabel.setHeight(28);
    messageLabel.setHorizontalAlign(HAlign.Center);
    messageLabel.setHorizontalAlign2(HAlign.Center);
    messageLabel.setVerticalAlign2(VAlign.Center);
    
    // The dialog's height follows the label. Above 54 it is the label height plus 40, so 70 gives
    // 110. Otherwise it is a fixed 94.
    int labelHeight = messageLabel.getHeight2();
    if (labelHeight > 54) {
      setHeight(labelHeight + 50 - 10);
    } else {
      setHeight(94);
    }
    addChild(messageLabel);
    
    buttonRow = new Pane();
    buttonRow.setLayout(FlowLayouts.rowCentered);
    buttonRow.setFullWidth(true);
    buttonRow.setHeight(36);
    buttonRow.setVerticalAlign(VAlign.Bottom);
    addChild(buttonRow);
    
    buttons = new TextLabel[options.length];
    for (int i = 0; i < buttons.length; i++)
    {
      buttons[i] = new TextLabel(options[i]);
      buttons[i].setSize(80, 36);
      // The left padding of 10 applies only with two or more buttons, so a single button gets
      // none.
      if (buttons.length > 1)
      {
        buttons[i].setPadding(10, 0, 0, 0);
      }
      buttonRow.addChild2(buttons[i]);
    }
  }
}
