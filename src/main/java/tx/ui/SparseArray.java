package tx.ui;

/**
 * Map from int keys kept sorted for binary search. Removal marks a slot DELETED, and compaction
 * happens lazily.
 */
public class SparseArray implements Cloneable {
	/**
	 * A sentinel distinct from null, so null can still be stored as a value.
	 */
	private static final Object DELETED = new Object();
	private boolean garbage = false;

	private int[] keys;
	private Object[] values;
	private int size;

	public SparseArray() {
		this(10);
	}

	public SparseArray(int initialCapacity) {
		if (initialCapacity == 0) {
			this.keys = ArrayUtils.EMPTY_INTS;
			this.values = ArrayUtils.EMPTY_OBJECTS;
		} else {
			initialCapacity = ArrayUtils
					.idealIntArraySize(initialCapacity);
			this.keys = new int[initialCapacity];
			this.values = new Object[initialCapacity];
		}
		this.size = 0;
	}

	/**
	 * Compacts live entries to the front in order and nulls the vacated value slots.
	 */
	private void gc() {
		int n = this.size;
		int[] ks = this.keys;
		Object[] vs = this.values;

		int d = 0;
		// d counts the live entries kept so far and is the next write position.
		for (int i = 0; i < n; i++) {
			Object val = vs[i];
			if (val != DELETED) {
				if (i != d) {
					ks[d] = ks[i];
					vs[d] = val;
					vs[i] = null;
				}
				d++;
			}
		}
		this.garbage = false;
		this.size = d;
	}

	/**
	 * Gets the Object mapped from the specified key, or <code>null</code> if no
	 * such mapping has been made.
	 */
	public Object get(int key) {
		return get(key, null);
	}

	/**
	 * Gets the Object mapped from the specified key, or the specified value if
	 * no such mapping has been made.
	 */
	public Object get(int key, Object defaultValue) {
		// Searches only the first size slots; a slot holding DELETED counts as absent.
		int index = ArrayUtils.binarySearch(this.keys, this.size, key);
		if ((index >= 0) && (this.values[index] != DELETED))
			return this.values[index];
		else
			return defaultValue;
	}

	/**
	 * Returns the number of key-value mappings that this SparseArray currently
	 * stores.
	 */
	public int size() {
		if (this.garbage) {
			gc();
		}
		return this.size;
	}

	/**
	 * Removes the mapping from the specified key, if there was any.
	 */
	public void remove(int key) {
		int index = ArrayUtils.binarySearch(this.keys, this.size, key);
		if ((index >= 0) && (this.values[index] != DELETED)) {
			this.values[index] = DELETED;
			this.garbage = true;
		}
	}

	/**
	 * Removes the mapping from the specified key, if there was any.
	 */
	public void delete(int key) {
		remove(key);
	}

	/**
	 * Adds a mapping from the specified key to the specified value, replacing
	 * the previous mapping from the specified key if there was one.
	 */
	public void put(int key, Object value) {
		int index = ArrayUtils.binarySearch(this.keys, this.size, key);
		if (index >= 0) {
			this.values[index] = value;
		} else {
			// Flips the bits of the negative result to get the insertion point, so -3 becomes 2.
			index ^= 0xffffffff;
			// A deleted slot at the insertion point is reused without shifting.
			if ((index < this.size) && (this.values[index] == DELETED)) {
				this.keys[index] = key;
				this.values[index] = value;
			} else {
				// Compacts only when the arrays are full, then searches again because the
				// positions have moved.
				if ((this.garbage) && (this.size >= this.keys.length)) {
					gc();

					index = ArrayUtils.binarySearch(this.keys, this.size,
							key) ^ 0xFFFFFFFF;
				}

				if (this.size >= this.keys.length) {
					int i = ArrayUtils.idealIntArraySize(this.size + 1);

					int[] newKeys = new int[i];
					Object[] newValues = new Object[i];

					System.arraycopy(this.keys, 0, newKeys, 0,
							this.keys.length);
					System.arraycopy(this.values, 0, newValues, 0,
							this.values.length);

					this.keys = newKeys;
					this.values = newValues;
				}

				// Shifts the tail right by one to keep the keys sorted.
				if (this.size - index != 0) {
					System.arraycopy(this.keys, index, this.keys, index + 1,
							this.size - index);
					System.arraycopy(this.values, index, this.values,
							index + 1, this.size - index);
				}

				this.keys[index] = key;
				this.values[index] = value;
				this.size += 1;
			}
		}
	}

	/**
	 * Removes all key-value mappings from this SparseArray.
	 */
	public void clear() {
		// Capacity is kept and the keys are left in place; only the values are nulled.
		int i = this.size;
		Object[] vs = this.values;
		for (int j = 0; j < i; j++) {
			vs[j] = null;
		}
		this.size = 0;
		this.garbage = false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public SparseArray copy() {
		SparseArray clone = null;
		try {
			clone = (SparseArray) super.clone();
			// The arrays are copied, but the stored values are shared with the original.
			clone.keys = this.keys.clone();
			clone.values = this.values.clone();
		} catch (CloneNotSupportedException cnse) {
			/* ignore */
		}
		return clone;
	}

	/**
	 * Returns the mapping from the index'th added mapping's key.
	 */
	public int keyAt(int index) {
		// The index is a position in ascending key order after compaction, valid from 0 to size()
		// - 1.
		if (this.garbage) {
			gc();
		}
		return this.keys[index];
	}

	/**
	 * Returns the mapping from the index'th added mapping's value.
	 */
	public Object valueAt(int index) {
		if (this.garbage) {
			gc();
		}
		return this.values[index];
	}

	/**
	 * Returns the string representation.
	 */
	@Override
	public String toString() {
		String _string;
		if (size() <= 0) {
			_string = "{}";
		} else {
			StringBuilder _buffer = new StringBuilder(this.size * 28);
			_buffer.append('{');
			for (int i = 0; i < this.size; i++) {
				if (i > 0) {
					_buffer.append(',');
					_buffer.append(' ');
				}

				int _key = keyAt(i);
				_buffer.append(_key);
				_buffer.append('=');

				Object _value = valueAt(i);
				// Skips a self-reference so printing does not recurse endlessly.
				if (_value != this) {
					_buffer.append(_value);
				} else {
					_buffer.append("(this Map)");
				}
			}

			_buffer.append('}');

			_string = _buffer.toString();
		}

		return _string;
	}

}
