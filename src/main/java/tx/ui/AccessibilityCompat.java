/*
 * Creates and removes Android accessibility actions through Object-typed parameters, casting to
 * AccessibilityNodeInfo types inside each method.
 */
package tx.ui;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityCompat
{
  static Object createAction(int actionId, CharSequence label)
  {
    return new AccessibilityNodeInfo.AccessibilityAction(actionId, label);
  }

  public static boolean removeAction2(Object info, Object action)
  {
    return ((AccessibilityNodeInfo)info).removeAction((AccessibilityNodeInfo.AccessibilityAction)action);
  }
}
