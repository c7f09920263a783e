package com.galvirio.config;

public final class DefaultConfigBuilder extends ConfigBuilder {

	/**
	 * build() returns this same instance every time, so later withFlag calls change configs
	 * already built.
	 */
	private PenConfig config = new PenConfig();

	@Override
	public final PenConfig build() {
		return config;
	}

	public final ConfigBuilder withFlag(boolean debugMode) {
		config.setFlag(debugMode);
		return this;
	}
}
