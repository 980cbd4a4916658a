/*
 * Builds the account-registration screen singleton: a title, two prompt labels with 6-12 character
 * hints, editable account and password inputs, a back-to-login button and a create-account button.
 * SubmitRegisterHandler reads the two inputs directly, and the 0x1004 reply is bound to
 * RegisterResultHandler, which moves on to the main screen. Widgets are built once in the
 * constructor; the backdrop is recreated on each attach and cleared on detach.
 */
package tx.ui;

public class RegisterScreen extends Attachable {
	/**
	 * Created eagerly; the constructor does not set keep-attached, so OpenRegisterHandler sets it
	 * when attaching.
	 */
	public static final RegisterScreen INSTANCE = new RegisterScreen();
	/**
	 * Wired to the back-to-login button.
	 */
	private final Action backToLoginAction = new BackToLoginHandler(this);
	/**
	 * Validates and sends the registration; wired to the create-account button.
	 */
	private final Action createAccountAction = new SubmitRegisterHandler(this);
	/**
	 * Bound to the 0x1004 reply.
	 */
	private final Action submitAction = new RegisterResultHandler(this);
	/**
	 * Package-private so SubmitRegisterHandler can read the entered text; assigned once by
	 * buildUi.
	 */
	TextInput accountField;
	TextInput passwordField;

	/**
	 * Private and called only from the INSTANCE initializer; field initializers run first, so the
	 * handlers exist when buildUi wires them.
	 */
	private RegisterScreen() {
		setFullSize(true);
		buildUi();
		setContainerEnabled(true);
	}

	@Override
	public void onAttached() {
		BitmapBackground background = new BitmapBackground(ImageCache.getUiImage(0));
		background.setTileMode((byte) 0);
		setBackdrop(background);
	}

	@Override
	public void onDetached() {
		setBackdrop((LayoutItem) null);
	}

	public void buildUi() {
		// Title banner on image 159, centred above the form.
		LabelView label1 = new LabelView("游戏注册", -16777216, 24);
		label1.setSize(324, 111);
		label1.setPosition(232, 89);
		label1.setBold(true);
		label1.setBorderColor(-1);
		label1.setHorizontalAlign2(HAlign.Center);
		label1.setBackdrop(new BitmapBackground(ImageCache.getUiImage(159)));
		addWidget(label1);
		// Prompt labels on image 157 line up with the inputs: label centre 163 + 93/2 = 209.5 sits
		// near input centre 184 + 45/2 = 206.5.
		LabelView label2 = new LabelView("输入帐号", -1, 24);
		label2.setSize(142, 93);
		label2.setPosition(161, 163);
		label2.setBold(true);
		label2.setHorizontalAlign2(HAlign.Center);
		label2.setBackdrop(new BitmapBackground(ImageCache.getUiImage(157)));
		addWidget(label2);
		LabelView label3 = new LabelView("输入密码", -1, 24);
		label3.setSize(142, 93);
		label3.setPosition(161, 216);
		label3.setBold(true);
		label3.setHorizontalAlign2(HAlign.Center);
		label3.setBackdrop(new BitmapBackground(ImageCache.getUiImage(157)));
		addWidget(label3);
		// Hint reads "6-12 digits or English letters", the same length range
		// SubmitRegisterHandler's pattern requires.
		LabelView label4 = new LabelView("(6-12位数字或英文)", -1, 18);
		label4.setSize(200, 93);
		label4.setPosition(475, 161);
		label4.setBold(true);
		label4.setHorizontalAlign2(HAlign.Center);
		label4.setBackdrop(new BitmapBackground(ImageCache.getUiImage(158)));
		addWidget(label4);
		LabelView label5 = new LabelView("(6-12位数字或英文)", -1, 18);
		label5.setSize(200, 93);
		label5.setPosition(475, 212);
		label5.setBold(true);
		label5.setHorizontalAlign2(HAlign.Center);
		label5.setBackdrop(new BitmapBackground(ImageCache.getUiImage(158)));
		addWidget(label5);
		// Starts empty; SubmitRegisterHandler reports empty text as its first error case.
		this.accountField = new TextInput("", -1, 22);
		this.accountField.setEditable(true);
		this.accountField.setPosition(288, 184);
		this.accountField.setSize(206, 45);
		addWidget(this.accountField);
		this.passwordField = new TextInput("", -1, 22);
		this.passwordField.setEditable(true);
		this.passwordField.setPosition(288, 238);
		this.passwordField.setSize(206, 45);
		addWidget(this.passwordField);
		// Takes the bottom-left slot (9, 364) that LoginScreen uses for its register button.
		LabelView label6 = new LabelView("返回登录", -1, 24);
		label6.setBackdrop(new BitmapBackground(ImageCache.getUiImage(155)));
		label6.setSize(129, 118);
		label6.setPosition(9, 364);
		label6.setBold(true);
		label6.setBorderColor(-16777216);
		label6.setHorizontalAlign2(HAlign.Center);
		label6.setTouchAction(backToLoginAction);
		addWidget(label6);
		// Takes the bottom-right slot (648, 364) with the start button's image 156.
		LabelView label7 = new LabelView("创建帐号", -1, 24);
		label7.setSize(129, 118);
		label7.setPosition(648, 364);
		label7.setBold(true);
		label7.setBorderColor(-16777216);
		label7.setHorizontalAlign2(HAlign.Center);
		label7.setBackdrop(new BitmapBackground(ImageCache.getUiImage(156)));
		label7.setTouchAction(createAccountAction);
		addWidget(label7);
		// Same version label as LoginScreen.
		LabelView label8 = new LabelView("版本号: V 1.0", -1, 16);
		label8.setBold(true);
		label8.setLineSpacing(5);
		label8.setAlignment(HAlign.Right, VAlign.Top);
		addWidget(label8);
		// Same event code as LoginScreen's login-reply binding; this handler removes the 0x1002
		// entry instead.
		bindEventAction((short) 0x1004, submitAction);
	}
}
