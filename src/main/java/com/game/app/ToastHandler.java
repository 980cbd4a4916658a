/*
 * Handler bound to the toast looper thread that turns each string message into a custom toast. It
 * inflates the custom layout, sets the dialog skin background and the text, and shows the result
 * through the one shared GameEngine.toast.
 */
package com.game.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tx.ui.DrawableLoader;

class ToastHandler extends Handler {
	
	/**
	 * The task argument is not stored; only the looper is used.
	 */
	ToastHandler(ToastLooperTask toastLooperTask, Looper loop) {
		super(loop);
	}

	@Override
	public void handleMessage(Message msg) {
		
		// Messages without an object are ignored; obj is cast to String, which is what showToast
		// sends.
		if ((msg != null) && (msg.obj != null)) {

			super.handleMessage(msg);

			LayoutInflater inflater = GameEngine.getInstance().activity
					.getLayoutInflater();
			View toastRoot = inflater.inflate(R.layout.custom_toast, null);
			// 背景样式
			toastRoot.setBackgroundDrawable(DrawableLoader.loadDrawable(R.drawable.npcdialog_skin));
			TextView message = (TextView) toastRoot.findViewById(R.id.tvTextToast);
			String text = (String) msg.obj;
			message.setText(text);
			// An existing toast is cancelled and reused with the new view, so a new message
			// replaces the old one; only the first toast is created, with centre gravity and short
			// duration.
			if (GameEngine.toast != null)
				GameEngine.toast.cancel();
			else {
				GameEngine.toast = new Toast(GameEngine.getInstance().getContext());
				GameEngine.toast.setGravity(Gravity.CENTER, 0, 0);//居中
				GameEngine.toast.setDuration(Toast.LENGTH_SHORT);
			}
			GameEngine.toast.setView(toastRoot);
			GameEngine.toast.show();
		} 
	}

}
