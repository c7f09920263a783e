package com.galvirio.config.manager;

import com.galvirio.config.DefaultConfigBuilder;
import com.galvirio.config.PenConfig;

public final class ConfigManager {
	private static ConfigManager instance;

	private PenConfig config;

	private void applyConfig() {
		PenConfig.applyTimeout(config);
		PenConfig.applyFlag(config);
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

	public final void configure(boolean flag) {
		// Builds a fresh config each call, so timeout returns to 5000 and the flag is the one
		// passed.
		config = new DefaultConfigBuilder().withFlag(flag).build();
		applyConfig();
	}

}
