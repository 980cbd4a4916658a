/*
 * Tracks a screen-sized viewport over a larger map and keeps it clamped inside the map. setSize
 * resets the view to the origin, setMap takes the map's size and recentres on (0, 0), and
 * isVisible tests rectangles against the current window in map coordinates.
 */
package tx.ui;

import android.graphics.Rect;

public class Camera {
    public static final Camera INSTANCE = new Camera();

    short width;
    short height;
    int mapWidth;
    int mapHeight;
    private int scale;
    int offsetX;
    int offsetY;
    int right;
    int bottom;
    Rect viewRect = new Rect();

    public int getOffsetX() {
        return offsetX;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setSize(int w, int h) {
        width = (short)w;
        height = (short)h;
        offsetX = 0;
        offsetY = 0;
        right = width;
        bottom = height;
        viewRect.set(0, 0, w, h);
    }

    public void setMap(MapWidget map) {
        mapWidth = map.width;
        mapHeight = map.height;
        centerOn(0, 0);
    }

    /**
     * The comparisons are strict, so a rectangle that only touches a window edge counts as not
     * visible.
     */
    public boolean isVisible(int x1, int y1, int x2, int y2) {
        return offsetX < x2 && x1 < right && offsetY < y2 && y1 < bottom;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void moveTo(int x, int y) {
        centerOn(x, y);
    }

    /**
     * Center the camera on the specified position.
     */
    public void centerOn(int x, int y) {
        // With width 800 and map width 1500, an x of 1000 gives offset 600 and right edge 1400. An
        // x of 1300 ends at 1700, so the window is pinned to right 1500 and offset 700. The
        // left-edge test runs first, so a map narrower than the view stays at offset 0.
        int left = x - (width >> 1);
        int top = y - (height >> 1);
        int endX = (width >> 1) + x;
        int endY = (height >> 1) + y;
        if(left < 0) {
            offsetX = 0;
            right = width;
        } else if(endX > mapWidth) {
            right = mapWidth;
            offsetX = right - width;
        } else {
            offsetX = left;
            right = endX;
        }

        if(top < 0) {
            offsetY = 0;
            bottom = height;
        } else if(endY > mapHeight) {
            bottom = mapHeight;
            offsetY = bottom - height;
        } else {
            offsetY = top;
            bottom = endY;
        }
    }
}
