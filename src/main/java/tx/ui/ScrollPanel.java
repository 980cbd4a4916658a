/*
 * Scrolls its children by shifting their bounds by an offset kept between minus the content
 * overflow and zero on each axis. dragBy queues drags, and onComplete applies them and then keeps
 * moving by the last drag delta, shrinking it by one per call until it reaches zero or an edge.
 * onLayoutChanged recomputes the overflow, applies any percentage request and reapplies the offset
 * to the newly laid out children.
 */
package tx.ui;

import android.graphics.Rect;

public class ScrollPanel extends Container {
    private int maxScrollX;
    private int maxScrollY;

    private int scrollX;
    private int scrollY;

    private int dragDx;
    private int dragDy;

    private int pendingDx;
    private int pendingDy;

    /**
     * -1 means no request; the byte default of 0 puts the first layout at offset 0.
     */
    private byte targetXPercent;
    private byte targetYPercent;

    private boolean horizontalScroll = false;
    private boolean verticalScroll = true;

    private Action scrollListener = new ScrollHandler(this);

    public ScrollPanel() {
        setDragAction(scrollListener);
        setClipEnabled(true);
        setLayoutListener(LayoutHelper.DEFAULT_LISTENER);
    }

    public final void scrollToPercent(byte percentX, byte percentY) {
        if (targetXPercent != percentX || targetYPercent != percentY) {
            targetXPercent = percentX;
            targetYPercent = percentY;
            markLayoutPending();
        }
    }

    public final void insertChild(int idx, Widget child) {
        addChildAt(idx, child);
    }

    @Override
    public void handleMotionEvent(LayoutPacket evt) {
        // A new motion event stops a running fling.
        if (isDragging())
            clearDrag();
        super.handleMotionEvent(evt);
    }

    public final void addChild3(Widget child) { addChild(child); }

    public final void setHorizontalScroll(boolean horizontal) {
        horizontalScroll = horizontal;
    }

    // Returns true when the offset could not move any further.
    public final boolean scrollBy(int dx, int dy) {
        boolean complete = false;
        // The target is clamped to [-max, 0] and turned back into a delta: scrollY -50, maxScrollY
        // 100 and dy -80 clamp to -100, a delta of -50 that returns false; repeating the call
        // returns true.
        int deltaX = scrollX + dx;
        int deltaY = scrollY + dy;
        if (!horizontalScroll)
            deltaX = 0;
        else if (deltaX > 0)
            deltaX = 0;
        else if (deltaX < -maxScrollX)
            deltaX = -maxScrollX;

        if (!verticalScroll)
            deltaY = 0;
        else if (deltaY > 0)
            deltaY = 0;
        else if (deltaY < -maxScrollY)
            deltaY = -maxScrollY;

        deltaX -= scrollX;
        deltaY -= scrollY;

        if (deltaX == 0 && deltaY == 0) {
            complete = true;
        } else {
            // While a layout is pending, onLayoutChanged applies the whole offset, so children are
            // not shifted here.
            if (!layoutPending) {
                Widget[] children = getVisibleChildren();
                for (Widget child: children)
                    child.offsetBounds(deltaX, deltaY);
            }
            scrollX += deltaX;
            scrollY += deltaY;
        }
        return complete;
    }

    /**
     * pending sums every drag since the last onComplete, while drag keeps only the latest delta as
     * the fling speed.
     */
    public final void dragBy(int dx, int dy) {
        if (horizontalScroll) {
            pendingDx += dx;
            dragDx = dx;
        }
        if (verticalScroll) {
            pendingDy += dy;
            dragDy = dy;
        }
    }

    public final void addOverlay(Widget child) {
        addChild(child);
    }

    public final void setVerticalScroll(boolean vertical) {
        verticalScroll = vertical;
    }

    public final void resetScroll() {
        if (scrollX != 0 || scrollY != 0) {
            scrollX = scrollY = 0;
            markLayoutPending();
        }
    }

    public final void scrollToEnd() {
        if (targetYPercent != 100) {
            targetYPercent = 100;
            markLayoutPending();
        }
    }

    public final void scrollToStart() {
        if (targetYPercent != 0) {
            targetYPercent = 0;
            markLayoutPending();
        }
    }

    public final boolean isDragging() { return dragDx != 0 || dragDy != 0; }

    public final void clearDrag() { dragDx = dragDy = 0; }

    @Override
    public void onComplete() {
        super.onComplete();
        if (pendingDy != 0 || pendingDx != 0) {
            // Hitting an edge ends the fling; otherwise the kept delta continues on later calls.
            if (scrollBy(pendingDx, pendingDy)) {
                dragDx = 0;
                dragDy = 0;
            }
            pendingDx = 0;
            pendingDy = 0;
        } else if (dragDx != 0 || dragDy != 0) {
            // For example, a dragDy of -3 moves -3, -2 and -1 over three calls and then stops.
            if (scrollBy(dragDx, dragDy)) {
                dragDx = 0;
                dragDy = 0;
            } else {
                // let the remaining fling velocity decay towards zero
                if (dragDy < -1) {
                    dragDy += 1;
                } else if (dragDy > 1) {
                    dragDy -= 1;
                } else {
                    dragDy = 0;
                }
                if (dragDx < -1) {
                    dragDx += 1;
                } else if (dragDx > 1) {
                    dragDx -= 1;
                } else {
                    dragDx = 0;
                }
            }
        }
    }

    @Override
    protected final void onLayoutChanged() {
        if (layoutListener != null)
            layoutListener.onContainerChanged(this);

        Widget[] children = getVisibleChildren();
        Rect bounds = getBounds();
        int height = bounds.bottom;
        int width = bounds.right;

        for (Widget child: children) {
            Rect cb = child.getBounds();
            if (width < cb.right) { width = cb.right; }
            if (height < cb.bottom) { height = cb.bottom; }
        }

        // Overflow is how far the furthest child edge reaches past the panel's own right or
        // bottom, floored at 0.
        maxScrollY = height-bounds.bottom;
        maxScrollX = width-bounds.right;
        if (maxScrollX < 0)
            maxScrollX = 0;
        if (maxScrollY < 0)
            maxScrollY = 0;

        if (targetXPercent >= 0) {
            // An overflow of 400 at 100 percent gives -400 and at 50 gives -200; resetting to -1
            // makes the request apply once.
            scrollX = -maxScrollX*targetXPercent / 100;
            targetXPercent = -1;
        }
        if (targetYPercent >= 0) {
            scrollY = -maxScrollY*targetYPercent / 100;
            targetYPercent = -1;
        }

        // Layout places children unscrolled, so the current offset is added back.
        if (scrollX != 0 || scrollY != 0) {
            for (Widget child: children) {
                child.offsetBounds(scrollX, scrollY);
            }
        }
    }
}
