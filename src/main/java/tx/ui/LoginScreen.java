/*
 * Builds the full-size login screen singleton: a version label, a start button and four bottom-row
 * buttons, each wired to a handler, plus bindings for the 0x100B and 0x1004 server events. The
 * start button hands login to SdkHelper.login2, while sendLogin is a static entry that packs an
 * account, a password and encoded credentials into a 0x1001 request. Widgets are built once in the
 * constructor; the backdrop is recreated on each attach and dropped on detach.
 */
package tx.ui;

import com.game.app.AccountStore;
import com.game.app.SdkConfig;

public final class LoginScreen extends Attachable {
	private static final String[] SERVER_NAMES = { "3900-1", "3900-2", "3900-3", "3900-4", "3900-5", "3900-6", "3900-7",
			"3900-8", "3900-9", "3900-10", "3900-11", "3900-12", "3900-13", "3900-14", "3900-15", "3900-16", "3900-17",
			"3900-18", "3900-19", "3900-20" };
	/**
	 * Created eagerly when the class loads; BackToLoginHandler and ReturnToStartHandler re-attach
	 * this instance to return here.
	 */
	public static LoginScreen instance = new LoginScreen();
	/**
	 * Field initializers run before the constructor body, so every handler exists when buildUi
	 * wires it. This one handles the 0x1004 reply.
	 */
	private final Action registerAction = new LoginResultHandler(this);
	/**
	 * Opens the register screen; wired to the register-account button.
	 */
	private final Action startGameAction = new OpenRegisterHandler(this);
	/**
	 * Opens the official site URL and exits; wired to the download button.
	 */
	private final Action openRegisterAction = new EnterGameHandler(this);
	/**
	 * Shows the not-open dialog; wired to the more-features button.
	 */
	private final Action enterGameAction = new ComingSoonHandler(this);
	/**
	 * Sends the quick-enter request; wired to the quick-enter button.
	 */
	private final Action comingSoonAction = new QuickEnterHandler(this);
	/**
	 * Starts SDK login; wired to the start button.
	 */
	private final Action createServerAction = new ShowHelpHandler(this);
	/**
	 * Runs the client version check on the 0x100B reply.
	 */
	private final Action helpAction = new VersionCheckHandler(this);

	/**
	 * Private and called only from the instance initializer, so the widgets and event bindings are
	 * created exactly once.
	 */
	private LoginScreen() {
		setFullSize(true);
		buildUi();
		setKeepAttached(true);
		setContainerEnabled(true);
	}

	/**
	 * Sends a 0x1001 request on channel 0x100, then adds an EffectBar entry keyed 0x1001 and
	 * 0x1002. Each profile field is paired with its own flag bit: title 1, url 64, subtitle 2,
	 * extra 512.
	 */
	public static void sendLogin(String account, String password_raw, String encoded_credentials) {
		Packet packet = Packet.createWithOpcode((short) 0x1001);
		packet.setChannel((short) 0x100);
		PlayerProfile profile = new PlayerProfile();
		profile.setTitle(account);
		profile.addFlags(1);
		// Appending "" turns a null argument into the text "null" instead of passing null on.
		profile.setUrl(password_raw + "");
		profile.addFlags(64);
		profile.setSubtitle(encoded_credentials + "");
		profile.addFlags(2);
		profile.setExtra(SdkConfig.spId);
		profile.addFlags(512);
		packet.writeBody(profile);
		PacketSender.getInstance().send(packet);
		EffectBar.addEffect((short) 0x1001, (short) 0x1002);
	}

	@Override
	public void onAttached() {
		AccountStore.INSTANCE.getCredentials(0);
		// A fresh backdrop from UI image 0 in tile mode 0 is made on every attach; onDetached sets
		// it back to null.
		BitmapBackground meoWindow = new BitmapBackground(ImageCache.getUiImage(0));
		meoWindow.setTileMode((byte) 0);
		setBackdrop(meoWindow);
	}

	@Override
	public void onDetached() {
		setBackdrop((LayoutItem) null);
	}

	/** A button of the bottom row, drawn like the start button. */
	private void addButton(String text, int imageId, int x, Action action) {
		// Every bottom button is 129x118 at y 364; only its text, image, x and action differ.
		LabelView button = new LabelView(text, -1, 24);
		button.setSize(129, 118);
		button.setPosition(x, 364);
		button.setBold(true);
		button.setBorderColor(-16777216);
		button.setHorizontalAlign2(HAlign.Center);
		button.setBackdrop(new BitmapBackground(ImageCache.getUiImage(imageId)));
		button.setTouchAction(action);
		addWidget(button);
	}

	public void buildUi() {
		// Version label pinned to the top-right; RegisterScreen builds the same one.
		LabelView label1 = new LabelView("版本号: V 1.0", -1, 16);
		label1.setBold(true);
		label1.setLineSpacing(5);
		label1.setAlignment(HAlign.Right, VAlign.Top);
		addWidget(label1);

		// Start button: same look as the bottom row, but placed at (326, 298), above and between
		// them.
		LabelView label2 = new LabelView("开始游戏", -1, 24);
		label2.setSize(129, 118);
		label2.setPosition(326, 298);
		label2.setBold(true);
		label2.setBorderColor(-16777216);
		label2.setHorizontalAlign2(HAlign.Center);
		label2.setBackdrop(new BitmapBackground(ImageCache.getUiImage(156)));
		// Touching it calls SdkHelper.login2 through ShowHelpHandler.
		label2.setTouchAction(createServerAction);
		addWidget(label2);
		// Bottom row at x 9, 168, 489 and 648, each side pair 159 apart; quick-enter uses image
		// 156 like the start button.
		addButton("注册帐号", 155, 9, startGameAction);
		addButton("官网下载", 155, 168, openRegisterAction);
		addButton("更多功能", 155, 489, enterGameAction);
		addButton("快速进入", 156, 648, comingSoonAction);

		// 0x100B is the second code QuickEnterHandler passes to EffectBar.addEffect; its handler
		// checks the version and hides the EffectBar.
		bindEventAction((short) 0x100B, helpAction);
		// RegisterScreen binds the same code, to a handler that differs only in the EffectBar
		// entry it removes.
		bindEventAction((short) 0x1004, registerAction);
	}
}
