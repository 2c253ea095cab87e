package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class allows language textual dimensions to be read from
 * the correct language specific properties file.
 *
 */
public final class RB extends RBBase {
	
	/**
	 * One shared instance, created when the class loads, serves every static lookup.
	 */
	private static RB rb = null;
	
	static {
		rb = new RB();
	}
	
	/**
	 * Constructor.
	 *
	 */
	public RB() {
		// The base name is handed to RBBase, which resolves the language-specific properties.
		super("Resources");
	}
	
	/**
	 * Obtain a resource string associate to the given classkey and subkey
	 * in the default locale.
	 * @param classkey
	 * @param subkey
	 * @return The resource String using the default locale.
	 */
	public static String getStringResource(final String classkey, final String subkey) {
		// The keys are joined with no separator: "ISCD." and "title.install.txt" look up
		// "ISCD.title.install.txt".
		return rb._getStringResource(classkey+subkey);		
	}

	/**
	 * Obtain a resource string associate to the given classkey and subkey
	 * in a locale specific way.
	 * @param classkey
	 * @param subkey
	 * @param locale
	 * @return The resource String using the locale parameter given.
	 */
	public static String getStringResource(final String classkey, final String subkey, final Locale locale) {
		return rb._getStringResource(classkey+subkey, locale);
	}

	/**
	 * Obtain a resource string associate to the given key
	 * in the default locale.
	 * @param key
	 * @return The resource String using the default locale.
	 */
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	/**
	 * Obtain a resource string associate to the given key in a locale specific way.
	 * @param key
	 * @param l
	 * @return The resource String using the locale given.
	 */
	public static String getStringResource(String key, Locale l) {
		return rb._getStringResource(key, l);
	}
	
	/**
	 * @return the ResourceBundle.
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}

}
