/*
 * Appends an identity label for an object to the builder: the class name, an opening brace and the
 * identity hash in hex, or "null" for null.
 */
package tx.ui;

public class ObjectDescriber {
   public static void appendDescription(Object objectIn, StringBuilder strBuilder) {
      if (objectIn == null) {
         strBuilder.append("null");
      } else {
         String className = objectIn.getClass().getSimpleName();
         // Anonymous classes have an empty simple name. The code then falls back to the full class
         // name and keeps only the part after the last matched character, provided that character
         // is not at index 0.
         if (className == null || className.length() <= 0) {
            className = objectIn.getClass().getName();
            int lastDot = className.lastIndexOf(46);
            if (lastDot > 0) {
               className = className.substring(lastDot + 1);
            }
         }

         strBuilder.append(className).append('{').append(Integer.toHexString(System.identityHashCode(objectIn)));
      }

   }
}
