/*
 * Static helpers for int arrays: binary search, null-tolerant equality and capacity rounding.
 */
package tx.ui;

class ArrayUtils {
    static final int[] EMPTY_INTS = new int[0];

    static final long[] EMPTY_LONGS = new long[0];

    static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    /**
     * Searches only the first size elements, which must be sorted ascending; it returns the index
     * of a match or ~insertionPoint, e.g. {2,5,9} searched for 6 narrows lo to 2 and returns ~2 =
     * -3.
     */
    static int binarySearch(int[] ints, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final int midVal = ints[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        return ~lo;  // value not present
    }

    public static boolean equal(Object object1, Object object2) {
            return object1 == object2 || (object1 != null && object1.equals(object2));
        }

    /**
     * Returns the smallest 2^i - 12 for i from 4 to 31 that is not below need, e.g. 21 gives 52;
     * any larger need is returned unchanged.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }
}
