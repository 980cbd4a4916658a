/*
 * Two region constants; Stage starts with cn and reports it through getRegion.
 */
package tx.ui;

public enum Region2 {
	cn, tw
}
