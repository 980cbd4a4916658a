/*
 * Draws an item slot, 100 by 100, for one player record chosen by setItemType. A type of zero or
 * above shows the record's title bitmap and its outlined title, with a yellow frame while the
 * widget can be dragged. A type of -2 shows a shared placeholder image, and any other negative
 * type draws nothing.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

final class ItemSlotView extends LayoutItem {
	/**
	 * Shared by every slot and set up again by each constructor with the same stroke style, colour
	 * and text size; it draws the bitmaps and the frame.
	 */
	private static final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static Bitmap placeholderBitmap = null;
	
	private byte itemType;
	private Bitmap iconBitmap = null;
	private String label = null;
	
	public ItemSlotView() {
		if (placeholderBitmap == null) {
			placeholderBitmap = ImageCache.getUiImage(17);
		}
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(0xFFFFFF00);
		outlinePaint.setTextSize(20F);
		
		width = 100;
		height = 100;
	}

	public void setItemType(byte type) {
		this.itemType = type;
		// Any negative type clears the icon and the label; draw then picks the placeholder or
		// nothing, depending on the exact value.
		if (type < 0) {
			iconBitmap = null;
			label = null;
		} else {
			// The type indexes the player's records directly, so it must be below the length of
			// that array.
			ItemData2 record = PlayerState.INSTANCE.getPlayerData().getRecords()[type];
			short tagId = record.getTagId();
			// A tag id of zero or less means the record has no icon, and only the label is drawn.
			if (tagId > 0) {
				iconBitmap = ImageCache.getTitleBitmap(tagId);
			} else {
				iconBitmap = null;
			}
			label = record.getTitle();
			Rect textExtent = new Rect();
			outlinePaint.getTextBounds(label, 0, label.length(), textExtent);
		}
	}
	
	@Override
	public void draw(Canvas canvas, Widget widget) {
		Rect bounds = widget.getContentBounds();
		if (itemType >= 0) {
			if (iconBitmap != null) {
				canvas.drawBitmap(iconBitmap, null, bounds, outlinePaint);
			}
			// The label is anchored at the bottom centre of the bounds, on top of the icon.
			TextPainter.drawOutlinedText(canvas, label, bounds.centerX(), bounds.bottom,
					HAlign.Center, VAlign.Bottom, 0xFF000000, 0xFFFFFFFF, 18);
			if (widget.isDraggable()) {
				canvas.drawRect(bounds, outlinePaint);
			}
		} else if (itemType == -2) {
			canvas.drawBitmap(placeholderBitmap, null, bounds, outlinePaint);
		}
	}
	
	public byte getItemType() {
		return itemType;
	}
}
