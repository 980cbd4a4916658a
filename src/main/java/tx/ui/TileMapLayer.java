/*
 * A map layer read from a binary stream and flattened into a single bitmap. read takes the layer's
 * width and height, then an optional layout section of image ids, tile rectangles, frames built
 * from transformed tile pieces, and placed blocks. layout then decodes the referenced images once,
 * and buildBitmap paints every block's pieces through SpriteRenderer. release drops all of these
 * arrays, so buildBitmap needs read and layout to run again afterwards. draw paints nothing.
 */
package tx.ui;

import com.game.app.FileLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;

final class TileMapLayer extends MapWidget {
    /**
     * Parallel to imageIds; an entry stays null when its file could not be opened.
     */
    private Bitmap[] images;
    private short[] imageIds;
    private short tileCount;
    /**
     * The tile arrays are parallel and indexed by tile number, each giving a source rectangle
     * inside the image that tileImage selects.
     */
    private short[] tileX;
    private short[] tileY;
    private short[] tileW;
    private short[] tileH;
    private byte[] tileImage;
    private byte[] frameCount;
    /**
     * Frame arrays are indexed by frame and then by piece, with frameCount holding each frame's
     * piece count.
     */
    private short[][] frameTile;
    /**
     * X offsets of each piece within its frame.
     */
    private short[][] frameOffX;
    /**
     * Y offsets of each piece within its frame.
     */
    private short[][] frameOffY;
    /**
     * Transform of each piece: 0 = unchanged, 1 = mirrored and rotated 180 degrees, 2 = mirrored,
     * 3 = rotated 180 degrees, 4 = mirrored and rotated 90 degrees, 5 = rotated 90 degrees,
     * 6 = rotated 270 degrees, 7 = mirrored and rotated 270 degrees
     */
    private byte[][] frameFlip;
    private short blockCount;
    /**
     * Each block's byte selects a frame, not a tile, drawn at the matching blockX and blockY.
     */
    private byte[] blockTile;
    private short[] blockX;
    private short[] blockY;

    TileMapLayer(short id) {
        super(id);
    }

    /**
     * The section is present only when the leading boolean is true. It reads an unsigned byte
     * image count and short ids, then a short tile count and per tile a byte image index and four
     * shorts. Next comes a short frame count with per frame an unsigned byte piece count and per
     * piece three shorts and a transform byte. Last is a short block count with per block a byte
     * frame index and two shorts.
     */
    private void readLayout(DataInputStream stream) throws IOException {
        if(stream.readBoolean()) {
            imageIds = new short[stream.readByte() & 255];

            for(int i = 0; i < imageIds.length; ++i) {
                imageIds[i] = stream.readShort();
            }

            tileCount = stream.readShort();
            tileImage = new byte[tileCount];
            tileX = new short[tileCount];
            tileY = new short[tileCount];
            tileW = new short[tileCount];
            tileH = new short[tileCount];

            for(int i = 0; i < tileCount; ++i) {
                tileImage[i] = stream.readByte();
                tileX[i] = stream.readShort();
                tileY[i] = stream.readShort();
                tileW[i] = stream.readShort();
                tileH[i] = stream.readShort();
            }

            short frames = stream.readShort();
            frameCount = new byte[frames];
            frameTile = new short[frames][];
            frameOffX = new short[frames][];
            frameOffY = new short[frames][];
            frameFlip = new byte[frames][];

            for(int frame = 0; frame < frames; ++frame) {
                short pieces = (short)(stream.readByte() & 255);
                frameCount[frame] = (byte)pieces;
                frameTile[frame] = new short[pieces];
                frameOffX[frame] = new short[pieces];
                frameOffY[frame] = new short[pieces];
                frameFlip[frame] = new byte[pieces];

                for(int piece = 0; piece < pieces; ++piece) {
                    frameTile[frame][piece] = stream.readShort();
                    frameOffX[frame][piece] = stream.readShort();
                    frameOffY[frame][piece] = stream.readShort();
                    frameFlip[frame][piece] = stream.readByte();
                }
            }

            blockCount = stream.readShort();
            blockTile = new byte[blockCount];
            blockX = new short[blockCount];
            blockY = new short[blockCount];

            for(int i = 0; i < blockCount; ++i) {
                blockTile[i] = stream.readByte();
                blockX[i] = stream.readShort();
                blockY[i] = stream.readShort();
            }
        }
    }

    /**
     * Loads each image from map/img/ plus its id and .png only while images is null, so later
     * calls reuse the decoded bitmaps.
     */
    public void layout() {
        if(images == null) {
            images = new Bitmap[imageIds.length];

            for(int i = 0; i < imageIds.length; ++i) {
                DataInputStream input = FileLoader.openFile("map/img/" + imageIds[i] + ".png");
                if(input != null) {
                    images[i] = BitmapFactory.decodeStream(new DataInputStream(input));
                }
            }
        }

    }

    @Override
    public void draw(Canvas canvas) { }

    /**
     * Width and height come first in the stream and must be read before the layout section.
     */
    void read(DataInputStream stream) throws IOException {
        width = stream.readShort();
        height = stream.readShort();
        readLayout(stream);
    }

    @Override
    public void release() {
        images = null;
        imageIds = null;
        tileX = null;
        tileY = null;
        tileW = null;
        tileH = null;
        tileW = null;
        tileH = null;
        tileImage = null;
        frameCount = null;
        frameTile = null;
        frameOffX = null;
        frameOffY = null;
        frameFlip = null;
        blockTile = null;
        blockX = null;
        blockY = null;
    }

    /**
     * Creates a new bitmap from all the image pieces.
     */
    public Bitmap buildBitmap() {
        // The bitmap covers the whole layer, so width and height must be positive.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        for(int i = 0; i < blockCount; ++i) {
            byte frame = blockTile[i];
            short baseX = blockX[i];
            short baseY = blockY[i];
            byte pieces = frameCount[frame];
            canvas.save();

            for(byte piece = 0; piece < pieces; ++piece) {
                short tile = frameTile[frame][piece];
                // Each piece's position is its block position plus its frame offset. For example,
                // block (64, 32) with offset (16, 0) puts the piece at (80, 32), which
                // drawTransformed uses as its pivot.
                int x = baseX + frameOffX[frame][piece];
                int y = baseY + frameOffY[frame][piece];
                short w = tileW[tile];
                short h = tileH[tile];
                // tileImage picks the sheet, tileX and tileY give where the region starts in it,
                // and w and h give its size.
                SpriteRenderer.drawTransformed(canvas, images[tileImage[tile]], x, y, tileX[tile], tileY[tile], w, h,
                             frameFlip[frame][piece]);
            }
        }

        return bitmap;
    }
}
