/*
 * Process-wide switch that the tablet handler clears on message 8.
 */
package com.galvirio;

public final class RuntimeFlags {
	public static boolean enabled = true;
}
