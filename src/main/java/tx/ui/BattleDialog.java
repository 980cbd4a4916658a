/*
 * Runs the full-screen black transition into and out of a battle scene, with the two fighters'
 * name panels shown over it. show() starts the entry phase and updateHandlerFlags() starts the
 * closing phase. After that, each phase moves forward only through the backdrop animator's
 * reset(), which lowers timer by 200 per call and acts at fixed marks. Entry loads BattleScene at
 * 2000 and reveals the labels at 0. Closing restores the world or the previous screen at 1000 and
 * detaches at 0. The static fields mode, currentScreen, resultPending and defaultMode let other
 * screens choose how closing ends.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public class BattleDialog extends Attachable {

	/**
	 * Opaque black fill shared by every draw of the animator; its color and style are set once in
	 * the static block below.
	 */
	public static Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Screen hidden when entry reaches 2000 and shown again at the closing midpoint when mode is
	 * 1; it is compared by identity against each screen's singleton to pick the extra steps.
	 */
	static public Attachable currentScreen;

	/**
	 * Picks the branch run at the closing midpoint and at the end. 0 resets the map view and its
	 * target; 1 restores currentScreen and drains MasterScreen.items.
	 */
	public static byte mode = 0;
	/**
	 * Value GameScene.mode is set back to when closing starts after a reloaded BattleScene.
	 */
	public static byte defaultMode = 0;
	/**
	 * When true and kind is 1, the end of closing loads notices and clears this flag.
	 */
	public static boolean resultPending;

	static {
		fillPaint.setColor(0xff000000);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Single shared dialog, created at class load after fillPaint; its constructor reads
	 * BattleHud.instance's size, so BattleHud.instance must already exist when this class loads.
	 */
	public static BattleDialog instance = new BattleDialog();

	/**
	 * Counts down by 200 per reset(). The phase checks compare it to exactly 2000 and 1000, so it
	 * must start on a multiple of 200; show() uses 3000 and updateHandlerFlags() uses 2000.
	 */
	private short timer;
	/**
	 * Entry phase flag; reset() and draw() test running first, so a closing started mid-entry
	 * takes over.
	 */
	private boolean entering;
	private boolean running;
	/**
	 * Set by showResult(); tells the end of entry whether to show the two player panels.
	 */
	private boolean hasResult;
	/**
	 * Width in pixels of the black bar drawn during entry: 40 at show(), plus 100 per tick, so 540
	 * when the scene loads and 1540 when entry ends.
	 */
	private int slideWidth;
	private String title;
	private Widget leftAvatar,rightAvatar;
	private LabelView leftName,rightName,leftInfo,rightInfo;

	private LabelView detailLabel;

	Pane leftPanel,rightPanel;
	private Widget titleView;
	PlayerInfoPanel panel;
	private Hero battle;
	/**
	 * Value 1 selects the repositioning branches in closing mode 0 and allows the notice load at
	 * the end of closing.
	 */
	public byte kind;

	/**
	 * Drives the opening and closing transition of the battle screen.
	 */
	private class BattleAnimator extends LayoutItem {
		@Override
		public void reset() {
			if (running) {
				if (timer > 0) {
					timer -= 200;
				}

				// Closing midpoint, the fifth call after 2000, while draw() fills the whole area
				// black, so the view is moved and screens swapped behind the fill.
				if (timer == 1e3) {
					switch (mode) {
					case 0:
						if (GameWorld.getInstance().view.target != null) {
							// A rank-4 target with kind 1 and a state other than 1 is reset to
							// state 0, and the view goes to the stored pendingTarget/pendingIndex
							// position; every other rank-4 case calls activateExit instead.
							if ( GameWorld.getInstance().view.target.getTemplate().getRank() == 4) {
								if ( GameWorld.getInstance().view.target.getState() != 1 && kind ==1) {
										GameWorld.getInstance().view.target.setState( (byte)0);
									
									GameWorld.getInstance().view.setX(GameWorld.getInstance().pendingTarget);
									GameWorld.getInstance().view.setY(GameWorld.getInstance().pendingIndex);
									GameWorld.getInstance().view.setHomeX(GameWorld.getInstance().pendingTarget);
									GameWorld.getInstance().view.posY = GameWorld.getInstance().pendingIndex;
								} else {
									SpriteManager.INSTANCE.activateExit();
								}
							} else if (kind == 1) {
								GameWorld.getInstance().view.target.setState( (byte)0);
								// For other ranks with kind 1, the view is placed a third of a
								// screen left of the target's home x. For example, homeX 900 on a
								// 1200-pixel screen gives 500, and that x becomes the view's new
								// home, while the target returns to its home y.
								GameWorld.getInstance().view.setX( GameWorld.getInstance().view.target.homeX - ( GameEngine.getInstance().getScreenWidth()/3  ));
								GameWorld.getInstance().view.target.setY( GameWorld.getInstance().view.target.homeY );
								GameWorld.getInstance().view.setHomeX(GameWorld.getInstance().view.getX());
							}else {
								// Any other kind sets the target to state 1 and advances the
								// level.
								GameWorld.getInstance().view.target.setState( (byte)1);
								SpriteManager.INSTANCE.nextLevel();							
							}
						}else if (kind == 1 && BossView.instance.isAttached()){
							GameWorld.getInstance().view.setX(GameWorld.getInstance().pendingTarget);
							GameWorld.getInstance().view.setY(GameWorld.getInstance().pendingIndex);
							GameWorld.getInstance().view.setHomeX(GameWorld.getInstance().pendingTarget);
							GameWorld.getInstance().view.posY = GameWorld.getInstance().pendingIndex;
						}
						// The target is cleared on every mode-0 path, so the camera then centers
						// on the view's own position before the HUD is refreshed and shown.
						GameWorld.getInstance().view.target = null;

						Camera.INSTANCE.centerOn(
								GameWorld.getInstance().view.posX,
								GameWorld.getInstance().view.posY);
						BattleHud.instance.updateBattle();
						BattleHud.instance.setVisible(true);
						break;
					case 1:
						if (currentScreen != null) {
							if (currentScreen == MasterScreen.instance) {
								// play the next queued battle, if any
								if (MasterScreen.items.size() > 0) {
									// The first queued entry is cast to Hero, so
									// MasterScreen.items must hold Hero objects.
									Hero hero = (Hero) MasterScreen.items.get(0);
									BattleDialog.instance
											.showAvatar(514);
									// Detail text joins three string resources with flagF and
									// flagE between them; flagE is incremented only after, so each
									// queued battle shows the next count.
									BattleDialog.instance
											.setDetail(GameEngine.getInstance().getString2(R.string.wxol_battle_1_text)
													+ MasterScreen.flagF
													+ GameEngine.getInstance().getString2(R.string.wxol_battle_2_text)
													+ MasterScreen.flagE
													+ GameEngine.getInstance().getString2(R.string.wxol_battle_3_text));
									BattleHud.instance.enterBattle(hero);
									// Removed only after enterBattle, so the entry at index 0 is
									// the one just sent.
									MasterScreen.items.remove(0);
									MasterScreen.flagE++;
									// Clearing running and returning before super.reset() skips
									// the timer-0 steps, so the dialog is not detached and stays
									// up for the queued battle.
									running = false;
									return;
								} else {
									// With the queue empty, both counters return to 0 and
									// MasterScreen is reset before it is made visible again below.
									MasterScreen.flagE = 0;
									MasterScreen.flagF = 0;
									BattleHud.instance.updateBattle();
									BattleHud.instance.setVisible(true);
									MasterScreen.instance.reset();
								}
									
							} 
							// Every non-null currentScreen is made visible again; the checks that
							// follow add steps for particular screens.
							currentScreen.setVisible(true);
							if (currentScreen == CampfightPanel.instance) {
								// When CampfightPanel.pendingExit is set, the panel is detached
								// right after being made visible and the flag is cleared.
								if (CampfightPanel.pendingExit) {
									CampfightPanel.instance.detach2();
									CampfightPanel.pendingExit = false;
								}
							} else if (currentScreen == GuildMatchScreen.instance) {
								
								BattleHud.instance.updateBattle();
								BattleHud.instance.setVisible(true);
							} else if (currentScreen == ConvoyDialog.instance) {
								
								BattleHud.instance.updateBattle();
								BattleHud.instance.setVisible(true);
							} else if (currentScreen == RewardDialog.INSTANCE) {

								BattleHud.instance.updateBattle();
								BattleHud.instance.setVisible(true);
								RewardDialog.INSTANCE.setKeepAttachedAndSync(true);
							}  else if (currentScreen == GuessPanel.instance) {
								
								BattleHud.instance.updateBattle();
								BattleHud.instance.setVisible(true);
								// Returning from GuessPanel calls setKeepAttachedAndSync(true) on
								// RankPanel, which entry detached along with hiding GuessPanel.
								RankPanel.instance.setKeepAttachedAndSync(true);
							}
						}
						break;
					}
					
					// After a reloaded BattleScene, the camera goes to its saved position in
					// either mode, overriding the mode-0 centering.
					if (BattleScene.reloaded) {
						Camera.INSTANCE.centerOn(
								BattleScene.savedValue1,
								BattleScene.savedValue2);
					}
				} else if (timer <= 0) {
					GameWorld.state = 0;
					MusicPlayer.instance.setTrack(0, true);
					switch (mode) {
					case 0:
						if (RewardDialog4.rewardPending) {
							RewardDialog4.INSTANCE.setKeepAttachedAndSync(true);
						}
						// After a grade-1 battle with the boss defeated, the current map record is
						// sent with opcode 0x3010, its flags cleared and then 2 added, and the
						// loading screen is shown. defeated is reset so this runs once. battle is
						// dereferenced here, so show() must have set it.
						if (battle.getGrade() == 1 && BossView.instance.defeated) {
							StyleRecord body = GameWorld.currentMap;
							Packet packet = Packet.createWithOpcode((short) 0x3010);
							body.clearFlags();
							body.addFlags(2);
							packet.write(body);
							GameEngine.getInstance().getSession().send(packet);
							LoadingScreen.INSTANCE.showRandomTip();
							LoadingScreen.INSTANCE.showLoadProgress(0, 9, 0, 0);
							LoadingScreen.INSTANCE.attach();
							BossView.instance.defeated = false;
						}
						break;
					default:
						break;
					}
					if (resultPending && kind == 1) {
						NoticeDialogPanel.instance.loadNotices();
						resultPending = false;
					}

					BattleDialog.instance.detach2();
					// Dropping battle makes getBattle() return null until the next show().
					battle = null;
					running = false;
				}
			} else if (entering) {
				// Each entry tick lowers the timer and widens the bar by 100, so the bar grows
				// outward from the center.
				if (timer > 0) {
					timer -= 200;
					slideWidth += 100;
				}
				// Fifth entry tick: the HUD and the screen underneath are hidden, RankPanel is
				// detached when it sits over GuessPanel, and the battle is loaded into
				// BattleScene, which becomes this dialog's foreground.
				if (timer == 2e3) {
					BattleHud.instance.exitBattle();
					BattleHud.instance.setVisible(false);
					if (currentScreen != null && currentScreen.isAttached()) {
						currentScreen.setVisible(false);
						if (currentScreen == GuessPanel.instance  && RankPanel.instance.isAttached()
								) {
							RankPanel.instance.detach2();
						}
					}
					
					BattleScene.getInstance().load(battle);
					BattleDialog.instance.setForeground(BattleScene.getInstance());
				} else if (timer <= 0) {
					// Entry ends after 15 calls from 3000; title and detail appear, and the panels
					// appear only when hasResult was set.
					entering = false;

					titleView.setVisible(true);
					detailLabel.setVisible(true);
					if (hasResult) {
						leftPanel.setVisible(true);
						rightPanel.setVisible(true);
					}
				}
			}
			super.reset();
		}

		@Override
		public void draw(Canvas canvas, Widget widget) {
			// Closing covers the whole content area. Entry draws a centered bar; for example,
			// center x 400 and slideWidth 540 give 130 to 670. When neither phase is active,
			// nothing is drawn.
			Rect r = widget.getContentBounds();
			if (running) {
				canvas.drawRect(r, fillPaint);
			} else if (entering) {
				int left = r.centerX() - slideWidth / 2;
				int right = r.centerX() + slideWidth / 2;
				canvas.drawRect(left, r.top, right, r.bottom, fillPaint);
			}
		}
	}

	private BattleDialog() {
		setSize(BattleHud.instance.getWidth2(),
				BattleHud.instance.getHeight2());
		setKeepAttached(true);

		// The animator is the backdrop, so its reset() and draw() drive both phases.
		setBackdrop(new BattleAnimator());

		titleView = new Widget();
		titleView.setWrapSize(true);
		titleView.setPadding(0, 25, 0, 0);
		titleView.setHorizontalAlign(HAlign.Center);
		addChild(titleView);
		titleView.setVisible(false);

		detailLabel =  new LabelView(" ", 0xffffff00, 20);
		detailLabel.setWrapSize(true);
		detailLabel.setHorizontalAlign(HAlign.Center);
		detailLabel.setBorderColor(0xff000000);
		detailLabel.setPadding(0, 70, 0, 0);
		addChild(detailLabel);
		detailLabel.setVisible(false);

		leftPanel = new Pane();
		leftPanel.setSize(187, 65);
		leftPanel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		leftPanel.setPadding(5, 25, 0, 0);
		addChild(leftPanel);
		leftPanel.setVisible(false);

		leftAvatar = new Widget();
		leftAvatar.setSize(56, 56);
		leftAvatar.setPadding(4, 6, 0, 0);
		// One placeholder image backs both avatars; showResult() puts the fighters' portraits in
		// the foreground over it.
		BitmapBackground bg = new BitmapBackground(ImageCache.getUiImage(1));
		leftAvatar.setBackdrop(bg);
		leftPanel.addChild2(leftAvatar);
		
		leftName =  new LabelView(" ", StyleData.COLOR_VALUES[4], 20);
		leftName.setWrapSize(true);
		leftName.setBold(true);
		leftName.setBorderColor(0xff000000);
		leftName.setPadding(65, 6, 0, 0);
		leftPanel.addChild2(leftName);
		
		leftInfo =  new LabelView(" ", StyleData.COLOR_VALUES[4], 20);
		leftInfo.setWrapSize(true);
		leftInfo.setBold(true);
		leftInfo.setBorderColor(0xff000000);
		leftInfo.setPadding(65, leftName.getHeight2()+10 , 0, 0);
		leftPanel.addChild2(leftInfo);

		rightPanel = new Pane();
		rightPanel.setSize(187, 65);
		rightPanel.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		rightPanel.setHorizontalAlign(HAlign.Right);
		rightPanel.setPadding(0, 25, 5, 0);
		addChild(rightPanel);
		rightPanel.setVisible(false);

		rightAvatar = new Widget();
		rightAvatar.setSize(56, 56);
		rightAvatar.setHorizontalAlign(HAlign.Right);
		rightAvatar.setPadding(0, 6, 4, 0);
		rightAvatar.setBackdrop(bg);
		rightPanel.addChild2(rightAvatar);
		
		rightName =  new LabelView(" ", StyleData.COLOR_VALUES[2], 20);
		rightName.setWrapSize(true);
		rightName.setHorizontalAlign(HAlign.Right);
		rightName.setBold(true);
		rightName.setBorderColor(0xff000000);
		rightName.setPadding(0, 6, 65, 0);
		rightPanel.addChild2(rightName);
		
		rightInfo =  new LabelView(" ", StyleData.COLOR_VALUES[2], 20);
		rightInfo.setWrapSize(true);
		rightInfo.setHorizontalAlign(HAlign.Right);
		rightInfo.setBold(true);
		rightInfo.setBorderColor(0xff000000);
		rightInfo.setPadding(0, leftName.getHeight2()+10 , 65, 0);
		rightPanel.addChild2(rightInfo);
		
	}

	public Hero getBattle() {
		return battle;
	}

	/**
	 * Replaces the title view's backdrop with a UI image; updateHandlerFlags() removes it again.
	 */
	public void showAvatar(int imageId) {
		BitmapBackground bg = new BitmapBackground(ImageCache.getUiImage(imageId));
		bg.setTileMode((byte) -1);
		titleView.setBackdrop(bg);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Starts entry from timer 3000 with a 40-px bar and clears running, which stops a closing
	 * still in progress. The fighter panels are filled only when both sides are present.
	 */
	public void show(Hero battle) {
		this.battle = battle;
		timer = 3000;
		entering = true;
		running = false;
		slideWidth = 40;
		if (battle.getPrimary() != null && battle.getSecondary() != null) {
			showResult(true, battle.getPrimary(), battle.getSecondary());
		} else {
			showResult(false, null, null);
		}
	}

	/**
	 * Stores hasResult and, when both fighters are given, fills each panel with portrait, title
	 * and weight text and shows it at once; otherwise both panels are hidden. Each panel gets a
	 * scroll action bound to this dialog, and updateHandlerFlags() clears them again.
	 */
	public void showResult(boolean hasResult, ItemData2 local, ItemData2 distant) {
		this.hasResult = hasResult;
		if (hasResult) {
			if (local != null && distant != null) {
				leftPanel.setVisible(true);
				rightPanel.setVisible(true);
				BitmapBackground bg = new BitmapBackground(ImageCache.getTitleBitmap(local.getTagId()));
				bg.setTileMode((byte) -1);
				leftAvatar.setForeground(bg);

				leftName.setText(local.getTitle());
				leftInfo.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_4_text)+local.getWeight()+GameEngine.getInstance().getString2(R.string.wxol_battle_5_text));
				leftPanel.setScrollAction(new PagerCallback(this));
				BitmapBackground bg1 = new BitmapBackground(ImageCache.getTitleBitmap(distant.getTagId()));
				bg1.setTileMode((byte) -1);
				rightAvatar.setForeground(bg1);
				rightName.setText(distant.getTitle());
				rightInfo.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_4_text)+distant.getWeight()+GameEngine.getInstance().getString2(R.string.wxol_battle_5_text));
				rightPanel.setScrollAction(new ContainerAction(this));
			} else {
				leftPanel.setVisible(false);
				rightPanel.setVisible(false);
			}
		} else {
			leftPanel.setVisible(false);
			rightPanel.setVisible(false);
		}
	}

	public String getTitle() {
		return this.title;
	}

	public void setDetail(String detail) {
		// Null falls back to the single space the labels are created with.
		if (detail != null) {
			this.detailLabel.setText(detail);
		} else {
			this.detailLabel.setText(" ");
		}
	}

	/**
	 * Starts closing. After a reloaded BattleScene, the game scene is stopped and its mode
	 * restored. Then opcode 0x6005 is sent, the battle scene foreground is dropped, and timer
	 * restarts at 2000 with running set. Panels, detail, title image and any open tip popup are
	 * cleared, leaving only the black fill.
	 */
	public void updateHandlerFlags() {
		if (BattleScene.reloaded) {
			GameScene.INSTANCE.stop(BattleScene.reloaded);
			GameScene.mode =  defaultMode;
		}
		Packet packet = Packet.createWithOpcode((short) 0x6005);
		GameEngine.getInstance().getSession().send(packet);
		setForeground((LayoutItem) null);
		timer = 2000;
		running = true;
		titleView.setBackdrop((LayoutItem) null);
		leftPanel.setVisible(false);
		leftPanel.setScrollAction(null);
		rightPanel.setVisible(false);
		rightPanel.setScrollAction(null);
		detailLabel.setVisible(false);
		if(TipPopup.getInstance().isAttached()){
			TipPopup.getInstance().detach2();
		}
	}

	@Override
	public void onDetached() {
		super.onDetached();
		titleView.setVisible(false);
		leftPanel.setVisible(false);
		rightPanel.setVisible(false);
		instance.setDetail((String) null);
		detailLabel.setVisible(false);
	}
	
	/**
	 * Seven-line stats box, 240 wide, whose height is seven label heights plus 20.
	 */
	class PlayerInfoPanel extends Pane {

		LabelView nameLabel;
		LabelView titleLabel;
		LabelView hpLabel;
		LabelView attackLabel;
		LabelView defenseLabel;
		LabelView speedLabel;
		LabelView damageLabel;

		PlayerInfoPanel() {
			setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
			setWidth(240);
			setMarginAll(10);
			setFlowMode(FlowLayouts.columnTopToBottom);
			nameLabel = new LabelView(" ", 0xffffffff, 20);
			nameLabel.setWrapSize(true);
			addChild2(nameLabel);
			titleLabel = new LabelView(" ", 0xffffffff, 20);
			titleLabel.setWrapSize(true);
			addChild2(titleLabel);
			hpLabel = new LabelView(" ", 0xffffffff, 20);
			hpLabel.setWrapSize(true);
			addChild2(hpLabel);
			attackLabel = new LabelView(" ", 0xffffffff, 20);
			attackLabel.setWrapSize(true);
			addChild2(attackLabel);
			defenseLabel = new LabelView(" ", 0xffffffff, 20);
			defenseLabel.setWrapSize(true);
			addChild2(defenseLabel);
			speedLabel = new LabelView(" ", 0xffffffff, 20);
			speedLabel.setWrapSize(true);
			addChild2(speedLabel);
			damageLabel = new LabelView(" ", 0xffffffff, 20);
			damageLabel.setWrapSize(true);
			addChild2(damageLabel);
			setHeight(7 * nameLabel.getHeight2()+20);
		}

		/**
		 * Shows the stats of the fighter whose panel is passed: leftPanel gives the primary and
		 * any other pane the secondary. The popup x is the panel center on the left, and the
		 * center minus this box's width on the right; for example, 600 - 240 = 360. battle and
		 * that fighter must be non-null.
		 */
		void fillStats(Pane widget) {
			Rect r = widget.getContentBounds();
			ItemData2 player = null;
			int tipX = 0;
			if (widget == leftPanel) {
				player = battle.getPrimary();
				tipX = r.centerX();
			} else {
				player = battle.getSecondary();
				tipX = r.centerX() - getWidth2();
			}
			nameLabel.setText( player.getTitle());
			titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_4_text)+player.getWeight()+GameEngine.getInstance().getString2(R.string.wxol_battle_5_text));
			hpLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_6_text)+ItemData2.nameOf(player.getKind()));
			attackLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_7_text)+player.getDurability());
			// Each of the last three lines shows a sum of two stats; for example, armor 12 and
			// agility 8 show 20.
			defenseLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_8_text)+(player.getArmor() + player.getAgility()));
			speedLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_9_text)+(player.getStamina() + player.getSpirit()));
			damageLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_battle_10_text)+(player.getLuck() + player.getResist()));

			TipPopup.getInstance().showNearScreen(this, tipX,r.centerY());
		}
	}
}
