/*
 * Orders boxed Integer keys by the difference of their values, for the TreeMap that ActionBinder
 * uses.
 */
package tx.ui;

import java.util.Comparator;

class IntegerComparator implements Comparator
{
    public int compareValues( Integer x, Integer y )
    {
        return x.intValue() - y.intValue();
    }

    @Override
    public int compare( Object a, Object b )
    {
        return compareValues( (Integer)a, (Integer)b );
    }
}
