/*
 * Lazily created singleton tooltip that shows one ItemData5's description as rich text.
 * onFateClicked first loads the clicked cell's fate, then shows a message for kind 1, dismisses
 * TipPopup when the fate has no style, or shows the tip through TipPopup at the cell's content
 * center. TipClickAction routes cell taps here.
 */
package tx.ui;

import android.graphics.Color;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public class FateTip extends Container
{
   private static FateTip instance = null;

   private ItemData5          item = null;

   private FateTip()
   {
      super();
      setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
      setWidth(160);
      setMarginAll(5);
      setBackgroundStyle(FlowLayouts.columnTopToBottom);
   }

   public static FateTip getInstance()
   {
      if (instance == null)
      {
         instance = new FateTip();
      }
      return instance;
   }

   void onFateClicked(Widget widget)
   {

      FateCardView view = (FateCardView) widget.getForeground();
      setItem(view.fate);
      if (view.fate.getKind() == 1)
      {
         byte mSize = view.fate.getSize();
         // The number shown is size * 10 + 10, so size 2 reads 30.
         Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_fate_item_1_text) + (mSize * 10 + 10)
               + GameEngine.getInstance().getString2(R.string.wxol_fate_item_2_text));
      }
      else
      {
         if (item.getStyle() == null)
            TipPopup.getInstance().dismiss();
         else
         {
            Rect rect = widget.getContentBounds();
            TipPopup.getInstance().showNearScreen(this, rect.centerX(), rect.centerY());
         }
      }

   }

   void setItem(ItemData5 item)
   {
      // Rebuilds only when a different object arrives, so repeated taps on one cell reuse the
      // content; item must not be null because getStyle is called on it. The height becomes the
      // label's height plus 10.
      if (this.item != item)
      {
         this.item = item;
         removeAllChildren();

         final StyleData style = item.getStyle();
         if (style != null)
         {
            RichTextLabel label = new RichTextLabel(ItemTooltip.describeItem(style), Color.WHITE, 18);
            label.setWidth(190);
            label.setWrapHeight(true);
            addChild(label);

            Pane pane = new Pane();
            pane.setFullWidth(true);
            pane.setHeight(50);
            pane.getChild2(FlowLayouts.flowWrapRows);

            setHeight(label.getHeight2() + 10);
         }
      }
   }

   static final class TipClickAction extends BaseAction
   {
      public TipClickAction(Widget target)
      {
         super(target);
      }

      @Override
      public void run(Event e)
      {
         if (target.getForeground() != null)
            FateTip.getInstance().onFateClicked(target);
      }

   }
}
