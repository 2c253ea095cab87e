/*
 * Looks up help topics by key in one Properties set, which the static initializer fills once
 * through the inherited loadProperties for this class.
 */
package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.services.smc.util.HelpKeysBase;

import java.util.Properties;

public final class HelpKeys extends HelpKeysBase {
	private static final Properties PROPERTIES = new Properties();
	static {
		loadProperties(PROPERTIES, HelpKeys.class);
	}

	// Prevent instantiation
	private HelpKeys() {
		// Empty
	}
	
	/**
	 * Every lookup reads that shared set through the inherited two-argument get.
	 */
	public static String get(final String key) {
		return get(key, PROPERTIES);
	}
}
