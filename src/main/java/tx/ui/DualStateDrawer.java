/*
 * Layout item that paints a pressed drawable while the host widget reports isDraggable, and a
 * normal drawable otherwise, stretched to the widget bounds.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DualStateDrawer extends LayoutItem {

	private Drawable normalDrawable = null;
	private Drawable pressedDrawable = null;

	public DualStateDrawer(int def, int pressed) {
		normalDrawable = DrawableLoader.loadDrawable(def);
		pressedDrawable = DrawableLoader.loadDrawable(pressed);
		// Measured from the normal drawable alone, using its minimum width and its intrinsic
		// height.
		width = normalDrawable.getMinimumWidth();
		height = normalDrawable.getIntrinsicHeight();
	}

	@Override
	public void draw(Canvas c, Widget w) {
		if (w.isDraggable()) {
			pressedDrawable.setBounds(w.getBounds());
			pressedDrawable.draw(c);
		} else {
			normalDrawable.setBounds(w.getBounds());
			normalDrawable.draw(c);
		}
	}

}
