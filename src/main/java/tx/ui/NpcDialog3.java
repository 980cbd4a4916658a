/*
 * Singleton pop-up menu for an Entry: a title row with a close button, then a column of option
 * labels built from menuItems. showAt stores the entry, sets the title, clamps the position to
 * BattleHud's size and rebuilds the option labels. Options 0, 1 and 2 get the three stored
 * listeners, which read target back through their owner.
 */
package tx.ui;

import android.graphics.Color;

import com.game.app.GameEngine;
import com.game.app.R;

public class NpcDialog3 extends Attachable
{
   /**
    * Resolved at class load; its length fixes the option count and the dialog height in showAt.
    */
   public static final String[]     menuItems      = { GameEngine.getInstance().getString2(R.string.wxol_select_detail), GameEngine.getInstance().getString2(R.string.wxol_button_text_3), GameEngine.getInstance().getString2(R.string.wxol_getout)  };

   public static NpcDialog3           INSTANCE        = new NpcDialog3();

   /**
    * Set by showAt and read by the option listeners through their owner reference.
    */
   Entry target;
   /**
    * Built once and reused by every showAt, so each acts on whatever target is current.
    */
   private Action                            secondOptionListener    = new SecondOptionListener(this);
   private Action                            detailOptionListener    = new DetailOptionListener(this);
   private Action                            exitListener       = new OwnerSendClaimListener(this);

   private LabelView                            title;

   private Pane                         optionList;

   private NpcDialog3()
   {
      setSize(150, 100);
      setBackgroundStyle(FlowLayouts.columnStretchLast);
      setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
      setPriority(EffectLayer.Priority.top);

      final Pane cap = new Pane();
      cap.setSize(150, 30);
      addChild(cap);

      title = new LabelView("");
      title.setTextColor(Color.WHITE);
      title.setTextSize(20);
      title.setAlignment(HAlign.Center, VAlign.Center);
      title.setWrapSize(true);
      cap.addChild2(title);

      final TextLabel close = new TextLabel();
      close.setHorizontalAlign(HAlign.Right);
      close.setVerticalAlign(VAlign.Center);
      close.setSize(32, 32);
      close.setStyles(ConditionalDrawable.create(R.drawable.btn_close_normal), ConditionalDrawable.create(R.drawable.btn_close_press), null);
      close.setScrollAction(new CloseListener8(this));
      cap.addChild2(close);

      // list
      optionList = new Pane();
      optionList.setPercentWidth(96);
      optionList.setHorizontalAlign(HAlign.Center);
      optionList.setPadding(0, 5, 0, 0);
      optionList.setLayout(FlowLayouts.columnTopToBottom);
      addChild(optionList);
   }

   public void showAt(final Entry entry, int x, int y)
   {
      target = entry;
      title.setText(entry.getName());

      // Cleared first so repeated calls keep exactly one label per menu item.
      optionList.removeAllChildren();

      // With three items this is 3 * 40 + 35 = 155, and the dialog height becomes 160.
      final int height = menuItems.length * 40 + 35;
      setHeight(height + 5);
      // Moves the box up to stay 10 pixels above the HUD bottom, so HUD height 480 and y 400 give
      // y 315; the x check uses a fixed width of 160.
      if (y + height > BattleHud.instance.getHeight2())
         y = BattleHud.instance.getHeight2() - height - 10;

      if (x + 160 > BattleHud.instance.getWidth2())
         x = BattleHud.instance.getWidth2() - 10 - 160;

      // The final position is 10 pixels right and down from the clamped point.
      setBounds(x + 10, y + 10, 0, 0);
      for (int i = 0; i < menuItems.length; ++i)
      {
         final TextLabel item = new TextLabel(menuItems[i]);
         item.setSize(80, 35);
         item.setHorizontalAlign(HAlign.Center);
         item.setPadding(0, 5, 0, 0);
         Action action = null;
         switch (i)
         {
            case 0:
               action = detailOptionListener;
               break;
            case 1:
               action = secondOptionListener;
               break;
            case 2:
               action = exitListener;
               break;
         }
         item.setScrollAction(action);
         optionList.addChild2(item);
      }
   }
}
