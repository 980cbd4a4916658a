/*
 * Builds a single context menu for one guild member: a title with the member's key, a close button
 * and a column of action buttons. open stores the member, which the shared action listeners read
 * through the member field. It then sizes the menu, places it near the touch point, creates one
 * button per requested index and attaches the menu.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class GuildMemberMenu extends Attachable {
    /**
     * Labels indexed by menu entry. open maps entry 0 to the detail action, 1 to add friend, 2 to
     * whisper and 3 to invite.
     */
    public static final String[] menuLabels;
	/**
	 * Set by open and read by the action listeners, so open must run before any button fires.
	 */
	Attribute member;
	public static GuildMemberMenu INSTANCE;
	private LabelView title;
	private Pane content;
	/**
	 * The listeners are created once and reused on every open call.
	 */
	private Action detailListener = new WatchToggleListener(this);
	private Action addFriendListener = new AddFriendListener4(this);
	private Action whisperListener = new WhisperListener(this);
	private Action inviteListener = new InviteListener(this);
	
	static {
		menuLabels = new String[4];
		GuildMemberMenu.menuLabels[0] = GameEngine.getInstance().getString2(R.string.wxol_select_detail);
		GuildMemberMenu.menuLabels[1] = GameEngine.getInstance().getString2(R.string.wxol_add_friend);
		GuildMemberMenu.menuLabels[2] = GameEngine.getInstance().getString2(R.string.wxol_button_text_3);
		GuildMemberMenu.menuLabels[3] = GameEngine.getInstance().getString2(R.string.wxol_getout_guild);
		GuildMemberMenu.INSTANCE = new GuildMemberMenu();
	}
	
	private GuildMemberMenu() {super();
		this.setSize(160, 100);
		this.setBackground(FlowLayouts.columnStretchLast);
		this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		this.setPriority(EffectLayer.Priority.top);
		Pane _header = new Pane();
		_header.setSize(160, 30);
		this.addSection(_header);
		this.title = new LabelView("");
		this.title.setTextColor(-1);
		this.title.setTextSize(20);
		this.title.setAlign(HAlign.Center, VAlign.Center);
		this.title.setWrapSize(true);
		_header.addChild2(this.title);
		TextLabel _closeButton = new TextLabel();
		_closeButton.setHorizontalAlign(HAlign.Right);
		_closeButton.setVerticalAlign(VAlign.Top);
		_closeButton.setSize(48, 48);
		_closeButton.setPadding(0, -12, -12, 0);
		_closeButton.setStyles(ConditionalDrawable.create(R.drawable.btn_close_normal), ConditionalDrawable.create(R.drawable.btn_close_press), null);
		_closeButton.setScrollAction(new MemberMenuCloseListener(this));
		_header.addChild2(_closeButton);
		this.content = new Pane();
		this.content.setFullWidth(true);
		this.content.setPadding(0, 5, 0, 0);
		this.content.setBackground(FlowLayouts.columnTopToBottom);
		this.addSection(this.content);
	}
	
	public void open(Attribute att, byte[] indices, int xpos, int ypos) {
		this.member = att;
		this.title.setText(this.member.getKey());
		this.content.removeAllChildren();
		// Each button adds 40 to a fixed 35, so three entries give 155.
		int _height = indices.length * 40 + 35;
		this.content.setHeight(_height);
		// keep the menu inside the screen
		int _top = ypos + _height > BattleHud.instance.getHeight2() ? BattleHud.instance.getHeight2() - _height - 10 : ypos;
		int _left = xpos + 160 > BattleHud.instance.getWidth2() ? BattleHud.instance.getWidth2() - 10 - 160 : xpos;
		// The outer height is 5 more than the content height.
		_height += 5;
		this.setHeight(_height);
		// The position is applied as padding, shifted by 10 on each axis.
		this.setPadding(_left + 10, _top + 10, 0, 0);
		for(int i = 0; i < indices.length; ++i) {
			TextLabel _button = new TextLabel(GuildMemberMenu.menuLabels[indices[i]]);
			_button.setSize(80, 35);
			_button.setHorizontalAlign(HAlign.Center);
			_button.setPadding(0, 5, 0, 0);
			Action _action = null;
			switch(indices[i]) {
			case 0:
				_action = this.detailListener;
				break;
			case 1:
				_action = this.addFriendListener;
				break;
			case 2:
				_action = this.whisperListener;
				break;
			case 3:
				_action = this.inviteListener;
				break;
			default:
			}
			_button.setScrollAction(_action);
			this.content.addChild2(_button);
		}
		// The menu is attached last, after its content is built.
		this.setKeepAttachedAndSync(true);
	}
}
