package com.galvirio.config.manager;

import com.galvirio.config.DefaultConfigBuilder;
import com.galvirio.config.PenConfig;

public final class ConfigManager {
	private static ConfigManager instance;

	private PenConfig config;

	private void applyConfig() {
		PenConfig.applyTimeout(config);
		PenConfig.applyDebugMode(config);
	}

	/**
	 * Lazy singleton with no locking; two threads racing here can each create an instance.
	 */
	public static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public final void configure(boolean debugMode) {
		// Builds a fresh config each call, so timeout returns to 5000 and debug mode is the one
		// passed.
		config = new DefaultConfigBuilder().withDebugMode(debugMode).build();
		applyConfig();
	}

}
