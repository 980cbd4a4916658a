package tx.ui;

/**
 * 流式布局；（按子组件尺寸）依次排列子组件，对齐方式与位置一致。
 */
public class FlowLayouts {
	/**
	 * 自左向右依次排列，当宽度较大时自动换行处理；
	 * <p>假定子组件按自左向右、自上到下排列，并且对齐方式都是<code>{Left, Top}</code>；<p/>
	 * 第 0 行水平相邻子组件具有相同的上边界；<p/>
	 * 第 i 行水平相邻的子组件具有相同的上边；以第 i-1 行中最底端为准；
	 */
	public static final ContainerListener flowWrapRows = new WrapRowLayout();
	/**
	 * 依次向右布局；
	 * 第 i 个组件自第 i-1 个组件的右侧开始布局；
	 */
	public static final ContainerListener rowLeftToRight = new RowLayout();
	/**
	 * 依次向右布局。
	 * 非最后一个组件的尺寸均取自组件的尺寸属性；而最后一个组件则向右延伸以填充容器。
	 */
	public static final ContainerListener rowStretchLast = new RowStretchLayout();
	/**
	 * 依次向右布局。
	 * 所有组件在容器中居中显示；
	 */
	public static final ContainerListener rowCentered = new CenteredRowLayout();

	/**
	 * Lays out right to left, one row at a time. A child that would cross the left edge starts a
	 * new row below the lowest child placed so far.
	 */
	public static final ContainerListener flowRightToLeftWrap = new WrapRightToLeftLayout();
	/**
	 * 从右向左依次放置子组件；
	 */
	public static final ContainerListener rowRightToLeft = new RightToLeftRowLayout();
	/**
	 * Places nothing. The error is logged and the assertion fails only when assertions are
	 * enabled.
	 */
	public static final ContainerListener unimplemented = new UnimplementedLayout();

	/**
	 * Places children top to bottom in columns. A child that would pass the bottom edge opens a
	 * new column to the left of everything already placed.
	 */
	public static final ContainerListener flowTopToBottomWrap = new WrapColumnLayout();
	/**
	 * 自上向下依次排列；
	 */
	public static final ContainerListener columnTopToBottom = new ColumnGravityLayout();
	/**
	 * 依次向下布局。
	 * 非最后一个组件的尺寸取决与其属性；而最后一个组件其尺寸将延伸至容器下边沿；
	 */
	public static final ContainerListener columnStretchLast = new ColumnLayout();
}
