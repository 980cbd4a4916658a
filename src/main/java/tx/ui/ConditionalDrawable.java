/*
 * Layout item that paints one of two drawables over the host widget's bounds. It picks the
 * alternate one while the widget is focused. Instances come only from the static create factories,
 * because the constructor is private.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class ConditionalDrawable extends LayoutItem {
    private Drawable normal = null;
    private Drawable alt = null;

    private ConditionalDrawable(int def, int focus) {
        normal = DrawableLoader.loadDrawable(def);
        alt = DrawableLoader.loadDrawable(focus);
        // Size comes from the normal drawable alone, using its minimum width and its intrinsic
        // height; the alternate drawable's size is not consulted.
        width = normal.getMinimumWidth();
        height = normal.getIntrinsicHeight();
    }

    /**
     * Single-resource form: the same resource is loaded for both states, so focus makes no visible
     * change.
     */
    public static ConditionalDrawable create(int def) {
        return create(def, def);
    }

    public static ConditionalDrawable create(int def, int focus) {
        return new ConditionalDrawable(def, focus);
    }

    @Override
    public void draw(Canvas c, Widget w) {
        if (w.isFocused()) {
            alt.setBounds(w.getBounds());
            alt.draw(c);
        } else {
            normal.setBounds(w.getBounds());
            normal.draw(c);
        }
    }
}
