/*
 * Builds a panel of options that works in one of three modes held in mode: 0 gives radio-style
 * single choice, 1 gives check boxes, 2 gives a drop-down where a tip label shows the chosen
 * option and the options sit in a popup. addItem sends each new option to the builder for the
 * current mode. Each builder makes a row Pane with a click handler as its scroll action and
 * appends the row to items, so add order fixes the indices. Modes 0 and 2 share selectedIndex,
 * with -99 for none, between the handlers and setSelectedIndex. Mode 1 keeps a checked flag in
 * each row's CheckHandler. The static icon backdrops are read whenever rows are built or the
 * selection changes.
 */
package tx.ui;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <pre>封装了单选和多选功能的面板</pre>
 */
public class ChoiceGroup extends Pane {
	// Fields
	// 0: 单选, 1: 多选, 2: 下拉提示
	private byte mode;
	// -99 表示未选择
	private byte selectedIndex = -99;
	/**
	 * Created only by the constructor in mode 2; the mode 2 rows become its children, not the
	 * group's.
	 */
	private PopupBar popup;
	/**
	 * Created on the first mode 2 addItem call; setSelectedIndex in mode 2 and ItemClickHandler
	 * write the chosen text into it.
	 */
	private LabelView tipView;
	/**
	 * Rows in add order; a row's position here is the index that getSelectedIndices reports and
	 * setSelectedIndex accepts.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Run with a null event after each user click in any mode; setSelectedIndex and
	 * setSelectedIndices do not run it.
	 */
	private Action listener;
	// Gap in pixels set before each option added after setSpacing.
	private int spacing;
	/**
	 * Shared by every ChoiceGroup; iconOff and iconOn mark mode 0 rows.
	 */
	public static LayoutItem iconOff;
	public static LayoutItem iconOn;
	/**
	 * boxOff and boxOn mark mode 1 rows.
	 */
	public static LayoutItem boxOff;
	public static LayoutItem boxOn;
	/**
	 * popupBackground, arrowIcon and tipBackground dress mode 2.
	 */
	public static LayoutItem popupBackground;
	public static LayoutItem arrowIcon;
	public static LayoutItem tipBackground;

	
	/*** Constructors ***/
	public ChoiceGroup(byte mode, ContainerListener l) {
		// The mode is stored first, because the branch below and every later addItem dispatch on
		// it.
		setMode(mode);
		if (mode == 2) {
			setLayoutListener(GravityLayouts.columnCentered);
			if (popup == null) {
				popup = new PopupBar(this);
			}
		} else {
			// A null listener falls back to a top-to-bottom column; a given listener is used only
			// in modes 0 and 1.
			if (l == null) {
				setLayoutListener(FlowLayouts.columnTopToBottom);
			} else {
				setLayoutListener(l);
			}
		}
		setMarginAll(10);
	}

	
	/*** Public Methods ***/
	/** 向面板中添加一个选项 */
	public Pane addItem(String text, int color, int size) {
		Pane item = null;
		// For a mode other than 0, 1 or 2 no row is made and null is returned.
		switch (mode) {
		case 0:
			item = addSingleItem(text, color, size);
			break;
		case 1:
			item = addMultiItem(text, color, size);
			break;
		case 2:
			item = addTipItem(text, color, size);
			break;
		}
		// Spacing applies only to rows added after setSpacing; for example, spacing 8 gives
		// setPadding(8, 8, 0, 0) on the new row.
		if (item != null && spacing > 0)
			item.setPadding(spacing, spacing, 0, 0);
		return item;
	}

	/** 设置多选面板的选择项，单选或提示模式请调用 setSelectedIndex() 方法 */
	public void setSelectedIndices(byte[] initialValues) {
		if (mode != 1) {
			throw new IllegalArgumentException("非多选类型不能使用");
		}
		// 全部复位
		int children = items.size();
		// Clears every row first, so the call replaces the old set rather than adding to it.
		for (byte i = 0; i < children; i++) {
			Pane item = (Pane) items.get(i);
			((CheckHandler)item.getScrollAction()).checked = false;
			((Widget)item.getChildren().get(0)).setBackdrop(boxOff);
		}
		// 恢复初始选中项
		if ((initialValues != null) && (initialValues.length <= children)) {
			// Reached only when the array is non-null and no longer than the row count, so null
			// just clears everything. Each entry is a row index: with 3 rows, {0, 2} checks rows 0
			// and 2.
			for (byte i = 0; i < initialValues.length; i++) {
				Pane item = (Pane) items.get(initialValues[i]);
				((CheckHandler)item.getScrollAction()).checked = true;
				((Widget)item.getChildren().get(0)).setBackdrop(boxOn);
			}
		}
	}
	
	/** 设置单选或提示面板的选择项，多选类型请调用 setSelectedIndices() 方法 */
	public void setSelectedIndex(byte index) {
		// -99 clears the selection only in mode 0; in mode 2 it fails the range check below and
		// throws.
		if (index == -99 && mode == 0) {
			if (selectedIndex != -99) {
				Pane item = (Pane) items.get(selectedIndex);
				if (item != null) {
					((Widget)item.getChildren().get(0)).setBackdrop(iconOff);
				}
			}
			selectedIndex = -99;
			return;
		}
		// Accepts 0 to size-1, so 3 rows allow 0, 1 and 2. In mode 1 an in-range index reaches
		// case 1 and throws there.
		if (index > items.size() - 1 || index < 0) {
			throw new ArrayIndexOutOfBoundsException("下标越界");
		}
		switch (mode) {
		case 0:
			// The old icon is switched off before the new one goes on, so only one row shows
			// iconOn.
			if (selectedIndex != -99) {
				Pane i = (Pane) items.get(selectedIndex);
				if (i != null) {
					((Widget)i.getChildren().get(0)).setBackdrop(iconOff);
				}
			}
			((Widget)((Pane) items.get(index)).getChildren().get(0)).setBackdrop(iconOn);
			selectedIndex = index;
			break;
		case 1:
			throw new IllegalArgumentException("多选类型不能使用");
		case 2:
			// Mode 2 copies the row's text into the tip with two leading spaces; the popup row
			// highlight is not touched here.
			LabelView tt = (LabelView)((Pane) items.get(index)).getChildren().get(0);
			tipView.setText("  " + tt.getText());
			selectedIndex = index;
			break;
		}
	}

	/** The selected indices, as getSelectedIndices. */
	public byte[] updateHandlerFlags() {
		// Same result as getSelectedIndices.
		return getSelectedIndices();
	}

	/** 返回选中项的下标，多选且无选中项时返回 null */
	public byte[] getSelectedIndices() {
		// Mode 1 takes two passes, counting checked rows and then filling an array of that size in
		// ascending index order.
		int count = 0;
		switch (mode) {
		case 0:
			// Always a one-element array, holding -99 when nothing is chosen.
			return new byte[] {this.selectedIndex};
		case 1:
			// 计算个数
			for (Iterator it = items.iterator(); it.hasNext();) {
				Pane i = (Pane) it.next();
				if (((CheckHandler)i.getScrollAction()).checked) {
					count += 1;
				}
			}
			// 创建数组
			if (count > 0) {
				byte[] indices = new byte[count];
				count = 0;
				for (byte j = 0; j < items.size(); j++) {
					Pane i = (Pane) items.get(j);
					if (((CheckHandler)i.getScrollAction()).checked) {
						indices[count++] = j;
					}
				}
				return indices;
			} else {
				// With no checked rows the result is null, not an empty array.
				return null;
			}
		case 2:
			return new byte[] {this.selectedIndex};
		default:
			return null;
		}
	}

	/**
	 * Only the field changes; the layout set by the constructor and rows already added keep their
	 * kind.
	 */
	public void setMode(byte mode) {
		this.mode = mode;
	}
	
	public void setListener(Action l) {
		this.listener = l;
	}

	/**
	 * Read by addItem, so it affects only rows added afterwards.
	 */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	
	// Private Methods
	/** 添加单选项 */
	private Pane addSingleItem(String text, int color, int size) {
		// 容器
		Pane item = new Pane();
		// Icon and text sit side by side, left to right.
		item.setLayoutListener(FlowLayouts.rowLeftToRight);
		item.setScrollAction(new ItemSelectHandler(item));
		// 图标
		Widget icon = new Widget();
		icon.setSize(30, 30);
		icon.setBackdrop(iconOff);
		icon.setVerticalAlign(VAlign.Center);
		item.addChild2(icon);
		// 文字
		LabelView txt = new LabelView(text, color, size);
		txt.setWrapSize(true);
		txt.setBold(true);
		txt.setBorderColor(0xFF000000);
		txt.setVerticalAlign(VAlign.Center);
		// The left-hand gap between icon and text.
		txt.setPadding(10, 0, 0, 0);
		item.addChild2(txt);
		// 确保大小
		int w= txt.getHeight2();
		// The row is at least 34 high: text height 20 gives 34, and 40 gives 40.
		if (w < 34) {
			item.setHeight(34);
		} else {
			item.setHeight(w);
		}
		// The extra 42 leaves room for the 30-pixel icon and the 10-pixel text gap.
		item.setWidth(txt.getWidth2() + 42);
		// 保存引用
		items.add(item);
		// The row is stored in items before it is added as a child, so its index is its position
		// in items.
		addChild2(item);
		return item;
	}
	
	/** 添加下拉面板的选项 */
	private Pane addTipItem(String s, int color, int fontSize) {
		// 初始化下拉面板组件
		if (tipView == null) {
			// 图标
			Widget arrow = new Widget();
			// The first mode 2 call builds the arrow and the tip label once; later calls only add
			// rows.
			arrow.setSize(46, 46);
			arrow.setBackdrop(arrowIcon);
			arrow.setHorizontalAlign(HAlign.Right);
			addChild2(arrow);
			// The handler's target is the group itself, so the popup is placed from the group's
			// bounds, not the arrow's.
			arrow.setScrollAction(new TipClickHandler(this));
			// 文字
			tipView = new LabelView();
			tipView.setTextColor(0xFFFFFFFF);
			tipView.setBold(true);
			tipView.setBorderColor(0xFF000000);
			tipView.setTextSize(18);
			tipView.setHeight(46);
			tipView.setBackdrop(tipBackground);
			tipView.setVerticalAlign2(VAlign.Center);
			addChild2(tipView);
		}
		// 选项容器
		Pane item = new Pane();
		// The row is not added to the group; it goes into the popup below via anchorTo.
		item.setFullWidth(true);
		item.setMargin(15, 0, 0, 0);
		// 选项文字
		LabelView txt = new LabelView(s, color, fontSize);
		txt.setBold(true);
		txt.setBorderColor(0xFF000000);
		txt.setFullWidth(true);
		txt.setWrapHeight(true);
		txt.setVerticalAlign(VAlign.Center);
		// Row height is the text height plus 6.
		item.setHeight(txt.getHeight2() + 6);
		item.addChild2(txt);
		// 响应单击事件
		item.setScrollAction(new ItemClickHandler(item));
		// 保存引用
		items.add(item);
		// 设置下拉面板
		popup.anchorTo(item);
		// The popup now holds this row.
		return item;
	}

	/** 创建多选项面板 */
	private Pane addMultiItem(String txt, int color, int size) {
		// 容器
		Pane item = new Pane();
		item.setLayoutListener(FlowLayouts.rowLeftToRight);
		item.setScrollAction(new CheckHandler(item));
		// 选择框
		Widget box = new Widget();
		// Box 32×32; the height and width rules below match the single-choice rows.
		box.setSize(32, 32);
		box.setBackdrop(boxOff);
		box.setVerticalAlign(VAlign.Center);
		item.addChild2(box);
		// 选项文字
		LabelView text = new LabelView(txt, color, size);
		text.setWrapSize(true);
		text.setBold(true);
		text.setBorderColor(0xFF000000);
		text.setPadding(10, 0, 0, 0);
		item.addChild2(text);
		// 确保大小
		int w= text.getHeight2();
		// Minimum height 34, as for the single-choice rows.
		if (w < 34) {
			item.setHeight(34);
		} else {
			item.setHeight(w);
		}
		item.setWidth(text.getWidth2() + 42);
		// 保存引用
		items.add(item);
		// Stored before it is added as a child, keeping index and position in items aligned.
		addChild2(item);
		return item;
	}
	
	/*** Inner Classes ***/
	// 弹出面板类
	private class PopupBar extends Attachable {
		ChoiceGroup owner;
		// Constructors
		PopupBar(ChoiceGroup owner) {
			this.owner = owner;
			setBackdrop(popupBackground);
			setLayoutListener(FlowLayouts.columnTopToBottom);
			setMarginAll(10);
			// Width taken from the owner when the popup is built; layoutItems sets it again each
			// time it opens.
			setWidth(owner.getWidth2());
		}
		// Methods
		void anchorTo(Pane item) {
			addChild(item);
		}
		void layoutItems() {
			// Sizes the popup to the owner's content width and the summed row heights plus 20:
			// three rows 40 high give 140.
			Rect bounds = owner.getContentBounds();
			setWidth(bounds.right - bounds.left);
			int height = 0;
			for (Iterator it = items.iterator(); it.hasNext();) {
				Pane i = (Pane) it.next();
				height += i.getHeight2();
				// Every row loses its highlight each time the popup opens.
				i.setBackdrop(new SolidBackground(0x0));
			}
			setHeight(height + 20);
		}
	}
	
	// 单击下拉箭头处理
	private class TipClickHandler extends BaseAction {
		public TipClickHandler(Widget target) {
			super(target);
		}

		@Override
		public void run(Event event) {
			// Offsets the popup by the group's content left and bottom. It is then laid out and
			// attached, in that order.
			Rect bounds = target.getContentBounds();
			popup.setPadding(bounds.left, bounds.bottom, 0, 0);
			popup.layoutItems();
			popup.setKeepAttachedAndSync(true);
			event.markDone();
		}
	}
	
	// 单击选项处理
	private class ItemClickHandler extends BaseAction {
		public ItemClickHandler(Widget target) {
			super(target);
		}

		@Override
		public void run(Event event) {
			// Clicks count only while the popup is shown.
			if (popup.isAttached()) {
				// 上一个选项恢复
				LabelView old = (LabelView)((Pane) items.get(selectedIndex)).getVisibleChildren()[0];
				old.setBackdrop(new SolidBackground(0x0));
				// 选择一个选项
				Pane p = (Pane) target;
				LabelView t = (LabelView) p.getVisibleChildren()[0];
				tipView.setText("  " + t.getText());
				p.setBackdrop(new SolidBackground(0xFF0000FF));
				// Closes the popup once the choice is made.
				popup.detach2();
				// 更新选择状态
				for (byte i = 0; i < items.size(); i++) {
					if (items.get(i) == target) {
						selectedIndex = i;
						break;
					}
				}
				// 响应事件
				if (listener != null) {
					listener.run(null);
				}
				event.markDone();
			}
		}
	}
	
	
	// 多选选项处理
	private class CheckHandler extends BaseAction {
		/**
		 * Read and written by setSelectedIndices and getSelectedIndices through each row's scroll
		 * action.
		 */
		private boolean checked;
		public CheckHandler(Widget target) {
			super(target);
		}

		@Override
		public void run(Event event) {
			// Each click toggles the flag and swaps the box image to match, then notifies the
			// listener.
			if (checked) {
				((Widget)((Pane) target).getChildren().get(0)).setBackdrop(boxOff);
				checked = false;
			} else {
				((Widget)((Pane) target).getChildren().get(0)).setBackdrop(boxOn);
				checked = true;
			}
			if (listener != null) {
				listener.run(null);
			}
			event.markDone();
		}
	}
	
	// 单选选项处理
	private class ItemSelectHandler extends BaseAction {
		public ItemSelectHandler(Widget target) {
			super(target);
		}

		@Override
		public void run(Event event) {
			// 恢复上一个选择项
			if (selectedIndex != -99) {
				((Pane) items.get(selectedIndex)).getVisibleChildren()[0].setBackdrop(iconOff);
			}
			// 选中当前选择项
			((Pane) target).getVisibleChildren()[0].setBackdrop(iconOn);
			// Finds the clicked row's index by identity, after moving iconOn from the old row to
			// this one.
			for (byte i = 0; i < items.size(); i++) {
				if (items.get(i) == target) {
					selectedIndex = i;
					break;
				}
			}
			// 响应事件
			if (listener != null) {
				listener.run(null);
			}
			event.markDone();
		}
	}
}
