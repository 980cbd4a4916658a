/*
 * A titled window with a themed backdrop whose style bits choose its extras. Bit 1 adds a title
 * decoration and text settings, bit 4 adds a bottom area of size 25, and bit 2 adds a close
 * button. The default style 3 therefore gives a title and a close button but no bottom area.
 */
package tx.ui;

import com.game.app.R;

public class ThemeWindow extends TitleBar {

   public ThemeWindow() {
      this(3);
   }

   public ThemeWindow(int style) {
      super(style);
      this.setBackdrop(ConditionalDrawable.create(R.drawable.theme_window));
      this.setMarginAll(1);
      if((style & 1) != 0) {
         this.setLeftTextColor(-1385469);
         this.setLeftSize(32);
         this.addLeftDecoration(ConditionalDrawable.create(R.drawable.theme_title));
      }

      if((style & 4) != 0) {
         this.setBottomSize(25);
      }

      if((style & 2) != 0) {
         this.addRightDecoration(new DualStateDrawer(R.drawable.btn_close_normal, R.drawable.btn_close_press));
         this.getRightSlot().setSize(48, 48);
         this.getRightSlot().setPadding(0, -10, -10, 0);
      }

   }
}
