/*
 * Static helpers that cast an untyped object to an Android AccessibilityNodeInfo and forward one
 * getter or setter call to it, so callers can hold the node as a plain Object.
 */
package tx.ui;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityNodeCompat
{
   /**
    * Each helper throws ClassCastException when the object is not an AccessibilityNodeInfo.
    */
   public static void setMovementGranularities2(Object o, int i)
   {
      ((AccessibilityNodeInfo)o).setMovementGranularities(i);
   }

   public static void setVisibleToUser2(Object o, boolean isVisible)
   {
      ((AccessibilityNodeInfo)o).setVisibleToUser(isVisible);
   }

   public static boolean isVisibleToUser2(Object o)
   {
      return ((AccessibilityNodeInfo)o).isVisibleToUser();
   }

   public static int getMovementGranularities2(Object o)
   {
      return ((AccessibilityNodeInfo)o).getMovementGranularities();
   }

   public static void setAccessibilityFocused2(Object o, boolean isVisible)
   {
      ((AccessibilityNodeInfo)o).setAccessibilityFocused(isVisible);
   }

   public static boolean isAccessibilityFocused2(Object o)
   {
      return ((AccessibilityNodeInfo)o).isAccessibilityFocused();
   }
}
