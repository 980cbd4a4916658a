/*
 * Singleton window listing convoy entries in a non-paging PagerView beneath a header row of four
 * column titles. refreshConvoys rebuilds one ConvoyItem row per entry, showing name, size, level
 * name and label, with a start button. A start click sends the entry and stores a CountdownDialog
 * in dialog. The row's cancel handler or the bound result packet closes that dialog and sets the
 * field back to null.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class ConvoyHelper extends ThemeWindow {

	/**
	 * The length of this array sets how many labels each ConvoyItem gets, and setConvoy fills
	 * indices 0 to 3, so it must keep four entries.
	 */
	private static final String[] helperTexts = {GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_1_text),GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_2_text),GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_3_text),GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_4_text) };

	public static ConvoyHelper instance = new ConvoyHelper();

	CountdownDialog dialog;

	private Action resultHandler = new ConvoyResultHandler(this);

	ConvoyHelper() {
		setPercentSize(60, 60);
		setAlignment(HAlign.Center, VAlign.Center);
		setTitle(GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_5_text));
		setPriority(EffectLayer.Priority.top);

		final Pane contentArea = new Pane();
		contentArea.setBackground(FlowLayouts.columnTopToBottom);
		contentArea.setPercentSize(99, 99);
		contentArea.setAlignment(HAlign.Center, VAlign.Center);
		contentArea.setBackdrop(new RoundedBox(0xe3000000, 0xff987744));
		addChild(contentArea);

		final Pane headerRow = new Pane();
		headerRow.setPercentSize(100, 15);
		headerRow.setBackground(FlowLayouts.rowLeftToRight);
		contentArea.addChild2(headerRow);

		// Four headers at 15% width each take 60% of the row, matching the row labels below.
		for (int i = 0; i < helperTexts.length; ++i) {
			final LabelView headerLabel = new LabelView(helperTexts[i], 0xfff39800, 18);
			headerLabel.setPercentSize(15, 100);
			headerLabel.setHorizontalAlign2(HAlign.Center);
			headerRow.addChild2(headerLabel);
		}

		list = new PagerView();
		list.setPercentSize(100, 85);
		list.setPagingEnabled(false);
		contentArea.addChild2(list);
		// Incoming packets with this opcode go to resultHandler, which reads the outcome and
		// clears dialog.
		bindAction(ReceivedPacket.create((short) 0x3410), resultHandler);
	}

	PagerView list;

	/**
	 * Removes every current row before adding one ConvoyItem per entry in array order; an empty
	 * list leaves the pager empty.
	 */
	void refreshConvoys(final EntryList results) {
		list.removeAllChildren();
		final Entry[] entries = results.getEntries();
		for (int i = 0; i < entries.length; ++i) {
			final ConvoyItem item = new ConvoyItem();
			item.setConvoy(entries[i]);
			list.addChild(item);
		}
	}

	/**
	 * One row per entry; its start and cancel handlers hold the row and reach the window through
	 * getOwner.
	 */
	class ConvoyItem extends Pane {
		Entry convoy;
		LabelView[] labels = new LabelView[helperTexts.length];
		TextLabel actionButton;

		private Action startHandler = new ConvoyStartHandler(this);
		Action cancelHandler = new ConvoyCancelHandler(this);

		void setConvoy(final Entry data) {
			convoy = data;
			labels[0].setText(data.getName());
			// The size is shown with a localized suffix appended.
			labels[1].setText(data.getSize() + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
			labels[2].setText(ItemData2.nameOf(data.getLevel()));
			labels[3].setText(data.getLabel());
		}

		// The window this row belongs to.
		ConvoyHelper getOwner() {
			return ConvoyHelper.this;
		}

		/**
		 * The button is added first, then a full-size row of white labels, one per column title.
		 */
		ConvoyItem() {
			setPercentSize(100, 15);

			actionButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_8_text));
			actionButton.setSize(86, 36);
			actionButton.setClickAction(startHandler);
			actionButton.setAlignment(HAlign.Right, VAlign.Center);
			addChild2(actionButton);

			final Pane labelRow = new Pane();
			labelRow.setFullSize(true);
			labelRow.setBackground(FlowLayouts.rowLeftToRight);
			addChild2(labelRow);

			for (int i = 0; i < labels.length; ++i) {
				labels[i] = new LabelView("", 0xffffffff, 18);
				labels[i].setPercentSize(15, 100);
				labels[i].setHorizontalAlign2(HAlign.Center);
				labelRow.addChild2(labels[i]);
			}
		}
	}
}
