/*
 * Reads the device identifier from a TelephonyManager that the caller passes in.
 */
package com;

import android.telephony.TelephonyManager;

/**
 * Device helpers for SdkConfig.
 */
public class Stack {
	/** The device id the telephony service reports (needs READ_PHONE_STATE). */
	public static String getDeviceId(TelephonyManager telephonyManager) {
		return telephonyManager.getDeviceId();
	}
}
