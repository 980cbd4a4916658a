/*
 * The settings dialog, kept as a single instance. onStart builds a title row and four buttons,
 * each wired to its own listener class. The listeners reach back into this panel's package fields:
 * soundButton, musicButton, closeListener and logoutListener. onFinish uses the static expanded
 * flag to show or hide the title and to set the height to 280 or 240.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * 设置面板
 * */
public class SettingsPanel extends ContainerNode {
	
	/**
	 * Read only in onFinish, so a change takes effect the next time onFinish runs.
	 */
	public static boolean expanded;

	public static final SettingsPanel INSTANCE = new SettingsPanel();

	private ThemeButton titleLabel = null;

	ThemeButton soundButton = null;

	ThemeButton musicButton = null;

	private ThemeButton helpButton = null;

	private ThemeButton exitButton = null;

	private ThemeButton extraButton = null;

	/**
	 * Placeholder text shown as the title row when expanded is true.
	 */
	private String title = "SPNAME";

	/**
	 * Run by SettingsBackListener when the title row is clicked; null makes the click do nothing.
	 */
	Action closeListener;

	/**
	 * When null, the exit button shows the exit dialog instead.
	 */
	Action logoutListener;

	private SettingsPanel() {
		this.setContentLayout(FlowLayouts.columnTopToBottom);
		this.setSize(250, 240);
		this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_set_text));
		this.setAlign(HAlign.Center, VAlign.Center);
	}

	@Override
	protected void onStart() {
		this.titleLabel = new ThemeButton(title, -1, 22);
		this.titleLabel.setHorizontalAlign(HAlign.Center);
		this.titleLabel.setPadding(0, 5);
		this.titleLabel.setActionListener(new SettingsBackListener(this));
		this.addItem(this.titleLabel);
		// The sound label reflects MusicPlayer's state when the panel starts, and
		// SoundToggleListener updates it after each toggle.
		this.soundButton = new ThemeButton(MusicPlayer.instance.isPlaying() ? GameEngine.getInstance().getString2(R.string.wxol_set_1_text) : GameEngine.getInstance().getString2(R.string.wxol_set_2_text),
				-1, 22);
		this.soundButton.setHorizontalAlign(HAlign.Center);
		this.soundButton.setPadding(0, 5);
		this.soundButton.setActionListener(new SoundToggleListener(this));
		this.addItem(this.soundButton);
		this.musicButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_set_3_text), -1, 22);
		this.musicButton.setHorizontalAlign(HAlign.Center);
		this.musicButton.setPadding(0, 5);
		this.musicButton.setActionListener(new MusicToggleListener(this));
		this.addItem(this.musicButton);
		this.helpButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_set_5_text), -1, 22);
		this.helpButton.setHorizontalAlign(HAlign.Center);
		this.helpButton.setPadding(0, 5);
		this.helpButton.setActionListener(new ExitListener(this));
		this.addItem(this.helpButton);
		this.exitButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_set_6_text), -1, 22);
		this.exitButton.setHorizontalAlign(HAlign.Center);
		this.exitButton.setPadding(0, 5);
		this.exitButton.setActionListener(new LogoutListener(this));
		this.addItem(this.exitButton);
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		if (expanded) {
			this.titleLabel.setVisible(true);

			this.setHeight(280);
		} else {
			this.titleLabel.setVisible(false);

			this.setHeight(240);
		}
	}

}
