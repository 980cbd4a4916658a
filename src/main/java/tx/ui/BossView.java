/*
 * Singleton full-screen boss panel that builds its widgets on first attach and fills them from an
 * EntityRecord and from player data. Its buttons, checkbox and countdowns are wired to small
 * Action classes that each keep this view as owner. Incoming events with opcodes 0x3602, 0x3604
 * and 0x3605 go to StateListener, which patches both bossData and the widgets, while 0x3606 goes
 * to CloseListener4. The effects list is shared with StateListener, which adds scrolling numbers
 * under its lock while drawDecorations renders and prunes them. Widgets exist only after the first
 * onAttached, so refreshView and the listeners depend on that having happened.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Color;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BossView extends Attachable {

	/**
	 * Single shared instance; the private constructor means every listener and caller works on
	 * this one view.
	 */
	public static BossView instance = new BossView();

	/**
	 * Set on the first attach so buildUi runs once and the widgets are kept across detach and
	 * reattach.
	 */
	private boolean initialized;
	/**
	 * When true, setScrollPosition caps x at a third of the screen width minus 30.
	 */
	private boolean limitScroll;

	private Widget primaryButton = null;
	private Widget secondaryButton = null;
	StatsPanel statsPanel = null;

	private Widget portrait = null;
	ProgressBar healthBar = null;

	// control button
	private Widget midButton = null;
	private Widget rightButton = null;
	private Widget leftButton = null;

	private LabelView nameLabel = null;
	LabelView levelLabel = null;
	LabelView powerLabel = null;
	CountdownView hpLabel = null;

	CountdownView countdownLabel = null;
	CountdownView rewardLabel = null;
	CheckBox descriptionLabel = null;

	ThemeButton hintText = null;

	/**
	 * True when boss health is zero; set by refreshView and StateListener from health and by
	 * CloseListener4, and read by ChallengeListener2 to refuse a challenge.
	 */
	public boolean defeated = false;

	/**
	 * Record shown by refreshView; StateListener and ChallengeListener2 write updates back into
	 * it, so a later refresh shows the same values.
	 */
	EntityRecord bossData = null;

	/**
	 * Next position in bossData's payload that ChallengeListener2 reads; refreshView resets it to
	 * 0 and each accepted challenge advances it by one.
	 */
	byte challengeIndex;

	private final Action returnListener = new ReturnListener(this);
	private final Action retreatListener = new RetreatListener(this);
	private final Action attackListener = new AttackListener(this);
	private final Action leaveListener = new LeaveListener(this);
	private final Action challengeListener = new ChallengeListener2(this);
	private final Action skillListener = new SkillListener(this);
	private final Action hideHintListener = new HideHintListener(this);
	private final Action closeListener = new CloseListener4(this);
	private final Action stateListener = new StateListener(this);

	/**
	 * Renderables drawn over the view; access it under synchronized(effects) because StateListener
	 * adds to it while drawDecorations iterates it.
	 */
	List effects;

	private Action actionListener = new BossStatListener(this);

	/**
	 * Default constructor.
	 */
	private BossView() {
		// Only the size is set here; the children are created later in buildUi on the first
		// attach.
		setFullSize(true);
	}

	/**
	 * Creates and adds every child widget; it must run before refreshView, which dereferences
	 * these fields without null checks.
	 */
	private void buildUi() {
		// ui starts
		statsPanel = new StatsPanel();
		addChild(statsPanel);

		Widget age = new Widget(new BitmapBackground(ImageCache.getUiImage(502)), null);
		age.setSize(107, 21);
		age.setPaddingXY(44, 0);
		addChild(age);

		primaryButton = new Widget();
		primaryButton.setSize(60, 25);
		primaryButton.setPadding(70, 0, 0, 0);
		primaryButton.setForeground(new TypingText(0xffffff00));
		// BossStatListener tells the two buttons apart by these ids, 0x1000 and 0x1001.
		primaryButton.bindAction(IconRef.encodeId((short) 0x1000), actionListener);
		addChild(primaryButton);

		secondaryButton = new Widget();
		secondaryButton.setSize(60, 25);
		secondaryButton.setPadding(150, 0, 0, 0);
		secondaryButton.setForeground(new TypingText(0xffffff00));
		secondaryButton.bindAction(IconRef.encodeId((short) 0x1001), actionListener);
		addChild(secondaryButton);

		// head
		portrait = new Widget();
		portrait.setSize(50, 50);
		portrait.setPaddingXY(10, 30);
		addChild(portrait);

		// health
		healthBar = new ProgressBar(100);
		healthBar.setSize(300, 24);
		healthBar.setPaddingXY(60, 30);
		healthBar.setProgress(100);
		addChild(healthBar);

		// name
		nameLabel = new LabelView("", Color.WHITE, 18);
		nameLabel.setBold(true);
		nameLabel.setBorderColor(Color.BLACK);
		nameLabel.setPaddingXY(60, 55);
		addChild(nameLabel);

		// level
		levelLabel = new LabelView("", Color.GREEN, 18);
		levelLabel.setAlignment(HAlign.Right, VAlign.Top);
		levelLabel.setBold(true);
		levelLabel.setBorderColor(Color.BLACK);
		// Offset from the left by screen width minus 360; on an 800-pixel-wide screen that gives
		// 440.
		levelLabel.setPaddingXY(GameEngine.getInstance().getScreenWidth() - 360, 55);
		addChild(levelLabel);

		// 攻击按钮
		leftButton = new Widget();
		leftButton.setSize(67, 67);
		leftButton.setPaddingXY(10, 80);
		leftButton.setBackdrop(new BitmapBackground(ImageCache.getUiImage(364)));
		// Tapping this runs AttackListener, which sends opcode 0x3608; the mid and right buttons
		// likewise use ChallengeListener2 and SkillListener.
		leftButton.setScrollAction(attackListener);
		addChild(leftButton);

		// 挑战按钮
		midButton = new Widget();
		midButton.setSize(67, 67);
		midButton.setPaddingXY(100, 80);
		midButton.setBackdrop(new BitmapBackground(ImageCache.getUiImage(363)));
		midButton.setScrollAction(challengeListener);
		addChild(midButton);

		// 技能按钮
		rightButton = new Widget();
		rightButton.setSize(67, 67);
		rightButton.setPaddingXY(190, 80);
		rightButton.setBackdrop(new BitmapBackground(ImageCache.getUiImage(362)));
		rightButton.setScrollAction(skillListener);
		addChild(rightButton);

		powerLabel = new LabelView("", 0xFFFBE101, 18);
		powerLabel.setHorizontalAlign(HAlign.Right);
		powerLabel.setPaddingXY(GameEngine.getInstance().getScreenWidth() - 160, 150);
		powerLabel.setBold(true);
		powerLabel.setBorderColor(Color.BLACK);
		addChild(powerLabel);

		hpLabel = new CountdownView(0);
		hpLabel.setTextColor(0xFFFBE101);
		hpLabel.setTextSize(18);
		hpLabel.setWrapSize(true);
		hpLabel.setPaddingXY(160, 150);
		addChild(hpLabel);

		countdownLabel = new CountdownView(0);
		countdownLabel.setTextColor(Color.WHITE);
		countdownLabel.setTextSize(18);
		countdownLabel.setWrapSize(true);
		countdownLabel.setPaddingXY(0, 130);
		countdownLabel.setAlignment(HAlign.Center, VAlign.Bottom);
		countdownLabel.setHorizontalAlign3(HAlign.Center);
		countdownLabel.setPrefix(GameEngine.getInstance().getString2(R.string.wxol_boss_1_text));
		// When this countdown ends, HideHintListener hides hintText, so the leave hint disappears
		// together with the timer.
		countdownLabel.setOnFinish(hideHintListener);
		addChild(countdownLabel);

		hintText = new ThemeButton(
				GameEngine.getInstance().getString2(R.string.wxol_boss_2_text),
				0xFFFBE101, 18);
		// Hidden until refreshView or StateListener sees a positive countdown; tapping it runs
		// LeaveListener, which sends opcode 0x360B.
		hintText.setVisible(false);
		hintText.setPaddingXY(0, 100);
		hintText.setAlignment(HAlign.Center, VAlign.Bottom);
		hintText.setScrollAction(leaveListener);
		addChild(hintText);

		rewardLabel = new CountdownView(0);
		rewardLabel.setTextColor(Color.WHITE);
		rewardLabel.setTextSize(24);
		rewardLabel.setWrapSize(true);
		rewardLabel.setPaddingXY(0, 100);
		rewardLabel.setAlignment(HAlign.Center, VAlign.Bottom);
		rewardLabel.setPrefix(GameEngine.getInstance().getString2(R.string.wxol_boss_3_text));
		rewardLabel.setHorizontalAlign3(HAlign.Center);
		addChild(rewardLabel);

		descriptionLabel = new CheckBox(
				GameEngine.getInstance().getString2(R.string.wxol_boss_4_text),
				Color.WHITE, 22);
		descriptionLabel.setIcons(ImageCache.getUiImage(1025),
				ImageCache.getUiImage(1024));
		descriptionLabel.setAlignment(HAlign.Left, VAlign.Bottom);
		descriptionLabel.setTextColor(Color.WHITE);
		descriptionLabel.setPaddingXY(0, 100);
		// Checking the box sends opcode 0x3609 through ReturnListener; unchecking it sends 0x360A
		// through RetreatListener.
		descriptionLabel.setCheckedListener(returnListener);
		descriptionLabel.setUncheckedListener(retreatListener);
		addChild(descriptionLabel);

		// Created here rather than at declaration, so drawDecorations and onAttached rely on
		// buildUi having run first.
		effects = new LinkedList();

		// Server events with the first three opcodes update the view in place; 0x3606 instead ends
		// the fight through CloseListener4.
		bindEventAction((short) 0x3602, stateListener);
		bindEventAction((short) 0x3604, stateListener);
		bindEventAction((short) 0x3605, stateListener);
		bindEventAction((short) 0x3606, closeListener);

	}

	final void refreshAttack() {
		// Writes the player's count into the TypingText foreground that buildUi gave
		// primaryButton; the cast relies on that setup.
		EntityDefinition avatarData = PlayerState.INSTANCE.getPlayerData();
		((TypingText) primaryButton.getForeground()).setText(HeadPanel.formatCount(avatarData.getCount()));
	}

	final void refreshDefense() {
		// Same steps as refreshAttack, but shows the player's size on secondaryButton.
		EntityDefinition avatarData = PlayerState.INSTANCE.getPlayerData();
		((TypingText) secondaryButton.getForeground()).setText(HeadPanel.formatCount(avatarData.getSize()));
	}

	/**
	 * Sets the scroll position of the interface.
	 *
	 * @param x
	 *            the horizontal scroll position.
	 * @param y
	 *            the vertical scroll position.
	 */
	public void setScrollPosition(int x, int y) {
		// Limit horizontal scrolling.
		if (limitScroll) {
			// Example: a 900-pixel-wide screen gives 900 / 3 - 30 = 270, so x = 400 becomes 270.
			int limit = GameEngine.getInstance().getScreenWidth() / 3 - 30;
			if (x > limit) {
				x = limit;
			}
		}

		// Vertical positions below 254 are replaced by 270.
		if (y < 254) {
			y = 270;
		}

		GameWorld.getInstance().getWorld().moveToward(x, y);
	}

	@Override
	protected void drawDecorations(Canvas canvas) {
		super.drawDecorations(canvas);

		// Locked because StateListener appends effects from its event handler while this loop
		// iterates; without the lock the LinkedList iterator could throw
		// ConcurrentModificationException mid-draw.
		synchronized (effects) {
			// Draw all of the effects.
			for (Iterator it = effects.iterator(); it.hasNext();) {
				Renderable effect = (Renderable) it.next();
				// Removal goes through it.remove() rather than effects.remove so the loop's
				// iterator stays valid.
				if (effect.render(canvas)) {
					// The effect has expired and can be removed.
					it.remove();
				}
			}
		}
	}

	// ------------------------------------------------------------------------

	public void setBossData(EntityRecord data) {
		// Widgets are refreshed only when attached, because before the first attach they do not
		// exist and onAttached refreshes anyway.
		bossData = data;
		if (isAttached()) {
			refreshView();
		}
	}

	@Override
	protected void onAttached() {
		if (!initialized) {
			initialized = true;
			buildUi();
		}
		refreshView();
		// Effects left from a previous showing are dropped here and again on detach.
		effects.clear();
	}

	@Override
	protected void onDetached() {
		effects.clear();
	}

	public void refreshView() {
		// The stats panel starts hidden on every refresh; StateListener shows it once ranking
		// items arrive.
		statsPanel.setVisible(false);
		refreshAttack();
		refreshDefense();
		// Restarts the payload walk that ChallengeListener2 performs on each challenge.
		challengeIndex = 0;

		if (bossData != null) {
			nameLabel.setText(bossData.getTitle() + " " + bossData.getAltIndex()
					+ GameEngine.getInstance().getString2(R.string.wxol_battle_5_text));
			portrait.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(bossData.getIconId())));
			// The bar's maximum comes from extraValue and its current value from color; color 0
			// also marks the boss defeated.
			healthBar.setMax(bossData.getExtraValue());
			healthBar.setProgress(bossData.getColor());
			defeated = bossData.getColor() == 0;
			levelLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_boss_5_text)
					+ bossData.getKind() + "%");
			powerLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_boss_6_text)
					+ bossData.getDepth()
					+ GameEngine.getInstance().getString2(R.string.wxol_boss_7_text));

			// Three timers come from the record: primaryId for hpLabel, width for countdownLabel
			// (also showing hintText when above zero) and height for rewardLabel.
			hpLabel.setDuration(bossData.getPrimaryId());
			countdownLabel.setDuration(bossData.getWidth());
			hintText.setVisible(bossData.getWidth() > 0);
			rewardLabel.setDuration(bossData.getHeight());
			descriptionLabel.setChecked(bossData.isEnabled());
			// Style is divided by 100 for display, e.g. 1250 shows as 12.5.
			statsPanel.headerLabel.setText(
					GameEngine.getInstance().getString2(R.string.wxol_boss_8_text)
					+ bossData.getStyle() / 100.00f
					+ GameEngine.getInstance().getString2(R.string.wxol_boss_9_text));
		} else {
			// With no record only the name, portrait, level, power and hpLabel are cleared; the
			// health bar, other countdowns and checkbox keep their previous values.
			nameLabel.setText("");
			portrait.setBackdrop((LayoutItem) null);
			levelLabel.setText("");
			powerLabel.setText("");
			hpLabel.setDuration(0L);
		}
	}

	/**
	 * Top-right panel with a header line, a fixed subtitle and a five-row grid of name and
	 * percentage pairs filled by updateRanking.
	 */
	static class StatsPanel extends Container {

		LabelView headerLabel = null;
		LabelView[] nameLabels = null;
		LabelView[] valueLabels = null;

		StatsPanel() {
			setLayoutListener(GravityLayouts.columnLastStretch);
			setSize(190, 180);
			setPaddingXY(0, 50);
			setAlignment(HAlign.Right, VAlign.Top);

			headerLabel = new LabelView("", Color.CYAN, 16);
			headerLabel.setAlignment(HAlign.Left, VAlign.Top);
			headerLabel.setBold(true);
			headerLabel.setBorderColor(Color.BLACK);
			addChild(headerLabel);

			LabelView header2Label = new LabelView(
					GameEngine.getInstance().getString2(R.string.wxol_boss_14_text),
					Color.GREEN, 16);
			header2Label.setAlignment(HAlign.Left, VAlign.Top);
			header2Label.setBold(true);
			header2Label.setBorderColor(Color.BLACK);
			addChild(header2Label);

			// Five rows by two columns; cells are added name then value, so each row pairs one
			// name with its value.
			GridLayout grid = new GridLayout(5, 2);
			grid.setFullWidth(true);

			nameLabels = new LabelView[5];
			valueLabels = new LabelView[5];

			for (int i = 0; i < 5; i++) {
				nameLabels[i] = new LabelView("", Color.WHITE, 16);
				nameLabels[i].setBold(true);
				nameLabels[i].setBorderColor(Color.BLACK);
				grid.addCell(nameLabels[i]);

				valueLabels[i] = new LabelView("", Color.WHITE, 16);
				valueLabels[i].setBold(true);
				valueLabels[i].setBorderColor(Color.BLACK);
				grid.addCell(valueLabels[i]);
			}

			addChild(grid);
		}

		/**
		 * A null array changes nothing, a null entry blanks its row, and rows past the array
		 * length keep their old text; the array must hold at most five entries, the size of the
		 * label arrays.
		 */
		void updateRanking(LabelRecord[] ranking) {
			if (ranking != null) {
				for (int i = 0; i < ranking.length; i++) {
					if (ranking[i] != null) {
						nameLabels[i].setText(ranking[i].getText());
						// Scale is divided by 100 for display, e.g. 3456 shows as 34.56%.
						float percent = ranking[i].getScale() / 100.00f;
						valueLabels[i].setText(percent + "%");
					} else {
						nameLabels[i].setText("");
						valueLabels[i].setText("");
					}
				}
			}
		}
	}

}
