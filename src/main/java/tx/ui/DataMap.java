package tx.ui;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A Map implementation built on ArrayMap, with its collection views
 * provided by a lazily created helper.
 */
public class DataMap extends ArrayMap implements Map {
    /** A map used to help implementing certain methods efficiently. */
    IndexedMap helper;

    /**
     * Possibly inits and also returns the helper map.
     */
    private IndexedMap getHelper() {
        // Created on the first view call and then reused, so later calls build no new helper.
        return helper == null? (helper = new IndexedMapView(this)): helper;
    }

    /**
     * Calls IndexedMap.removeAllKeys(this, collection);.
     */
    public boolean removeAllFrom(Collection collection) {
        return IndexedMap.removeAllKeys(this, collection);
    }

    @Override public Set entrySet() {return getHelper().entrySet();}
    @Override public Set keySet() {return getHelper().keySet();}
    @Override public void putAll(Map map) {
        // Grows once for the case where every key is new; duplicate keys leave spare capacity.
        ensureCapacity(size + map.size());
        for(Map.Entry entry: (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
    @Override public Collection values() {return getHelper().values();}
}
