/*
 * Builds a single popup that lists guild members, with one appoint and one remove button per row.
 * setMembers loads the list, counts grade-2 members, sorts by grade and rebuilds the rows;
 * updateMember patches one member's grade and rebuilds. rebuildList creates rows and buttons, and
 * then refreshButtons chooses which button shows, based on role and officerCount. Each button asks
 * for confirmation and hands the member serial and a mode byte to ActionDispatchListener.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;

public class GuildMemberListPanel extends Attachable {
	private static final String[] memberTabLabels;
	/**
	 * Percent widths of the three header columns. The rows use the same 25/25/50 split, written
	 * inline.
	 */
	private static final byte[] columnWidths = { 25, 25, 50 };    
	/**
	 * Members in display order; after rebuildList, row i and button slot i refer to
	 * members.get(i).
	 */
	private ArrayList members = new ArrayList();
	private TextLabel[] appointButtons;
	private TextLabel[] removeButtons;
	/**
	 * Mode passed to setMembers. Role 0 turns on the officer rules in refreshButtons and the
	 * remove action. Role 1 changes the appoint prompt text and the dispatch mode.
	 */
	private byte role;
	/**
	 * Number of members with grade 2. refreshButtons hides the appoint buttons once this reaches
	 * 2.
	 */
	private byte officerCount;
	private static final String[] actionLabels;
	public static GuildMemberListPanel INSTANCE;
	private PagerView list;
		
	static {
		memberTabLabels = new String[3];
		GuildMemberListPanel.memberTabLabels[0] = GameEngine.getInstance().getString2(R.string.wxol_guild_member);
		GuildMemberListPanel.memberTabLabels[1] = GameEngine.getInstance().getString2(R.string.wxol_member_view_1_text);
		GuildMemberListPanel.memberTabLabels[2] = GameEngine.getInstance().getString2(R.string.wxol_member_view_2_text);
		actionLabels = new String[2];
		GuildMemberListPanel.actionLabels[0] = GameEngine.getInstance().getString2(R.string.wxol_guild_view_13_text);
		GuildMemberListPanel.actionLabels[1] = GameEngine.getInstance().getString2(R.string.wxol_guildlist_7_text);
		GuildMemberListPanel.INSTANCE = new GuildMemberListPanel();
	}
	private GuildMemberListPanel() {
		super();
		Pane _header = null;
		LabelView _mhead = null;
		TextLabel _closeButton = null;
		Pane _footer = null;
		LabelView _footerLabel = null;
		this.setPercentSize(50, 70);
		this.setAlign(HAlign.Center, VAlign.Center);
		this.setBackground(FlowLayouts.columnTopToBottom);
		this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		this.setPriority(EffectLayer.Priority.top);
		_header = new Pane();
		_header.setPercentSize(100, 20);
		this.addSection(_header);
		_mhead = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_member_view_3_text));
		_mhead.setHorizontalAlign(HAlign.Center);
		_mhead.setVerticalAlign(VAlign.Center);
		_mhead.setWrapSize(true);
		_mhead.setTextColor(-1);
		_mhead.setTextSize(20);
		_header.addChild2(_mhead);
		_closeButton = new TextLabel();
		_closeButton.setHorizontalAlign(HAlign.Right);
		_closeButton.setVerticalAlign(VAlign.Top);
		_closeButton.setPadding(0, -12, -12, 0);
		_closeButton.setSize(48, 48);
		_closeButton.setStyles(ConditionalDrawable.create(R.drawable.btn_close_normal), ConditionalDrawable.create(R.drawable.btn_close_press), null);
		_closeButton.setScrollAction(new MemberListCloseListener(this));
		_header.addChild2(_closeButton);
		_footer = new Pane();
		_footer.setPercentSize(100, 10);
		_footer.setBackground(FlowLayouts.rowLeftToRight);
		this.addSection(_footer);
		int i = 0;
		while(i < GuildMemberListPanel.memberTabLabels.length) {
			_footerLabel = new LabelView(GuildMemberListPanel.memberTabLabels[i]);
			_footerLabel.setPercentSize(GuildMemberListPanel.columnWidths[i], 100);
			_footerLabel.setHorizontalAlign2(HAlign.Center);
			_footerLabel.setTextColor(-1);
			_footerLabel.setTextSize(18);
			_footer.addChild2(_footerLabel);
			++i;
		}
		this.list = new PagerView();
		this.list.setPercentSize(100, 65);
		this.list.setPadding(0, 5, 0, 0);
		this.list.setEnabled(false);
		this.addSection(this.list);
	}
	
	/**
	 * Bubble sort by ascending grade; neighbors swap only when the left grade is larger, so equal
	 * grades keep their order. Example: grades [3,1,2] become [1,3,2] and then [1,2,3] within the
	 * first pass.
	 */
	private void sortMembers() {
		Attribute er = null;
		Attribute _er = null;
		// Lists of zero or one member are already in order.
		if(this.members.size() > 1) {
			int l = this.members.size();
			for(int i = 0; i < l; i++) {
				for(int j = 0; j < l - i - 1; j++) {
					er = (Attribute)this.members.get(j);
					_er = (Attribute)this.members.get(j + 1);
					if(er == null || er == null) {
						--j;
					} else {
						if(er.getGrade() > _er.getGrade()) {
							this.members.set(j, _er);
							this.members.set(j + 1, er);
						}
					}
				}
			}
		}
	}
	
	public void setMembers(byte mode, Attribute[] list) {
		// The reset happens before the null check, so a null list empties the members and returns
		// without rebuilding the rows.
		this.members.clear();
		this.officerCount = 0;
		this.role = mode;
		if(list == null) {
			return;
		}
		for(int i = 0; i < list.length; i++) {
			this.members.add(list[i]);
			// Counted before sorting, since the count does not depend on order.
			if(list[i].getGrade() == 2) {
				++this.officerCount;
			}
		}
		this.sortMembers();
		// The button arrays are sized to the new list before rebuildList fills them by row index.
		this.appointButtons = new TextLabel[list.length];
		this.removeButtons = new TextLabel[list.length];
		this.rebuildList();
	}
	
	/**
	 * Only the grade is copied onto the stored member. The count is redone only when role is 0;
	 * the rows are rebuilt in the new order either way.
	 */
	public void updateMember(Attribute att) {
		int size = this.members.size();
		int idx = 0;
		// Matches by serial, and only the first match changes. An unknown serial changes nothing
		// but still leads to a re-sort and rebuild.
		for(int i = 0; i < size; i++) {
			if(((Attribute)this.members.get(i)).getSerial() == att.getSerial()) {
				((Attribute)this.members.get(i)).setGrade(att.getGrade());
				break;
			}
		}
        this.sortMembers();
		if(this.role == 0) {
			this.officerCount = 0;
			for(idx = 0; idx < size; idx++) {
				if(((Attribute)this.members.get(idx)).getGrade() == 2) {
					++this.officerCount;
				}
			}
		}
		this.rebuildList();
	}
	
	/**
	 * With role 0, grade-2 rows show only remove. Grade-3 rows show only appoint while
	 * officerCount is below 2, and otherwise neither button; rows of other grades keep the hidden
	 * state rebuildList gave them. With any other role, every row shows only appoint.
	 */
	public void refreshButtons() {
		int l = this.members.size();
		int i = 0;
		while(i < l) {
			if(this.role == 0) {
				if(((Attribute)this.members.get(i)).getGrade() == 2) {
					this.appointButtons[i].setVisible(false);
					this.removeButtons[i].setVisible(true);
				} else if(((Attribute)this.members.get(i)).getGrade() == 3) {
					if(this.officerCount < 2) {
						this.removeButtons[i].setVisible(false);
						this.appointButtons[i].setVisible(true);
					} else {
						this.removeButtons[i].setVisible(false);
						this.appointButtons[i].setVisible(false);
					}
				}
			} else {
				this.removeButtons[i].setVisible(false);
				this.appointButtons[i].setVisible(true);
			}
			++i;
		}
	}
	
	public void rebuildList() {
		Attribute el = null;
		int color = -1;
		LabelView _elna = null;
		LabelView _elrk = null;
		Pane _pane = null;
		// Old rows are dropped, and the buttons are recreated so each listener's index matches the
		// current order.
		this.list.removeAllChildren();
		int l = this.members.size();
		int i = 0;
		while(i < l) {
			el = (Attribute)this.members.get(i);
			Pane pane = new Pane();
			pane.setPercentSize(100, 16);
			pane.setBackground(FlowLayouts.rowLeftToRight);
			this.list.addChild((Widget) pane);
			// Uses the same color rule as GuildInfoPanel: disabled members -6710887, enabled
			// members with a grade below 3 -256, all others -1.
			color = -1;
			if(el.isEnabled()) {
				if(el.getGrade() < 3) {
					color = -256;
				}
			} else {
				color = -6710887;
			}
			_elna = new LabelView(((Attribute)this.members.get(i)).getKey());
			_elna.setPercentSize(25, 100);
			_elna.setTextColor(color);
			_elna.setTextSize(18);
			_elna.setHorizontalAlign2(HAlign.Center);
			pane.addChild2(_elna);
			// Grade 1 maps to rankNames[0].
			_elrk = new LabelView(GuildMemberPanel.rankNames[((Attribute)this.members.get(i)).getGrade() - 1]);
			_elrk.setPercentSize(25, 100);
			_elrk.setTextColor(color);
			_elrk.setTextSize(18);
			_elrk.setHorizontalAlign2(HAlign.Center);
			pane.addChild2(_elrk);
			_pane = new Pane();
			_pane.setPercentSize(50, 100);
			_pane.setBackground(FlowLayouts.rowCentered);
			pane.addChild((Widget) _pane);
			this.appointButtons[i] = new TextLabel(GuildMemberListPanel.actionLabels[0]);
			this.appointButtons[i].setSize(80, 30);
			this.appointButtons[i].setVerticalAlign(VAlign.Center);
			// Both buttons start hidden; refreshButtons at the end of the rebuild decides which
			// one to show.
			this.appointButtons[i].setVisible(false);
			this.appointButtons[i].setScrollAction(new AppointListener(i));
			_pane.addChild2(this.appointButtons[i]);
			this.removeButtons[i] = new TextLabel(GuildMemberListPanel.actionLabels[1]);
			this.removeButtons[i].setSize(80, 30);
			this.removeButtons[i].setVerticalAlign(VAlign.Center);
			this.removeButtons[i].setVisible(false);
			this.removeButtons[i].setScrollAction(new RemoveListener(i));
			_pane.addChild2(this.removeButtons[i]);
			++i;
		}
		this.refreshButtons();
	}
	
	/**
	 * Asks for confirmation first. The dispatch mode is 1 when role is 1 and 0 otherwise, and each
	 * case has its own prompt text.
	 */
	private class AppointListener implements Action {
		private int index;
		
		public AppointListener(int index) {super();
			this.index = index;
		}
		
		@Override
		public void run(Event ev) {
			Attribute _user = (Attribute)GuildMemberListPanel.this.members.get(this.index);
			if(GuildMemberListPanel.this.role == 1) {
				Dialogs.showConfirm(GameEngine.getInstance().getString2(R.string.wxol_member_view_4_text) + _user.getKey() + GameEngine.getInstance().getString2(R.string.wxol_shop_28_text), new ActionDispatchListener(_user.getSerial(), (byte) 1), null);
			} else {
				Dialogs.showConfirm(GameEngine.getInstance().getString2(R.string.wxol_member_view_5_text) + _user.getKey() + GameEngine.getInstance().getString2(R.string.wxol_member_view_6_text), new ActionDispatchListener(_user.getSerial(), (byte) 0), null);
			}
		}
	}
	
	/**
	 * Acts only when role is 0, which matches refreshButtons: it shows remove buttons only for
	 * role 0.
	 */
	private class RemoveListener implements Action {
		private int index;
		
		public RemoveListener(int index) {super();
			this.index = index;
		}
		
		@Override
		public void run(Event rawEvent) {
			Attribute _user = (Attribute)GuildMemberListPanel.this.members.get(this.index);
			if(GuildMemberListPanel.this.role == 0) {
				Dialogs.showConfirm(GameEngine.getInstance().getString2(R.string.wxol_member_view_7_text) + _user.getKey() + GameEngine.getInstance().getString2(R.string.wxol_member_view_8_text), new ActionDispatchListener(_user.getSerial(), (byte) 0), null);
			}
		}
	}
}
