/*
 * Two dispatch modes; Stage starts in explicit and reports it through getDispatchMode.
 */
package tx.ui;

public enum DispatchMode {
	explicit, implicit
}
