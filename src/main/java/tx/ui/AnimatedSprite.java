/*
 * Wraps a FrameCursor as a layout item: it is built with a type and a start offset, rewound by
 * reset, and drawn centred on the host widget's bounds.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

public class AnimatedSprite extends LayoutItem {
	public FrameCursor sprite = null;

	public AnimatedSprite(int type, int offset) {
		sprite = new FrameCursor(type);
		sprite.reset(offset, 0, null);
	}

	@Override
	public void reset() {
		sprite.advance(0);
	}

	@Override
	public void draw(Canvas cn, Widget w) {
		Rect rect = w.getBounds();
		sprite.draw(cn, rect.centerX(), rect.centerY(), 0, 0, null);
	}
}
