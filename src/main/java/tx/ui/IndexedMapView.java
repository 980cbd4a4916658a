/*
 * Adapts a DataMap to the IndexedMap hooks by forwarding each lookup, update, removal, put and
 * clear straight to that one map, so the view reads and changes the map's own storage.
 */
package tx.ui;

import java.util.Map;

class IndexedMapView extends IndexedMap
{
	final DataMap map;
	
	IndexedMapView( DataMap m )
	{
		map = m;
	}
	
	@Override
	protected int size2()
	{
		return map.size;
	}
	
	@Override
	protected int indexOfKey( Object key )
	{
		return map.indexOf( key );
	}
	
	@Override
	protected Object getElement( int i, int j )
	{
		// Each entry uses two adjacent slots of the map's array; for i = 3 and j = 1 this reads
		// slot 7.
		return map.array[ ( i << 1 ) + j ];
	}
	
	@Override
	protected Object setElement( int i, Object newValue )
	{
		return map.setValue( i, newValue );
	}
	
	@Override
	protected void removeAt( int index )
	{
		map.removeAt( index );
	}
	
	@Override
	protected void put( Object key, Object value )
	{
		map.put( key, value );
	}
	
	@Override
	protected int indexOfValue( Object value )
	{
		return map.indexOfValue( value );
	}
	
	@Override
	protected Map backingMap()
	{
		return map;
	}
	
	@Override
	protected void clear2()
	{
		map.clear();
	}
	
}
