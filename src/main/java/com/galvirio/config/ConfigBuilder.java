/*
 * Abstract source of a PenConfig; each subclass decides how build produces it.
 */
package com.galvirio.config;

public abstract class ConfigBuilder {
	public abstract PenConfig build();
}
