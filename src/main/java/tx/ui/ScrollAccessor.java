/*
 * Static helpers that cast an untyped event to an Android AccessibilityRecord and set its maximum
 * horizontal or vertical scroll.
 */
package tx.ui;

import android.view.accessibility.AccessibilityRecord;

class ScrollAccessor {
    public static void setMaxScrollX2(Object event, int value) {
        ((AccessibilityRecord) event).setMaxScrollX(value);
    }

    public static void setMaxScrollY2(Object event, int value) {
        ((AccessibilityRecord) event).setMaxScrollY(value);
    }
}
