/*
 * Draws one rectangular region of a bitmap at a point, optionally mirrored or rotated. The canvas
 * is saved before and restored after, so the transform and clip affect only this draw.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class SpriteRenderer {

    public static void drawTransformed(Canvas canvas, Bitmap bitmap,
                                   int centerX, int centerY,
                                   int srcX, int srcY,
                                   int srcWidth, int srcHeight,
                                   int transform) {

        // These shift the clip and bitmap back by the region's width or height before the
        // transform. Once the canvas is mirrored or rotated about the given point, the region then
        // lands to the right of and below it. For transform 2 with width 32, the clip spans centre
        // x minus 32 to centre x, and mirroring about centre x maps it onto centre x to centre x
        // plus 32.
        int variableX = 0;
        int variableY = 0;
        canvas.save();
        switch (transform) {
            case 1:
                canvas.scale(-1.0F, 1.0F, centerX, centerY);
                canvas.rotate(180.0F, centerX, centerY);
                variableY = srcHeight;
                break;
            case 2:
                canvas.scale(-1.0F, 1.0F, centerX, centerY);
                variableX = srcWidth;
                break;
            case 3:
                canvas.rotate(180.0F, centerX, centerY);
                variableY = srcHeight;
                variableX = srcWidth;
                break;
            case 4:
                canvas.scale(-1.0F, 1.0F, centerX, centerY);
                canvas.rotate(90.0F, centerX, centerY);
                break;
            case 5:
                canvas.rotate(90.0F, centerX, centerY);
                variableY = srcHeight;
                break;
            case 6:
                canvas.rotate(270.0F, centerX, centerY);
                variableX = srcWidth;
                break;
            case 7:
                canvas.scale(-1.0F, 1.0F, centerX, centerY);
                canvas.rotate(270.0F, centerX, centerY);
                variableY = srcHeight;
                variableX = srcWidth;
                break;
            // Any other transform value draws the region unchanged.
            default:
                break;
        }
        // Clips to the region's size so only that part of the sheet shows. The sheet is drawn
        // shifted back by the region's source position so the region's corner meets the clip's
        // corner.
        canvas.clipRect(centerX - variableX, centerY - variableY,
                     centerX - variableX + srcWidth, centerY - variableY + srcHeight);
        // A null bitmap draws nothing, while save and restore still pair up.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, centerX - variableX - srcX, centerY - variableY - srcY, null);
        }
        canvas.restore();
    }

}
