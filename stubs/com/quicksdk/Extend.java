/*
 * Stand-in for the sign-in and billing SDK (com.quicksdk), which can't be had here: only what the
 * game calls. See README, "Stand-ins".
 */
package com.quicksdk;

/** The channel id is a setting: the system property quicksdk.channel. */
public class Extend {
	private static final Extend INSTANCE = new Extend();

	public static Extend getInstance() {
		return INSTANCE;
	}

	public int getChannelType() {
		return Integer.getInteger("quicksdk.channel", 0);
	}
}
