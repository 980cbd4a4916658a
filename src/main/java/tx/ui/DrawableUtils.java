/*
 * Reports whether a drawable is mirrored automatically in right-to-left layouts.
 */
package tx.ui;

import android.graphics.drawable.Drawable;

class DrawableUtils {

	public static boolean isAutoMirrored(Drawable drawable) {
		return drawable.isAutoMirrored();
	}
}
