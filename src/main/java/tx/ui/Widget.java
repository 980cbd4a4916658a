package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Base class for many type of widgets that represent a rectangular
 * region of its parent container. It has a foreground and background layer.
 * In addition to that widget provides an event/action dispatching machinery.
 */
public class Widget extends LayoutBase
{
	protected Container parent = null;

	/* drawing properties */
	protected LayoutItem foreground, background;
	/**
	 * Zero means no fixed size. getPreferredWidth and getPreferredHeight then derive one from the
	 * percent weight or the foreground.
	 */
	protected int width, height;
    /**
     * Copied from the parent in attachToParent and cleared in detach. It decides whether
     * invalidate lays this widget out at once or defers to the parent.
     */
    boolean percentSized;
    /**
     * Set by markDirty and by bounds changes. draw reads the canvas clip into clipBounds only
     * while this is set.
     */
    boolean focused, needsClipUpdate;

    /* action proeprties */
    Action touchAction, dragAction, scrollAction, hoverAction, dragEndAction, wheelAction, keyAction;
    private Action focusGainAction, focusLossAction;
    /**
     * visible starts false, so the setVisible(true) call in the constructor passes its change
     * check.
     */
    boolean enabled, focusRequested, visible, hasHandlers, draggable;

    /**
     * hasHandlers lets handleMotionEvent skip widgets that have nothing to react to. Every setter
     * that changes one of the fields read here must call this again, or the flag goes stale.
     */
    private void updateHandlerFlags()
    {
        hasHandlers = enabled || focusRequested || touchAction != null || scrollAction != null ||
                        hoverAction != null || dragAction != null || keyAction != null ||
                        dragEndAction != null;
    }

    public Widget()
    {
        this(null, null);
    }

    /**
     * Creates a Widget with given background and foreground.
     *
     * @param back {@link LayoutItem} used as the background layer.
     * @param fore {@link LayoutItem} used as the foreground layer.
     */
    public Widget(LayoutItem back, LayoutItem fore)
    {
    	foreground = fore;
    	background = back;
    	setVisible(true);
    }

    public void setPercentSized( boolean percentSized )
    {
        this.percentSized = percentSized;
    }

    public void markDirty()
    {
        needsClipUpdate = true;
    }

    /**
     * Announces that this widget has gained focus.
     */
    public final void gainFocus()
    {
    	// focused is set before the action runs, so the action sees isFocused() as true. An
    	// exception from the action is printed and swallowed, so the focus state still changes.
    	try{
    		focused = true;
	        if( focusGainAction != null ) focusGainAction.run( null );
    	}catch( Exception e )
		{
    		e.printStackTrace();
		}
    }

    /**
     * Announces that this widget has lost focus.
     */
    public final void loseFocus()
    {
    	try{
    		focused = false;
	        if( focusLossAction != null ) focusLossAction.run( null );
    	}catch( Exception e )
		{
    		e.printStackTrace();
		}
    }

    /**
     * Returns the nearest ancestor {@link Container} that has focus handling enabled.
     *
     * @return {@link Container}, otherwise null if none are found.
     */
    public final Container getFocusedChild()
    {
    	// The search starts at the parent, so a container is never returned for itself.
    	Container c = getParent();
    	while( c != null )
    	{
    		if( c.isContainerEnabled() ) return c;
    		c = c.getParent();
    	}

    	return null;
    }

    /**
     * Requests focus on this widget. This is done by delegating to the nearest
     * focus-enabled ancestor to make this widget the current focused widget.
     *
     * @return boolean - true if the focus was successful otherwise false.
     */
    public final boolean requestFocus()
    {
        if( isEnabled() && isVisible() )
        {
        	// An already focused widget returns true without going through the container, so its
        	// focus actions do not run again.
        	if( isFocused() ) return true;

        	Container container = getFocusedChild();
        	if( container != null )
        		return container.setFocusedChild( this );
        }

        return false;
    }

    public final boolean releaseFocus()
    {
    	if( isFocused() )
    	{
    		// Passing null to the nearest focus-enabled ancestor clears its focused child. Without
    		// such an ancestor this returns false and the widget stays focused.
    		Container container = getFocusedChild();
    		if( container != null )
    			return container.setFocusedChild( null );
    	}

    	return false;
    }

    /**
     * Returns true if this widget is visible, otherwise false.
     *
     * @return boolean
     */
    public final boolean isVisible()
    {
    	return visible;
    }

    /**
     * Returns the scroll action that's currently attached to this widget.
     *
     * @return {@link Action} or null if none attached.
     */
    public Action getScrollAction()
    {
    	return scrollAction;
    }

    /**
     * Resets the attached {@link LayoutItem}s; called at the start of each draw pass.
     */
    public void onComplete()
    {
        if( background != null )
        	background.reset();
        if( foreground != null )
        	foreground.reset();
    }

    protected void drawDecorations( Canvas g )
    {
        if( background != null )
            background.draw( g, this );
        if( foreground != null )
            foreground.draw( g, this );
    }

    /**
     * Draws the layers of this widget clipped to its clip bounds.
     * A null canvas only clears the clip bounds when they are marked dirty.
     *
     * @param canvas {@link Canvas} to draw on, may be null.
     */
    public void draw( Canvas canvas )
    {
        // Layers are reset even when the canvas is null.
        onComplete();

        if( canvas == null )
        {
            // With no canvas the clip is emptied, so the clipBounds hit tests in the pointer and
            // motion handlers miss. needsClipUpdate stays set, so the next real draw recomputes
            // the clip.
            if( needsClipUpdate )
                clipBounds.set( 0, 0, 0, 0 );
        }else
        {
            if( needsClipUpdate )
            {
                canvas.getClipBounds( clipBounds );

                // Without an overlap between the canvas clip and the bounds, the clip is emptied.
                // The widget then neither draws nor receives hits.
                if( !clipBounds.intersect( bounds ) )
                    clipBounds.set( 0, 0, 0, 0 );

                needsClipUpdate = false;
            }

            if( clipEnabled )
            {
                if( !clipBounds.isEmpty() )
                {
                    // The previous clip is saved and restored afterwards. Without that, siblings
                    // drawn afterwards would stay limited to this widget's rectangle.
                    canvas.save();

                    canvas.clipRect( clipBounds );
                    drawDecorations( canvas );
                    canvas.restore();
                }
            }else
                drawDecorations( canvas );
        }
    }

    /*-------------------------------------| Action Management |--------------------------------------*/

    public void handleEvent( Event event )
    {
        dispatchEvent( event );
    }

    public void handlePointerEvent( ViewPacket payload )
    {
    	// The hit test uses clipBounds, not bounds, so only the visible part of the widget
    	// receives pointer events.
    	if( clipBounds.contains( payload.offsetX, payload.offsetY ) )
    		dispatchEvent( payload );
    }

    public void handleMotionEvent( LayoutPacket payload )
    {
    	// Without handlers the packet passes through untouched, and the drag-end action does not
    	// run either.
    	if( !hasHandlers ) return;

    	if( clipBounds.contains( payload.posX, payload.posY ) )
    	{
    		// A hit is claimed with markDone. The container's loop then stops offering the packet
    		// to the widgets beneath.
    		dispatchTouch( payload );
    		payload.view = this;
    		payload.markDone();
    	}else
    	{
        	// A miss still offers the packet to the drag-end action. This widget is recorded as
        	// the view only if that action marked the packet done.
        	dispatchDragEnd( payload );
        	if( payload.isDone() ) payload.view = this;
    	}
    }

    /*-------------------------------------| Bounds Management |----------------------------------------*/

    /**
     * Sets the outer bounds of this widget and recomputes its content bounds.
     * This method does not update the layout of the parent container.
     *
     * @param left int value of the left edge.
     * @param top int value of the top edge.
     * @param right int value of the right edge.
     * @param bottom int value of the bottom edge.
     */
	public final void setBounds( int left, int top, int right, int bottom )
	{
		// Only a real change recomputes the content bounds and dirties the clip. A layout pass
		// that repeats the same rectangle therefore costs nothing.
		if( left != bounds.left || top != bounds.top || right != bounds.right || bottom != bounds.bottom )
		{
			bounds.set( left, top, right, bottom );
			recomputeContentBounds();
            markDirty();
		}
	}

    /**
     * Moves this widget's bounds by the given offsets without changing its width and height.
     * @param dx int
     * @param dy int
     */
	public final void offsetBounds( int dx, int dy )
	{
		if( dx != 0 || dy != 0 )
		{
			bounds.offset( dx, dy );
			recomputeContentBounds();
            markDirty();
		}
	}

	final void attachToParent( Container c )
	{
        // percentSized is set before parent, but invalidate runs after parent is assigned. This is
        // because invalidate does nothing without a parent.
        setPercentSized( c.isPercentSized() );
		parent = c;

		/* notify the parent that a child was added */
		invalidate();
	}

	final void detach()
	{
		setPercentSized( false );

        // parent must be non-null here. It is cleared last because this check reads it. Under the
        // default listener no layout pass is requested.
        if( parent.layoutListener != LayoutHelper.DEFAULT_LISTENER )
		    parent.markLayoutPending();

		parent = null;
	}

	/*--------------------------------------| Getters & Setters |---------------------------------------*/
	
	public final Container getParent()
	{
		return parent;
	}

	public final LayoutItem getForeground()
	{
		return foreground;
	}

	public final LayoutItem getBackdrop()
	{
		return background;
	}

	public final boolean isDraggable()
	{
		return draggable;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final boolean isFocused()
	{
		return focused;
	}

	public final boolean isPercentSized()
	{
		return percentSized;
	}

	/*-------------------------------------| Setters for Actions |--------------------------------------*/

    /**
     * Sets the current {@link Action} to run when the focus is gained.
     *
     * @param action {@link Action} to run when this widget gains focus.
     */
    public final void setFocusGainAction( Action action )
    {
    	focusGainAction = action;
    }

    /**
     * Sets the current {@link Action} to perform on a {@link LayoutPacket} of code 3.
     *
     * @param action {@link Action} to run when this widget receives a drag motion event.
     */
	public final void setDragAction( Action action )
	{
		dragAction = action;
        updateHandlerFlags();
	}

    /**
     * Dispatches the drag event. Any handler attached using
     * {@link #setDragAction(Action)} will be run with the packet as its argument,
     * after which the packet is marked as done.
     *
     * @param payload {@link LayoutPacket} to dispatch.
     */
    public final void dispatchDrag( LayoutPacket payload )
    {
    	assert( payload.code == 3 );
        
        if( dragAction != null )
        {
        	dragAction.run( payload );
        	// The packet is marked done only when a drag action exists. With no drag action it is
        	// left for others.
        	if( !payload.isDone() ) payload.markDone();
        }
    }

    /**
     * Sets the current {@link Action} to run when a motion packet falls outside this widget.
     *
     * @param action {@link Action} to run when this widget receives a
     * 		  motion event outside its clip bounds.
     */
    public final void setDragEndAction( Action action )
    {
        dragEndAction = action;
        updateHandlerFlags();
    }

    /**
     * Dispatches the drag end event. Any handler attached using
     * {@link #setDragEndAction(Action)} will be run with the packet as its argument.
     *
     * @param payload {@link LayoutPacket} to dispatch.
     */
    public final void dispatchDragEnd( LayoutPacket payload )
    {
        if( dragEndAction != null ) dragEndAction.run( payload );
    }

    /**
     * Sets the current {@link Action} to run on a {@link LayoutPacket} of code 2
     * that falls inside this widget.
     *
     * @param action {@link Action} to run when this widget receives a hover
     *		  motion event.
     */
    public final void setHoverAction( Action action )
    {
        hoverAction = action;
        updateHandlerFlags();
    }

    /**
     * Dispatches the hover event. Any handler attached using
     * {@link #setHoverAction(Action)} will be run with the packet as its argument.
     * If a wheel handler is attached using {@link #setWheelAction(Action)} and this
     * hover is outside of this widget the wheel handler will be executed
     * with this packet as its argument.
     *
     * @param payload
     */
    public final void dispatchHover( LayoutPacket payload )
    {
    	assert( payload.code == 2 );

        // The hover action runs inside the clip and the wheel action runs outside it, never both.
        if( clipBounds.contains( payload.posX, payload.posY ) )
        {
        	if( hoverAction != null ) hoverAction.run( payload );
        }else
        {
        	if( wheelAction != null ) wheelAction.run( payload );
        }
    }

    /**
     * Sets the current {@link Action} to run on a {@link LayoutPacket} of code 0.
     *
     * @param action {@link Action} to run when this widget receives such a motion event.
     */
    public final void setScrollAction( Action action )
    {
    	scrollAction = action;
        updateHandlerFlags();
    }

    /**
     * The click of a button: the same action as {@link #setScrollAction(Action)}.
     */
    public final void setClickAction( Action action )
    {
        setScrollAction( action );
    }

    public final void setOnClick( Action action )
    {
        setScrollAction( action );
    }

    public final void setActionListener( Action action )
    {
        setScrollAction( action );
    }

    /**
     * Dispatches the scroll event. Any handler attached using
     * {@link #setScrollAction(Action)} will be run with the packet as its argument.
     * The packet has to be of code 0.
     *
     * @param packet {@link LayoutPacket} to dispatch.
     */
    public final void dispatchPrimary( LayoutPacket packet )
    {
        assert( packet.code == 0 );
        
        if( scrollAction != null ) scrollAction.run( packet );
    }

    /**
     * Sets the current {@link Action} to run on a {@link LayoutPacket} of code 5.
     *
     * @param action {@link Action} to run when this widget receives a key event.
     */
    public final void setKeyAction( Action action )
    {
        keyAction = action;
        updateHandlerFlags();
    }

    /**
     * Dispatches the key event. Any handler attached using
     * {@link #setKeyAction(Action)} will be run with the packet as its argument.
     *
     * @param packet {@link LayoutPacket} to dispatch.
     */
    public final void dispatchKey( LayoutPacket packet )
    {
        assert( packet.code == 5 );
        
        if( keyAction != null ) keyAction.run( packet );
    }

    /**
     * Sets the current {@link Action} to run when a hover packet falls outside this widget.
     *
     * @param wheelAction {@link Action} to run on a hover event outside this widget.
     */
    public final void setWheelAction( Action wheelAction )
    {
        this.wheelAction = wheelAction;
        updateHandlerFlags();
    }

    /**
     * Sets the current {@link Action} to run when a motion packet falls inside this widget.
     *
     * @param touchAction {@link Action} to run when this widget is touched.
     */
    public final void setTouchAction( Action touchAction )
    {
    	this.touchAction = touchAction;
        updateHandlerFlags();
    }

    /**
     * Dispatches the touch event. If the widget is enabled it first requests focus.
     * Any handler attached using {@link #setTouchAction(Action)} will be run
     * with the packet as its argument.
     *
     * @param event {@link LayoutPacket} to dispatch.
     */
    public final void dispatchTouch( LayoutPacket event )
    {
        // Focus is requested before the touch action runs, so the action already sees the new
        // focus state.
        if( enabled )
            requestFocus();

        if( touchAction != null )
            touchAction.run( event );
    }

    /*-------------------------------------| Flag Properties |--------------------------------------*/

    /**
     * Sets whether this widget is draggable.
     */
    public final void setDraggable( boolean allow )
    {
    	draggable = allow;
    }

    /**
     * Sets whether this widget should receive focus or not.
     *
     * @param request
     */
    public final void setFocusRequested( boolean request )
    {
        focusRequested = request;
        updateHandlerFlags();
    }

    /**
     * Sets this widget to be enabled so it can interact with user based input. An enabled
     * widget requests focus when it is touched.
     *
     * @param value boolean - set to true if this widget should be enabled otherwise false will disable it.
     */
	public final void setEnabled( boolean value )
	{
		if( enabled != value )
		{
			enabled = value;
            updateHandlerFlags();
		}
	}

    /** A focusable widget is an enabled one: it takes the focus when touched. */
	public final void setFocusable( boolean value )
	{
		setEnabled( value );
	}

    /**
     * Sets this widget to be visible relative to its parent.
     * <br><br>
     * Note: Invisible widgets are ignored by the pointer and motion handling of
     * their container and are not drawn to the canvas.
     *
     * @param visible boolean - set this to be true if this widget should be
     *			 drawn to the canvas otherwise false.
     */
	public final void setVisible( boolean visible )
	{
		if( this.visible != visible )
		{
			this.visible = visible;

			// The parent rebuilds its visible-children array on its next draw. Until then its hit
			// tests still use the old array.
			if( parent != null )
				parent.markChildrenDirty();

			invalidate();
		}
	}

    /*-------------------------------------| Alignment Properties |--------------------------------------*/

    /**
     * Updates the background or backdrop {@link LayoutItem}
     * caveat: You have to invalidate this widget after calling this method.
     *
     * @param backdrop {@link LayoutItem}
     */
    public void setBackdrop( LayoutItem backdrop )
    {
        background = backdrop;
    }

    public final void setBackground( LayoutItem backdrop )
    {
        setBackdrop( backdrop );
    }

    /**
     * Updates the foreground layer {@link LayoutItem}. The widget is only
     * invalidated when its layout params report that it is filled.
     *
     * @param foreground {@link LayoutItem}
     */
    public void setForeground( LayoutItem foreground )
	{
		if( this.foreground != foreground )
		{
			this.foreground = foreground;

            if( layoutParams.isFilled() )
			    invalidate();
		}
	}

    /**
     * Method used to set the width and height of this components bounds
     * and invalidates the component and its parent container.
     *
     * @param w int
     * @param h int
     */
    public final void setSize( int w, int h )
    {
        setWidth( w );
        setHeight( h );
    }

    /**
     * The size the layouts place this widget by; subclasses that measure their own content
     * override these.
     */
    /**
     * The layouts give a widget its set size, so a minimum is set as that size.
     */
    public final void setMinWidth( int w )
    {
        setWidth( w );
    }

    public final void setMinHeight( int h )
    {
        setHeight( h );
    }

    public int getWidth2()
    {
        return getPreferredWidth();
    }

    public int getHeight2()
    {
        return getPreferredHeight();
    }

    /**
     * Returns the fixed width if one is set, otherwise a width derived from the
     * percent weight or from the foreground's size.
     */
	public int getPreferredWidth()
	{
		// Example: weightX 50 with percent sizing and a parent content width of 300 gives 150.
		// Without percent sizing, a parent width of 400 with padding 5+5 and margin 10+10 gives 50
		// * 370 / 100 = 185, truncated. With no parent width the code falls through to the wrap
		// rule.
		if( width == 0 )
		{
            if( layoutParams.weightX > 0 )
            {
                if( parent == null ) return 0;

                if( percentSized )
                    return layoutParams.weightX * parent.contentBounds.width() / 100;

                if( parent.width != 0 )
                {
                    final int widthRemaining = ( layoutParams.padding.left + layoutParams.padding.right +
                                               ( layoutParams.margin.left + layoutParams.margin.right ) );
                    return layoutParams.weightX * ( parent.width - widthRemaining ) / 100;
                }
            }

            // The intrinsic width plus the horizontal margins is used. With no foreground the
            // result is 0.
            if( layoutParams.fillX && foreground != null )
			    return foreground.getWidth3() + layoutParams.margin.left + layoutParams.margin.right;

            return 0;
		}

		return width;
	}

    /**
     * Returns the fixed height if one is set, otherwise a height derived from the
     * percent weight or from the foreground's size.
     */
	public int getPreferredHeight()
	{
		if( height == 0 )
		{
            // The same rules as getPreferredWidth apply, using weightY, the parent height and the
            // vertical padding and margin.
            if( layoutParams.weightY > 0 )
            {
                if( parent == null ) return 0;

                if( percentSized )
                    return layoutParams.weightY * parent.contentBounds.height() / 100;

                if( parent.height != 0 )
                {
                    int heightRemaining = ( layoutParams.padding.top + layoutParams.padding.bottom +
                            			  ( layoutParams.margin.top + layoutParams.margin.bottom ) );
                    return layoutParams.weightY * ( parent.height - heightRemaining ) / 100;
                }
            }

            if( layoutParams.fillY && foreground != null )
			    return foreground.getHeight3() + layoutParams.margin.top + layoutParams.margin.bottom;

            return 0;
		}

		return height;
	}

    /**
     * Sets the width of this components bounds and invalidates the
     * component and its parent container.
     *
     * @param width int
     */
	public final void setWidth( int width )
	{
		if( this.width != width )
		{
			this.width = width;
			invalidate();
		}
	}
	
	public final void setHeight( int height )
	{
		if( this.height != height )
		{
			this.height = height;
			invalidate();
		}
	}

    /**
     * Lays this widget out directly when the parent uses the default listener and
     * sizes by percent; otherwise marks the parent's layout as pending.
     */
    @Override
    public final void invalidate()
    {
    	// Without a parent nothing happens. attachToParent calls this again once the parent is
    	// set.
    	if( parent != null )
    	{
            // Immediate layout happens only under the default listener with percent sizing.
            // Otherwise the layout is deferred to the parent's next draw, which runs
            // onLayoutChanged.
            if( parent.layoutListener == LayoutHelper.DEFAULT_LISTENER && percentSized )
                LayoutHelper.layoutChild( parent, this );
            else parent.markLayoutPending();
    	}
    }
}
