/*
 * Builds a singleton popup that shows one guild's name, two summary values and a four-column
 * member table, all read from dataSource. refreshView fills the header, then either lists the
 * stored entries or, when they are null, shows a loading line and sends a 14338 request packet.
 * The constructor routes event 14339 to MatchResponseHandler, which stores the received entries in
 * dataSource and rebuilds the table through updateMembers. Call setDataSource before refreshView,
 * because refreshView detaches the dialog when the source is null.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class GuildMemberDialog extends Attachable {
	
	/**
	 * Shared with MatchResponseHandler, which writes fetched entries into it, so it must be set
	 * before a 14339 event arrives.
	 */
	LabeledRecord dataSource;
	private LabelView titleLabel;
	private Container watchPanel;
	private PagerView listPanel;
	/**
	 * Captions for the two summary values; guildWatchLabels holds the matching value labels, in
	 * the same order.
	 */
	private static final String[] watchTexts = {
		GameEngine.getInstance().getString2(R.string.wxol_watch_guild_1_text),  GameEngine.getInstance().getString2(R.string.wxol_watch_guild_2_text) 
	};
	private LabelView[] guildWatchLabels = new LabelView[2];
	/**
	 * Table header captions, one per column; the header loop indexes columnWidths with the same i,
	 * so both arrays must have the same length.
	 */
	private static final String[] matchTexts = {
		GameEngine.getInstance().getString2(R.string.wxol_match_guild_member), GameEngine.getInstance().getString2(R.string.wxol_skill_4_text),
		GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_3_text), GameEngine.getInstance().getString2(R.string.wxol_power_text)
    };

	/**
	 * Percent widths of the four columns, shared by the header and every member row so the columns
	 * line up; they add up to 100.
	 */
	private static final byte[] columnWidths = { 35, 25, 15, 25 };
	
	private ActionListener matchCallback = new MatchResponseHandler(this);

	public void setDataSource(LabeledRecord dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Created eagerly when the class loads; the private constructor means this is the only
	 * instance.
	 */
	public static GuildMemberDialog instance = new GuildMemberDialog();
	
	private GuildMemberDialog() {
		setSizePercent(50, 80);
		setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		setBackground(GravityLayouts.columnStretchLast);
		setPriority(EffectLayer.Priority.top);
		setAlignment(HAlign.Center, VAlign.Center);
		setKeepAttached(true);
		
		Container headerRow = new Pane();
		headerRow.setSizePercent(100, 10);
		addChild(headerRow);
		
		titleLabel = new LabelView();
		titleLabel.setSingleLine(true);
		titleLabel.setTextColor(-1);
		titleLabel.setTextSize(20);
		titleLabel.setAlignment(HAlign.Center, VAlign.Center);
		headerRow.addChild2(titleLabel);
		
		TextLabel closeButton = new TextLabel();
		closeButton.setHorizontalAlign(HAlign.Right);
		closeButton.setVerticalAlign(VAlign.Center);
		closeButton.setSize(48, 48);
		closeButton.setStyles(ConditionalDrawable.create(R.drawable.btn_close_normal), ConditionalDrawable.create(R.drawable.btn_close_press), null);
		closeButton.setClickAction(new CloseHandler2(this));
		headerRow.addChild2(closeButton);
		
		watchPanel = new Pane();
		watchPanel.setSizePercent(100, 10);
		watchPanel.setPadding(25, 10, 0, 0);
		watchPanel.setBackground(FlowLayouts.rowLeftToRight);
		addChild(watchPanel);
		
		// Each pass adds a caption and then its value label, so watchPanel alternates caption,
		// value, caption, value.
		for (int i = 0; i < watchTexts.length; i++) {
			LabelView watchLabel = new LabelView(watchTexts[i]);
			watchLabel.setSingleLine(true);
			watchLabel.setPadding(15, 0, 0, 0);
			watchLabel.setTextColor(-813056);
			watchLabel.setTextSize(20);
			watchLabel.setVerticalAlign(VAlign.Center);
			watchPanel.addChild2(watchLabel);
			guildWatchLabels[i] = new LabelView();
			guildWatchLabels[i].setVerticalAlign(VAlign.Center);
			guildWatchLabels[i].setWidthPercent(20);
			guildWatchLabels[i].setAutoSize(true);
			guildWatchLabels[i].setTextColor(-1);
			guildWatchLabels[i].setPadding(5, 0, 0, 0);
			guildWatchLabels[i].setTextSize(20);
			watchPanel.addChild2(guildWatchLabels[i]);
		}
		
		Container tableHeader = new Pane();
		tableHeader.setSizePercent(96, 10);
		tableHeader.setHorizontalAlign(HAlign.Center);
		tableHeader.setPadding(0, 10, 0, 0);
		tableHeader.setBackground(FlowLayouts.rowLeftToRight);
		addChild(tableHeader);
		
		for (int i = 0; i < matchTexts.length; i++) {
			LabelView headerLabel = new LabelView(matchTexts[i]);
			headerLabel.setSizePercent(columnWidths[i], 100);
			headerLabel.setTextAlign(HAlign.Center);
			headerLabel.setTextColor(-6851005);
			headerLabel.setTextSize(20);
			tableHeader.addChild2(headerLabel);
		}
		
		listPanel = new PagerView();
		listPanel.setWidthPercent(96);
		listPanel.setAlignment(HAlign.Center, VAlign.Bottom);
		listPanel.setBackdrop(new RoundedBox(-16777216, -9219016));
		listPanel.setPagingEnabled(false);
		listPanel.setPadding(0, 0, 0, 10);
		addChild(listPanel);
		
		// Events with code 14339 go to matchCallback, which decodes a member list from the packet.
		bindEventAction((short) 14339, matchCallback);
	}

	// Lets the response handler rebuild the member list
	static void updateMembers(GuildMemberDialog dialog, boolean isLoading) {
		dialog.refreshMembers(isLoading);
	}
	
	/**
	 * Entries of null mean the list has not been fetched yet, so it shows the loading line and
	 * sends a request; otherwise it draws the rows at once.
	 */
	public void refreshView() {
		if (this.dataSource != null) {
			titleLabel.setText(dataSource.getName());
		    guildWatchLabels[0].setText(dataSource.getLabel());
		    // The level is shown with a suffix string appended, for example level 5 becomes "5"
		    // followed by that suffix.
		    guildWatchLabels[1].setText(dataSource.getLevel() + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
			if (dataSource.getEntries() == null) {
				this.refreshMembers(true);
				requestMatch();
			}
			else {
				this.refreshMembers(false);
			}
		}
		else {
			detach2();
		}
	}

	/**
	 * Empties the pager and refills it with either a single loading line or one row per entry;
	 * when isLoading is false, dataSource entries must be non-null.
	 */
	private void refreshMembers(boolean isLoading) {
		listPanel.removeAllChildren();
		listPanel.clearPages();

		if (isLoading) {
			LabelView loadingMsg = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_getting_match_guild_member), -1, 18);
			loadingMsg.setSingleLine(true);
			listPanel.addChild(loadingMsg);
		}
		else {
			ItemData2[] members = this.dataSource.getEntries();
			for (int i = 0; i < members.length; i++) {
				Container memberRow = new Pane();
				memberRow.setFullWidth(true);
				memberRow.setBackground(FlowLayouts.rowLeftToRight);
				memberRow.setPadding(0, 3, 0, 0);
				// The four cells show title, weight plus suffix, the name of the kind and cost,
				// each sized by the same columnWidths entry as its header.
				LabelView col1 = new LabelView(members[i].getTitle(), -1, 20);
				col1.setAutoSize(true);
				col1.setTextAlign(HAlign.Center);
				col1.setWidthPercent(columnWidths[0]);
				col1.setVerticalAlign(VAlign.Center);
				memberRow.addChild2(col1);
				LabelView col2 = new LabelView(members[i].getWeight() + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text), -1, 20);
				col2.setAutoSize(true);
				col2.setTextAlign(HAlign.Center);
				col2.setWidthPercent(columnWidths[1]);
				col2.setVerticalAlign(VAlign.Center);
				memberRow.addChild2(col2);
				LabelView col3 = new LabelView(ItemData2.nameOf((int) members[i].getKind()), -1, 20);
				col3.setAutoSize(true);
				col3.setTextAlign(HAlign.Center);
				col3.setWidthPercent(columnWidths[2]);
				col3.setVerticalAlign(VAlign.Center);
				memberRow.addChild2(col3);
				LabelView col4 = new LabelView(members[i].getCost() + "", -1, 20);
				col4.setAutoSize(true);
				col4.setTextAlign(HAlign.Center);
				col4.setWidthPercent(columnWidths[3]);
				col4.setVerticalAlign(VAlign.Center);
				memberRow.addChild2(col4);
				// Row height follows the first cell's text height plus 4, so a row sizes to its
				// title label.
				memberRow.setHeight(col1.getHeight2() + 4);
				listPanel.addChild((Widget) memberRow);
			}
		}
	}
	
	/**
	 * Resets dataSource's flags, adds flag 1 and writes the record as the body of a 14338 packet
	 * sent through the engine session; the list itself arrives later through the 14339 event.
	 */
	private void requestMatch() {
		Packet packet = Packet.createWithOpcode((short) 14338);
		this.dataSource.clearFlags();
		this.dataSource.addFlags(1);
		packet.writeBody(dataSource);
		GameEngine.getInstance().getSession().send(packet);
	}
}
