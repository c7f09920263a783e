package com.galvirio.config;

public final class DefaultConfigBuilder extends ConfigBuilder {

	/**
	 * build() returns this same instance every time, so later withDebugMode calls change configs
	 * already built.
	 */
	private PenConfig config = new PenConfig();

	@Override
	public final PenConfig build() {
		return config;
	}

	public final ConfigBuilder withDebugMode(boolean debugMode) {
		config.setDebugMode(debugMode);
		return this;
	}
}
