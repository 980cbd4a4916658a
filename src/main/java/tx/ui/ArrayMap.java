package tx.ui;

import java.util.Map;

/**
 * ArrayMap is a key->value mapping data structure that is
 * designed to be more memory efficient than a traditional {@link java.util.HashMap}.
 * It keeps two arrays internally, one for hashes and another for
 * the key/value pairs. Lookups use a binary search on the hashes.
 *
 * <p>ArrayMap also tries to reuse arrays of the two smallest sizes
 * to reduce garbage collection.
 */
	public class ArrayMap {
    /**
     * The smallest capacity allocated when the map grows.
     */
    static final int BASE_SIZE = 4;
    
    /**
     * Maximum number of entries to have in array caches.
     */
    static final int CACHE_SIZE = 10;
    
    /**
     * Caches of small array objects to avoid spamming garbage.  The cache
     * Object[] variable is a pointer to a linked list of array objects.
     * The first entry in the array is a pointer to the next array in the
     * list; the second entry is a pointer to the int[] hash code array for it.
     */
    static Object[] smallCache;
    /**
     * smallCacheSize counts nodes in smallCache and cacheSize counts nodes in largeCache. These
     * statics are shared by every map, and all cache access locks DataMap.class.
     */
    static int smallCacheSize;
    static Object[] largeCache;
    static int cacheSize;

    /**
     * Implementation detail.  Express the hashes of the ArrayMap keys.
     */
    int[] hashes;

    /**
     * Implementation detail.  Store the pairs of (key, value) data.
     */
    Object[] array;
    
    /**
     * Implementation detail.  Number of items in the data structure.
     */
    int size;
    
    /**
     * Create a new empty ArrayMap.  The default capacity of an array map is 0, and
     * will grow once items are added to it.
     */
    public ArrayMap() {
        // For every method, entry i keeps its hash at hashes[i], its key at array[2i] and its
        // value at array[2i+1]. hashes[0..size) stays sorted so lookups can binary-search it, and
        // array slots past size are kept null.
        hashes = ArrayUtils.EMPTY_INTS;
        array = ArrayUtils.EMPTY_OBJECTS;
        size = 0;
    }

    
    
    /**
     * Remove all mappings from the ArrayMap.
     */
    public void clear() {
        if (size != 0) {
			// Recycling may link the old arrays into a shared cache, so this map must drop them
			// immediately afterwards.
			recycle(hashes, array, size);
            hashes = ArrayUtils.EMPTY_INTS;
            array = ArrayUtils.EMPTY_OBJECTS;
            size = 0;
        }
    }

    /**
     * Check whether a key exists in the ArrayMap.
     * 
     * @param key The key to search for.
     * @return Returns true if the key exists, else false.
     */
    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    /**
     * Check whether a value exists in the ArrayMap.
     *
     * @param value The value to search for.
     * @return Returns true if the value exists, else false.
     */
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }
    /**
     * Retrieve a value from the ArrayMap.
     * @param key The key of the value to retrieve.
     * @return Returns the value associated with the given key,
     * or null if there is no such key.
     */
    public Object get(Object key) {
        int index = indexOf(key);
        // The value sits one slot after its key, e.g. entry 3 has its key at 6 and its value at 7.
        return index >= 0 ? array[(index<<1)+1] : null;
    }

    /**
     * Return the key at the given index in the ArrayMap.
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the key stored at the given index.
     */
    public Object keyAt(int index) {
        // Only the backing array bounds the index. An index past size but inside capacity returns
        // a null slot rather than throwing.
        return array[index<<1];
    }

    /**
     * Return the value at the given index in the ArrayMap.
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the value stored at the given index.
     */
    public Object valueAt(int index) {
        return array[(index<<1)+1];
    }

    /**
     * Set a new value for an entry in the ArrayMap.
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @param value The new value to store at this index.
     * @return Returns the previous value at the given index.
     */
    public Object setValue(int index, Object value) {
        index = (index<<1)+1;
        Object old = array[index];
        array[index] = value;
        return old;
    }

    /**
     * Return true if the ArrayMap contains no items.
     */
    public boolean isEmpty() {
        return size <= 0;
    }
    
    /**
     * Add a new value to the ArrayMap.
     * @param key The key under which to store the value.  May be null. If
     * this key already exists in the array, its value will be replaced.
     * @return the previous value
     * @param value The value to store for the given key.
     */
    public Object put(Object key, Object value) {
		final int hash;
	   int index;
	   // A null key is stored with hash 0, the same as keys whose hashCode is 0; indexOfNull tells
	   // them apart.
	   if (key == null) {
		   hash = 0;
		   index = indexOfNull();
	 	} else {
		   hash = key.hashCode();
		   index = indexOfHashed(key, hash);
		}
		if (index >= 0) {
		   index = (index<<1) + 1;
		   final Object old = array[index];
			   array[index] = value;
			   return old;
	}

	// A miss returns the bitwise complement of the insertion point, so ~ recovers where the entry
	// goes.
	index = ~index;
	if (size >= hashes.length) {
		 // Growth happens only when full. Below 4 entries it grows to 4, from 4 to 7 it grows to
		 // 8, and from 8 up it grows by half, e.g. 8 -> 12 -> 18.
		 int n = size >= (BASE_SIZE*2) ? (size+(size>>1))
					: (size >= BASE_SIZE ? (BASE_SIZE*2) : BASE_SIZE);

			 final int[] ohashes = hashes;
			 final Object[] oarray = array;
			 allocate(n);

			 if (hashes.length > 0) {
					// The old arrays are full here (size equals their length), so copying them
					// whole copies exactly the live entries.
					System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
					System.arraycopy(oarray, 0, array, 0, oarray.length);
			 }

			 // This must run after the copy, because recycle overwrites slots 0 and 1 with cache
			 // links.
			 recycle(ohashes, oarray, size);
	}

	if (index < size) {
		 System.arraycopy(hashes, index, hashes, index+1, size-index);
		 // The key/value array shifts by twice the entry count because each entry takes two slots.
		 System.arraycopy(array, index<<1, array, (index+1)<<1, (size-index)<<1);
	}

	hashes[index] = hash;
	array[index<<1] = key;
	array[(index<<1)+1] = value;
	size++;
	return null;
	}

    /**
     * Remove an existing key from the ArrayMap.
     *
     * @return Returns the value of the removed mapping.
     * @param key The key of the mapping to remove.
     */
    public Object remove(Object key) {
        int index = indexOf(key);
        if (index >= 0) {
            return removeAt(index);
        }
        return null;
    }

    /**
     * Remove the key/value mapping at the given index.
     *
     * @return Returns the value that was stored at this index.
     * @param index The index of the mapping to remove.
     */
    public Object removeAt(int index) {
        final Object old = array[(index << 1) + 1];
        // Removing the last entry releases the arrays back to the empty constants.
        if (size <= 1) {
            // Now empty.
			recycle(hashes, array, size);
            hashes = ArrayUtils.EMPTY_INTS;
            array = ArrayUtils.EMPTY_OBJECTS;
            size = 0;
        } else {
            // Shrink only when capacity exceeds 8 and fewer than a third is used. The new size
            // comes from the pre-removal count, e.g. capacity 30 with 9 entries -> 13. The old
            // arrays are simply dropped.
            if ((hashes.length > (BASE_SIZE*2)) && (size < hashes.length/3)) {
                // Shrunk enough to reduce size of arrays.  We don't allow it to
                // shrink smaller than (BASE_SIZE*2).
                int n = size > (BASE_SIZE*2) ? (size + (size>>1)) : (BASE_SIZE*2);

                final int[] ohashes = hashes;
                final Object[] oarray = array;
                allocate(n);

                // After the decrement, size - index is the number of entries that follow the
                // removed one.
                size--;
                if (index > 0) {
                    System.arraycopy(ohashes, 0, hashes, 0, index);
                    System.arraycopy(oarray, 0, array, 0, index << 1);
                }
                if (index < size) {
                    System.arraycopy(ohashes, index + 1, hashes, index, size - index);
                    System.arraycopy(oarray, (index + 1) << 1, array, index << 1,
                            (size - index) << 1);
                }
            } else {
                size--;
                if (index < size) {
                    System.arraycopy(hashes, index + 1, hashes, index, size - index);
                    System.arraycopy(array, (index + 1) << 1, array, index << 1,
                            (size - index) << 1);
                }
                // The vacated last pair is nulled so the map holds no stale references.
                array[size << 1] = null;
                array[(size << 1) + 1] = null;
            }
        }
        return old;
    }

    /**
     * Return the number of items in this array map.
     */
    public int size() {
        return size;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation returns false if the object is not a map, or
     * if the maps have different sizes. Otherwise, for each key in this map,
     * values of both maps are compared. If the values for any key are not
     * equal, the method returns false, otherwise it returns true.
     */
    @Override
    public boolean equals(Object object) {
		{
			if (this == object) {
				 return true;
		  }
		  // ArrayMap does not implement Map, so another ArrayMap only equals this one when it is
		  // the same instance.
		  if (object instanceof Map) {
				 Map<?, ?> map = (Map<?, ?>) object;
				 if (size() != map.size()) {
					return false;
			  }

			  try {
					for (int i=0; i<size; i++) {
						 Object key = keyAt(i);
						 Object mine = valueAt(i);
						 Object theirs = map.get(key);
						 // For a null value, containsKey is needed to tell a key mapped to null
						 // from a missing key.
						 if (mine == null) {
							  if (theirs != null || !map.containsKey(key)) {
									return false;
							 }
					  } else if (!mine.equals(theirs)) {
							return false;
					}
			 }
			} catch (NullPointerException ignored) {
				return false;
					} catch (ClassCastException ignored) {
						 return false;
					}
				} else {
					 return false;
			}
			return true;
	}
    }

    /**
     * Sum of (key hash XOR value hash) over all mappings.
     */
    @Override
    public int hashCode() {
        final int[] hashes = this.hashes;
        final Object[] array = this.array;
        final int N = size;
        int result = 0;
        for (int i = 0, v = 1; i < N; i++, v += 2) {
            Object value = array[v];
            // Each entry contributes key hash XOR value hash, matching the summed-entry form that
            // Map.hashCode uses.
            result += (value == null ? 0 : value.hashCode()) ^ hashes[i];
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a key or a value, the string "(this Map)"
     * will appear in its place.
     */
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i=0; i<size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object key = keyAt(i);
            // Printing the map through itself would recurse without end.
            if (key != this) {
                buffer.append(key);
            } else {
                buffer.append("(this Map)");
            }
            buffer.append('=');
            Object value = valueAt(i);
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Returns the index of a key in the ArrayMap.
     *
     * @param key The key to search for.
     * @return Returns the index of the key if it exists, else a negative integer.
     */
    public int indexOf(Object key) {
        return key == null ? indexOfNull() : indexOfHashed(key, key.hashCode());
    }
    
    int indexOfHashed(Object key, int hash) {
        final int N = size;
        // An empty map returns ~0, meaning insert at 0.
        if (N == 0) {
            return ~0;
        }
        // Only the first N hashes are searched; capacity beyond size is ignored.
        int index = ArrayUtils.binarySearch(hashes, N, hash);

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index;
        }

        // If the key at the returned index matches, that's what we want.
        if (key.equals(array[index<<1])) {
            return index;
        }

        // Search for a matching key after the index.
        int end;
        // Keys with equal hashes sit next to each other, so colliding keys are found by scanning
        // both ways from the hit.
        for (end = index + 1; end < N && hashes[end] == hash; end++) {
            if (key.equals(array[end << 1])) return end;
        }

        // Search for a matching key before the index.
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (key.equals(array[i << 1])) return i;
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go (the end of the hash chain).
        return ~end;
    }
    
    int indexOfNull() {
        final int N = size;
        if (N == 0) {
            return ~0;
        }
        int index = ArrayUtils.binarySearch(hashes, N, 0);

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index;
        }

        // If the key at the returned index matches, that's what we want.
        if (null == array[index<<1]) {
            return index;
        }

        // Search for a matching key after the index.
        int end;
        for (end = index + 1; end < N && hashes[end] == 0; end++) {
            if (null == array[end << 1]) return end;
        }

        // Search for a matching key before the index.
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            // Null keys are compared by identity, since null has no equals.
            if (null == array[i << 1]) return i;
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go (the end of the hash chain).
        return ~end;
    }
    
    int indexOfValue(Object value) {
        final int N = size*2;
        final Object[] array = this.array;
        if (value == null) {
            for (int i=1; i<N; i+=2) {
                if (array[i] == null) {
                    // Value slots are odd, so i>>1 gives the entry index, e.g. slot 5 -> entry 2.
                    return i>>1;
                }
            }
        } else {
            for (int i=1; i<N; i+=2) {
                if (value.equals(array[i])) {
                    return i>>1;
                }
            }
        }
        return -1;
    }
    
    

    
    private void allocate(int n) {
        // Only capacities 8 and 4 are served from the caches. A cached node's slot 0 links to the
        // next node and slot 1 holds its hashes.
        if (n == (BASE_SIZE*2)) {
            synchronized (DataMap.class) {
                if (largeCache != null) {
                    final Object[] array = largeCache;
                    this.array = array;
                    largeCache = (Object[])array[0];
                    hashes = (int[])array[1];
                    // The links are cleared so the new owner sees null key/value slots.
                    array[0] = array[1] = null;
                    cacheSize--;
                    return;
                }
            }
        } else if (n == BASE_SIZE) {
            synchronized (DataMap.class) {
                if (smallCache != null) {
                    final Object[] array = smallCache;
                    this.array = array;
                    smallCache = (Object[])array[0];
                    hashes = (int[])array[1];
                    array[0] = array[1] = null;
                    smallCacheSize--;
                    return;
                }
            }
        }
        
        // Any other capacity, or an empty cache, gets fresh arrays of n hashes and 2n slots.
        hashes = new int[n];
        array = new Object[n<<1];
    }
    
    private static void recycle(int[] hashes, Object[] array, int size) {
        // Only capacity 4 or 8 arrays are kept, and at most 10 per cache. Callers must not touch
        // the arrays after passing them here.
        if (hashes.length == (BASE_SIZE*2)) {
            synchronized (DataMap.class) {
                if (cacheSize < CACHE_SIZE) {
                    array[0] = largeCache;
                    array[1] = hashes;
                    // Slots from 2 up to the last live one are cleared; slots 0 and 1 now hold the
                    // link. Slots past size are already null.
                    for (int i=(size<<1)-1; i>=2; i--) {
                        array[i] = null;
                    }
                    largeCache = array;
                    cacheSize++;
                }
            }
        } else if (hashes.length == BASE_SIZE) {
            synchronized (DataMap.class) {
                if (smallCacheSize < CACHE_SIZE) {
                    array[0] = smallCache;
                    array[1] = hashes;
                    for (int i=(size<<1)-1; i>=2; i--) {
                        array[i] = null;
                    }
                    smallCache = array;
                    smallCacheSize++;
                }
            }
        }
    }
    
    

	    /**
	     * Ensure the array map can hold at least <var>minimumCapacity</var>
	     * items.
	     */
	    public void ensureCapacity(int minimumCapacity) {
	        // This never shrinks. It allocates exactly minimumCapacity, which reuses a cached
	        // array when that is 4 or 8.
	        if (hashes.length < minimumCapacity) {
	            final int[] ohashes = hashes;
	            final Object[] oarray = array;
	            allocate(minimumCapacity);
	            if (size > 0) {
	                System.arraycopy(ohashes, 0, hashes, 0, size);
	                System.arraycopy(oarray, 0, array, 0, size<<1);
	            }
	            recycle(ohashes, oarray, size);
	        }
	    }

	    
}
