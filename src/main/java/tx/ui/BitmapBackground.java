/*
 * Paints a bitmap behind a host widget, using the active bitmap while the host is focused and the
 * normal one otherwise. With tile mode -1 the bitmap keeps its own size and is placed inside the
 * host bounds by the inherited alignment. Any other mode gives the host bounds to the drawable,
 * which fills them as the tile mode says.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;

/** 图矩形背景Item */
public class BitmapBackground extends LayoutItem {

	private BitmapDrawable normalDrawable;
	private BitmapDrawable activeDrawable;

	private byte tileMode; // 平铺模式

	public BitmapBackground(Bitmap bitmap) {
		this(bitmap, bitmap);
	}

	public BitmapBackground(Bitmap normalBitmap, Bitmap activeBitmap) {
		this(normalBitmap, activeBitmap, (byte) -1);
	}

	public BitmapBackground(Bitmap normalBitmap, Bitmap activeBitmap,
			byte tileMode) {
		normalDrawable = null;
		activeDrawable = null;
		if (normalBitmap != null) {
			// The item's size comes only from the normal bitmap; with a null normal bitmap, width
			// and height stay 0.
			height = normalBitmap.getHeight();
			width = normalBitmap.getWidth();
			normalDrawable = new BitmapDrawable(normalBitmap);
		}

		if (activeBitmap != null) {
			activeDrawable = new BitmapDrawable(activeBitmap);
		}
		setAlign(HAlign.Center, VAlign.Center);
		setTileMode(tileMode);
	}

	/** 设置平铺模式:-1-default 0-disabled 1-repeat 2-mirror */
	public void setTileMode(byte mode) {
		// Values outside 0 to 2, such as -1, leave the drawables' tile modes unchanged, but the
		// value is still stored, and draw reads the stored value.
		switch (mode) {
		case 0:
			if (normalDrawable != null) normalDrawable.setTileModeXY(null, null);
			if (activeDrawable != null) activeDrawable.setTileModeXY(null, null);
			break;
		case 1:
			if (normalDrawable != null) normalDrawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
			if (activeDrawable != null) activeDrawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
			break;
		case 2:
			if (normalDrawable != null) normalDrawable.setTileModeXY(TileMode.MIRROR, TileMode.MIRROR);
			if (activeDrawable != null) activeDrawable.setTileModeXY(TileMode.MIRROR, TileMode.MIRROR);
			break;
		}
		tileMode = mode;
	}

	@Override
	public void draw(Canvas canvas, Widget host) {
		BitmapDrawable drawable;
		if (host.isFocused()) {
			// A null drawable for the current state means nothing is drawn, for example when
			// focused with no active bitmap.
			drawable = activeDrawable;
		} else {
			drawable = normalDrawable;
		}
		if (drawable != null) {
			Rect bounds = host.getBounds();
			if (tileMode == -1) {
				Bitmap bitmap = drawable.getBitmap();
				int x = 0;
				switch (hAlign) {
				case Left:
					x = bounds.left;
					break;
				case Center:
					// Example: bounds centerX 100 and a 40-pixel-wide bitmap give x = 100 - 20 =
					// 80.
					x = bounds.centerX() - (bitmap.getWidth() >> 1);
					break;
				case Right:
					x = bounds.right - bitmap.getWidth();
					break;
				default:
					assert false;
				}

				int y = 0;
				switch (vAlign) {
				case Top:
					y= bounds.top;
					break;
				case Center:
					y = bounds.centerY() - (bitmap.getHeight() >> 1);
					break;
				case Bottom:
					y = bounds.bottom - bitmap.getHeight();
					break;
				default:
					assert false;
				}
				canvas.drawBitmap(bitmap, x, y, null);
			} else {
				// The drawable covers the whole host bounds: repeated, mirrored or, for mode 0,
				// stretched.
				drawable.setBounds(bounds);
				drawable.draw(canvas);
			}
		}
	}
}
