/*
 * Passes a layout direction straight to the given Drawable's setLayoutDirection.
 */
package tx.ui;

import android.graphics.drawable.Drawable;

class DrawableDirection {

    public static void setDirection(Drawable spanedDraw, int direction) {
        spanedDraw.setLayoutDirection(direction);
    }

}
