/*
 * A text label styled as a button with three background images. Its backdrop draws the invalid
 * image when the button's own enabled flag is false, the pressed image while isDraggable is true,
 * and the normal image otherwise. The flag starts true and changes only through setEnabled3.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.game.app.R;

public final class ThemeButton extends LabelView {
   private boolean enabled3 = true;

   public ThemeButton() {
      this("theme_btn");
   }

   public ThemeButton(String text) {
      this(text, Color.WHITE, 16);
   }

   public ThemeButton(String text, int textColor, int textSize) {
      this.setBackdrop(new ThemeButton.ButtonStateDrawable(R.drawable.btn1_normal, R.drawable.btn1_pressed, R.drawable.btn1_invalid));
      this.setMarginXY(6, 4);
      this.setAutoSize(true);
      this.setTextColor(textColor);
      this.setText(text);
      this.setTextSize(textSize);
      this.setHorizontalAlign2(HAlign.Center);
      this.setFocusRequested(true);
   }

   public final boolean isEnabled2() {
      return this.enabled3;
   }

   public final void setEnabled3(boolean enabled) {
      this.enabled3 = enabled;
   }

   public static class ButtonStateDrawable extends LayoutItem {
      private Drawable invalidDrawable = null;
      private Drawable normalDrawable = null;
      private Drawable pressedDrawable = null;

      public ButtonStateDrawable(int normalResId, int pressedResId, int invalidResId) {
         this.normalDrawable = DrawableLoader.loadDrawable(normalResId);
         this.pressedDrawable = DrawableLoader.loadDrawable(pressedResId);
         this.invalidDrawable = DrawableLoader.loadDrawable(invalidResId);
         // The backdrop's width comes from the normal image's minimum width and its height from
         // its intrinsic height. All three loaded drawables must be non-null.
         this.width = this.normalDrawable.getMinimumWidth();
         this.height = this.normalDrawable.getIntrinsicHeight();
      }

      @Override
      public final void draw(Canvas canvas, Widget widget) {
         // The cast means this drawable may only back a ThemeButton; any other widget throws
         // ClassCastException.
         ThemeButton button = (ThemeButton)widget;
         // The disabled check comes first, so a disabled button never shows the pressed image.
         if(!button.isEnabled2()) {
            this.invalidDrawable.setBounds(widget.getBounds());
            this.invalidDrawable.draw(canvas);
         } else if(button.isDraggable()) {
            this.pressedDrawable.setBounds(widget.getBounds());
            this.pressedDrawable.draw(canvas);
         } else {
            this.normalDrawable.setBounds(widget.getBounds());
            this.normalDrawable.draw(canvas);
         }
      }
   }
}
