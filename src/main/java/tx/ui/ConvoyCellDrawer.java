/*
 * Draws one of the five seed slots in a GrowPane from the seed that bind stored. It outlines the
 * slot in red when its index equals the seed's weight, then draws the crop image for that slot
 * from FieldPane's shared cropBitmaps; with no seed bound it draws nothing.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class ConvoyCellDrawer extends LayoutItem {
    private int index;
    private GrowPane owner;

    ConvoyCellDrawer(GrowPane growPane, int i) {
        index = i;
        owner = growPane;
    }

    @Override
    public void draw(Canvas canvas, Widget widget) {
        if (owner.selectedSeed != null) {
            // The priority picks a row of five images and the slot index picks the column; for
            // example, priority 2 and slot 3 give (2-1)*5+3 = 8.
            int idx = (owner.selectedSeed.getPriority() - 1) * 5 + index;
            Rect rect = widget.getBounds();
            if (index == owner.selectedSeed.getWeight()) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xffff0000);
                canvas.drawRect(rect, paint);
            }
            // Only the 15 loaded images can be drawn, so priority 4 (index 15 and up) draws no
            // image, though the red outline still appears.
            if (idx < FieldPane.INSTANCE.cropBitmaps.length) {
                Bitmap bitmap = FieldPane.INSTANCE.cropBitmaps[idx];
                if (bitmap != null) canvas.drawBitmap(bitmap, null, rect, null);
            }
        }
    }
}
