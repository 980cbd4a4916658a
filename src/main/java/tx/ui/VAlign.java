/*
 * Vertical placement choices read by items, aligners and painters.
 */
package tx.ui;

/** 垂直对齐方式。 */
public enum VAlign {
	Top, Center, Bottom
}
