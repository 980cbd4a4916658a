/*
 * A single shared paged reward window. setData stores a ListRecord and shows its first section.
 * refresh fills the header, up to three item slots with counts, and a row of currency amounts from
 * the current section. NextPageListener advances pageIndex and closes the window after the last
 * section. A backdrop image is loaded on attach and freed on detach.
 */
package tx.ui;

import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public class RewardDialog2 extends TitleBar {

	public static RewardDialog2 instance = new RewardDialog2();
	// 奖励数据
	ListRecord rewardData;
	//页节点
	byte pageIndex;

	/**
	 * NextPageListener sets this to false when the last page is closed; nothing in this class sets
	 * it to true.
	 */
	public static boolean pageActive = false;
	// 物品显示控件
	private Widget[] itemSlots = new Widget[3];
	// 数量显示和标题显示
	private LabelView[] countLabels = new LabelView[3];
	private RichTextLabel headerLabel;
	private Pane rewardBox;
	private Action nextListener = new NextPageListener(this);
	private Widget contentPanel;
	private TextLabel nextButton;
	private Pane detailBox;

	private RewardDialog2() {
		super(1);
		setPercentSize(60, 60);
		setAlignment(HAlign.Center, VAlign.Center);
		setBackdrop(ConditionalDrawable.create(R.drawable.theme_window));
		addLeftDecoration(ConditionalDrawable.create(R.drawable.theme_title));
		contentPanel = new Widget();
		contentPanel.setSize(169, 242);
		contentPanel.setVerticalAlign(VAlign.Bottom);
		contentPanel.setPadding(-60, 0, 0, 10);
		addCenter(contentPanel);
		Pane rewardPanel = new Pane();
		rewardPanel.setPercentSize(80, 80);
		rewardPanel.setLayout(FlowLayouts.columnTopToBottom);
		rewardPanel.setHorizontalAlign(HAlign.Right);
		rewardPanel.setPadding(0, 0, 5, 0);
		addCenter(rewardPanel);
		headerLabel = new RichTextLabel();
		headerLabel.setPercentSize(98, 70);
		headerLabel.setMaxLength(20);
		headerLabel.setFontSize(0xFFFFFF00);
		headerLabel.setHorizontalAlign(HAlign.Right);
		headerLabel.setPadding(0, 0, 5, 0);
		rewardPanel.addChild(headerLabel);
		rewardBox = new Pane();
		rewardBox.setFullWidth(true);
		rewardBox.setHeight(48);
		rewardBox.setPadding(0, 5, 0, 0);
		rewardBox.setLayout(FlowLayouts.rowLeftToRight);
		rewardPanel.addChild2(rewardBox);
		rewardBox.setContainerEnabled(true);
		LabelView rewardLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_reward));
		rewardLabel.setFullHeight(true);
		rewardLabel.setVerticalAlign2(VAlign.Top);
		rewardLabel.setPadding(0, -10, 0, 0);
		rewardLabel.setTextColor(0xFFFFFF00);
		rewardLabel.setTextSize(24);
		rewardLabel.setBold(true);
		rewardLabel.setBorderColor(0xFFFF0000);
		rewardLabel.setUnderline(true);
		rewardBox.addChild2(rewardLabel);
		ConditionalDrawable gridDrawable = ConditionalDrawable.create(R.drawable.item_grid, R.drawable.item_grid_select);
		// Three fixed 48 by 48 slots, each followed by its count label; refresh hides them all and
		// then shows only the ones the section uses.
		for (int i = 0; i < 3; i++) {
			itemSlots[i] = new Widget();
			itemSlots[i].setSize(48, 48);
			itemSlots[i].setPadding(5, 0, 0, 0);
			itemSlots[i].setBackdrop(gridDrawable);
			itemSlots[i].setEnabled(true);
			itemSlots[i].setFocusGainAction(new ItemTip(itemSlots[i]));
			rewardBox.addChild2(itemSlots[i]);
			countLabels[i] = new LabelView("10");
			countLabels[i].setPadding(0, 30, 0, 0);
			countLabels[i].setTextColor(0xFFFFFF00);
			rewardLabel.setVerticalAlign2(VAlign.Center);
			rewardBox.addChild2(countLabels[i]);
		}
		detailBox = new Pane();
		detailBox.setPercentSize(100, 20);
		detailBox.setLayout(FlowLayouts.rowLeftToRight);
		detailBox.setPadding(60, 20, 0, 0);
		rewardPanel.addChild2(detailBox);
		nextButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_next_page));
		nextButton.setSize(80, 30);
		nextButton.setHorizontalAlign(HAlign.Right);
		nextButton.setVerticalAlign(VAlign.Bottom);
		nextButton.setPadding(0, 0, 5, 5);
		nextButton.setScrollAction(nextListener);
		addCenter(nextButton);
	}

	/**
	 * Resets to the first section before redrawing, so pageIndex never carries over from an
	 * earlier record.
	 */
	public void setData(ListRecord data) {
		rewardData = data;
		pageIndex = 0;
		refresh();
	}

	/**
	 * Does nothing while no record is set, and requires pageIndex to be a valid section index.
	 */
	public void refresh() {
		if (rewardData != null) {
			TableRecord[] sections = rewardData.getSections();
			headerLabel.setRichText(sections[pageIndex].getName());
			// Every slot is cleared first so that a section with fewer props does not leave items
			// from the previous page on screen.
			for (int i = 0; i < 3; i++) {
				itemSlots[i].setForeground((LayoutItem) null);
				itemSlots[i].setVisible(false);
				countLabels[i].setVisible(false);
			}
			int i = 0;
			if (sections[pageIndex].getProps() != null) {
				StyleData[] props = sections[pageIndex].getProps();
				// The section may hold at most three props, the size of itemSlots. Each prop's
				// getAlignH value becomes its count, so 5 is shown as " X 5".
				for (int j = 0; j < props.length; j++) {
					ItemData5 itemData = new ItemData5();
					itemData.setStyle(props[j]);
					itemSlots[j].setForeground(new ItemSlot2(itemData));
					itemSlots[j].setVisible(true);
					countLabels[j].setText(new StringBuilder().append(" X ").append((int) props[j].getAlignH()).toString());
					countLabels[j].setVisible(true);
					i++;
				}
			}
			detailBox.removeAllChildren();
			if (sections[pageIndex].getEntries() != null) {
				LineStyle[] entries = sections[pageIndex].getEntries();
				for (i = 0; i < entries.length; i++) {
					// Each entry's style indexes ItemTooltip.currencyNames and its thickness is
					// the amount shown; every entry after the first gets 10 pixels of left
					// padding.
					LabelView nameLabel = new LabelView(
							(new StringBuilder()).append(ItemTooltip.currencyNames[entries[i].getStyle()]).append(" X ").toString());
					nameLabel.setTextColor(0xFF00FF00);
					nameLabel.setTextSize(20);
					nameLabel.setWordWrap(true);
					if (i > 0)
						nameLabel.setPadding(10, 0, 0, 0);
					detailBox.addChild2(nameLabel);
					LabelView amountLabel = new LabelView((new StringBuilder()).append(entries[i].getThickness()).toString(), 0xFFFFFF00, 20);
					amountLabel.setWordWrap(true);
					detailBox.addChild2(amountLabel);
				}
			}
			// Example: with 3 sections, pages 0 and 1 show the next-page caption and page 2 shows
			// wxol_button_text_4, matching NextPageListener closing the window on the last page.
			if (pageIndex < sections.length - 1)
				nextButton.setText(GameEngine.getInstance().getString2(R.string.wxol_next_page));
			else
				nextButton.setText(GameEngine.getInstance().getString2(R.string.wxol_button_text_4));
		}
	}

	@Override
	public void onAttached() {
		super.onAttached();
		contentPanel.setBackdrop(new BitmapBackground(ImageCache.getUiImage(900)));
	}

	@Override
	public void onDetached() {
		contentPanel.setBackdrop((LayoutItem) null);
		ImageCache.freeUiImage(900);
		super.onDetached();
		if (!NoticePanel.getInstance().isEmpty())
			NoticePanel.getInstance().setOpen(true);
	}

	/**
	 * Focus action for an item slot that shows the item's description in a tooltip anchored at the
	 * slot's center. The tooltip is aligned Right when the slot lies right of the stage center and
	 * Bottom when it lies below it.
	 */
	private static class ItemTip extends BaseAction {
		ItemTip(Widget wid) {
			super(wid);
		}

		/**
		 * Created on the first focus and reused afterward by replacing its text.
		 */
		private RichTextLabel tip = null;

		@Override
		public void run(Event e) {
			// Expects the slot's foreground to be an ItemSlot2, which refresh sets for every slot
			// it makes visible.
			ItemData5 item = ((ItemSlot2) target.getForeground()).getItem();
			StyleData style = item.getStyle();
			if (style != null) {
				String text = ItemTooltip.describeItem(style);
				if (tip == null) {
					tip = new RichTextLabel(text, 0xFFFFFFFF, 18);
					tip.setWidth(190);
					tip.setLineSpacing(6);
					tip.setWrapHeight(true);
					tip.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
				} else {
					tip.setRichText(text);
				}
				Rect bounds = target.getContentBounds();
				int centerX = bounds.centerX();
				int centerY = bounds.centerY();
				Rect stageBounds = Stage.getInstance().getBounds();
				int stageCenterX = stageBounds.centerX();
				int stageCenterY = stageBounds.centerY();
				TipPopup.getInstance().showAnchored(tip, centerX, centerY, (centerX > stageCenterX) ? HAlign.Right : HAlign.Left,
						(centerY > stageCenterY) ? VAlign.Bottom : VAlign.Top);
			}
		}
	}
}
