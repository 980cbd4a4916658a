/*
 * Static adapters that take an accessibility node typed as Object, cast it to
 * AccessibilityNodeInfo and forward to the matching platform getter or setter, so callers can hold
 * nodes without naming the platform type. Each method is one cast plus one call and keeps no state
 * of its own. Passing anything other than an AccessibilityNodeInfo fails with a ClassCastException
 * at the cast. A node gained from obtain is worked on through the other methods and ended with
 * recycle2, after which it must not be touched.
 */
package tx.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Has no fields and no instance members; every method is static, so it is only ever used through
 * the class name.
 */
class AccessibilityNodeHelper {

    /**
     * Returns a new node filled from the given node's state, which the caller then owns and should
     * pass to recycle2 when finished with it.
     */
    public static Object obtain(Object info) {
        return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo) info);
    }

    /**
     * ORs the action constant into the node's action bitmask; getActions2 reads the combined mask
     * back.
     */
    public static void addAction2(Object info, int action) {
        ((AccessibilityNodeInfo)info).addAction(action);
    }

    /**
     * Writes into the caller's Rect instead of returning a new one, so one Rect can be reused
     * across calls; getBoundsInScreen2 follows the same pattern.
     */
    public static void getBoundsInParent2(Object info, Rect outBounds) {
        ((AccessibilityNodeInfo)info).getBoundsInParent(outBounds);
    }

    /**
     * Like the other setters here, the platform rejects this with an IllegalStateException once
     * the node has been sealed.
     */
    public static void addChild5(Object info, View child) {
        ((AccessibilityNodeInfo)info).addChild(child);
    }

    public static void setClassName2(Object info, CharSequence className) {
        ((AccessibilityNodeInfo)info).setClassName(className);
    }

    public static void setClickable2(Object info, boolean clickable) {
        ((AccessibilityNodeInfo)info).setClickable(clickable);
    }

    /**
     * Returns the bitmask built by addAction2, e.g. after adding the click and the long-click
     * actions both of their bits are set.
     */
    public static int getActions2(Object info) {
        return ((AccessibilityNodeInfo)info).getActions();
    }

    public static void getBoundsInScreen2(Object info, Rect outBounds) {
        ((AccessibilityNodeInfo)info).getBoundsInScreen(outBounds);
    }

    /**
     * Links the node to its parent view; setSource2 links it to the view the node itself
     * describes.
     */
    public static void setParent2(Object info, View parent) {
        ((AccessibilityNodeInfo)info).setParent(parent);
    }

    public static void setContentDescription2(Object info, CharSequence contentDescription) {
        ((AccessibilityNodeInfo)info).setContentDescription(contentDescription);
    }

    public static void setEnabled4(Object info, boolean enabled) {
        ((AccessibilityNodeInfo)info).setEnabled(enabled);
    }

    public static CharSequence getClassName2(Object info) {
        return ((AccessibilityNodeInfo)info).getClassName();
    }

    public static void setBoundsInParent2(Object info, Rect bounds) {
        ((AccessibilityNodeInfo)info).setBoundsInParent(bounds);
    }

    public static void setSource2(Object info, View view) {
        ((AccessibilityNodeInfo)info).setSource(view);
    }

    public static void setPackageName2(Object info, CharSequence packageName) {
        ((AccessibilityNodeInfo)info).setPackageName(packageName);
    }

    public static void setFocusable2(Object info, boolean focusable) {
        ((AccessibilityNodeInfo)info).setFocusable(focusable);
    }

    public static CharSequence getContentDescription2(Object info) {
        return ((AccessibilityNodeInfo)info).getContentDescription();
    }

    public static void setBoundsInScreen2(Object info, Rect bounds) {
        ((AccessibilityNodeInfo)info).setBoundsInScreen(bounds);
    }

    public static void setFocused2(Object info, boolean focused) {
        ((AccessibilityNodeInfo)info).setFocused(focused);
    }

    public static CharSequence getPackageName2(Object info) {
        return ((AccessibilityNodeInfo)info).getPackageName();
    }

    public static void setLongClickable2(Object info, boolean longClickable) {
        ((AccessibilityNodeInfo)info).setLongClickable(longClickable);
    }

    public static CharSequence getText2(Object info) {
        return ((AccessibilityNodeInfo)info).getText();
    }

    public static void setScrollable3(Object info, boolean scrollable) {
        ((AccessibilityNodeInfo)info).setScrollable(scrollable);
    }

    public static void setSelected2(Object info, boolean selected) {
        ((AccessibilityNodeInfo)info).setSelected(selected);
    }

    public static boolean isCheckable2(Object info) {
        return ((AccessibilityNodeInfo)info).isCheckable();
    }

    public static boolean isChecked2(Object info) {
        return ((AccessibilityNodeInfo)info).isChecked();
    }

    public static boolean isClickable2(Object info) {
        return ((AccessibilityNodeInfo)info).isClickable();
    }

    public static boolean isEnabled3(Object info) {
        return ((AccessibilityNodeInfo)info).isEnabled();
    }

    public static boolean isFocusable2(Object info) {
        return ((AccessibilityNodeInfo)info).isFocusable();
    }

    public static boolean isFocused2(Object info) {
        return ((AccessibilityNodeInfo)info).isFocused();
    }

    public static boolean isLongClickable2(Object info) {
        return ((AccessibilityNodeInfo)info).isLongClickable();
    }

    public static boolean isPassword2(Object info) {
        return ((AccessibilityNodeInfo)info).isPassword();
    }

    public static boolean isScrollable2(Object info) {
        return ((AccessibilityNodeInfo)info).isScrollable();
    }

    public static boolean isSelected2(Object info) {
        return ((AccessibilityNodeInfo)info).isSelected();
    }

    /**
     * Hands the node back to the platform's pool; any call on the same object afterwards, through
     * these helpers or otherwise, is invalid.
     */
    public static void recycle2(Object info) {
        ((AccessibilityNodeInfo)info).recycle();
    }

}
