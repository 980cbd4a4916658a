package tx.ui;

public class Pane extends Container {
	public Pane() {
		this(LayoutHelper.DEFAULT_LISTENER);
	}

	public Pane(ContainerListener l) {
		setLayoutListener(l);
	}

	
	/**
	 * Final pass-throughs to Container's child operations, so subclasses cannot change them.
	 */
	public final void addChildAt2(int index, Widget child) {
		addChildAt(index, child);
	}

	public final void addChild2(Widget child) {
		addChild(child);
	}

	public final Widget getChild2(int index) {
		return getChildAt(index);
	}

	public final void removeChild2(Widget child) {
		removeChild(child);
	}
}
