/*
 * Lazily created main-screen singleton wrapping one ForgePanel4: the panel's confirm listener
 * returns to login with an SDK logout, and its cancel listener opens the class-select dialog. The
 * login and register result handlers push server data into the panel through sendPacket before
 * attaching the screen, and the status getters read the panel's current selection.
 */
package tx.ui;

public final class MainScreen extends Attachable {
	private static MainScreen instance = null;
	private ForgePanel4 session = null;
	private final Action logoutAction = new LogoutHandler(this);
	private final Action exitAction = new ReturnToStartHandler(this);

	private MainScreen() {
		setFullSize(true);
		setKeepAttached(true);
		this.session = new ForgePanel4();
		session.setConfirmListener(exitAction);
		session.setCancelListener(logoutAction);
		addWidget(session);
	}

	/**
	 * Builds the screen on the first call; later calls return the same object.
	 */
	public static MainScreen getInstance() {
		if (instance == null) {
			instance = new MainScreen();
		}
		return instance;
	}

	/**
	 * Called with the ItemData decoded from a 0x1004 reply, before the screen is attached.
	 */
	synchronized void sendPacket(ItemData packet) {
		session.updateServerInfo(packet);
	}

	@Override
	public void onAttached() {
		setBackdrop(new BitmapBackground(ImageCache.getUiImage(0)));
		// Panel resources load on every attach, after the backdrop is set.
		session.loadResources();
	}

	@Override
	public void onDetached() {
		// Panel flags are updated before the backdrop is cleared.
		session.updateHandlerFlags();
		setBackdrop((LayoutItem) null);
	}

	public int getStatus() {
		return session.getSelectedLevel();
	}

	public String getStatusText() {
		return session.getSelectedName();
	}
}
