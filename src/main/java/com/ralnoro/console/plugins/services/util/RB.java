package com.ralnoro.console.plugins.services.util;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provides an interface for retrieving String and other resources from a resources file.
 */
public final class RB extends RBBase {

    /**
     * One shared instance, created when the class loads, serves every static getter.
     */
    private static RB rb = new RB();

    /**
     * 使用名为 "Resources" 的资源文件。
     */
    public RB() {
        super("Resources");
    }

    /**
     * Gets the resource string value for the specified key in the specified class.
     * @param classKey the key used to retrieve the class-specific string.
     * @param subKey the sub-key associated with the desired key.
     * @return String.
     */
    public static String getStringResource(final String classKey, final String subKey) {

        // The key is plain concatenation with no separator added: ("Foo.", "bar.txt") becomes
        // "Foo.bar.txt".
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * Gets the locale-specific resource string value for the specified key in the specified class.
     * @param classKey the key used to retrieve the class-specific string.
     * @param subKey the sub-key associated with the desired key.
     * @param locale the locale of the property to retrieve.
     * @return String.
     */
    public static String getStringResource(final String classKey, final String subKey, final Locale locale) {

        // The key is built the same way as in the two-argument form, then looked up for the given
        // locale.
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Gets the resource string value associated with the specified key.
     * @param key String key to retrieve. Typically this will be a compound string that includes a class name associated with
     * the key.
     * @return String value associated with specified key.
     */
    public static String getStringResource(final String key) {

        return rb._getStringResource(key);
    }

    /**
     * Gets the locale-specific resource string value associated with the specified key.
     * @param key the key used to retrieve the locale-specific string.
     * @param locale the locale of the property to retrieve.
     * @return String.
     */
    public static String getStringResource(final String key, final Locale locale) {

        return rb._getStringResource(key, locale);
    }

    /**
     * Returns the resource bundle used by this class.
     * @return ResourceBundle
     */
    public static ResourceBundle getResources() {

        // Returns the bundle of the shared instance used by every getter.
        return rb._getResources();
    }

}
