/*
 * Process-wide default timeout, 3000 until PenConfig.applyTimeout overwrites it.
 */
package com.galvirio.config;

public final class Timeouts {
	public static long defaultTimeout = 3000L;

}
