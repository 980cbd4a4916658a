/*
 * Installs one process-wide default uncaught-exception handler and remembers the handler it
 * replaced. On a crash it starts CrashToastThread, which reads context for its toast. It then
 * waits three seconds and passes the crash to the earlier handler, if there was one.
 */
package com.game.app;

import android.content.Context;

/**
 * Crash handler: an uncaught exception is told to the player with a toast (CrashToastThread), then
 * handed on to the handler that was there before.
 */
public final class GameSdk implements Thread.UncaughtExceptionHandler {
	/**
	 * The instance is created lazily on the first getInstance call, and the same object is
	 * returned after that.
	 */
	private static GameSdk instance = null;
	/** Read by CrashToastThread for its toast. */
	Context context;
	/**
	 * This is null when no default handler was set before init ran. In that case a crash ends with
	 * only the toast and the wait.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;

	private GameSdk() {
	}

	public static GameSdk getInstance() {
		if (instance == null)
			instance = new GameSdk();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Calling init a second time only replaces the context. Without this check, the handler
		// would record itself as the previous handler and call itself again during a crash.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The toast thread is started before the sleep, so it gets those three seconds to run.
		new CrashToastThread(this).start();
		try {
			// Leaves the toast time to show before the process goes.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		if (previousHandler != null)
			previousHandler.uncaughtException(thread, ex);
	}
}
