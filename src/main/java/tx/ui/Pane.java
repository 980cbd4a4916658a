/*
 * Container whose layout listener is set at construction, or the default one.
 */
package tx.ui;

public class Pane extends Container {
	public Pane() {
		this(LayoutHelper.DEFAULT_LISTENER);
	}

	public Pane(ContainerListener l) {
		setLayoutListener(l);
	}
}
