/*
 * Keeps the saved account and settings in one shared instance. load reads the user name, password,
 * music flag and FilterFlags mask from the app's private shared preferences, and save writes the
 * same keys back. Between the two, setCredentials changes the in-memory pair. Both disk methods
 * need the GameEngine context, and they print any failure and carry on.
 */
package com.game.app;

import android.content.SharedPreferences;

import tx.ui.FilterFlags;
import tx.ui.MusicPlayer;

public final class AccountStore {

	public static final AccountStore INSTANCE = new AccountStore();
	private String username;
	private String password;
	private boolean musicOn;

	private AccountStore() {
		super();
	}

	public void load() {
		try {
			SharedPreferences settings = GameEngine.getInstance().getContext()
					.getSharedPreferences("wuxiaPro", 0);
			this.username = settings.getString("usr", "");
			this.password = settings.getString("pwd", "");
			// The music flag defaults to on when the key has never been written.
			musicOn = settings.getBoolean("isMusicOn", true);
			// When no mask is stored, FilterFlags starts from its maximum mask.
			FilterFlags.setMask(settings.getInt("Expenses",
					FilterFlags.getMaxMask()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String[] getCredentials(int i) {
		if (hasCredentials()) {
			return new String[] { username, password };
		}
		return null;
	}

	public void save() {
		try {
			SharedPreferences.Editor edit = GameEngine.getInstance()
					.getContext()
					.getSharedPreferences("wuxiaPro", 0).edit();
			edit.putString("usr", username);
			edit.putString("pwd", password);
			// Music is saved from whether the player is playing right now, not from the musicOn
			// field read at load.
			edit.putBoolean("isMusicOn", MusicPlayer.instance.isPlaying());
			edit.putInt("Expenses", FilterFlags.getMask());
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isMusicOn() {
		return musicOn;
	}

	public boolean hasCredentials() {
		// An empty user name, which load uses as its default, counts as no credentials.
		return username != null && username.length() > 0;
	}
}
