/*
 * Returns the view id resource name of an AccessibilityNodeInfo passed in untyped.
 */
package tx.ui;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityHelper {
    public static String getViewId(Object info) {
        return ((AccessibilityNodeInfo)info).getViewIdResourceName();
    }
}
