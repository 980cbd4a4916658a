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

	/*
	 * Other names of the child operations a pager is filled with.
	 */
	public void addPage(Widget page) {
		addChild2(page);
	}

	public void addEntry(Widget entry) {
		addChild2(entry);
	}

	public void insertItem(int index, Widget item) {
		insertChild(index, item);
	}

	public void clearPages() {
		removeAllChildren();
	}

	/** Lays the pages out again on the next draw. */
	public void refreshPages() {
		markLayoutPending();
	}

	public void setHorizontal(boolean horizontal) {
		setHorizontalScroll(horizontal);
		setVerticalScroll(!horizontal);
	}

	/*
	 * Paging modes the panels set. The pager scrolls freely whatever they are.
	 */
	private boolean paged, circular, animated = true, scrollBarShown = true, autoScroll = true;

	public void setPaged(boolean paged) {
		this.paged = paged;
	}

	public void setPagingEnabled(boolean paged) {
		setPaged(paged);
	}

	public void setCircular(boolean circular) {
		this.circular = circular;
	}

	public void setLooping(boolean looping) {
		setCircular(looping);
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public void setShowScrollBar(boolean shown) {
		scrollBarShown = shown;
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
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
