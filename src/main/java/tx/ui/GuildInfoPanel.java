/*
 * Builds a single popup that shows one guild's summary: a title, four caption/value pairs, a
 * notice line, a column header and a list of member rows. The static block fills the label tables
 * before it creates INSTANCE, so the constructor can read them. Callers store data with
 * setGuildInfo and then call refresh, which rewrites the texts and rebuilds the member rows.
 * Tapping a focused row opens GuildMemberMenu for that member at the touch point.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class GuildInfoPanel extends Attachable {
    private ItemData4 guildInfo;
	private static final String[] detailLabels;
	private static final String[] watchLabels;
	/**
	 * Percent widths of the four member columns, 100 in total. Both the header row and each member
	 * row use them, so the columns line up.
	 */
	private static final byte[] columnWidths;
	/**
	 * One value label per watchLabels entry, at the same index. refresh fills them.
	 */
	private LabelView[] valueLabels = new LabelView[4];
	private LabelView titleLabel;
	private Pane memberHeader;
	private Pane infoRows;
	private PagerView memberScroll;
	private RichTextLabel noticeField;
	public static GuildInfoPanel INSTANCE;
	
	static {
		detailLabels = new String[4];
		GuildInfoPanel.detailLabels[0] = GameEngine.getInstance().getString2(R.string.wxol_guild_member_list);
		GuildInfoPanel.detailLabels[1] = GameEngine.getInstance().getString2(R.string.wxol_skill_4_text);
		GuildInfoPanel.detailLabels[2] = GameEngine.getInstance().getString2(R.string.wxol_guild_position);
		GuildInfoPanel.detailLabels[3] = GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_4_text);
		watchLabels = new String[4];
		GuildInfoPanel.watchLabels[0] = GameEngine.getInstance().getString2(R.string.wxol_watch_guild_1_text);
		GuildInfoPanel.watchLabels[1] = GameEngine.getInstance().getString2(R.string.wxol_watch_guild_2_text);
		GuildInfoPanel.watchLabels[2] = GameEngine.getInstance().getString2(R.string.wxol_watch_guild_3_text);
		GuildInfoPanel.watchLabels[3] = GameEngine.getInstance().getString2(R.string.wxol_boss_6_text);
		columnWidths = new byte[] { 25, 25, 25, 25 };
		// Created last, so detailLabels, watchLabels and columnWidths are already set when the
		// constructor reads them.
		INSTANCE = new GuildInfoPanel();
	}

	private GuildInfoPanel() {super();
		Pane _header = null;
		TextLabel _closeButton = null;
		LabelView _infoLabel = null;
		Pane _detailRow = null;
		LabelView _detailLabel = null;
		LabelView _watchLabel = null;
		this.setPercentSize(50, 80);
		this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		this.setBackground(FlowLayouts.columnTopToBottom);
		this.setPriority(EffectLayer.Priority.top);
		this.setAlign(HAlign.Center, VAlign.Center);
		this.setKeepAttached(true);
		_header = new Pane();
		_header.setPercentSize(100, 10);
		this.addSection(_header);
		this.titleLabel = new LabelView();
		this.titleLabel.setWrapSize(true);
		this.titleLabel.setTextColor(-1);
		this.titleLabel.setTextSize(20);
		this.titleLabel.setAlign(HAlign.Center, VAlign.Center);
		_header.addChild2(this.titleLabel);
		_closeButton = new TextLabel();
		_closeButton.setHorizontalAlign(HAlign.Right);
		_closeButton.setVerticalAlign(VAlign.Center);
		_closeButton.setSize(48, 48);
		_closeButton.setStyles(ConditionalDrawable.create(R.drawable.btn_close_normal), ConditionalDrawable.create(R.drawable.btn_close_press), null);
		_closeButton.setScrollAction(new WatchCloseListener(this));
		_header.addChild2(_closeButton);
		this.memberHeader = new Pane();
		this.memberHeader.setPercentSize(100, 20);
		this.memberHeader.setBackground(FlowLayouts.flowWrapRows);
		this.addSection(this.memberHeader);
		int i = 0;
		// Each pass adds a caption and then its value label, both at half the header's height.
		// Value labels at even indices get 35% width and odd ones 20%.
		while(i < GuildInfoPanel.watchLabels.length) {
			_infoLabel = new LabelView(GuildInfoPanel.watchLabels[i]);
			_infoLabel.setWrapWidth(true);
			_infoLabel.setPercentHeight(50);
			_infoLabel.setPadding(15, 0, 0, 0);
			_infoLabel.setTextColor(-813056);
			_infoLabel.setTextSize(18);
			this.memberHeader.addChild2(_infoLabel);
			this.valueLabels[i] = new LabelView();
			if(i % 2 == 0) {
				this.valueLabels[i].setPercentWidth(35);
			} else {
				this.valueLabels[i].setPercentWidth(20);
			}
			this.valueLabels[i].setPercentHeight(50);
			this.valueLabels[i].setTextColor(-1);
			this.valueLabels[i].setPadding(5, 0, 0, 0);
			this.valueLabels[i].setTextSize(18);
			this.memberHeader.addChild2(this.valueLabels[i]);
			++i;
		}
		this.infoRows = new Pane();
		this.infoRows.setPercentSize(100, 25);
		this.infoRows.setMargin(15, 0, 0, 0);
		this.infoRows.setBackground(FlowLayouts.columnStretchLast);
		this.addSection(this.infoRows);
		_watchLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_guild_view_15_text));
		_watchLabel.setWrapSize(true);
		_watchLabel.setTextColor(-813056);
		_watchLabel.setTextSize(18);
		this.infoRows.addChild2(_watchLabel);
		this.noticeField = new RichTextLabel("");
		this.noticeField.setFullWidth(true);
		this.noticeField.setFontSize(-1);
		this.noticeField.setMaxLength(18);
		this.infoRows.addChild2(this.noticeField);
		_detailRow = new Pane();
		_detailRow.setPercentSize(100, 5);
		_detailRow.setBackground(FlowLayouts.rowLeftToRight);
		this.addSection(_detailRow);
		i = 0;
		while(i < GuildInfoPanel.detailLabels.length) {
			_detailLabel = new LabelView(GuildInfoPanel.detailLabels[i]);
			_detailLabel.setPercentSize(GuildInfoPanel.columnWidths[i], 100);
			_detailLabel.setHorizontalAlign2(HAlign.Center);
			_detailLabel.setTextColor(-6851005);
			_detailLabel.setTextSize(18);
			_detailRow.addChild2(_detailLabel);
			++i;
		}
		this.memberScroll = new PagerView();
		this.memberScroll.setPercentSize(100, 35);
		// The list itself is disabled, while refresh enables each row pane it adds.
		this.memberScroll.setEnabled(false);
		this.addSection(this.memberScroll);
	}
	
	/**
	 * Only stores the data; nothing is redrawn until refresh is called.
	 */
	public void setGuildInfo(ItemData4 info) {
		this.guildInfo = info;
	}

	public void refresh() {
		int i;
		Pane pane = null;
		// With no data set, refresh leaves every widget as it was.
		if(this.guildInfo == null) {
			return;
		}
		// The title reads name, a localized separator, the cost and a closing bracket.
		this.titleLabel.setText(this.guildInfo.getName() + GameEngine.getInstance().getString2(R.string.wxol_watch_guild_4_text) + this.guildInfo.getCost() + "]");
		this.valueLabels[0].setText(this.guildInfo.getDescription());
		this.valueLabels[1].setText(this.guildInfo.getTier() + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
		// Min and max are joined with a slash, so min 12 and max 30 show as 12/30; slot 3 does the
		// same with category and quality.
		this.valueLabels[2].setText(this.guildInfo.getMinValue() + "/" + this.guildInfo.getMaxValue());
		this.valueLabels[3].setText(this.guildInfo.getCategory() + "/" + this.guildInfo.getQuality());
		this.noticeField.setRichText(this.guildInfo.getSoundPath());

		Attribute[] _members = this.guildInfo.getAttributes();
		// Old rows are cleared before the null check, so a guild with no attributes shows an empty
		// list.
		this.memberScroll.removeAllChildren();
		if(_members == null) {
			return;
		}
		for(i = 0; i < _members.length; ++i) {
			pane = new Pane();
			pane.setPercentSize(100, 33);
			pane.setEnabled(true);
			pane.setBackdrop(new SolidBackground(0, -11254998));
			pane.setBackground(FlowLayouts.rowLeftToRight);
			// The row index is stored so that, when tapped, the listener can look the member up in
			// guildInfo's attributes by position.
			MemberClickListener _action = new MemberClickListener(pane);
			_action.index = i;
			pane.setScrollAction(_action);
			this.memberScroll.addChild((Widget) pane);
			// Disabled members get -6710887. Enabled members with a grade below 3 get -256, and
			// all others keep -1.
			int color = -1;
			if(_members[i].isEnabled()) {
				if(_members[i].getGrade() < 3) {
					color = -256;
				}
			} else {
				color = -6710887;
			}
			LabelView _mNameLabel = new LabelView(_members[i].getKey());
			_mNameLabel.setPercentSize(GuildInfoPanel.columnWidths[0], 100);
			_mNameLabel.setTextColor(color);
			_mNameLabel.setTextSize(18);
			_mNameLabel.setHorizontalAlign2(HAlign.Center);
			pane.addChild2(_mNameLabel);
			LabelView _mSizeLabel = new LabelView(new StringBuilder().append(_members[i].getSize()).toString());
			_mSizeLabel.setPercentSize(GuildInfoPanel.columnWidths[1], 100);
			_mSizeLabel.setTextColor(color);
			_mSizeLabel.setTextSize(18);
			_mSizeLabel.setHorizontalAlign2(HAlign.Center);
			pane.addChild2(_mSizeLabel);
			// Grade is one-based here: grade 1 reads rankNames[0].
			LabelView _mGradeLabel = new LabelView(GuildMemberPanel.rankNames[_members[i].getGrade() - 1]);
			_mGradeLabel.setPercentSize(GuildInfoPanel.columnWidths[2], 100);
			_mGradeLabel.setTextColor(color);
			_mGradeLabel.setTextSize(18);
			_mGradeLabel.setHorizontalAlign2(HAlign.Center);
			pane.addChild2(_mGradeLabel);
			LabelView _mJoinLabel = new LabelView(new StringBuilder().append(_members[i].getMinLevel()).toString());
			_mJoinLabel.setPercentSize(GuildInfoPanel.columnWidths[3], 100);
			_mJoinLabel.setTextColor(color);
			_mJoinLabel.setTextSize(18);
			_mJoinLabel.setHorizontalAlign2(HAlign.Center);
			pane.addChild2(_mJoinLabel);
		}
	}

    /**
     * Looks the member up in the current guildInfo by the stored index when run, not when the row
     * was built.
     */
    private class MemberClickListener extends BaseAction {
        int index;

        public MemberClickListener(Widget widget) {
            super(widget);
        }

        @Override
        public void run(Event raw) {
            // Only a focused target opens the menu, but the event is consumed either way.
            if(target.isFocused()) {
                LayoutPacket event = (LayoutPacket)raw;
                // Offers menu entries 0, 1 and 2, which map to the detail, add-friend and whisper
                // actions, and leaves out entry 3.
                byte[] options = new byte[3];
                for(byte j = 0; j < 3; j++) {
                    options[j] = j;
                }
                // The raw event is cast to LayoutPacket for its touch position, which becomes the
                // menu's position.
                GuildMemberMenu.INSTANCE.open(guildInfo.getAttributes()[index], options, event.posX, event.posY);
            }
            raw.markDone();
        }
    }
}
