/*
 * Gives static access to resource strings through one shared instance, created when the class
 * loads with the name "Resources" passed to the base; each static method forwards to the matching
 * inherited method on that instance.
 */
package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	private static RB rb = new RB();
	
	public RB() {
		super("Resources");
	}
	
	/**
	 * The two keys are joined with no separator, so class key "Tab." and sub key "label" look up
	 * "Tab.label".
	 */
	public static String getStringResource(final String classKey, final String subKey) {
		return rb._getStringResource(classKey + subKey);
	}

	public static String getStringResource(final String classKey, final String subKey, final Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}

	public static String getStringResource(final String key) {
		return rb._getStringResource(key);
	}

	public static String getStringResource(final String key, final Locale locale) {
		return rb._getStringResource(key, locale);
	}

	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
