package com.ralnoro.console.plugins.services.user;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

//----------------------------------	RB	-----------------------------
/**
	Resource Bundle specific for this package.
*/
public final class RB extends RBBase {
	// Static Data Members
	private static RB	rb = new RB();

	/**
		Construct a resource bundle for this package.
	*/

	public RB() {
		// Every lookup in this class goes through this single bundle named "Resources", held in
		// the static rb instance.
		super("Resources");
	}

	// Public Methods
	/**
		Public static {@link #_getStringResource(String) 
		_getStringResource} */

	public static String getStringResource(String classKey, String subKey) {
		// The two parts are joined with no separator, so classKey must carry its own trailing dot:
		// "RemoveProfileAction." plus "label.txt" gives "RemoveProfileAction.label.txt".
		return rb._getStringResource(classKey + subKey);
	}

	/**
		Public static {@link #_getStringResource(String, Locale) _getString
		Resource}
		@param locale Optional specific locale.
	*/

	public static String getStringResource(String classKey, String subKey,
			Locale locale) {
		// Same joining as above, looked up for the given locale.
		return rb._getStringResource(classKey + subKey, locale);
	}

	/**
		Public static {@link #_getStringResource(String) _getStringResource} */

	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	/**
		Public static {@link #_getStringResource(String, Locale) _getString
		Resource}
		@param locale Optional specific locale.
	*/

	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	/**
		Public static {@link #_getResources() _getResources}
	*/

	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
