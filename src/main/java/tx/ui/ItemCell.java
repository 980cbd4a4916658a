package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ItemCell extends LayoutItem {
	private ShapeStyles item;
	private Bitmap icon;
	private Paint paint = new Paint();

	public ItemCell(final ShapeStyles item) {
		setItem(item);
	}

	@Override
	public void draw(final Canvas canvas, final Widget context) {
		final Rect bounds = context.getContentBounds();

		if (context.isFocused()) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xfff7b11c);
			canvas.drawRect(bounds, paint);
			paint.setColor(0xffba130b);
			canvas.drawRect(bounds.left + 1, bounds.top + 1, bounds.right - 1, bounds.bottom - 1, paint);
		}

		if (item != null) {
			canvas.drawBitmap(icon, bounds.left + 4, bounds.top + 4, paint);

			// getOpacity() indexes COLOR_VALUES, so it must stay within that array.
			final int color = StyleData.COLOR_VALUES[item.getMain().getOpacity()];
			TextPainter.drawTextBelow(canvas, item.getMain().getLabel(), bounds.left + 55, bounds.top + 12, color,
					16);

			int color2 = 0xffffffff;
			// Style 1 switches the second line to another color; every other style keeps the
			// default.
			if (item.getExtra().getStyle() == 1) {
				color2 = 0xffffff00;
			}
			TextPainter.drawTextBelow(canvas, ItemTooltip.currencyNames[item.getExtra().getStyle()] + "  "
					+ item.getExtra().getThickness(), bounds.left + 55, bounds.top + 30, color2, 16);
		}
	}

	/**
	 * The icon is refetched only when the main part's getWeight() id differs from the current
	 * item's, so repeated calls with the same id reuse the bitmap; null clears it.
	 */
	public void setItem(final ShapeStyles item) {
		if (item == null) {
			icon = null;
		} else {
			final short iconId = item.getMain().getWeight();
			if (this.item == null || this.item.getMain().getWeight() != iconId) {
				icon = ImageCache.getItemIcon(iconId);
			}
		}
		this.item = item;
	}

	public ShapeStyles getItem() {
		return item;
	}
}
