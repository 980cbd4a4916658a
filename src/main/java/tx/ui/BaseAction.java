/*
 * Abstract Action base holding the widget it acts on; the assert checks non-null only when
 * assertions are enabled, and run is left to subclasses.
 */
package tx.ui;

public abstract class BaseAction implements Action {
	public Widget target = null;

	public BaseAction(Widget widgetParam) {
		assert (widgetParam != null);
		this.target = widgetParam;
	}
}
