/*
 * Maps integer event keys to Action handlers and runs the matching handler when an event arrives.
 * Every bind method ends in bindAction, which stores the action in a TreeMap ordered by
 * IntegerComparator. dispatchEvent looks up event.pack() in that map, so an event is handled only
 * if its packed key equals a bound key. Binding the same key again replaces the earlier action.
 */
package tx.ui;

import android.util.Log;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class ActionBinder
{
    private static final Comparator INT_ORDER = new IntegerComparator();
    private Map actions;

    public final void bindAction( int event, Action action )
    {
        assert( action != null ) : Log.e( getClass().getName(), "can't bind null action" );

        // The map is created on the first bind, so a binder with no bindings keeps actions null
        // and dispatchEvent returns at once.
        if( actions == null )
            actions = new TreeMap( INT_ORDER );
        actions.put( event, action );
    }

    public final void bindEventAction( short code, Action action )
    {
        // The short code is encoded through ReceivedPacket into the int key the action is stored
        // under.
        int event = ReceivedPacket.encodeReceived( code );
        bindAction( event, action );
    }

    /**
     * The key is already encoded (ReceivedPacket, ItemRef, IconRef...).
     */
    public final void bindEventAction( int event, Action action )
    {
        bindAction( event, action );
    }

    /*
     * Other names of bindAction, each taking an encoded key.
     */
    public final void registerHandler( int event, Action action )
    {
        bindAction( event, action );
    }

    public final void registerPacket( int event, Action action )
    {
        bindAction( event, action );
    }

    public final void bindHandler( int event, Action action )
    {
        bindAction( event, action );
    }

    public final void bindPacket( int event, Action action )
    {
        bindAction( event, action );
    }

    public final void bindPointerAction( short flags, Action action )
    {
        bindAction( ViewPacket.encodeView( flags ), action );
    }

    /*-----------------------------| Event Management |--------------------------*/

    public void dispatchEvent( Event event )
    {
        if( actions == null ) return;

        // The packed int is boxed to Integer for the comparator's cast; an unbound key yields null
        // and nothing runs.
        Action action = (Action)actions.get( event.pack() );
        if( action != null ) action.run( event );
    }
}
