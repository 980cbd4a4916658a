/*
 * Exposes shared layout instances as constants. columnLastStretch is the same object as
 * columnStretchLast, so either name gives identical behaviour.
 */
package tx.ui;

/**
 * 按组件各自对齐属性依次排列子组件的布局。
 */
public class GravityLayouts {
	/**
	 * Stacks Top children downward and Bottom children upward without stretching the last one.
	 */
	public static final ContainerListener flowTopDown = new TopDownGravityLayout();
	/**
	 * 依次向下布局。
	 * 非最后一个组件的尺寸取决与其属性；而最后一个组件其尺寸将延伸至剩余空间的下边沿；
	 */
	public static final ContainerListener columnStretchLast = new ColumnStretchGravityLayout();
	public static final ContainerListener columnLastStretch = columnStretchLast;
	public static final ContainerListener flowBottomUp = new GravityAligner();
	public static final ContainerListener columnCentered = new SpreadAligner();
}
