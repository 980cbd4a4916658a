/*
 * Shows the exit, quit and ask confirmation dialogs, and holds the callbacks those paths end with.
 * Each dialog is built once through Dialogs.showConfirm and cached, so later calls only reattach
 * the cached one. When exitCallback is set it takes the place of a plain engine exit in the exit,
 * ask and cancel actions. quitCallback runs after a quit has stopped the session. confirmEnabled
 * and quitConfirm decide whether the ask and quit paths show a dialog or act at once.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Attachable;
import tx.ui.Dialogs;
import tx.ui.Packet;

public class DialogManager {
	private static Attachable exitDialog = null;
	private static Attachable askDialog = null;
	private static Attachable quitDialog = null;
	public static boolean confirmEnabled = true;
	public static boolean quitConfirm = false;
	public static Action exitCallback = null;
	public static Action quitCallback = null;

	public static final void showExitDialog() {
		if (exitDialog == null) {
			ExitConfirmCallback onOK = new ExitConfirmCallback();
			exitDialog = Dialogs.showConfirm(GameEngine.getInstance()
					.getString2(R.string.wxol_ask_exit), onOK, null);
		} else {
			exitDialog.attach();
		}
	}

	public static void setExitCallback(Action cb) {
		exitCallback = cb;
	}

	public static final void quitGame() {
		if (quitConfirm) {
			if (quitDialog == null) {
				QuitConfirmCallback onOK = new QuitConfirmCallback();
				quitDialog = Dialogs.showConfirm(GameEngine.getInstance()
						.getString2(R.string.wxol_ask_quit), onOK, null);
			} else {
				quitDialog.attach();
			}
		} else {
			// Without confirmation, this runs the same steps as QuitConfirmCallback: it queues
			// packet 8275, stops the session, resets the engine, then calls the quit callback if
			// one is set.
			Packet pkt = Packet.createWithOpcode((short)8275);
			GameEngine.getInstance().getSession().enqueue(pkt);
			GameEngine.getInstance().getSession().stop();
			GameEngine.getInstance().reset();
			if (DialogManager.quitCallback != null) {
				quitCallback.run(null);
			}
		}
	}

	final static void showAskDialog() {
		if (confirmEnabled) {
			if (askDialog == null) {
				LogoutCallback onOK = new LogoutCallback();
				CancelCallback onCancel = new CancelCallback();
				// The ask dialog's text is SdkConfig.spDialog. ExitConfirmCallback only reaches
				// this point when both spDialog and spUrl are longer than five characters.
				askDialog = Dialogs.showConfirm(SdkConfig.spDialog, onOK,
						onCancel);
			} else {
				askDialog.attach();
			}
		} else {
			GameEngine.getInstance().exit();
		}
	}
}
