/*
 * Draws a singleton header panel: head icon, level, rank, VIP name, two money counters, vigour and
 * experience gauges and a first-pay button. updateHandlerFlags refreshes every part from
 * PlayerState and BagManager, while action ids bound in the constructor let StatusChangeListener
 * and ExpTextListener refresh single parts. Package-visible fields are the ones those listeners
 * and the tip listeners reach into. buildInfoPanel makes a fresh detail pane for RankTipListener
 * each time it is called.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class HeadPanel extends Pane {
	/**
	 * Built eagerly when the class loads, so the constructor's drawable lookups run at that point.
	 */
	public static HeadPanel instance = new HeadPanel();
	Widget headIcon = null;
	private LabelView levelLabel = null;
	LabelView rankLabel = null;
	LabelView vipLabel = null;
	Widget realMoneyButton = null;
	Widget gameMoneyButton = null;
	/**
	 * Set as vigourLabel's scroll action; it pops a fixed text tip beside that label.
	 */
	private ActionListener vigourListener = new VigourToastListener(this);
	private ActionListener expListener = new ExpTextListener(this);
	/**
	 * One instance serves six action ids and switches on the id to refresh only the matching part.
	 */
	private ActionListener statusListener = new StatusChangeListener(this);
	LabelView vigourLabel;
	ProgressBarDrawer vigourGauge;
	LabelView expTextLabel;
	private ProgressBarDrawer expGauge;
	/**
	 * Its scroll action, FirstPayListener, opens TabPanel and selects tab 5.
	 */
	TextLabel firstPayButton;

	private HeadPanel() {
		setBackdrop(ConditionalDrawable.create(R.drawable.main_ui_head));
		setSize(215, 105);
		setPadding(5, 0, 0, 0);
		this.headIcon = new Widget();
		this.headIcon.setSize(63, 63);
		this.headIcon.setPadding(5, 29, 0, 0);
		// The head icon's scroll action shows buildInfoPanel's detail pane under it through
		// RankTipListener.
		this.headIcon.setScrollAction(new RankTipListener(this));
		addChild2(this.headIcon);
		this.levelLabel = new LabelView();
		this.levelLabel.setWrapWidth(true);
		this.levelLabel.setHeight(30);
		this.levelLabel.setPadding(75, 25, 0, 0);
		this.levelLabel.setTextColor(-1);
		this.levelLabel.setBorderColor(-16777216);
		this.levelLabel.setTextSize(20);
		addChild2(this.levelLabel);
		this.rankLabel = new LabelView();
		this.rankLabel.setSize(30, 30);
		this.rankLabel.setTextColor(-1);
		this.rankLabel.setBackdrop(ConditionalDrawable
				.create(R.drawable.head_level_back));
		this.rankLabel.setTextSize(16);
		this.rankLabel.setBorderColor(-16777216);
		this.rankLabel.setHorizontalAlign2(HAlign.Center);
		this.rankLabel.setVerticalAlign2(VAlign.Center);
		this.rankLabel.setPadding(0, 70, 0, 0);
		addChild2(this.rankLabel);
		this.vipLabel = new LabelView("VIP12", -256, 16);
		this.vipLabel.setWrapSize(true);
		this.vipLabel.setBorderColor(-16777216);
		this.vipLabel.setPadding(165, 28, 0, 0);
		addChild2(this.vipLabel);
		this.realMoneyButton = new Widget();
		this.realMoneyButton.setSize(56, 25);
		this.realMoneyButton.setPadding(70, 0, 0, 0);
		// Both money buttons draw their amount with a TypingText foreground; updateHandlerFlags
		// and StatusChangeListener cast to TypingText, so any other foreground type would throw
		// ClassCastException there.
		this.realMoneyButton.setForeground(new TypingText(-256));
		this.realMoneyButton.setScrollAction(new RealMoneyTipListener(this));
		addChild2(this.realMoneyButton);
		this.gameMoneyButton = new Widget();
		this.gameMoneyButton.setSize(56, 25);
		this.gameMoneyButton.setPadding(165, 0, 0, 0);
		this.gameMoneyButton.setForeground(new TypingText(-256));
		this.gameMoneyButton.setScrollAction(new GameMoneyTipListener(this));
		addChild2(this.gameMoneyButton);
		this.vigourLabel = new LabelView();
		this.vigourLabel.setSize(130, 9);
		this.vigourLabel.setPadding(73, 59, 0, 0);
		this.vigourLabel.setTextColor(-1);
		this.vigourLabel.setTextSize(16);
		this.vigourLabel.setHorizontalAlign2(HAlign.Center);
		this.vigourGauge = new ProgressBarDrawer();
		// Vigour max is fixed at 200, the same figure shown after the slash in vigourLabel.
		this.vigourGauge.setMax(200);
		this.vigourGauge.setFillDrawable(DrawableLoader
				.loadDrawable(R.drawable.skin_vigour));
		this.vigourLabel.setScrollAction(this.vigourListener);
		this.vigourLabel.setBackdrop(this.vigourGauge);
		addChild2(this.vigourLabel);
		this.expTextLabel = new LabelView();
		this.expTextLabel.setSize(131, 9);
		this.expTextLabel.setPadding(64, 78, 0, 0);
		this.expTextLabel.setTextColor(-1);
		this.expTextLabel.setTextSize(16);
		this.expTextLabel.setHorizontalAlign2(HAlign.Center);
		this.expGauge = new ProgressBarDrawer();
		// Replaced with getIntellect() by updateHandlerFlags and refreshVigour.
		this.expGauge.setMax(100);
		this.expGauge.setFillDrawable(DrawableLoader
				.loadDrawable(R.drawable.skin_exp));
		this.expTextLabel.setBackdrop(this.expGauge);
		addChild2(this.expTextLabel);
		this.firstPayButton = new TextLabel();
		this.firstPayButton.setSize(93, 32);
		this.firstPayButton.setPadding(0, 120, 0, 0);
		this.firstPayButton.setStyles(
				ConditionalDrawable.create(R.drawable.menu_firstpayreward),
				ConditionalDrawable.create(R.drawable.menu_firstpayreward),
				null);
		this.firstPayButton.setScrollAction(new FirstPayListener(this));
		addChild2(this.firstPayButton);
		// Ids 4096 to 4100 and 4112 go to statusListener, whose switch handles exactly these
		// values; 8191 goes to expListener.
		bindAction(IconRef.encodeId((short) 4096), this.statusListener);
		bindAction(IconRef.encodeId((short) 4097), this.statusListener);
		bindAction(IconRef.encodeId((short) 4098), this.statusListener);
		bindAction(IconRef.encodeId((short) 4099), this.statusListener);
		bindAction(IconRef.encodeId((short) 4100), this.statusListener);
		bindAction(IconRef.encodeId((short) 8191), this.expListener);
		bindAction(IconRef.encodeId((short) 4112), this.statusListener);
	}

	/**
	 * Counts above 10000 become the whole number of ten-thousands plus the wxol_10000_text suffix,
	 * truncated: 123456 gives 12 and 19999 gives 1. Exactly 10000 and anything lower, including
	 * negatives, print as plain digits.
	 */
	public static String formatCount(int count) {
		String text;
		if (count > 10000) {
			int tenThousands = count / 10000;
			text = new StringBuilder(String.valueOf(tenThousands)).append(
					GameEngine.getInstance().getString2(R.string.wxol_10000_text))
					.toString();
		} else {
			text = new StringBuilder(String.valueOf(count)).toString();
		}
		return text;
	}

	public void updateHandlerFlags() {
		// Requires getRecords() to have at least one entry; the first is the role used throughout.
		EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
		ItemData2 role = player.getRecords()[0];
		this.levelLabel.setText(role.getTitle());
		// The level label shows the role's title and the rank label its weight, as plain text.
		this.rankLabel.setText(new StringBuilder(String.valueOf(role.getWeight()))
				.toString());
		((TypingText) this.realMoneyButton.getForeground()).setText(formatCount(player
				.getCount()));
		((TypingText) this.gameMoneyButton.getForeground()).setText(formatCount(player
				.getSize()));
		this.headIcon.setBackdrop(HeadIconFactory.createHeadIcon(role));
		this.vipLabel.setText(GameEngine.getInstance().getVipLevelName(
				player.getLevel(), "VIP"));
		this.expGauge.setMax(role.getIntellect());
		this.expGauge.setProgress(role.getStrength());
		this.vigourGauge.setProgress(player.getCode());
		this.vigourGauge.setMax(200);
		// experience in thousandths of a percent, shown with one decimal
		long scaled = role.getStrength() * 100L * 1000L / role.getIntellect();
		long percent = scaled / 1000L;
		// Strength 1234 of 5000 gives scaled 24680, percent 24 and tenths 6, so the text reads
		// 24.6%; further digits are cut, not rounded, and a zero getIntellect() throws
		// ArithmeticException.
		long tenths = (scaled - (1000L * percent)) / 100L;
		this.expTextLabel.setText(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_exp_text))).append(":").append(percent).append(".")
				.append(tenths).append("%").toString());
		// Vigour shows as current/200, with player.getCode() feeding both the text and the gauge.
		this.vigourLabel.setText(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_vigour_text))).append(":").append(player.getCode())
				.append("/").append(200).toString());
		MyPayInfo payInfo = BagManager.INSTANCE.getStats();
		// The first-pay button stays visible only while getFirstPayState() is 0.
		this.firstPayButton.setVisible(payInfo.getFirstPayState() == 0);
	}

	/**
	 * Updates only the experience gauge's range and fill from the first record; the text in
	 * expTextLabel is left as it was.
	 */
	public void refreshVigour() {
		ItemData2 role = PlayerState.INSTANCE.getPlayerData().getRecords()[0];
		this.expGauge.setMax(role.getIntellect());
		this.expGauge.setProgress(role.getStrength());
	}

	/**
	 * Builds a new pane on every call, so RankTipListener always shows current values; nothing
	 * here is cached on the panel.
	 */
	public Pane buildInfoPanel() {
		EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
		Pane panel = new Pane();
		panel.setWidth(170);
		panel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		panel.setLayout(FlowLayouts.columnTopToBottom);
		LabelView rankText = new LabelView(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_rank_text))).append(" ").append(player.getDepth())
				.toString(), -45568, 18);
		rankText.setPadding(10, 5, 0, 0);
		rankText.setWrapSize(true);
		panel.addChild2(rankText);
		// The guild line shows getName() only when getWeight() is positive, otherwise
		// wxol_no_text.
		LabelView guildText = new LabelView(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_guild_text))).append(" ").append(player.getWeight() > 0
				? player.getName()
				: GameEngine.getInstance().getString2(R.string.wxol_no_text)).toString(), -13959424, 18);
		guildText.setPadding(10, 0, 0, 0);
		guildText.setWrapSize(true);
		panel.addChild2(guildText);
		LabelView powerText = new LabelView(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_power_text))).append(" ").append(player.getExtra())
				.toString(), -16720385, 18);
		powerText.setPadding(10, 0, 0, 0);
		powerText.setWrapSize(true);
		panel.addChild2(powerText);
		LabelView creditText = new LabelView(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_credit_text))).append(" ").append(player.getRank())
				.toString(), -16720385, 18);
		creditText.setPadding(10, 0, 0, 0);
		creditText.setWrapSize(true);
		panel.addChild2(creditText);
		LabelView experienceText = new LabelView(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_experience_text))).append(" ").append(player.getOffset())
				.toString(), -16720385, 18);
		experienceText.setPadding(10, 0, 0, 0);
		experienceText.setWrapSize(true);
		panel.addChild2(experienceText);
		LabelView wdcjText = new LabelView(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_wdcj_text))).append(" ").append(PlayerState.INSTANCE
				.findInventoryItem((byte) 8).getThickness()).toString(), -16720385, 18);
		wdcjText.setPadding(10, 0, 0, 0);
		wdcjText.setWrapSize(true);
		panel.addChild2(wdcjText);
		// Counts the rows added so far: rank, guild, power, credit, experience and wdcj make six.
		int slotCount = 6;
		// The zls row appears only while GameState flag 7 is set.
		if (GameState.instance.isFlagSet((short) 7)) {
			LabelView zlsText = new LabelView(new StringBuilder(String.valueOf(GameEngine
					.getInstance().getString2(R.string.wxol_zls_text))).append(" ").append(PlayerState.INSTANCE
					.findInventoryItem((byte) 9).getThickness()).toString(), -16720385, 18);
			zlsText.setPadding(10, 0, 0, 0);
			zlsText.setWrapSize(true);
			panel.addChild2(zlsText);
			slotCount = 7;
		}
		LabelView realMoneyText = new LabelView(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_real_money_text))).append(" ").append(player.getCount())
				.toString(), -4096, 18);
		realMoneyText.setPadding(10, 0, 0, 0);
		realMoneyText.setWrapSize(true);
		panel.addChild2(realMoneyText);
		// Counts realMoneyText; the game money row added next is covered by the +1 below.
		slotCount++;
		LabelView gameMoneyText = new LabelView(new StringBuilder(String.valueOf(GameEngine
				.getInstance().getString2(R.string.wxol_game_money_text))).append(" ").append(player.getSize())
				.toString(), -4096, 18);
		gameMoneyText.setPadding(10, 0, 0, 0);
		gameMoneyText.setWrapSize(true);
		panel.addChild2(gameMoneyText);
		// All rows use text size 18, so height is row count times one row's height plus 10: eight
		// rows without flag 7, nine with it.
		panel.setHeight((slotCount + 1) * gameMoneyText.getHeight2() + 10);
		return panel;
	}

}
