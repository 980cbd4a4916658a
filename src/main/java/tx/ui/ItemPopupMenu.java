/*
 * Lazily built singleton popup that shows an item's description and a row of action buttons chosen
 * by the item style's color code. showAt reads the ItemSlot2 in the clicked widget, calls setItem,
 * and shows the menu through TipPopup, clamped inside the screen. setItem rebuilds the buttons
 * only when a different item object arrives. The color codes 1, 2, 4, 16, 32 and 256 have fixed
 * button sets, and code 4 adds a compose button run by ComposeMenuListener. That listener either
 * sends a compose packet when all materials suffice or opens ComposeWindow for the item.
 */
package tx.ui;

import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * 物品提示框点击后弹出的可操作面板
 */
class ItemPopupMenu extends Container
{
	private static ItemPopupMenu instance = null;
	/**
	 * Created on the first code-4 item and then re-pointed at each new compose-capable item, so
	 * one instance serves every compose button.
	 */
	private ComposeMenuListener composeListener;

	private ItemData5 item = null;
	private RichTextLabel nameLabel = null;
	private Pane buttonPanel = null;
	/**
	 * Shared use action for code-256 items; unlike the other buttons, it does not receive the
	 * item.
	 */
	private final Action useListener = new PopupCloseListener(this);

	private ItemPopupMenu()
	{
		this.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
		this.setMarginAll(5);
		this.setLayout(GravityLayouts.columnLastStretch);
		// The width is fixed once at construction. The name label is 10 units narrower, matching
		// the 5-unit margin on each side.
		int nameWidth = this.measureWidth();
		this.setWidth(nameWidth);
		buttonPanel = new Pane(FlowLayouts.rowLeftToRight);
		buttonPanel.setFullWidth(true);
		buttonPanel.setHeight(40);
		buttonPanel.setAlignment(HAlign.Center, VAlign.Bottom);
		this.addChild(buttonPanel);
		nameLabel = new RichTextLabel("", 0xffffffff, 18);
		nameLabel.setWidth(nameWidth - 10);
		nameLabel.setAlignment(HAlign.Center, VAlign.Top);
		this.addChild(nameLabel);
	}

	private ThemeButton createButton(String title, Action listener)
	{
		ThemeButton button = new ThemeButton(title, 0xffffffff, 18);
		button.setVerticalAlign(VAlign.Bottom);
		button.setPaddingXY(2, 0);
		button.setMarginXY(7, 3);
		button.setScrollAction(listener);
		return button;
	}

	public static ItemPopupMenu getInstance()
	{
		if(instance == null)
		{
			instance = new ItemPopupMenu();
		}
		return instance;
	}

	/**
	 * Measures one string resource at text size 18, rounds it to the nearest integer with +0.5,
	 * then multiplies by 8 and adds 84. For example, a 17.6 measurement becomes 18, giving 18*8+84
	 * = 228.
	 */
	private int measureWidth()
	{
		Paint labelMeasure = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelMeasure.setTextSize(18);
		int labelWidth = (int) (labelMeasure.measureText(GameEngine.getInstance().getString2(R.string.wxol_word)) + 0.5);
		int textWidth = labelWidth * 8 + 56 + 24 + 4;
		return textWidth;
	}

	void showAt(Widget source)
	{
		// 设置当前要操作的物品
		ItemSlot2 itemBox = (ItemSlot2) source.getForeground();
		setItem(itemBox.getItem());
		// An item whose style was cleared, as ComposeMenuListener does after sending a compose
		// request, hides the popup instead of showing a menu.
		if(item.getStyle() == null)
		{
			TipPopup.getInstance().detach2();
			return;
		}
		// 获取被点击的UI刻度，并将菜单显示到适当的位置
		Rect sourceBounds = source.getContentBounds();
		int popupX = sourceBounds.centerX();
		int popupY = sourceBounds.centerY();
		int panelHeight = getHeight2();
		int panelWidth = getWidth2();
		Stage.getInstance().getBounds();
		// Each axis is clamped to 15 units inside the screen. For example, with an 800-wide
		// screen, a 228-wide panel and a click at x=700, 928 > 800, so x becomes 800-15-228 = 557.
		if(popupX + panelWidth > GameEngine.getInstance().getScreenWidth())
		{
			popupX = GameEngine.getInstance().getScreenWidth() - 15 - panelWidth;
		}
		if(popupY + panelHeight > GameEngine.getInstance().getScreenHeight())
		{
			popupY = GameEngine.getInstance().getScreenHeight() - 15 - panelHeight;
		}
		TipPopup.getInstance().showNearScreen(this, popupX, popupY);
	}

	void setItem(ItemData5 item)
	{
		// The identity check skips the rebuild when the same object is shown twice. A different
		// item must be non-null, because its style is read at once.
		if(this.item == item)
		{
			return;
		}
		this.item = item;
		// Old buttons are removed before the rebuild; a color code outside the listed cases leaves
		// the panel empty but still sets the name and height.
		buttonPanel.removeAllChildren();
		StyleData clickedStyle = item.getStyle();
		if(clickedStyle != null)
		{
			nameLabel.setRichText(ItemTooltip.describeItem(clickedStyle));
			switch(clickedStyle.getColor())
			{
			case 1:
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_sell), new ItemActions.SellItemAction(item,
						(byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_drop), new ItemActions.DropItemAction(item,
						(byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_putinstore), new ItemActions.StoreItemAction(
						item, (byte) 1)));
				break;
			case 2:
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_sell), new ItemActions.SellItemAction(item,
						(byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_drop), new ItemActions.DropItemAction(item,
						(byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_putinstore), new ItemActions.StoreItemAction(
						item, (byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_ware_equip), new ItemActions.EquipItemAction(
						item, (byte) 1)));
				break;
			case 4:
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_sell), new ItemActions.SellItemAction(item,
						(byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_drop), new ItemActions.DropItemAction(item,
						(byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_putinstore), new ItemActions.StoreItemAction(
						item, (byte) 1)));
				if(composeListener == null)
				{
					composeListener = new ComposeMenuListener();
				}
				// The shared listener is pointed at the current item before its button is added.
				composeListener.item = item;
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_compose), composeListener));
				break;
			case 16:
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_putinstore), new ItemActions.StoreItemAction(
						item, (byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_use), new ItemActions.UseItemAction(item,
						(byte) 1)));
				break;
			case 32:
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_putinstore), new ItemActions.StoreItemAction(
						item, (byte) 1)));
				break;
			case 256:
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_sell), new ItemActions.SellItemAction(item,
						(byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_drop), new ItemActions.DropItemAction(item,
						(byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_putinstore), new ItemActions.StoreItemAction(
						item, (byte) 1)));
				buttonPanel.addChild(createButton(GameEngine.getInstance().getString2(R.string.wxol_use), useListener));
				break;
			}
			// The 50 extra units leave room below the name text for the 40-high button panel.
			setHeight(nameLabel.getHeight2() + 50);
		}
	}

	private class ComposeMenuListener implements Action
	{
		ItemData5 item;

		@Override
		public void run(Event event)
		{
			// Items without a recipe only mark the event done, and the tooltip stays up.
			if(item != null && item.getStyle() != null && item.getStyle().getAlignment() != null)
			{
				// 先看一下物品能不能合成
				boolean composable = true;
				StyleData[] materials = item.getStyle().getAlignment().getSegments();
				byte[] counts = item.getStyle().getAlignment().getData();
				// The scan stops at the first material whose owned amount is below its required
				// count.
				for(int i = 0; i < materials.length; i++)
				{
					if(materials[i].getAlignH() < counts[i])
					{
						composable = false;
						break;
					}
				}
				if(composable)
				{
					// 材料足够，直接发送合成请求
					LineData composeRequest = new LineData();
					composeRequest.setTopOffset(item.getSize());
					composeRequest.setLeftOffset((byte) 1);
					composeRequest.addFlags(3);
					Packet composeQuery = Packet.createWithOpcode((short) 0x2019);
					composeQuery.writeBody(composeRequest);
					GameEngine.getInstance().getSession().send(composeQuery);
					// Clearing the style makes the next showAt on this item hide the popup, and
					// keeps the compose branch from running again for it.
					item.setStyle(null);
				}
				else
				{
					// 材料不足，弹出合成窗口
					ComposeWindow.instance.setItem(item);
					BagWindow.instance.close();
					ComposeWindow.instance.setShown(true);
				}
				// Both branches close the tooltip; the event is marked done even when the guard
				// fails.
				TipPopup.getInstance().detach2();
			}
			event.markDone();
		}
	}
}
