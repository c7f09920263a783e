/*
 * Holds a timeout and a debug flag, and copies them into process-wide statics through applyTimeout
 * and applyDebugMode. Both of those do nothing for a null config. Also provides byte formatting
 * helpers.
 */
package com.galvirio.config;

import com.galvirio.notify.Reporter;

public class PenConfig {
	/**
	 * Applying this config replaces Timeouts' own default of 3000 with 5000.
	 */
	private long timeout = 5000L;
	private boolean debugMode = false;

	public static String toHex(byte data) {
		// Gives two uppercase hex digits plus a trailing space, so 0x0A gives "0A ".
		return String.format("%02X ", data);
	}

	private static boolean isNotNull(PenConfig config) {
		return config != null;
	}

	public static void applyTimeout(PenConfig config) {
		if (isNotNull(config)) {
			Timeouts.defaultTimeout = config.getTimeout();
		}
	}

	public static void applyDebugMode(PenConfig config) {
		if (isNotNull(config)) {
			Reporter.debugMode = config.isDebugMode();
		}
	}

	/**
	 * Returns null, not an empty string, for null or empty input; {1, -1} gives "01 FF ".
	 */
	public static String toHexString(byte[] bytes) {
		if (bytes != null && bytes.length > 0) {
			StringBuilder sb = new StringBuilder(bytes.length);
			for (byte b : bytes) {
				sb.append(toHex(b));
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * b[0] is the lowest byte, so {1,0,0,0,0,0,0,0} gives 1. Masking with 0xff stops sign
	 * extension, and arrays shorter than eight bytes throw.
	 */
	public static long bytesToLong(byte[] b) {
		// 小端序：b[0]为最低字节
		long result = ((long) b[0] & 0xff) | 
				(((long) b[1] & 0xff) << 8)
				| (((long) b[2] & 0xff) << 16)
				| (((long) b[3] & 0xff) << 24)
				| (((long) b[4] & 0xff) << 32)
				| (((long) b[5] & 0xff) << 40)
				| (((long) b[6] & 0xff) << 48)
				| (((long) b[7] & 0xff) << 56);
		return result;
	}

	long getTimeout() {
		return timeout;
	}

	boolean isDebugMode() {
		return debugMode;
	}

	void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
