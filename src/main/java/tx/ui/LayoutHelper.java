/*
 * Places one child inside its parent's content bounds, using the child's alignment, padding and
 * size. Widget.invalidate calls layoutChild directly when the parent's listener is
 * DEFAULT_LISTENER and the child is percent-sized. Otherwise placement waits for the listener when
 * the parent draws.
 */
package tx.ui;

import android.graphics.Rect;

public final class LayoutHelper
{
    /**
     * Widget compares listeners with this shared instance by identity, so only this object, not
     * another GravityLayout, triggers direct placement.
     */
    public static final ContainerListener DEFAULT_LISTENER = new GravityLayout();

    public static final void layoutChild( Container parent, Widget child )
    {
        final Rect bounds = parent.getContentBounds();
        final CellParams params = child.getLayoutParams();

        int x = 0, y = 0;
        // The size comes from getWidth2 and getHeight2, which for a plain Widget return its
        // preferred size.
        final int width = child.getWidth2(), height = child.getHeight2(), right, bottom;
        switch( params.hAlign )
        {
            case Left:
                x = bounds.left + params.padding.left;
                right = x + width;
                break;
            case Right:
                right = bounds.right - params.padding.right;
                x = right - width;
                break;
            case Center:
                // Center ignores padding. Content spanning 0 to 100 with width 31 gives x = 50 -
                // 15 = 35 and right = 66.
                x = bounds.centerX() - ( width >> 1 );
                right = x + width;
                break;
            // Any other alignment value collapses that axis to the empty span 0 to 0.
            default:
                x = 0;
                right = 0;
                break;
        }

        switch( params.vAlign )
        {
            case Top:
                y = bounds.top + params.padding.top;
                bottom = y + height;
                break;
            case Bottom:
                // Right and Bottom measure back from the far edge. A content bottom of 200, bottom
                // padding 10 and height 40 give bottom 190 and y 150.
                bottom = bounds.bottom - params.padding.bottom;
                y = bottom - height;
                break;
            case Center:
                y = bounds.centerY() - ( height >> 1 );
                bottom = y + height;
                break;
            default:
                y = 0;
                bottom = 0;
                break;
        }

        child.setBounds( x, y, right, bottom );
    }
}
