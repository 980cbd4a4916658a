package tx.ui;

/**
 * <pre>
 *      记录当前获得焦点的子项下标的滚动面板。
 * </pre>
 */
public final class PagerView extends ScrollPanel {
	// Default Handlers
	private final Action pagerListener = new DismissHandler(this);

	// Fields
	Action listener = null;
	// Private Fields
	private int selectedIndex = -1;

	/*** Constructors ***/
	public PagerView() {
		setLayoutListener(FlowLayouts.columnTopToBottom);
		setFillParent(true);
		setFocusHandler(pagerListener);
	}

	// Public Methods
	public Widget getPage(int index) {
		return getChild(index);
	}

	/**
	 * Returns the value cached by the last updateIndex, or -1 before the first call.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/*** Package-access Methods ***/
	final void updateIndex() {
		selectedIndex = indexOfChild(getFocusedComponent());
	}
}
