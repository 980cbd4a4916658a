/*
 * Horizontal placement choices read by items, aligners and painters.
 */
package tx.ui;

/** 水平对齐方式。 */
public enum HAlign {
	Left, Center, Right
}
