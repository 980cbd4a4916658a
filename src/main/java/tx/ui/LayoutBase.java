/*
 * Holds the geometry and placement parameters shared by widgets: outer bounds, content bounds
 * taken as bounds minus the margin, clip bounds filled in by draw, and a CellParams object with
 * alignment, padding, margin, percent weights and wrap flags. Each setter writes CellParams only
 * when the value changes and then calls invalidate. Widget implements invalidate to place the
 * widget at once or to mark the parent's layout pending. Many of the remaining methods only
 * forward to these setters.
 */
package tx.ui;

import android.graphics.Rect;

abstract class LayoutBase extends ActionBinder
{
	/**
	 * getLayoutParams and getCellParams both return this same object, so edits made through it do
	 * not call invalidate.
	 */
	CellParams layoutParams = new CellParams();
    /**
     * bounds is set by layout; contentBounds follows bounds inset by the margin; clipBounds is
     * written during drawing.
     */
    Rect bounds = new Rect(), contentBounds = new Rect(), clipBounds = new Rect();
	/**
	 * Off by default, so draw paints decorations without saving or clipping the canvas.
	 */
	boolean clipEnabled;

    /**
     * Content bounds are bounds inset by the margin, while padding is the offset a layout places
     * the item by. Example: bounds (0,0,100,50) with margin (5,5,5,5) give content (5,5,95,45).
     * Returns true only when the rectangle changed.
     */
    protected boolean recomputeContentBounds()
    {
        final Rect padding = layoutParams.margin;

        final int left = bounds.left + padding.left;
        final int top = bounds.top + padding.top;
        final int right = bounds.right - padding.right;
        final int bottom = bounds.bottom - padding.bottom;

        if( contentBounds.left != left || contentBounds.top != top ||
            contentBounds.right != right || contentBounds.bottom != bottom )
        {
            contentBounds.set( left, top, right, bottom );
            return true;
        }

        return false;
    }

	public final Rect getBounds()
	{
		return bounds;
	}

	public final Rect getContentBounds()
	{
		return contentBounds;
	}

	public final CellParams getLayoutParams()
	{
		return layoutParams;
	}

	public final CellParams getCellParams()
	{
		return layoutParams;
	}

    public final Rect getClipBounds()
    {
        return clipBounds;
    }

	public final void setAlignment( HAlign h, VAlign v )
	{
		setHorizontalAlign( h );
		setVerticalAlign( v );
	}

	public final void setAlign( HAlign h, VAlign v )
	{
		setAlignment( h, v );
	}

    /**
     * Places this item at (x, y) of its parent's content area: Left/Top alignment with the layout
     * offset (padding) set to x and y.
     */
	public final void setPosition( int x, int y )
	{
		// Right and bottom padding are zeroed. Example: setPosition(10, 20) in content bounds
		// starting at (5, 5) puts the top-left corner at (15, 25) through LayoutHelper.
		setAlignment( HAlign.Left, VAlign.Top );
		setPadding( x, y, 0, 0 );
	}

	public final void copyBoundsTo( Rect bounds )
	{
		// Copies into the caller's Rect, so later changes to this item's bounds leave the copy as
		// it was.
		bounds.set( this.bounds );
	}

	public final void setHorizontalAlign( HAlign hAlign )
	{
		// An unchanged value skips invalidate and so causes no relayout.
		if( layoutParams.hAlign != hAlign )
		{
			layoutParams.hAlign = hAlign;
			invalidate();
		}
	}

    public final void setVerticalAlign( VAlign vAlign )
    {
        if( layoutParams.vAlign != vAlign )
        {
            layoutParams.vAlign = vAlign;
            invalidate();
        }
    }

	public final void setPadding( int l, int t, int r, int b )
	{
		Rect padding = layoutParams.padding;
		// Padding sets where LayoutHelper places this item, and it also shrinks the space that a
		// non-percent-sized weight shares in Widget's preferred size.
		if( padding.left != l || padding.top != t || padding.right != r || padding.bottom != b )
		{
			padding.set( l, t, r, b );
			invalidate();
		}
	}

    /**
     * The offsets from the parent's edges that the layouts place this item by (padding).
     */
    public final void setMargins( int l, int t, int r, int b )
    {
        setPadding( l, t, r, b );
    }

    public final void setMargin( int l, int t, int r, int b )
    {
        // Margin insets the content bounds and is added to a wrap-sized item's foreground size.
        // contentBounds is recomputed only by recomputeContentBounds, which runs when bounds
        // change.
        Rect margin = layoutParams.margin;
        if( margin.left != l || margin.top != t || margin.right != r || margin.bottom != b )
        {
            margin.set( l, t, r, b );
            invalidate();
        }
    }

    public final void setPercentSize( int width, int height )
    {
        setPercentWidth( width );
        setPercentHeight( height );
    }

    public final void setSizePercent( int width, int height )
    {
        setPercentSize( width, height );
    }

    public final void setWidthPercent( int percent )
    {
        setPercentWidth( percent );
    }

    public final void setHeightPercent( int percent )
    {
        setPercentHeight( percent );
    }

	public final void setPaddingXY( int h, int v )
	{
		// The horizontal value goes to left and right, the vertical value to top and bottom:
		// setPaddingXY(4, 2) gives (4, 2, 4, 2).
		setPadding( h, v, h, v );
	}

	public final void setPadding( int h, int v )
	{
		setPaddingXY( h, v );
	}

	public final void setMarginXY( int h, int v )
	{
		setMargin( h, v, h, v );
	}

    public final void setPercentWidth( int percent )
    {
        // The weight is stored in a byte, so it must stay below Byte.MAX_VALUE. A value of 0 turns
        // weight sizing off in Widget's preferred size, and 100 takes the full span.
        assert( percent < Byte.MAX_VALUE );
        if( layoutParams.weightX != percent )
        {
            layoutParams.weightX = (byte)percent;
            invalidate();
        }
    }

    public final void setPercentHeight( int percent )
    {
        assert( percent < Byte.MAX_VALUE );
        if( layoutParams.weightY != percent )
        {
            layoutParams.weightY = (byte)percent;
            invalidate();
        }
    }

	public final void setPaddingAll( int a )
	{
		setPadding( a, a, a, a );
	}

	public final void setMarginAll( int a )
	{
		setMargin( a, a, a, a );
	}

	public final void setClipEnabled( boolean value )
	{
		// Read only by draw, so no invalidate is issued.
		clipEnabled = value;
	}

    public final void setFullWidth( boolean flag )
    {
        // true asks for 100 percent of the parent; false clears the weight to 0, so the size falls
        // back to a fixed size or the wrap rule.
        setPercentWidth( flag ? 100 : 0 );
    }

    public final void setFullHeight( boolean flag )
    {
        setPercentHeight( flag ? 100 : 0 );
    }

    public final void setFullSize( boolean flag )
    {
        setFullWidth( flag );
        setFullHeight( flag );
    }

    public final void setFillWidth( boolean flag )
    {
        setFullWidth( flag );
    }

    public final void setFillHeight( boolean flag )
    {
        setFullHeight( flag );
    }

    public final void setFillParent( boolean flag )
    {
        setFullSize( flag );
    }

    /** In a stretch-last layout the last child takes the space left; the others fill their parent. */
    public final void setFillRemaining( boolean flag )
    {
        setFullSize( flag );
    }

    public final void setWrapWidth( boolean flag )
    {
        // The wrap setters write fillX and fillY. Widget uses these to size the item from its
        // foreground plus margins when no fixed size or weight applies.
        if( layoutParams.fillX != flag )
        {
            layoutParams.fillX = flag;
            invalidate();
        }
    }

    public final void setWrapHeight( boolean flag )
    {
        if( layoutParams.fillY != flag )
        {
            layoutParams.fillY = flag;
            invalidate();
        }
    }

    public final void setWrapSize( boolean flag )
    {
        // Each half may call invalidate, so one call can mark the parent pending twice.
        setWrapHeight( flag );
        setWrapWidth( flag );
    }

    /**
     * Sizes this item to its content (the wrap rule), as setWrapSize, setWrapWidth and
     * setWrapHeight do.
     */
    public final void setAutoSize( boolean flag )
    {
        setWrapSize( flag );
    }

    public final void setAutoWidth( boolean flag )
    {
        setWrapWidth( flag );
    }

    public final void setAutoHeight( boolean flag )
    {
        setWrapHeight( flag );
    }

    /**
     * Called after every effective parameter change; Widget either places the item at once or
     * marks the parent's layout pending.
     */
    abstract void invalidate();
}
