/*
 * Singleton that owns the render thread, the socket session and the Stage it draws each frame.
 * initialize must run before the surface view is created, since it sets the screen size and
 * installs PacketHandlerRegistry as the Stage input handler. startRendering then starts run on its
 * own thread, which draws whenever a surface is attached and flags is zero. The flags byte is
 * shared by pause, resume and the render loop, and it controls both drawing and music. Toasts go
 * through a separate looper thread that showToast creates lazily.
 */
package com.game.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.Timer;

import tx.ui.Action;
import tx.ui.Attachable;
import tx.ui.GifImage;
import tx.ui.ImageCache;
import tx.ui.ItemRegistry;
import tx.ui.MusicPlayer;
import tx.ui.SocketClient;
import tx.ui.Stage;
import tx.ui.Timer2;

/**
 * 游戏引擎主类
 * 负责游戏循环、网络会话和渲染调度
 */
public final class GameEngine implements Runnable {
	private static GameEngine instance = null;
	private Thread renderThread = null;
	private Stage network;
	private SocketClient session;
	private byte frameDelay;
	private boolean running;
	/**
	 * Start time of the current frame; run compares it with frameDelay to pace the loop.
	 */
	private long fpsClampMs;//当前帧上次执行的时间;
	private short screenWidth;
	private short screenHeight;
	static Toast toast;
	static Looper toastLooper;
	static Handler toastHandler;
	public static Action dialogCallback;//对话框回调
	//状态标志，4:暂停；非0时不绘制
	private byte flags;
	public static Action loginCallback = null;//登录界面回调
	public static Action resetCallback = null;//重置回调
	public static Action exitCallback = null;//关闭回调
	private boolean initialized;
	Activity activity;
	private SurfaceView surfaceView = null;

	private Attachable scene;

	private Rect clipRect;

	/**
	 * Creates the render thread without starting it; startRendering starts it.
	 */
	private GameEngine() {
		this.initialized = false;
		this.scene = null;
		this.clipRect = null;
		this.activity = null;
		this.flags = 0;
		this.running = false;
		this.renderThread = new Thread(this);
		this.network = Stage.getInstance();
		this.session = new SocketClient();
	}

	public static GameEngine getInstance() {
		if (GameEngine.instance == null)
			GameEngine.instance = new GameEngine();
		return instance;
	}
	/**
	 * 根据实际尺寸设置触摸缩放比例和屏幕大小
	 */
	private void updateScale(int newWidth, int newHeight) {
		// Within 10% of the configured size on both axes, the real size is used unscaled: config
		// 800x480 with a 780x470 surface gives diffs 20<80 and 10<48, so the scale is 1 and the
		// size is 780x470.
		int abs1 = Math.abs(SdkConfig.screenWidth - newWidth);
		int abs2 = Math.abs(SdkConfig.screenHeight - newHeight);
		if (abs1 < SdkConfig.screenWidth / 10.0f
				&& abs2 < SdkConfig.screenHeight / 10.0f) {
			TouchInputController.getInstance().setScale(1f, 1f);
			setScreenSize((short) newWidth, (short) newHeight);
		} else {
			// Otherwise the logical size stays at the configured one and touches are scaled:
			// 800x480 on 1280x720 gives 0.625 and about 0.667.
			float scaleX = (float) SdkConfig.screenWidth / newWidth;
			float scaleY = (float) SdkConfig.screenHeight / newHeight;
			TouchInputController.getInstance().setScale(scaleX, scaleY);
			setScreenSize(SdkConfig.screenWidth,
					SdkConfig.screenHeight);
		}
	}

	/**
	 * Keeps the stage bounds, the stored size and the clip rect passed to lockCanvas in step; the
	 * rect is allocated once and then reused.
	 */
	private void setScreenSize(short screenWidth, short screenHeight) {//surfaceview的大小
		this.network.setBounds(0, 0, screenWidth, screenHeight);
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		if (this.clipRect == null)
			this.clipRect = new Rect();
		this.clipRect.set(0, 0, screenWidth, screenHeight);
	}

	public static void showToast(String msg) {//所有弹出的文字提示
		// The first call starts the toast looper thread after one second; until ToastLooperTask
		// has run, toastHandler is null and the message is not sent.
		if (toastHandler == null) {
			Timer timer = new Timer();
			ToastLooperTask task = new ToastLooperTask();
			timer.schedule(task, 1000L);//延迟1s后执行一次ToastLooperTask任务
		}
		if (msg != null) {
			if ((msg.length() > 0) && (toastLooper != null)
					&& (toastHandler != null)) {
				Message message = new Message();
				message.obj = msg;
				toastHandler.sendMessage(message);
			}
		}
	}

	public static void cancelToast() {
		if (toast != null)
			toast.cancel();
	}

	public String getString2(int id) {
		return getContext().getResources().getString(id);
	}

	public String getString(int id) {
		return getString2(id);
	}

	public String getUiLangString(int id) {
		return getString2(id);
	}

	/**
	 * Levels up to 12 append the number to name; 13 to 15 give SVIP1 to SVIP3 (14 gives SVIP2); 16
	 * and 17 return fixed strings; anything above 17 returns an empty string.
	 */
	public String getVipLevelName(int level, String name) {
		String ming = "";
		if (level <= 12)
			ming = name + level;
		else if ((level >= 13) && (level <= 15))
			ming = "SVIP" + (level - 12);
		else if (level == 16)
			ming = "\u9477\u5ba0\u56aeVIP";
		else if (level == 17)
			ming = "\u9416\u754c\u5e3aVIP";
		return ming;
	}

	/**
	 * Flags are ORed in, and music is paused when bit 1 or bit 4 ends up set, so adding 4 while
	 * music plays pauses it.
	 */
	public void addFlag(byte newFlag) {
		this.flags |= newFlag;//设置游戏执行状态
		if (MusicPlayer.instance.isPlaying()) {
			if (((this.flags & 1) != 0) || ((this.flags & 4) != 0))
				MusicPlayer.instance.pause();
		}
	}

	/**
	 * 初始化游戏引擎
	 * 
	 * @param activity 上下文Activity
	 * @param i 宽度
	 * @param j 高度
	 */
	public void initialize(Activity activity, int i, int j) {
		// Only the first call has an effect; later calls with other sizes are ignored.
		if (!this.initialized) {
			assert (activity != null);
			this.activity = activity;
			this.network.setInputHandler(PacketHandlerRegistry.INSTANCE);
			UiResources.loadUiResources();//加载资源
			updateScale(i, j);
			this.initialized = true;
		}
	}

	public void setSurfaceView(SurfaceView v) {
		// A new non-null surface triggers a Stage update; the render loop locks a canvas only
		// while surfaceView is non-null.
		if (surfaceView != v) {
			surfaceView = v;
			if (v != null)
				this.network.update();
		}
	}
	public void send(String address) {
		session.connectTo(address);
	}

	public void setDialogCallback(Action callback) {
		dialogCallback = callback;
	}

	public void setScene(Attachable scene) {
		this.scene = scene;
	}

	public short getScreenWidth() {
		return screenWidth;
	}

	public void removeFlag(byte flag) {
		// XOR with all ones is the bitwise complement, so only the given bits are cleared: flags 5
		// with removeFlag 4 gives 1.
		this.flags = ((byte) (this.flags & (flag ^ 0xFFFFFFFF)));
	}

	public void setLoginCallback(Action callback) {
		loginCallback = callback;
	}

	public boolean openUrl(String url) {
		boolean bool = false;
		if ((url != null) && (url.length() > 0)) {
			Intent intent = new Intent("android.intent.action.VIEW", Uri
					.parse(url));
			// In explicit dispatch mode the intent is pinned to the built-in browser activity;
			// otherwise the system chooses the handler.
			switch (Stage.getInstance().getDispatchMode()) {
			case explicit:
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");//打开内置浏览器
				break;
			default:
				break;
			}
			activity.startActivity(intent);
			bool = true;
		}
		return bool;
	}

	public short getScreenHeight() {
		return screenHeight;
	}
	//启动游戏渲染线程
	public void startRendering() {
		// running must be true before the thread starts because run loops on it; a second call
		// does nothing.
		if (!running) {
			running = true;
			renderThread.start();
			frameDelay = SdkConfig.qualityLevel;//帧延迟
		}
	}

	/**
	 * Stops and drops the session, so getSession returns null afterwards, then clears running and
	 * waits for run to return; join is retried until it completes without an exception.
	 */
	public void stopRendering() {
		if (session != null) {
			if (session.isRunning())
				session.stop();//停止会话
			session = null;
		}
		running = false;
		boolean flag = true;
		while (flag) {
			try {
				renderThread.join();//该线程死亡再往下执行
				flag = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		renderThread = null;
	}

	public void pause() {
		GameEngine.getInstance().addFlag((byte) 4);
		MusicPlayer.instance.pause();
	}

	public void resume() {
		// Music resumes only when pause was the only flag set: flags 5 (bits 1 and 4) keeps the
		// music paused, although bit 4 is still cleared.
		if (this.flags == 4)//暂停标志
			MusicPlayer.instance.resume();//恢复音乐
		GameEngine.getInstance().removeFlag((byte) 4);//设置运行标志
	}
	/**
	 * Saves credentials first, then stops the render thread and runs exitCallback with a null
	 * event, and finally exits the process with status -1.
	 */
	public void exit() {
		AccountStore.INSTANCE.save();//保存登录信息
		stopRendering();
		if (exitCallback != null) {
			exitCallback.run(null);
		}
		activity.finish();
		System.exit(-1);//结束进程
	}

	public Context getContext() {
		return activity;
	}

	public byte getFlags() {
		return flags;
	}
	//需要重置
	public void reset() {
		this.network.clearLayers();//清空场景
		this.scene.attach();
		if (resetCallback != null) {
			this.resetCallback.run(null);//重置回调
		}
	}

	public SocketClient getSession() {
		return this.session;
	}

	public boolean isRunning() {
		return this.running;
	}

	/**
	 * Loads one face image per call into ItemRegistry, so it returns false for the first 30 calls
	 * (indexes 0 to 29) and true from then on; a null image leaves its slot empty.
	 */
	public boolean isLoadComplete() {
		if (ItemRegistry.count >= 30) {
			return true;
		}
		if (ItemRegistry.items == null) {
			ItemRegistry.items = new GifImage[30];
		}
		int index = ItemRegistry.count;
		ItemRegistry.count++;
		GifImage image = ImageCache.getFace(index);
		if (image != null) {
			//一个个往里面放
			ItemRegistry.items[index] = image;
		}
		return false;
	}

	/**
	 * 游戏主循环
	 */
	@Override
	public void run() {
		SurfaceHolder holder = null;
		Canvas canvas = null;
		fpsClampMs = System.currentTimeMillis();
		// Runs until stopRendering clears running; timers and Stage.draw run on every pass, even
		// while paused, with a null canvas when nothing may be drawn.
		while (running) {
			try {
				if ((surfaceView != null) && (flags == 0)) {
					holder = surfaceView.getHolder();
					canvas = holder.lockCanvas(clipRect);

					if (canvas != null) {
						canvas.drawColor(Color.BLACK);
					}
				} else {
					canvas = null;
				}
				Timer2.runExpired();//处理到期的定时任务
				network.draw(canvas);//调用network进行绘制
				long now = System.currentTimeMillis();
				// With frameDelay 40 and a 10 ms frame, sleep is 30 and the thread sleeps 15 ms;
				// when a frame overruns, the next one is timed from now.
				long sleep = fpsClampMs + frameDelay - now;//睡眠剩余帧时间的一半
				if (sleep > 0) {
					Thread.sleep(sleep >> 1);
					fpsClampMs = System.currentTimeMillis();
				} else {
					fpsClampMs = now;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// The canvas is posted in finally, so a failed draw still unlocks it.
				if (canvas != null) {
					//把绘制好的内容显示到屏幕上
					try {
						holder.unlockCanvasAndPost(canvas);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
