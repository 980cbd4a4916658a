/*
 * Singleton window that shows the materials an item's recipe needs and lets the player compose the
 * item or look for the missing materials. ItemPopupMenu's compose action calls setItem and shows
 * the window. onFinish then reads the item style's alignment for material styles, source records
 * and counts, fills the six ComposeSlot cells, and decides which of the two bottom buttons is
 * visible and enabled. Each filled slot binds a MaterialTip whose popup text runs
 * ComposeConfirmListener, which moves the world view to the material's source or hands off to
 * MiniMap, then closes the window. onDetached drops item and target.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * 物品合成窗口，显示合成所需的材料
 */
public class ComposeWindow extends ContainerNode
{
	/**
	 * Static fields initialize in textual order, and the constructor run by instance on the next
	 * line reads composeTitles. Declaring instance above this array would leave it null during
	 * construction.
	 */
	public final static String[] composeTitles =
	{ GameEngine.getInstance().getString2(R.string.wxol_compose_1_text), GameEngine.getInstance().getString2(R.string.wxol_compose_2_text) };
	public static ComposeWindow instance = new ComposeWindow();

	/**
	 * onFinish copies materials[i] into slots[i] without a bound check, so a recipe may list at
	 * most six materials.
	 */
	private ComposeSlot[] slots = new ComposeSlot[6];
	private TextLabel[] buttons = new TextLabel[2];

	private LabelView resultLabel;
	private RichTextLabel resultText;
	/**
	 * Package-private so ComposeCloseListener can clear it; onFinish reads the whole recipe from
	 * item.getStyle().getAlignment().
	 */
	ItemData5 item;
	StyleData target;

	/**
	 * The window is a singleton, so these listeners are built once and reused on every opening.
	 * The tip actions in onFinish are created fresh each time because each is bound to a specific
	 * button.
	 */
	private Action closeListener = new ComposeCloseListener(this);

	private Action confirmListener = new ComposeConfirmClickListener(this);

	private Action noticeListener = new ComposeNoticeListener(this);

	private Action composeListener = new ClickAction(this);

	/**
	 * 点击材料不足的合成按钮时发生的动作
	 */
	private Action hintListener = new FindItemUseAction(this);

	private ComposeWindow()
	{
		// 0x2019 is the same number ItemPopupMenu passes to Packet.createWithOpcode when it sends
		// a compose request directly.
		registerHandler(ItemRef.encodeId((short) 0x2019), closeListener);
		registerHandler(ItemRef.encodeId((short) 0x2097), confirmListener);
		registerHandler(ItemRef.encodeId((short) 0x2098), noticeListener);
		this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_compose_3_text));
		this.setPercentSize(31, 70);
		this.setPriority(EffectLayer.Priority.top);
		this.setAlignment(HAlign.Center, VAlign.Center);

		Pane mainPane = new Pane();
		mainPane.setFullSize(true);
		mainPane.setLayout(FlowLayouts.columnTopToBottom);
		this.addContent(mainPane);
		// 上方显示合成结果，占可用面积的37%
		Pane topPane = new Pane();
		topPane.setPercentSize(98, 37);
		topPane.setHorizontalAlign(HAlign.Center);
		topPane.setLayout(FlowLayouts.columnTopToBottom);
		mainPane.addChild(topPane);
		resultLabel = new LabelView();
		resultLabel.setWrapSize(true);
		resultLabel.setTextSize(24);
		topPane.addChild(resultLabel);
		resultText = new RichTextLabel();
		resultText.setFontSize(-1);
		resultText.setMaxLength(18);
		resultText.setFullWidth(true);
		resultText.setWrapHeight(true);
		topPane.addChild(resultText);

		LabelView helpTitle = new LabelView(" " + GameEngine.getInstance().getString2(R.string.wxol_compose_4_text), 0xffffffff, 18);
		helpTitle.setFullWidth(true);
		helpTitle.setWrapHeight(true);
		mainPane.addChild(helpTitle);

		Pane slotPane = new Pane();
		slotPane.setSize(210, 124);
		slotPane.setHorizontalAlign(HAlign.Center);
		slotPane.setLayout(FlowLayouts.flowWrapRows);
		mainPane.addChild(slotPane);
		for(int i = 0; i < slots.length; i++)
		{
			slots[i] = new ComposeSlot();
			slots[i].setEnabled(true);
			slotPane.addChild(slots[i]);
		}
		slotPane.setContainerEnabled(true);
		// 最下方显示合成和资源不足时的下一步操作指引两个按钮
		Pane buttonRow = new Pane();
		buttonRow.setPercentWidth(98);
		buttonRow.setHeight(40);
		buttonRow.setVerticalAlign(VAlign.Bottom);
		buttonRow.setHorizontalAlign(HAlign.Center);
		buttonRow.setLayout(FlowLayouts.rowCentered);
		this.addContent(buttonRow);
		for(int i = 0; i < buttons.length; i++)
		{
			buttons[i] = new TextLabel(composeTitles[i]);
			buttons[i].setSize(100, 35);
			buttons[i].setVerticalAlign(VAlign.Bottom);
			// Only the second button gets a 15-unit left padding, which puts a gap between the two
			// centered buttons.
			if(i > 0)
			{
				buttons[i].setPadding(15, 0, 0, 5);
			}
			else
			{
				buttons[i].setPadding(0, 0, 0, 5);
			}
			buttonRow.addChild(buttons[i]);
		}
	}

	public void setTarget(StyleData target)
	{
		this.target = target;
	}

	public void setItem(ItemData5 item)
	{
		this.item = item;
	}

	/**
	 * After detaching, item is null, so a later onFinish leaves the widgets untouched unless
	 * setItem is called again first.
	 */
	@Override
	public void onDetached()
	{
		super.onDetached();
		this.target = null;
		this.item = null;
	}

	@Override
	public void onFinish()
	{
		// With no item set, nothing is refilled and the labels and slots keep their previous
		// contents.
		if(item != null)
		{
			// The style's opacity is used as an index into StyleData.COLOR_VALUES, so it must fall
			// inside that array.
			resultLabel.setTextColor(StyleData.COLOR_VALUES[item.getStyle().getOpacity()]);
			resultLabel.setText(item.getStyle().getLabel());
			resultText.setRichText(item.getStyle().getAlignment().getLabel());
			// All six cells are blanked first so that a recipe with fewer materials than the
			// previous one leaves no stale icons or counts in the trailing cells.
			for(int i = 0; i < slots.length; i++)
			{
				slots[i].setForeground((LayoutItem) null);
				slots[i].countLabel.setText("");
			}
			// These three arrays are parallel by index: sources and counts must be at least as
			// long as materials.
			StyleData[] materials = item.getStyle().getAlignment().getSegments();
			LabelRecord2[] sources = item.getStyle().getAlignment().getPoints();
			byte[] counts = item.getStyle().getAlignment().getData();
			boolean sufficient = true;
			for(int i = 0; i < materials.length; i++)
			{
				slots[i].item = materials[i];
				slots[i].requiredCount = counts[i];
				slots[i].material = sources[i];
				slots[i].refresh();
				// getAlignH is the owned amount shown as the numerator in the slot. For example,
				// owning 2 of a required 3 clears sufficient, and one short material is enough to
				// do so.
				if(slots[i].item.getAlignH() < slots[i].requiredCount)
				{
					sufficient = false;
				}
			}
			// When every material is covered, only the compose button (index 1) is shown and it
			// runs composeListener.
			if(sufficient)
			{
				buttons[0].setVisible(false);
				buttons[1].setEnabled2(true);
				buttons[1].setVisible(true);
				buttons[1].setScrollAction(composeListener);
			}
			else
			{
				buttons[0].setVisible(true);
				// When materials are short, flag 70 decides whether the index-0 button is enabled
				// with hintListener, or disabled and given a ComposeFailTip.
				if(GameState.instance.isFlagSet((short) 70))
				{
					buttons[0].setEnabled2(true);
					buttons[0].setScrollAction(hintListener);
				}
				else
				{
					buttons[0].setEnabled2(false);
					buttons[0].setScrollAction(new ComposeFailTip(buttons[0]));
				}
				// The compose button stays visible but disabled, and a ComposeHintTip is bound to
				// it instead of composeListener.
				buttons[1].setEnabled2(false);
				buttons[1].setVisible(true);
				buttons[1].setScrollAction(new ComposeHintTip(buttons[1]));
			}
		}
	}

	/**
	 * One 50x50 material cell. onFinish sets item, requiredCount and material, then calls refresh
	 * to redraw the cell from them.
	 */
	private class ComposeSlot extends Pane
	{
		StyleData item;
		byte requiredCount;
		LabelRecord2 material;
		LabelView countLabel;

		ComposeSlot()
		{
			this.setSize(50, 50);
			this.setPadding(15, 5, 0, 0);
			this.setBackdrop(ConditionalDrawable.create(R.drawable.item_grid, R.drawable.item_grid_select));
			this.setEnabled(true);
			countLabel = new LabelView();
			countLabel.setTextSize(16);
			countLabel.setTextColor(0xffffffff);
			countLabel.setBold(true);
			countLabel.setBorderColor(0xff000000);
			countLabel.setWrapSize(true);
			countLabel.setAlignment(HAlign.Right, VAlign.Bottom);
			countLabel.setPadding(0, 0, 3, 3);
			this.addChild(countLabel);
		}

		void refresh()
		{
			if(item != null)
			{
				// The material style is wrapped in a fresh ItemData5 so that ItemSlot2 can draw
				// its icon. The slot's own count is hidden because countLabel shows owned/required
				// instead.
				ItemData5 temp = new ItemData5();
				temp.setStyle(item);
				ItemSlot2 itemBox = new ItemSlot2(temp);
				itemBox.setShowCount(false);
				this.setForeground(itemBox);
				// A new MaterialTip is made on each refresh and bound as both the focus and scroll
				// action, carrying this cell's style and source record.
				MaterialTip listener = new MaterialTip(this);
				listener.item = item;
				listener.material = material;
				this.setFocusGainAction(listener);
				this.setScrollAction(listener);
				// Green when owned covers required; for example, 5 owned of 3 shows "5/3" in
				// green, while 1 of 3 shows "1/3" in white.
				if(requiredCount <= item.getAlignH())
				{
					countLabel.setTextColor(0xff00ff00);
				}
				else
				{
					countLabel.setTextColor(0xffffffff);
				}
				countLabel.setText(new StringBuilder().append(item.getAlignH()).append("/").append(requiredCount).toString());
			}
			else
			{
				// An empty cell loses its focus action, icon and count text.
				this.setFocusGainAction((Action) null);
				this.setForeground((LayoutItem) null);
				countLabel.setText("");
			}
		}
	}

	/**
	 * 显示素材信息，点击素材来源区域可以直接进行寻址
	 */
	private class MaterialTip extends BaseAction
	{
		/**
		 * Filled in by ComposeSlot.refresh right after construction; run does nothing while item
		 * is null.
		 */
		StyleData item;
		LabelRecord2 material;

		public MaterialTip(Widget target)
		{
			super(target);
		}

		@Override
		public void run(Event event)
		{
			if(item != null)
			{
				// The tip has three lines: the material name, the source title (left empty when
				// there is none), and the link string prefixed with the @{u} rich-text tag.
				StringBuffer tip = new StringBuffer();
				tip.append(item.getLabel());
				tip.append("\n");
				if(material != null && material.getTitle() != null)
				{
					tip.append(material.getTitle());
				}
				tip.append("\n").append("@{u}" + GameEngine.getInstance().getString2(R.string.wxol_compose_9_text));
				RichTextLabel label = new RichTextLabel(tip.toString(), 0xffffffff, 18);
				label.setWidth(190);
				label.setMarginAll(4);
				label.setWrapHeight(true);
				label.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
				// The tooltip text carries the same source record, so clicking it runs the move to
				// that material's source.
				ComposeConfirmListener listener = new ComposeConfirmListener();
				listener.material = material;
				label.setScrollAction(listener);
				Rect composeBounds = target.getContentBounds();
				int anchorX = composeBounds.centerX();
				int anchorY = composeBounds.centerY();
				Rect screenBound = Stage.getInstance().getBounds();
				TipPopup.getInstance().offsetVertically(10);
				// The alignment flips on each axis when the cell center lies past the stage
				// center. For example, a cell centered at x=700 on a stage centered at x=640 gets
				// HAlign.Right.
				TipPopup.getInstance().showAnchored(label, anchorX, anchorY,
						anchorX > screenBound.centerX() ? HAlign.Right : HAlign.Left, anchorY > screenBound.centerY() ? VAlign.Bottom : VAlign
								.Top);
			}
		}
	}

	/**
	 * Tip for the index-0 button when flag 70 is unset. It is anchored at that button with the
	 * same side-picking rule as MaterialTip, and it marks the event done.
	 */
	private class ComposeFailTip extends BaseAction
	{
		public ComposeFailTip(Widget target)
		{
			super(target);
		}

		@Override
		public void run(Event event)
		{
			RichTextLabel label = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_compose_7_text), 0xffffffff, 18);
			label.setWidth(160);
			label.setMarginAll(4);
			label.setWrapHeight(true);
			label.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
			Rect composeBounds = target.getContentBounds();
			int anchorX = composeBounds.centerX();
			int anchorY = composeBounds.centerY();
			Rect screenBound = Stage.getInstance().getBounds();
			TipPopup.getInstance().showAnchored(label, anchorX, anchorY,
					anchorX > screenBound.centerX() ? HAlign.Right : HAlign.Left, anchorY > screenBound.centerY() ? VAlign.Bottom : VAlign.Top);
			event.markDone();
		}
	}

	/**
	 * Tip bound to the disabled compose button when materials are short. It has the same shape as
	 * ComposeFailTip, with a different string and a 2-unit margin.
	 */
	private class ComposeHintTip extends BaseAction
	{
		public ComposeHintTip(Widget target)
		{
			super(target);
		}

		@Override
		public void run(Event event)
		{
			RichTextLabel label = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_compose_8_text), 0xffffffff, 18);
			label.setWidth(160);
			label.setMarginAll(2);
			label.setWrapHeight(true);
			label.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
			Rect composeBounds = target.getContentBounds();
			int anchorX = composeBounds.centerX();
			int anchorY = composeBounds.centerY();
			Rect screenBound = Stage.getInstance().getBounds();
			TipPopup.getInstance().showAnchored(label, anchorX, anchorY,
					anchorX > screenBound.centerX() ? HAlign.Right : HAlign.Left, anchorY > screenBound.centerY() ? VAlign.Bottom : VAlign
							.Top);
			event.markDone();
		}
	}

	/**
	 * 点击素材来源后寻址到材料所在位置的动作
	 */
	private class ComposeConfirmListener implements Action
	{
		/**
		 * The source record. Its width is used as a map code, its height as an NPC id, and its
		 * order as a building id.
		 */
		LabelRecord2 material;

		public ComposeConfirmListener()
		{
		}

		@Override
		public void run(Event event)
		{
			// A null record does nothing except mark the event done.
			if(material != null)
			{
				// In any map mode other than 0, only a dialog text is shown; the tooltip and
				// window stay open.
				if(GameWorld.currentMap.getMode() != 0)
				{
					NpcDialog2.showText(GameEngine.getInstance().getString2(R.string.wxol_compose_10_text));
				}
				else
				{
					short materialMapCode = material.getWidth();
					// The source is on the current map when its width equals the current map's
					// size value; otherwise control goes to the MiniMap branch.
					if(GameWorld.currentMap.getSize() == materialMapCode)
					{
						// 用于确定是直接寻址到NPC身边、还是寻址到Copy的位置
						if(material.getHeight() > 0)
						{
							// 寻址到NPC身边
							short[] npcLocation = (GameWorld.getInstance().getMap().getPosition(0));
							// Like the copy-entrance branch below, the target position has the
							// camera offset subtracted before it is passed to moveTo.
							GameWorld.getInstance().getWorld().moveTo(npcLocation[0] - Camera.INSTANCE.getOffsetX(),
									npcLocation[1] - Camera.INSTANCE.getOffsetY());
							// The same height value that selected this branch is handed to
							// MapListDialog as its pending id.
							MapListDialog.INSTANCE.setPendingId(material.getHeight());
						}
						else if(material.getOrder() > 0)
						{
							// 寻址到Copy口的位置，并选中那个Copy口
							MapUnit copyPort = GameWorld.getInstance().findBuilding(material.getOrder());
							int x = copyPort.getX() - Camera.INSTANCE.getOffsetX();
							int y = copyPort.getY() - Camera.INSTANCE.getOffsetY();
							GameWorld.getInstance().setSelectedId(copyPort.getData().getCode());
							GameWorld.getInstance().getWorld().moveTo(x, y);
						}
					}
					else
					{
						// For a source on another map, the MiniMap is shown at that map code and
						// the record is stored in GameWorld.pendingMove.
						MiniMap.instance.show();
						MiniMap.instance.moveTo(material.getWidth());
						MiniMap.instance.refresh();
						GameWorld.getInstance().pendingMove = material;
					}
					// Every mode-0 path ends by detaching the tooltip and closing the compose
					// window.
					TipPopup.getInstance().detach2();
					ComposeWindow.this.close();
				}
			}
			event.markDone();
		}
	}
}
