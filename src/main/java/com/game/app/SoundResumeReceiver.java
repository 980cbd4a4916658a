/*
 * Broadcast receiver that resumes music unless engine flag bit 4 is set.
 */
package com.game.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tx.ui.MusicPlayer;

class SoundResumeReceiver  extends BroadcastReceiver {
	
	final WxActivity activity;
	
	SoundResumeReceiver(WxActivity activity2) {
		super();
		activity = activity2;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// For example, flags 5 (bits 1 and 4) keep the music paused, while flags 1 still resume
		// it.
		if ((GameEngine.getInstance().getFlags() & 4) == 0) {
			MusicPlayer.instance.resume();
		}
	}
}
