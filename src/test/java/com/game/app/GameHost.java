/*
 * Drives the game under Robolectric for tests. start() brings up GameServerStandIn on the HTTP and
 * TCP ports. launch() then builds the splash, runs out its delay, and builds the game activity
 * only if the splash started it; the engine is then given a BitmapSurface that copies each
 * finished frame into screen. Every later call (the waits, taps, typing, login and world steps)
 * works on that game and surface, so each needs a launch that reached the game. The waits
 * alternate idling the main looper with short sleeps, letting the engine's own threads draw and
 * talk to the server in between.
 */
package com.game.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.game.stub.GameServerStandIn;
import com.obvatro.yxzol.SplashActivity;
import com.obvatro.yxzol.WxTianXunActivity;
import com.quicksdk.QuickSdkSplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import tx.ui.Widget;

/**
 * The host's part, as Android plays it: starts the stand-in servers, launches the game from its
 * launcher activity with the permissions granted (or not), gives the engine a screen (a bitmap
 * the render loop draws into), passes touches in and takes screenshots.
 */
public final class GameHost {
	/**
	 * config.xml's sp_sev_url points at 28180. Another port (game.httpPort, for runs side by side on
	 * one machine) is given to the game after its start.
	 */
	public static final int HTTP_PORT = Integer.getInteger("game.httpPort", 28180);
	/**
	 * Defaults to 27001, or the game.tcpPort system property. The same value is given to the
	 * server and written into the server list that loginToServerList sends, so the game connects
	 * where the server listens.
	 */
	public static final int TCP_PORT = Integer.getInteger("game.tcpPort", 27001);
	/**
	 * Granted all at once by launch(true); StartTest grants the same list after a refusal.
	 */
	public static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };

	/**
	 * Set only by start(). A GameHost launched directly, as in StartTest, keeps it null, which is
	 * why stop checks it.
	 */
	public GameServerStandIn server;
	public SplashActivity splash;
	/** What the splash started when it ended: the game, or a request for what it lacks. */
	public Intent started;
	/**
	 * Null when the splash started anything but WxTianXunActivity; the touch, typing and frame
	 * helpers then fail on it or on surface.
	 */
	public Activity game;
	/**
	 * Zero-filled when created, so a non-zero pixel means something has been drawn there.
	 * BitmapSurface writes it under its own lock, and screenshot reads it under the same lock.
	 */
	public final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private BitmapSurface surface;

	/** Starts the servers and launches the game with every permission granted. */
	public static GameHost start() throws Exception {
		// With -Dgame.log=true, Robolectric's log output goes to stdout.
		if (Boolean.getBoolean("game.log"))
			org.robolectric.shadows.ShadowLog.stream = System.out;
		// Robolectric's MediaPlayer plays only sources it has media info for: what the game opens plays 0.5 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(522, 0));
		GameHost host = new GameHost();
		// The servers are up before launch, so the game finds a listener from its first request.
		host.server = new GameServerStandIn(HTTP_PORT, TCP_PORT);
		host.launch(true);
		return host;
	}

	/** Launches SplashActivity; the game activity comes up only if it starts it. */
	public void launch(boolean grant) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The overlay permission follows grant too; with false the splash asks for it instead of
		// starting the game, as StartTest checks.
		ShadowSettings.setCanDrawOverlays(grant);
		// This only grants: launch(false) revokes nothing granted earlier in the same run.
		if (grant)
			shadowOf(app).grantPermissions(PERMISSIONS);
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper's clock by the splash delay, so the splash's posted work runs
		// without real waiting.
		ShadowLooper.idleMainLooper(QuickSdkSplashActivity.SPLASH_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
		// Takes the first intent the splash started, or null if it started none.
		started = shadowOf(splash).getNextStartedActivity();
		if (started == null || started.getComponent() == null
				|| !started.getComponent().getClassName().equals(WxTianXunActivity.class.getName()))
			return;
		// Built from the splash's own intent, so whatever the splash put in it reaches the game
		// activity.
		game = Robolectric.buildActivity(WxTianXunActivity.class, started).setup().get();
		if (HTTP_PORT != 28180)
			tx.ui.PacketSender.getInstance().setUrl("http://127.0.0.1:" + HTTP_PORT + "/");
		// From here on, the engine draws into screen through BitmapSurface instead of a real
		// surface.
		surface = new BitmapSurface(game, screen);
		GameEngine.getInstance().setSurfaceView(surface);
	}

	/** How much longer than asked the waits may take, for slow or busy machines (game.waitScale). */
	private static final int WAIT_SCALE = Integer.getInteger("game.waitScale", 3);

	/** Runs the main looper and lets the render loop and the network work until done is true. */
	public boolean waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
		// The timeout is scaled: with the default WAIT_SCALE of 3, a 5000 ms wait may last up to
		// 15000 ms of wall time.
		long end = System.currentTimeMillis() + timeoutMs * WAIT_SCALE;
		while (System.currentTimeMillis() < end) {
			// Runs everything already due on the main looper before each check.
			ShadowLooper.idleMainLooper();
			if (done.call())
				return true;
			// The sleep gives the render and network threads time between checks; the looper's
			// clock is not advanced here.
			Thread.sleep(20);
		}
		// One last check after the deadline, so a condition met during the final sleep still
		// counts. A timeout returns false rather than throwing, so callers that must fail on it
		// assert the result.
		return done.call();
	}

	/** Waits until the render loop has drawn n more frames, so the screen shows the latest state. */
	public void frames(int n) throws Exception {
		// The target is fixed before waiting, against the counter the render thread bumps on every
		// post. For example, at 40 frames, frames(3) waits for 43. A timeout is not reported.
		final int target = surface.frames + n;
		waitFor(() -> surface.frames >= target, 5000);
	}

	/** A tap at (x, y) of the screen, as drawn now: down, up, then the single-tap confirmation. */
	public void tap(int x, int y) throws Exception {
		// Two fresh frames first, so the coordinates refer to what is on screen now.
		frames(2);
		// The content view's first child is the game's layout: its child 0 takes the touches and
		// its child 1 is the input that type uses.
		ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		// Same down time as the down event and 50 ms later, so the pair reads as one gesture.
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		root.getChildAt(0).dispatchTouchEvent(down);
		root.getChildAt(0).dispatchTouchEvent(up);
		// Advancing 500 ms lets delayed touch handling on the main looper run before the next
		// step.
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Taps the middle of a widget as it was last drawn. */
	public void tap(Widget w) throws Exception {
		frames(2);
		// The clip bounds are where the widget was last drawn; the frames wait above makes them
		// current.
		Rect r = w.getClipBounds();
		tap(r.centerX(), r.centerY());
	}

	/** A double tap on the middle of a widget: two taps 150 ms apart, which runs its key action. */
	public void doubleTap(Widget w) throws Exception {
		frames(2);
		Rect r = w.getClipBounds();
		ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Event times run 0, 50, 150 and 200 ms after now (i*50, plus 50 from the second pair on),
		// alternating down and up, all with the same down time.
		for (int i = 0; i < 4; i++)
			root.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50 + i / 2 * 50,
					i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The first widget on screen (any layer, top first) that matches, or null. */
	public static Widget find(java.util.function.Predicate<Widget> match) {
		// Layers are searched top, mid, then low, so a widget drawn over another is found first.
		for (tx.ui.EffectLayer.Priority p : new tx.ui.EffectLayer.Priority[] { tx.ui.EffectLayer.Priority.top,
				tx.ui.EffectLayer.Priority.mid, tx.ui.EffectLayer.Priority.low }) {
			Widget w = find(tx.ui.EffectLayer.forPriority(p), match);
			if (w != null)
				return w;
		}
		return null;
	}

	private static Widget find(tx.ui.Container c, java.util.function.Predicate<Widget> match) {
		// Depth first in child order; every child is cast to Widget.
		for (Object o : c.getChildren()) {
			Widget w = (Widget) o;
			// An invisible widget is skipped together with everything under it.
			if (!w.isVisible())
				continue;
			// A matching container is returned before any of its children are tried.
			if (match.test(w))
				return w;
			if (w instanceof tx.ui.Container) {
				Widget inner = find((tx.ui.Container) w, match);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	/** The label on screen that shows this text, or null. */
	public static Widget findText(String text) {
		// Exact match, and only on LabelView; other text widgets need find with their own test, as
		// ArtsTest does.
		return find(w -> w instanceof tx.ui.LabelView && text.equals(((tx.ui.LabelView) w).getText()));
	}

	/**
	 * Taps the HUD's button of function id once it shows; a function of the social (84) or growth
	 * (92) bar is tapped in that bar, opened first.
	 */
	public void tapFunction(int id) throws Exception {
		// bars, ids and openers are parallel arrays: slot i of bar b shows function ids[b][i], and
		// openers[b] is the function whose button must be tapped first to show that bar (0 for
		// none).
		tx.ui.Container[] bars = { tx.ui.PanelManager.instance.getMasterPanel(), tx.ui.PanelManager.instance.getStatusPanel(),
				tx.ui.ItemBarPanel.instance, tx.ui.CompactItemBar.instance };
		short[][] ids = { tx.ui.MasterPanel.slotIds, tx.ui.StatusPanel.slotIds, tx.ui.ItemBarPanel.slotIds,
				tx.ui.CompactItemBar.slotIds };
		int[] openers = { 0, 0, 84, 92 };
		// The first slot with the id wins; the master and status panels are searched before the
		// two item bars.
		for (int b = 0; b < bars.length; b++)
			for (int i = 0; i < ids[b].length; i++)
				if (ids[b][i] == id) {
					if (openers[b] != 0)
						tapFunction(openers[b]);
					// The cell is child i of the bar's first child, the same index as in its id
					// array.
					Widget cell = ((tx.ui.Container) bars[b].getChild(0)).getChild(i);
					// The wait's result is not checked, so the tap goes ahead even if the cell
					// never showed.
					waitFor(() -> cell.isVisible() && !cell.getClipBounds().isEmpty(), 5000);
					tap(cell);
					frames(3);
					return;
				}
		// Reached only when no bar lists the id.
		throw new AssertionError("no HUD button for function " + id);
	}

	/** Types into the text input the game has bound, as the keyboard does. */
	public void type(String text) throws Exception {
		ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// The cast relies on child 1 of the game layout being a CustomInput.
		CustomInput input = (CustomInput) root.getChildAt(1);
		input.setText(text);
		// The input method ends its batch edit: the text goes to the bound editor.
		input.onEndBatchEdit();
		// Lets the main looper deliver what the edit posted.
		ShadowLooper.idleMainLooper();
	}

	/** Signs in with the SDK; the login server answers with the account and one server. */
	public void loginToServerList(int roleLevel) throws Exception {
		// The replies are set before the tap that leads to the request; roleLevel goes into the
		// one server entry.
		server.replyHttp(Frames.account("player1"), Frames.serverList("一区", TCP_PORT, roleLevel));
		tap(390, 356);
		waitFor(() -> tx.ui.MainScreen.getInstance().isAttached(), 5000);
	}

	/** Picks the server of the list; the game server answers the selection. */
	public void chooseServer() throws Exception {
		tap(200, 155);
		// Waits for the game's selection frame, but sends the four-zero-byte answer even if that
		// frame never came.
		server.await(0x1009, 5000);
		server.send(GameServerStandIn.frame(0x100A, new byte[4]));
	}

	/** From the start to the world: log in, choose the server with a role, load the map. */
	public void enterWorld() throws Exception {
		enterWorld(Frames.player("英雄"), Frames.map("城镇"));
	}

	/**
	 * From the start to the world with this player (0x2002) and map (0x3000), the server telling
	 * these frames too before the map.
	 */
	public void enterWorld(byte[] player, byte[] map, byte[]... told) throws Exception {
		waitFor(() -> tx.ui.LoginScreen.instance.isAttached(), 10000);
		loginToServerList(3);
		chooseServer();
		server.await(0x1005, 5000);
		// Once 0x1005 arrives, the answer, the player record and the function list go out in one
		// send, before any told frames and the map.
		server.send(GameServerStandIn.frame(0x1006, new byte[4]), player, Frames.functions(Frames.ALL_FUNCTIONS));
		server.send(told);
		server.send(map);
		// Done only once a map is set and the loading screen has left; three more frames follow so
		// the map is drawn.
		waitFor(() -> tx.ui.GameWorld.currentMap != null && !tx.ui.LoadingScreen.INSTANCE.isAttached(), 10000);
		frames(3);
	}

	public void screenshot(File file) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Compressed under the bitmap's lock, so a frame copy cannot land in the middle of
		// encoding; the file is written outside the lock.
		synchronized (screen) {
			// PNG is lossless, so the quality of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		// Creates target and any other missing parent directories.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(png.toByteArray());
		out.close();
	}

	public void stop() throws Exception {
		// Null when launch was used without start.
		if (server != null)
			server.close();
	}

	/** The device's screen: a surface whose canvas draws into the host's bitmap. */
	static final class BitmapSurface extends SurfaceView implements SurfaceHolder {
		/**
		 * The host's screen, written only in unlockCanvasAndPost.
		 */
		private final Bitmap bitmap;
		/** The frame being drawn; the screen gets it whole when posted, so a screenshot never shows half a frame. */
		private final Bitmap back = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		/**
		 * Written by the render thread and read by frames() on the test thread; volatile so the
		 * test sees each post.
		 */
		volatile int frames;

		BitmapSurface(Context context, Bitmap bitmap) {
			super(context);
			this.bitmap = bitmap;
		}

		/**
		 * The view is its own holder, so the engine's locks and posts all come back here.
		 */
		@Override
		public SurfaceHolder getHolder() {
			return this;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// A new canvas over back on every lock. back is never cleared, so whatever a frame
			// does not draw keeps the last frame's pixels.
			Canvas c = new Canvas(back);
			// A dirty rect limits drawing to itself; null, which lockCanvas() passes, allows the
			// whole 800 by 480.
			if (dirty != null)
				c.clipRect(dirty);
			return c;
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (bitmap) {
				// Copies the whole back buffer at (0, 0) under the screen's lock, then counts the
				// frame.
				new Canvas(bitmap).drawBitmap(back, 0, 0, null);
			}
			frames++;
		}

		@Override
		public Rect getSurfaceFrame() {
			// Always 800 by 480, the size of screen.
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public Surface getSurface() {
			// There is no real Surface; only the canvas methods serve drawing.
			return null;
		}
	}
}
