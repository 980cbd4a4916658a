/*
 * Static helpers that cast an untyped object to an AccessibilityRecord and set one index, count,
 * scroll or scrollable property on it; any other object type throws ClassCastException.
 */
package tx.ui;

import android.view.accessibility.AccessibilityRecord;

class AccessibilityRecordHelper {

	public static void setFromIndex2(Object obj, int value)
	{
		((AccessibilityRecord)obj).setFromIndex(value);
	}
	public static void setScrollable2(Object obj, boolean value)
	{
		((AccessibilityRecord)obj).setScrollable(value);
	}
	public static void setItemCount2(Object obj, int value)
	{
		((AccessibilityRecord)obj).setItemCount(value);
	}
	public static void setScrollX2(Object obj, int value)
	{
		((AccessibilityRecord)obj).setScrollX(value);
	}
	public static void setScrollY2(Object obj, int value)
	{
		((AccessibilityRecord)obj).setScrollY(value);
	}
	public static void setToIndex2(Object obj, int value)
	{
		((AccessibilityRecord)obj).setToIndex(value);
	}
}
