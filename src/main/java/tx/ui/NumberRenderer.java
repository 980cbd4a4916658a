/*
 * Draws an integer's digits onto a Canvas by copying fixed-size cells from a sprite bitmap.
 * splitDigits fills the static digits buffer and digitCount. drawNumber then aligns the whole run
 * and blits one cell per digit, so every call shares that static state.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class NumberRenderer {

    private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static int drawNumber(Canvas canvas, Bitmap bmp, int color, int packedColor, int cellWidth, int cellHeight, int x, int y, int value, HAlign alignH, VAlign alignV) {
        splitDigits(value);
        // Example: value 305 with cellWidth 12 gives 3 digits and a width of 36. Right alignment
        // at x=100 then starts drawing at 64.
        int width = cellWidth * digitCount;
        switch (alignH) {
            case Left:
                break;
            case Right:
                x -= width;
                break;
            case Center:
                x -= width / 2;
                break;
            default:
                x = 0;
                break;
        }

        switch (alignV) {
            case Top:
                break;
            case Bottom:
                y -= cellHeight;
                break;
            case Center:
                y -= cellHeight / 2;
                break;
            default:
                y = 0;
                break;
        }

        int ax = x;
        int ay = y;

        // digits are stored least significant first, so draw them in reverse
        for (int i = digitCount - 1; i >= 0; i--) {
            Rect dstRect = new Rect(ax, ay, ax + cellWidth, ay + cellHeight);
            // The source column is digit times cellWidth, and packedColor is used as the top y of
            // the source row, so each row of the bitmap holds cells for digits 0 to 9.
            Rect srcRect = new Rect(digits[i] * cellWidth, packedColor, digits[i] * cellWidth + cellWidth, packedColor + cellHeight);
            canvas.drawBitmap(bmp, srcRect, dstRect, paint);
            ax += cellWidth;
        }

        // Returns the aligned left edge, not the x after the last digit.
        return x;
    }

    private static void splitDigits(int value) {
        // The sign is dropped, so negatives draw as their magnitude with no minus sign.
        int val = Math.abs(value);
        for (int i = 0; i < digits.length; i++) {
            digits[i] = -1;
        }
        digitCount = 0;
        int idx = 0;
        while (val > 0) {
            digits[idx] = (byte) (val % 10);
            val /= 10;
            digitCount++;
            idx++;
        }
        // For zero the loop never runs, so a single 0 digit is added here.
        if (value == 0) {
            digits[idx] = 0;
            digitCount++;
        }
    }
    private static byte[] digits = new byte[10];
    private static int digitCount;
}
