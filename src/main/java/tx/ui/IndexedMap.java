package tx.ui;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base class providing key, value and entry views over the index-based
 * storage of subclasses.
 */
abstract class IndexedMap {

    /**
     * Each view is created on first request and then reused, so every call returns the same view
     * object over the live storage.
     */
    KeySetView keySetView;

    EntrySetView entrySetView;

    ValuesView valuesView;

    /**
     * Verifies that every element in a collection is a current key of the
     * map.
     *
     * @param map target map
     * @param c   collection providing keys to check
     *
     * @return true on success, false on a missing key
     *
     * @see #removeAllKeys
     * @see #retainAllKeys
     * @see Map#keySet
     */
    public static boolean containsAllKeys(Map map, Collection c) {
        // An empty collection returns true. Stops at the first key the map does not contain.
        for (Iterator itr = c.iterator(); itr.hasNext();) {
            if (!map.containsKey(itr.next())) return false;
        }
        return true;
    }

    /**
     * Verifies that two view sets have the same cardinality and contents.
     *
     * @param s1 set
     * @param s2 set to compare, or {@code null} to return a failure result
     *
     * @return true if both sets contain the same set of objects as the first
     *     set
     */
    @SuppressWarnings({ "unchecked" })
    public static boolean setEquals(final Set s1, final Object s2) {
        // The same object is always equal to itself, so the size and content checks are skipped.
        if (s1 == s2) return true;
        if (s2 instanceof Set) {
            try {
                Set s2b = (Set) s2;
                // Equal sizes plus s1 holding every element of s2 means both sets have the same
                // contents, because sets hold no duplicates.
                if ((s1.size() == s2b.size()) && s1.containsAll(s2b)) return true;
            } catch (NullPointerException e) {} //NPE if any element is null
            catch (ClassCastException e) {} //CCE if classes are not compatible
        }
        return false;
    }

    /**
     * Removes all keys listed by a collection from a target map.
     *
     * @param map target map
     * @param c   collection listing keys to remove
     *
     * @return true if the map was changed
     *
     * @see #retainAllKeys
     * @see Map#entrySet
     */
    public static boolean removeAllKeys(Map map, Collection c) {
        // A change is detected only by the size changing. Keys the map does not contain are
        // skipped without effect.
        int size = map.size();
        for (Iterator i = c.iterator(); i.hasNext();) {
            map.remove(i.next());
        }
        return (size != map.size());
    }

    /**
     * Removes all keys not listed by a collection from a target map.
     *
     * @param map target map
     * @param c   collection listing keys to be kept
     *
     * @return true if the map was changed
     *
     * @see #removeAllKeys
     * @see Map#entrySet
     */
    public static boolean retainAllKeys(Map map, Collection c) {
        int size = map.size();
        // Removal goes through the key set iterator, so the backing map's key set must support
        // Iterator.remove.
        for (Iterator i = map.keySet().iterator(); i.hasNext();) {
            if (!c.contains(i.next())) i.remove();
        }
        return (size != map.size());
    }

    /**
     * Returns the current size.
     * @return size
     */
    protected abstract int size2();

    /**
     * Returns an index of a key.
     * @param key to look for
     * @return index or a negative value for a missing key
     */
    protected abstract int indexOfKey(Object key);

    /**
     * Returns an element at a position.
     * @param index position
     * @param column to access (0-keys, 1-values)
     * @return current element value
     */
    protected abstract Object getElement(int index, int column);

    /**
     * Removes all state.
     */
    protected abstract void clear2();

    /**
     * Replaces an element at a position and returns the replaced object.
     * @param index position
     * @param object to place
     * @return previous element value with the same key
     */
    protected abstract Object setElement(int index, Object object);

    /**
     * Removes an element at a position.
     * @param index position of an entry
     */
    protected abstract void removeAt(int index);

    /**
     * Replaces or inserts a mapping.
     * @param key to update
     * @param value to insert
     */
    protected abstract void put(Object key, Object value);

    /**
     * Returns an object array representation.
     * @param a array to fill
     * @param column select index
     * @return object array with all elements
     */
    public Object[] toArray2(final Object[] a, final int column) {
        // Follows the Collection.toArray(T[]) contract. When the given array is too small, a new
        // array is made with the same runtime component type; otherwise the given array is filled.
        int size = size2();
        Object[] result;
        if (a.length < size) {
            Class componentType = a.getClass().getComponentType();
            result = (Object[]) Array.newInstance(componentType, size);
        } else {
            result = a;
        }

        for (int i = 0; i <size; i++) {
            result[i] = getElement(i, column);
        }

        // The slot right after the last element is set to null. Example: array length 5 and size 3
        // sets result[3] to null and leaves result[4] as it was.
        if (result.length > size) result[size] = null;
        return result;
    }

    /**
     * Returns an index of a value.
     * @param value to look for
     * @return index or a negative value for a missing object
     */
    protected abstract int indexOfValue(Object value);

    /**
     * Returns the backing map instance.
     * @return backing map
     */
    protected abstract Map backingMap();

    /**
     * Returns current index space data.
     * @param column to copy (0-keys, 1-values)
     * @return object array with copied objects from the index component
     */
    public Object[] toObjectArray(final int column) {
        // Always returns a new Object[] of exactly the current size, even when the map is empty.
        int size = size2();
        Object[] result = new Object[size];
        for (int i = 0; i <size; i++) {
            result[i] = getElement(i, column);
        }
        return result;
    }


    /**
     * Returns a view of entries.
     */
    public Set entrySet() {
        if (entrySetView == null) entrySetView = new EntrySetView();
        return entrySetView;
    }

    /**
     * Returns a view of keys.
     */
    public Set keySet() {
        if (keySetView == null) keySetView = new KeySetView();
        return keySetView;
    }

    /**
     * Returns a view of values.
     */
    public Collection values() {
        if (valuesView == null) valuesView = new ValuesView();
        return valuesView;
    }

    /**
     * Entry set view implementation.
     */
    final class EntrySetView implements Set {

        /**
         * Optional method not supported.
         */
        public boolean addEntry(Map.Entry e) {
            throw new UnsupportedOperationException();
        }

        public boolean add(Object arg0) {
            // A non-entry argument fails the cast with ClassCastException before addEntry throws
            // UnsupportedOperationException.
            return this.addEntry((Map.Entry) arg0);
        }

        public boolean addAll(Collection arg0) {
            // Returns true only when the size changed. Replacing the values of keys already
            // present reports false.
            int size = size2();
            for (Iterator i = arg0.iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                put(e.getKey(), e.getValue());
            }
            return (size != size2());
        }

        public void clear() {
            clear2();
        }

        public boolean contains(Object arg0) {
            if (!(arg0 instanceof Map.Entry)) return false;
            Map.Entry entry = (Map.Entry) arg0;
            // The key is looked up first, and only its stored value is compared with the entry's
            // value.
            int index = indexOfKey(entry.getKey());
            if (index < 0) return false;
            return ArrayUtils.equal(getElement(index, 1), entry.getValue());
        }

        public boolean containsAll(Collection arg0) {
            for (Iterator i = arg0.iterator(); i.hasNext();) {
                if (!this.contains(i.next())) return false;
            }
            return true;
        }

        public boolean equals(Object arg0) {
            return setEquals(this, arg0);
        }

        public int hashCode() {
            // Sums key hash XOR value hash over all entries, with null counting as 0. This matches
            // the Set and Map.Entry contracts, so the result agrees with other entry sets that
            // compare equal.
            int h = 0;
            for (int i = size2() - 1; i>= 0; i--) {
                Object key = getElement(i, 0);
                Object value = getElement(i, 1);
                h += ((key == null)? 0 : key.hashCode())
                    ^ ((value == null)? 0 : value.hashCode());
            }
            return h;
        }

        public boolean isEmpty() {
            return (size2() == 0);
        }

        public Iterator iterator() {
            // Every call returns a new iterator. Each entry it returns is that iterator itself.
            return new EntryIterator();
        }

        /**
         * Optional method not supported.
         */
        public boolean remove(Object arg0) {
            throw new UnsupportedOperationException();
        }

        /**
         * Optional method not supported.
         */
        public boolean removeAll(Collection arg0) {
            throw new UnsupportedOperationException();
        }

        /**
         * Optional method not supported.
         */
        public boolean retainAll(Collection arg0) {
            throw new UnsupportedOperationException();
        }

        public int size() {
            return size2();
        }

        /**
         * Optional method not supported.
         */
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        /**
         * Optional method not supported.
         */
        public Object[] toArray(Object[] a) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Value set view implementation.
     */
    final class ValuesView implements Collection {

        public boolean add(Object arg0) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection arg0) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            clear2();
        }

        public boolean contains(Object arg0) {
            return (indexOfValue(arg0) >= 0);
        }

        public boolean containsAll(Collection arg0) {
            for (Iterator i = arg0.iterator(); i.hasNext();) {
                if (!this.contains(i.next())) return false;
            }
            return true;
        }

        public boolean isEmpty() {
            return (size2() == 0);
        }

        public Iterator iterator() {
            return new IndexIterator(1);
        }

        public boolean remove(Object arg0) {
            int index = indexOfValue(arg0);
            // Removes only the single mapping at the index found by indexOfValue.
            if (index >= 0) {
                removeAt(index);
                return true;
            }
            return false;
        }

        public boolean removeAll(Collection arg0) {
            boolean result = false;
            int size = size2();
            // removeAt is expected to shift later elements down by one. i-- revisits the same slot
            // and size-- keeps the loop bound in step.
            for (int i = 0; i <size; i++) {
                if (arg0.contains(getElement(i, 1))) {
                    removeAt(i--);
                    size--;
                    result = true;
                }
            }
            return result;
        }

        public boolean retainAll(Collection arg0) {
            boolean result = false;
            int size = size2();
            // Uses the same shifting rule as removeAll, with the test inverted.
            for (int i = 0; i <size; i++) {
                if (!arg0.contains(getElement(i, 1))) {
                    removeAt(i--);
                    size--;
                    result = true;
                }
            }
            return result;
        }

        public int size() {
            return size2();
        }

        public Object[] toArray() {
            return toObjectArray(1);
        }

        public Object[] toArray(Object[] arg0) {
            return toArray2(arg0, 1);
        }

    }


    /**
     * Key set view implementation.
     */
    final class KeySetView implements Set {

        public boolean add(Object arg0) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection arg0) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            clear2();
        }

        public boolean contains(Object arg0) {
            return (indexOfKey(arg0) >= 0);
        }

        public boolean containsAll(Collection arg0) {
            // Key checks go to the backing map rather than through indexOfKey.
            return containsAllKeys(backingMap(), arg0);
        }

        public boolean equals(Object arg0) {
            return setEquals(this, arg0);
        }

        public int hashCode() {
            int h = 0;
            for (int i = size2() - 1; i>= 0; i--) {
                Object key = getElement(i, 0);
                h += ((key == null)? 0 : key.hashCode());
            }
            return h;
        }

        public boolean isEmpty() {
            return (size2() == 0);
        }

        public Iterator iterator() {
            return new IndexIterator(0);
        }

        public boolean remove(Object arg0) {
            int index = indexOfKey(arg0);
            if (index >= 0) {
                removeAt(index);
                return true;
            }
            return false;
        }

        public boolean removeAll(Collection arg0) {
            // Removals run through the backing map's remove, so its size tracks the change.
            return removeAllKeys(backingMap(), arg0);
        }

        public boolean retainAll(Collection arg0) {
            return retainAllKeys(backingMap(), arg0);
        }

        public int size() {
            return size2();
        }

        public Object[] toArray() {
            return toObjectArray(0);
        }

        public Object[] toArray(Object[] arg0) {
            return toArray2(arg0, 0);
        }

    }


    /**
     * Single map entry set element view implementation.
     */
    final class EntryIterator implements Iterator, Map.Entry {
        /**
         * Stays false until next() is called and after remove(). Accessing the entry while it is
         * false throws IllegalStateException.
         */
        boolean valid = false;

        // Closed index space is used
        int lastIndex = size2() - 1;
        /**
         * Position -1 is before the first element, and lastIndex is captured from the size at
         * creation. Mappings added during iteration are not visited.
         */
        int position= -1;

        public Map.Entry advance() {
            position++;
            valid = true;
            return this;
        }

        /**
         * Tests this entry for equality with another map entry.
         *
         * @param a entry to compare
         *
         * @return true if both entries have an equal key and value pair
         *
         * @throws IllegalStateException if this entry does not point to
         *     a current element
         */
        public final boolean equals(Object a) {
            // Entries cannot be kept once the iterator moves on, because this object is reused for
            // every element.
            if (!valid) {
                throw new IllegalStateException(
                    "This container does not support " +
                    "retaining Map.Entry objects");
            }
            if (!(a instanceof Map.Entry)) return false;
            Map.Entry other = ((Map.Entry) a);
            return ArrayUtils.equal(other.getKey(), getElement(position, 0))
                && ArrayUtils.equal(other.getValue(), getElement(position, 1));
        }

        /**
         * Returns the current key.
         * Implemented only as a Map.Entry method.
         * @throws IllegalStateException if this entry does not point to
         *     a current element
         */
        public Object getKey() {
            if (!valid) {
                throw new IllegalStateException(
                    "This container does not support " +
                    "retaining Map.Entry objects");
            }
            return getElement(position, 0);
        }

        /**
         * Returns the current value.
         * Implemented only as a Map.Entry method.
         * @throws IllegalStateException if this entry does not point to
         *     a current element
         */
        public Object getValue() {
            if (!valid) {
                throw new IllegalStateException(
                    "This container does not support " +
                    "retaining Map.Entry objects");
            }
            return getElement(position, 1);
        }

        public boolean hasNext() {
            // Example: with 3 entries lastIndex is 2, so the positions returned are 0, 1 and 2.
            return (position < lastIndex);
        }

        /**
         * Returns a hash code for the current entry.
         * This method calculates the hash code same way as by specified
         * in #{@link Map.Entry}.
         * @throws IllegalStateException if this entry does not point to
         *     a current element
         */
        public final int hashCode() {
            if (!valid) {
                throw new IllegalStateException(
                    "This container does not support " +
                    "retaining Map.Entry objects");
            }
            Object key = getElement(position, 0);
            Object value = getElement(position, 1);
            // Same formula as the entry set hash, so one entry's hash adds into the set's total.
            return ((key == null)? 0 : key.hashCode())
                ^ ((value == null)? 0 : value.hashCode());
        }

        public Object next() {
            return advance();
        }

        public void remove() {
            if (!valid) {
                throw new IllegalStateException();
            }
            // After the removal, the next element shifts into this slot. position-- makes the next
            // advance land on it, and lastIndex-- shrinks the bound.
            removeAt(position);
            // Compensate following entries
            position--;
            lastIndex--;
            // A second remove, or any entry access before the next call to next(), now throws.
            valid = false;
        }

        /**
         * Sets the value for a current entry.
         * Implemented only as a Map.Entry method.
         * @return previous mapped value
         * @throws IllegalStateException if this entry does not point to
         *     a current element
         */
        public Object setValue(Object arg0) {
            if (!valid) {
                throw new IllegalStateException(
                    "This container does not support " +
                    "retaining Map.Entry objects");
            }
            // Writes through to storage at the current position.
            return setElement(position, arg0);
        }

        /**
         * Returns a string representation of a current entry.
         * @return string like "key=value"
         * @throws IllegalStateException if this entry does not point to
         *     a current element
         */
        public final String toString() {
            // Throws IllegalStateException through getKey when there is no current element.
            return getKey() + "=" + getValue();
        }

    }

    /**
     * Key or value view iterator.
     */
    final class IndexIterator implements Iterator {
        int cursor;
        final int column;
        /**
         * The size is captured at construction and only lowered by remove().
         */
        int size;
        boolean canRemove=false;

        IndexIterator(int columnIndex) {
            super();
            this.column = columnIndex;
            this.size = size2();
        }

        public boolean hasNext() {
            return cursor < size;
        }

        public Object next() {
            Object result = getElement(cursor, column);
            cursor++;
            canRemove=true;
            return result;
        }

        public void remove() {
            if (!canRemove) throw new IllegalStateException();

            // cursor-- points back at the element just returned, which is the one removed.
            // canRemove stops a second removal.
            cursor--;
            size--;
            canRemove=false;
            removeAt(cursor);
        }
    }


}
