/*
 * Loads a drawable resource by id through the game engine's context resources.
 */
package tx.ui;

import android.graphics.drawable.Drawable;

import com.game.app.GameEngine;

public class DrawableLoader {
	public static Drawable loadDrawable(int resId) {
		return GameEngine.getInstance().getContext().getResources().getDrawable(resId);
	}
}
