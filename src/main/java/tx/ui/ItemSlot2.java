/*
 * Layout item drawing an ItemData5 stretched over the content bounds. Kind 1 draws a shared
 * placeholder bitmap. Other kinds draw the icon cached from the style's weight and, while
 * showCount is on, a count above 1 at the bottom-left corner.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ItemSlot2 extends LayoutItem {
	private ItemData5 item;
	private Bitmap icon = null;
	private boolean showCount = true;
	/**
	 * Static, so every slot shares this paint.
	 */
	private static final Paint paint = new Paint();

	public ItemSlot2(final ItemData5 item) {
		if (placeholderIcon == null) {
			// Loaded once, by the first slot built, and shared through the static field.
			placeholderIcon = ImageCache.getUiImage(2);
		}
		setItem(item);
		paint.setColor(0xffffffff);
	}

	private static Bitmap placeholderIcon = null;

	@Override
	public void draw(final Canvas canvas, final Widget context) {
		final Rect bounds = context.getContentBounds();

		if (item != null) {
			if (item.getKind() == 1) {
				canvas.drawBitmap(placeholderIcon, null, bounds, paint);
			} else {
				final StyleData data = item.getStyle();
				if (data != null) {
					canvas.drawBitmap(icon, null, bounds, paint);

					if (showCount) {
						// The count is the style's getAlignH byte: 3 draws "3", while 0 or 1 draw
						// nothing.
						final byte extra = data.getAlignH();
						if (extra > 1) {
							canvas.drawText("" + (int) extra, bounds.left, bounds.bottom, paint);
						}
					}

					if ((data.getColor() & 2) != 0) {
					}
				}
			}
		}
	}

	public void setItem(final ItemData5 value) {
		item = value;
		if (value != null) {
			final StyleData descriptor = item.getStyle();
			if (descriptor != null) {
				// When the style is null, icon keeps its previous bitmap.
				icon = ImageCache.getItemIcon(descriptor.getWeight());
			}
		} else {
			icon = null;
		}
	}

	public void setShowCount(final boolean value) {
		showCount = value;
	}

	public ItemData5 getItem() {
		return item;
	}
}
