package com.ralnoro.console.plugins.services;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Class used to read Resource.properties files found in com/ralnoro/console/plugins/services
 * 
 */
public final class RB extends RBBase {
    /**
     * A single shared instance serves all the static lookups, reading the bundle named Resources
     * through RBBase.
     */
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    /**
     * Returns the String associated with the key identified by classKey + subkey
     * @param classKey the key for which to load the value
     * @param subKey subkey for which to load a value
     * @return The String associated with 'key'.
     */
    public static String getStringResource(String classKey, String subKey) {
        // The keys are joined with no separator. For example, "OpenAction." plus
        // "tableItemRequired.ex.txt" looks up "OpenAction.tableItemRequired.ex.txt".
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * Returns the String associated with the key identified by classKey + subkey
     * @param classKey the key for which to load the value
     * @param subKey subkey for which to load a value
     * @param locale the locale to load
     * @return The String associated with 'key'.
     */
    public static String getStringResource(String classKey, String subKey, Locale locale) {
        // Same joining rule as above, but the locale is given explicitly instead of using the
        // default.
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Returns the String associated with the key
     * 
     * @param key the key for which to retrieve the value
     * @return The String associated with 'key'
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * Returns the String associated with the key using the locale specified
     * 
     * @param key the key for which to retrieve the value
     * @param locale the locale to use when retrieving the value
     * @return The String associated with 'key'
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Returns the ResourceBundle for the RB class.
     * 
     * @return the ResourceBundle for the RB class.
     */
    public static ResourceBundle getResources() {
        // Used with Message.format so message patterns come from the same bundle as the plain
        // strings.
        return rb._getResources();
    }
}
