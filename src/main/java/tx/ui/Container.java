/*
 * Holds an ordered list of child widgets and passes events, pointer and motion input, drawing and
 * dirty marking down to them. Adding, removing or hiding a child sets childrenDirty, and the next
 * draw rebuilds the visibleChildren snapshot. Pointer and motion handling walk that snapshot from
 * last to first, so the child drawn on top gets input first. draw also runs onLayoutChanged once
 * for each pending layout, letting the ContainerListener place children before they are painted.
 * Focus is held in focusedChild and changes only through setFocusedChild while the container is
 * enabled.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Container extends Widget
{
    /**
     * Set when content bounds, children or the listener change; draw clears it and then calls
     * onLayoutChanged.
     */
    protected boolean layoutPending;
	/**
	 * Null makes onLayoutChanged do nothing. Widget.invalidate and detach compare it by identity
	 * with LayoutHelper.DEFAULT_LISTENER to choose between placing a child at once and marking a
	 * layout pending.
	 */
	protected ContainerListener layoutListener = null;

    /**
     * Only an enabled container accepts focus changes, and only an enabled one is returned by
     * Widget.getFocusedChild as the focus owner.
     */
    private boolean containerEnabled;
    private Widget focusedChild;
    private Action focusHandler;
    private List children;

	/**
	 * Any change to the child list or to a child's visibility must set this, or draw keeps using
	 * the old visibleChildren.
	 */
	boolean childrenDirty;
    /**
     * Snapshot of the children that were visible at the last rebuild, in list order. It starts
     * empty, so input that arrives before the first draw reaches no child.
     */
    private Widget[] visibleChildren;
	
	public Container()
	{
		// Copy-on-write lets handleEvent, draw and setPercentSized iterate while a handler adds or
		// removes children; each iterator sees the list as it was when iteration began.
		children = new CopyOnWriteArrayList();
		childrenDirty = true;
        visibleChildren = new Widget[0];
	}

    final void notifyFocusHandler()
    {
        if( focusHandler != null )
            focusHandler.run( null );
    }

    public final Widget getFocusedComponent()
	{
		return focusedChild;
	}

    public final boolean isContainerEnabled()
    {
        return containerEnabled;
    }

    public final Widget[] getVisibleChildren()
	{
		return visibleChildren;
	}

	public final List getChildren()
	{
		return children;
	}

    public final boolean hasChildren()
    {
        return children.size() > 0;
    }

    public final void removeAllChildren()
    {
        Iterator iter = children.iterator();
        // Each child is detached before the list is cleared, because detach reads the child's
        // parent link.
        while( iter.hasNext() )
            ( (Widget)iter.next() ).detach();

        children.clear();
        childrenDirty = true;
    }

    public final void markLayoutPending()
    {
        layoutPending = true;
    }

    @Override
    protected final boolean recomputeContentBounds()
    {
        // Only a real change of content bounds schedules a layout, so setting the same bounds
        // again causes no relayout.
        if( super.recomputeContentBounds() )
        {
            markLayoutPending();
            return true;
        }

        return false;
    }

    void markChildrenDirty()
	{
		childrenDirty = true;
	}

    @Override
	public final void handleEvent( Event event )
	{
		// Every child, visible or not, gets the event in list order before this container's own
		// bindings. The first child that marks it done ends the walk, and this container's handler
		// is then skipped too.
		Iterator iter = children.iterator();
		while( iter.hasNext() )
		{
			Widget c = (Widget)iter.next();
			c.handleEvent( event );
			if( event.isDone() ) return;
		}

		super.handleEvent( event );
	}

    @Override
    public final void handlePointerEvent( ViewPacket payload )
    {
        // The snapshot is read once, so a rebuild during dispatch does not change this walk.
        // Starting at the end gives the last visible child, which is drawn on top, the first claim
        // on the pointer.
        Widget[] array = visibleChildren;
        for( int i = array.length - 1; i >= 0; --i )
        {
            Widget c = array[ i ];
            // Catches children hidden since the last rebuild.
            if( c.isVisible() )
            {
                c.handlePointerEvent( payload );

                if( payload.isDone() ) return;
            }
        }

        super.handlePointerEvent( payload );
    }

	@Override
	public void handleMotionEvent( LayoutPacket payload )
	{
		// Callers pass motion packets of code 1 here; the check runs only when assertions are
		// enabled.
		assert( payload.code == 1 );

        Widget[] array = visibleChildren;
        for( int i = array.length - 1; i >= 0; --i )
        {
            Widget c = array[ i ];
            if( c.isVisible() )
            {
                c.handleMotionEvent( payload );

                if( payload.isDone() ) return;
            }
        }

        super.handleMotionEvent( payload );
	}

    @Override
    public final void draw( Canvas canvas )
    {
        Widget[] drawArray;

        // Rebuilding here batches many add and remove calls into one scan per frame. Example:
        // children A (visible), B (hidden) and C (visible) give visibleChildren {A, C}.
        if( childrenDirty )
        {
            childrenDirty = false;
            List drawList = new LinkedList();

            Iterator iter = children.iterator();
            while( iter.hasNext() )
            {
                Widget c = (Widget)iter.next();
                if( c.isVisible() ) drawList.add( c );
            }

            drawArray = new Widget[ drawList.size() ];
            drawList.toArray( drawArray );
            visibleChildren = drawArray;
        }else
            drawArray = visibleChildren;

        // Layout runs after the snapshot and before painting, so the listener sees the current
        // children and they are drawn at their new bounds.
        if( layoutPending )
        {
            layoutPending = false;
            onLayoutChanged();
        }

        onComplete();

        // A null canvas still walks the children, so each resets its layers and empties its clip
        // bounds if it was marked dirty; nothing is painted.
        if( canvas == null )
        {
            if( needsClipUpdate )
                clipBounds.set( 0, 0, 0, 0 );

            int i = 0;
            for( int length = drawArray.length; i < length; ++i )
            {
                Widget c = drawArray[ i ];
                c.draw( null );
            }
            return;
        }

        // The clip is recomputed only after markDirty: the canvas clip intersected with this
        // container's bounds, or an empty rect when they do not overlap. An empty clip makes
        // Rect.contains fail, so pointer input then misses this container.
        if( needsClipUpdate )
        {
            canvas.getClipBounds( clipBounds );

            if( !clipBounds.intersect( bounds ) )
                clipBounds.set( 0, 0, 0, 0 );

            needsClipUpdate = false;
        }

        if( clipEnabled )
        {
            if( !clipBounds.isEmpty() )
            {
                // Decorations are clipped to clipBounds only, while children are also clipped to
                // contentBounds. Children therefore cannot paint into the margin, and the
                // save/restore pair undoes both clips for later siblings.
                canvas.save();

                canvas.clipRect( clipBounds );
                drawDecorations( canvas );
                canvas.clipRect( contentBounds, Region.Op.INTERSECT );

                int i = 0;
                for( int length = drawArray.length; i < length; ++i )
                {
                    Widget c = drawArray[ i ];
                    c.draw( canvas );
                }

                canvas.restore();
            }else
            {
                // When this container is clipped away entirely, children still get a null canvas,
                // so any child marked dirty empties its clip bounds and stops taking pointer
                // input.
                int i = 0;
                for( int length = drawArray.length; i < length; ++i )
                {
                    Widget c = drawArray[ i ];
                    c.draw( null );
                }
            }
        }else
        {
            // With clipping off, nothing stops decorations or children from painting outside this
            // container.
            drawDecorations( canvas );

            for( Widget c : drawArray )
                c.draw( canvas );
        }
    }

    protected void onLayoutChanged()
    {
        // Runs only from draw, once per pending layout.
        if( layoutListener != null )
            layoutListener.onContainerChanged( this );
    }

    public final boolean setFocusedChild( Widget c )
    {
        // c may be null, which clears focus, or any descendant, not only a direct child. The call
        // returns false when this container is disabled or c is outside its subtree.
        if( containerEnabled && ( c == null || isDescendant( c ) ) )
        {
            // Setting the current focus again returns true with no callbacks. On a real change the
            // old widget loses focus before the new one gains it, and the focus handler then runs
            // once.
            if( focusedChild != c )
            {
                if( focusedChild != null )
                {
                    assert( focusedChild.isFocused() );
                    focusedChild.loseFocus();
                }

                focusedChild = c;

                if( focusedChild != null )
                    focusedChild.gainFocus();
                notifyFocusHandler();
            }

            return true;
        }

        return false;
    }

    public final boolean isDescendant( Widget c )
    {
        // The walk starts at c's parent, so passing this container itself returns false.
        Container p = c.getParent();

        while( p != null )
        {
            if( p == this ) return true;

            p = p.getParent();
        }

        return false;
    }

	protected final void addChild( Widget c )
	{
		assert( c != null && c.getParent() == null ) : Log.e( getClass().getName(), "c had a container" );
		// attachToParent copies percent sizing and invalidates, which may lay the child out at
		// once or mark this container's layout pending.
		children.add( c );
		c.attachToParent( this );
		childrenDirty = true;
	}

    protected final void addChildAt( int index, Widget c )
    {
        assert( c != null && c.getParent() == null ) : Log.e( getClass().getName(), "c had a container" );

        // An index past the end appends: index 7 with 3 children becomes 3. A negative index is
        // not clamped, and List.add throws for it.
        if( index > children.size() )
            index = children.size();

        children.add( index, c );
        c.attachToParent( this );
        childrenDirty = true;
    }

	protected final void removeChild( Widget c )
	{
		assert( c != null ) : Log.e( getClass().getName(), "removeComponent(null)" );
		assert( children.contains( c ) );
		assert( c.getParent() == this ) : Log.e( getClass().getName(), "c.Parent() = " + c.getParent() );

		children.remove( c );
		// detach reads parent.layoutListener, so it runs while the child's parent link is still
		// set.
		c.detach();
		childrenDirty = true;
	}

    public final Widget getChild( int index )
    {
        // Out-of-range indexes return null instead of throwing.
        if( index >= 0 && index < children.size() )
            return (Widget)children.get( index );
        else return null;
    }

    public final boolean hasChild( Widget c )
    {
        return indexOfChild( c ) >= 0;
    }

    public final int indexOfChild( Widget c )
    {
        return children.indexOf( c );
    }

    protected final Widget removeChildAt( int index )
    {
        assert( index >= 0 && index < children.size() );

        Widget c = (Widget)children.get( index );
        // remove(int) selects the index overload, so the element at that position goes even if an
        // equal widget appears elsewhere.
        children.remove( index );
        c.detach();
		childrenDirty = true;

        return c;
    }

    @Override
    public final void setPercentSized( boolean percentSized )
    {
        super.setPercentSized( percentSized );

        // Percent sizing spreads down the whole subtree, because a child that is a Container
        // repeats this for its own children.
        Iterator iter = children.iterator();
        while( iter.hasNext() )
        {
            Widget c = (Widget)iter.next();
            c.setPercentSized( percentSized );
        }
    }

    protected final void setFocusHandler( Action h )
    {
        focusHandler = h;
    }

	public final void setContainerEnabled( boolean enabled )
	{
		if( containerEnabled != enabled )
		{
			containerEnabled = enabled;
            // Nearest enabled ancestor of this container, found by walking parents.
            Container parent = getFocusedChild();
            if( parent != null && parent.focusedChild != null )
                if( parent.focusedChild.getFocusedChild() == this )
                    parent.focusedChild = null;
		}
	}

    public final void setLayoutListener( ContainerListener listener )
    {
        // Any call, even with the same listener, forces a layout on the next draw.
        layoutListener = listener;
        markLayoutPending();
    }

    /**
     * Other names of setLayoutListener: each takes the layout (a ContainerListener).
     */
    public final void setLayout( ContainerListener listener )
    {
        setLayoutListener( listener );
    }

    public final void setBackground( ContainerListener listener )
    {
        setLayoutListener( listener );
    }

    public final void setLayoutStyle( ContainerListener listener )
    {
        setLayoutListener( listener );
    }

    public final void setFlowMode( ContainerListener listener )
    {
        setLayoutListener( listener );
    }

    public final void setLayoutMode( ContainerListener listener )
    {
        setLayoutListener( listener );
    }

    public final void setContent( ContainerListener listener )
    {
        setLayoutListener( listener );
    }

    public final void setBackgroundStyle( ContainerListener listener )
    {
        setLayoutListener( listener );
    }

    public final void getChild2( ContainerListener listener )
    {
        setLayoutListener( listener );
    }

	/**
	 * These public forwarders keep the assertions and dirty marking of the protected addChildAt,
	 * addChild and removeChild, and the range check of getChild.
	 */
	public final void addChildAt2(int index, Widget child) {
		addChildAt(index, child);
	}

	public final void addChild2(Widget child) {
		addChild(child);
	}

	public final void addWidget(Widget child) {
		addChild(child);
	}

	public final Widget getChild2(int index) {
		return getChild(index);
	}

	public final void removeChild2(Widget child) {
		removeChild(child);
	}

	public final void addSection(Widget child) {
		addChild(child);
	}

    @Override
    public final void markDirty()
    {
        super.markDirty();

        // Marks only the children in the last snapshot: a child hidden since then is still marked,
        // and one shown since then is not marked until it is part of a snapshot.
        Widget[] drawArray = visibleChildren;
        for( Widget c : drawArray )
            c.markDirty();
    }
}
