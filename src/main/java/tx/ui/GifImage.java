/*
 * Decodes a GIF stream through GifDecoder into parallel arrays of frame bitmaps and per-frame
 * delays. It then picks the frame for an elapsed time, so callers animate by passing milliseconds
 * since start to draw.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.InputStream;

public final class GifImage {
    private int totalDuration;
    private Bitmap[] bitmaps = null;
    private short[] delays = null;
    private int width;
    private int height;

    private GifImage() {
    }

    /**
     * Returns null when the decoder reports any error; otherwise totalDuration is the sum of all
     * frame delays.
     */
    public static GifImage decode(InputStream is) {
        GifDecoder decoder = new GifDecoder();
        decoder.read(is);
        if (!decoder.hasError()) {
            GifImage img = new GifImage();
            img.height = decoder.height;
            img.width = decoder.width;
            int n = decoder.frames.size();
            img.bitmaps = new Bitmap[n];
            img.delays = new short[n];

            for (int i = 0; i < n; ++i) {
                GifDecoder.Frame frame = (GifDecoder.Frame) decoder.frames.get(i);
                img.bitmaps[i] = frame.bitmap;
                img.delays[i] = (short) frame.delay;
                img.totalDuration += frame.delay;
            }
            return img;
        } else {
            return null;
        }
    }

    public int getWidth() {
        return width;
    }

    /**
     * Wraps delta into one cycle only when it exceeds the total, then subtracts delays until it
     * reaches zero. With delays 100 and 200, delta 350 becomes 50 and picks frame 0, while delta
     * 300 is kept and lands exactly on frame 1; a zero total always gives frame 0.
     */
    public int getFrameIndex(long delta) {
        if (totalDuration == 0) {
            return 0;
        }

        if (delta > totalDuration) {
            delta = delta % ((long) totalDuration);
        }
        for (int i = 0; i < delays.length; i++) {
            delta -= delays[i];
            if (delta <= 0) {
                return i;
            }
        }
        assert false; //can never reach here
        return 0;
    }

    public void draw(Canvas canvas, int x, int y, long delta) {
        canvas.drawBitmap(bitmaps[getFrameIndex(delta)], x, y, null);
    }

    public int getHeight() {
        return height;
    }
}
