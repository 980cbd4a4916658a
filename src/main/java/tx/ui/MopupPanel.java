/*
 * Builds a single sweep window. Its left info box shows either a note or a pager of reward panels.
 * Its right column holds two mode options, a repeat-count field, a reward list, a toggle and a
 * start button. Listener objects share this instance and edit its package-private fields mode,
 * toggled, plan, planSource and dialog. setPlan must run before refreshView or sendSweepRequest,
 * because both dereference plan. Sending a request posts opcode 12293. The event bound to 12294
 * fills planSource, and refreshRewards then replaces the note with reward panels; onDetached
 * brings the note back.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.ArrayList;

/**
 * 扫荡面板
 */
public class MopupPanel extends ThemeWindow {
	/**
	 * Created eagerly, and the constructor is private, so the listeners and the notice dialog all
	 * refer to this one window.
	 */
	public static MopupPanel instance = new MopupPanel();
	/**显示开关*/
	boolean toggled;
	/**
	 * 0 sends level 99 in the request and 1 sends the typed count. It starts at 0, which matches
	 * the initial icons (solid selected, hollow not).
	 */
	byte mode;


	/**
	 * Null until setPlan is called. Its code goes into each request, and its name, tags and data
	 * feed refreshView.
	 */
	PropertyRecord plan;
	/**
	 * Replaced with a fresh Campaign by StartSweepListener on each reply. refreshRewards builds
	 * one reward panel per chapter from it.
	 */
	Campaign planSource;

	/**
	 * The low-slot warning opened by SweepClickListener, kept here so that SweepConfirmListener
	 * can close it.
	 */
	NpcDialog2 dialog;
	
	/**缓存奖励面板的引用*/
	private ArrayList rewardPanels=new ArrayList();
	/**弹出提示框*/
	private Action tipListener = new TipDialogListener(this);
	/**清空图标特效*/
	private Action resetListener = new ResetSelectionListener(this);
	/**点击扫荡框体*/
	private Action sweepListener = new SweepClickListener(this);
	/**切换单体挂机模式*/
	private Action solidListener = new SolidModeListener(this);
	/**切换连续挂机模式*/
	private Action hollowListener = new HollowModeListener(this);
	/**切换弹窗模式*/
	private Action toggleListener = new ToggleFlagListener(this);
	/**输入框处理*/
	private final Action countListener = new CountInputListener(this);
	/**处理挂机数据*/
	private Action startListener = new StartSweepListener(this);

	private Pane infoBox;
	/**
	 * Shares infoBox with textPanel. The reply listener and onDetached switch which of the two is
	 * visible.
	 */
	PagerView rewardList;
	Pane textPanel;

	private Pane solidOption;
	Widget solidIcon;
	private Pane hollowOption;
	Widget hollowIcon;
	/**
	 * Starts at "1". CountInputListener clamps its text, and sendSweepRequest parses it as the
	 * repeat count.
	 */
	TextInput countField;
	/**
	 * Shows the count times five followed by a resource string, so it starts at 5 for the default
	 * count of 1.
	 */
	LabelView totalLabel;
	private PagerView rewardListArea;
	/**显示横幅单选框*/
	private Pane toggleOption;
	Widget toggleIcon;
	/**开始挂机按扭*/
	private TextLabel startButton;

	/** 构造关卡挂机面板 */
	private MopupPanel() {
		this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_map_list_5_text));
		this.setAlignment(HAlign.Center, VAlign.Center);
		this.setPercentSize(77, 75);
		this.setPriority(EffectLayer.Priority.top);

		// The root row puts infoBox at 52% width on the left and pane_use at 45% on the right;
		// pane_use stacks its rows top to bottom.
		Pane pane = new Pane();
		pane.setPercentSize(99, 98);
		pane.setBackdrop(new RoundedBox(0xff000000, 0));
		pane.setAlignment(HAlign.Center, VAlign.Center);
		pane.getChild2(FlowLayouts.rowLeftToRight);
		addChild2(pane);

		infoBox = new Pane();
		infoBox.setPercentSize(52, 98);
		infoBox.setVerticalAlign(VAlign.Center);
		infoBox.setPadding(5, 5, 0, 0);
		infoBox.setBackdrop(new RoundedBox(0, 0xff9d652c));
		pane.addChild2(infoBox);

		Pane pane_use = new Pane();
		pane_use.setPercentSize(45, 100);
		pane_use.getChild2(FlowLayouts.columnTopToBottom);
		pane.addChild2(pane_use);

		rewardList = new PagerView();
		rewardList.setFullSize(true);
		rewardList.setPagingEnabled(false);
		infoBox.addChild2(rewardList);

		textPanel = new Pane();
		textPanel.setFullSize(true);
		textPanel.getChild2(FlowLayouts.columnTopToBottom);
		infoBox.addChild2(textPanel);

		RichTextLabel note = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_1_text), 0xFF00F3FF, 20);
		note.setPercentWidth(96);
		note.setPadding(5, 5, 0, 0);
		note.setWrapHeight(true);
		textPanel.addChild2(note);

		LabelView typeRewardCap = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_2_text), 0xFF00FF06, 18);
		typeRewardCap.setPadding(10, 8, 0, 0);
		typeRewardCap.setWrapSize(true);
		pane_use.addChild2(typeRewardCap);

		solidOption = new Pane();
		solidOption.setFullWidth(true);
		solidOption.setHeight(35);
		solidOption.setPadding(20, 0, 0, 0);
		solidOption.getChild2(FlowLayouts.rowLeftToRight);
		// Tapping anywhere in the row runs the mode listener, not just tapping the icon;
		// hollowOption and toggleOption are wired the same way.
		solidOption.setScrollAction(solidListener);
		pane_use.addChild2(solidOption);

		solidIcon = new Widget();
		solidIcon.setSize(30, 30);
		solidIcon.setVerticalAlign(VAlign.Center);
		solidIcon.setBackdrop(ConditionalDrawable.create(R.drawable.select_solid));
		solidOption.addChild2(solidIcon);

		LabelView solidLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_3_text), 0xFFFFFFFF, 18);
		solidLabel.setWrapWidth(true);
		solidLabel.setFullHeight(true);
		solidLabel.setPadding(8, 0, 0, 0);
		solidOption.addChild2(solidLabel);

		hollowOption = new Pane();
		hollowOption.setFullWidth(true);
		hollowOption.setHeight(35);
		hollowOption.setPadding(20, 0, 0, 0);
		hollowOption.getChild2(FlowLayouts.rowLeftToRight);
		hollowOption.setScrollAction(hollowListener);
		pane_use.addChild2(hollowOption);

		hollowIcon = new Widget();
		hollowIcon.setSize(30, 30);
		hollowIcon.setVerticalAlign(VAlign.Center);
		hollowIcon.setBackdrop(ConditionalDrawable.create(R.drawable.select_hollow));
		hollowOption.addChild2(hollowIcon);

		LabelView hollowLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_map_list_5_text), 0xFFFFFFFF, 18);
		hollowLabel.setWrapWidth(true);
		hollowLabel.setFullHeight(true);
		hollowLabel.setPadding(8, 0, 0, 0);
		hollowOption.addChild2(hollowLabel);

		countField = new TextInput("1");
		countField.setColor(0xFF00F0FF);
		countField.setTextSize(18);
		countField.setListener(countListener);
		countField.setMasked(true);
		countField.setFullHeight(true);
		countField.setCursorOffset(2);
		countField.setWidth(40);
		hollowOption.addChild2(countField);

		LabelView countUnitLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_4_text), 0xFFFFFFFF, 18);
		countUnitLabel.setWrapWidth(true);
		countUnitLabel.setFullHeight(true);
		hollowOption.addChild2(countUnitLabel);

		totalLabel = new LabelView(5+GameEngine.getInstance().getString2(R.string.wxol_skill_5_text));
		totalLabel.setTextColor(0xffffffff);
		totalLabel.setTextSize(18);
		totalLabel.setWrapWidth(true);
		totalLabel.setFullHeight(true);
		hollowOption.addChild2(totalLabel);

		Pane rewardPane = new Pane();
		rewardPane.setPercentSize(100, 40);
		rewardPane.getChild2(FlowLayouts.rowStretchLast);
		pane_use.addChild2(rewardPane);

		LabelView rewardCap = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_5_text), 0xFFFFFFFF, 18);
		rewardCap.setPadding(10, 0, 0, 0);
		rewardCap.setWrapSize(true);
		rewardPane.addChild2(rewardCap);

		rewardListArea = new PagerView();
		rewardListArea.setFullHeight(true);
		rewardListArea.setBackdrop(new RoundedBox(0, 0xff9d652c));
		rewardListArea.setPadding(0, 0, 10, 0);
		rewardListArea.setPagingEnabled(false);
		rewardPane.addChild2(rewardListArea);

		toggleOption = new Pane();
		toggleOption.setFullWidth(true);
		toggleOption.setHeight(35);
		toggleOption.getChild2(FlowLayouts.rowLeftToRight);
		toggleOption.setScrollAction(toggleListener);
		pane_use.addChild2(toggleOption);

		toggleIcon = new Widget();
		toggleIcon.setSize(32, 32);
		toggleIcon.setPadding(10, 0, 0, 0);
		toggleIcon.setVerticalAlign(VAlign.Center);
		// Image 1025 is the off state, matching toggled starting false. ToggleFlagListener and
		// refreshView switch to 1024 when the flag is on.
		toggleIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1025)));
		toggleOption.addChild2(toggleIcon);

		LabelView toggleCap = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_6_text), 0xFFFF00DE, 18);
		toggleCap.setFullHeight(true);
		toggleCap.setPadding(5, 0, 0, 0);
		toggleCap.setWrapWidth(true);
		toggleOption.addChild2(toggleCap);

		startButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_7_text));
		startButton.setSize(100, 36);
		startButton.setHorizontalAlign(HAlign.Center);
		startButton.setPadding(0, 7, 0, 0);
		startButton.setScrollAction(sweepListener);
		pane_use.addChild2(startButton);

		// Binds events encoded from 12294, 12293 and 4100 to the reply, reset and tip listeners.
		// 12293 and 12294 are also the pair given to EffectBar.addEffect when a request is sent.
		bindEventAction(ReceivedPacket.encodeId((short) 12294), startListener);//收到数据后
		bindEventAction(BadgeRef.encodeId((short) 12293), resetListener);
		bindEventAction(IconRef.encodeId((short) 4100), tipListener);
	}

	/**发送挂机请求*/
	final void sendSweepRequest() {//点击扫荡
		// Auto mode on the battle HUD is turned off only when the sit panel is both attached to it
		// and visible.
		if (BattleHud.instance.hasChild(SitPanel.instance)) {
			if (SitPanel.instance.isVisible()) {
				BattleHud.instance.setAutoMode(false);
			}
		}
		// The reset listener, bound to event 12293, later hides this bar through
		// EffectBar.hideIfShown.
		EffectBar.addEffect((short) 12293, (short) 12294);
		PropertyRecord campaign = new PropertyRecord();
		campaign.setCode(plan.getCode());
		// Mode 0 sends 99. Mode 1 parses the field and narrows it to a byte, so a count of 6 sends
		// 6.
		if (mode == 0) campaign.setLevel((byte) 99);//单挂
		else campaign.setLevel((byte) Integer.parseInt(countField.getText()));

		campaign.setVisible(toggled);
		campaign.addFlags(67);

		Packet packet = Packet.createWithOpcode((short) 12293);
		packet.writeBody(campaign);

		GameEngine.getInstance().getSession().send(packet);//发送
	}

	/** 刷行奖励面板 */
	final void refreshRewards() {
		// Does nothing until a reply has filled planSource.
		if (planSource != null) {
			Chapter[] rewardChapter = planSource.getChapters();
			for (int j = 0; j < rewardChapter.length; j++) {
				// The cache keeps at most four panels; once it exceeds four, the oldest leaves
				// both the cache and the pager. With six chapters, panels 3 to 6 remain.
				PlanRewardPanel chapter = new PlanRewardPanel(rewardChapter[j]);
				rewardPanels.add(chapter);
				if (rewardPanels.size()-4 > 0) {//奖励面板超过4张时移除最早的一张
					PlanRewardPanel panel=(PlanRewardPanel)rewardPanels.get(0);
					// The check is needed because onDetached empties the pager without clearing
					// rewardPanels, so cached panels may no longer be its children.
					if (rewardList.hasChild(panel)) {
						rewardList.removeChild(panel);
					}
					rewardPanels.remove(panel);
				}
				rewardList.addChild2(chapter);
			}
			// Pages are recomputed once, after all chapters have been added.
			rewardList.refreshPages();
		}
	}

	/** 设置挂机方案数据 */
	public void setPlan(PropertyRecord plan) {
		// Stored first, because refreshView dereferences plan immediately.
		this.plan = plan;
		refreshView();
	}

	/** 刷新关卡挂机数据显示 */
	public void refreshView() {
		// The title becomes the base title followed by the plan name in parentheses.
		setTitle(GameEngine.getInstance().getString2(R.string.wxol_map_list_5_text)+"("+plan.getName()+")");
		if (toggled) {
			toggleIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1024)));
		} else {
			toggleIcon.setBackdrop(new BitmapBackground(ImageCache.getUiImage(1025)));
		}
		// Code 30 or more (code/5 of at least 6) presets the count to 6 and the total to 30, that
		// is 6 times 5. Otherwise the field keeps its current text.
		if (PlayerState.INSTANCE.getPlayerData().getCode()/5>5){
			this.countField.setText("6");
			this.totalLabel.setText(30+GameEngine.getInstance().getString2(R.string.wxol_skill_5_text));//总花费
		}
		// The list is rebuilt on each call. Tags and data are paired by index, so a tag with data
		// byte 3 shows as that tag followed by "*3".
		rewardListArea.removeAllChildren();
		String[] tags_s=plan.getTags();
		byte[] days_s=plan.getData();
		if(tags_s!=null){
			for (int i = 0; i < tags_s.length; i++) {
				LabelView huanhang = new LabelView(tags_s[i]+"*"+days_s[i], 0xFFFFCC00, 18);
				huanhang.setWrapSize(true);
				huanhang.setPadding(8, 1, 0, 0);
				rewardListArea.addChild2(huanhang);
			}
		}
	}

	/** 界面脱离处理 */
	@Override
	public void onDetached() {
		// Returns the panel to its initial look: the pager is emptied (rewardPanels is left as is)
		// and the note is shown instead of the rewards.
		super.onDetached();
		rewardList.removeAllChildren();
		textPanel.setVisible(true);
		rewardList.setVisible(false);
	}
}
