package com.ralnoro.console.plugins.services.security;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class provides a convenient interface to the Resources.properties file. Client code can use the convenience
 * methods of this class to retrieve globalized resources based on the locale settings of the java. The client is
 * responsible for providing a Resources.properties file that follows the appropriate naming conventions.
 * Resources_xx.properties: translations of resource for locale xx.
 * 
 * Resources.properties: default resources.
 * 
 * Resources_xx_yy.properties: translations of resource for locale xx and country yy.
 * 
 * Instances of this class inherit from RBBase, which provides additional information.
 * @see RBBase
 * 
 */
public final class RB extends RBBase {

    /**
     * RB instance.
     */
    private static RB rb = new RB();

    /**
     * Every lookup goes through the single static instance. "Resources" is the base name that
     * RBBase resolves per locale.
     */
    public RB() {
        super("Resources");
    }

    /**
     * Convenience method for accessing resource bundle elements.
     * 
     * @param classkey
     *            The class key that will be prepended to the key.
     * @param key
     *            The key appended to the class key.
     * @return The resource string from the resource bundle.
     */
    public static String getStringResource(final String classkey, final String key) {
        // The two parts are joined with no separator, so a classkey of "SVC." and a key of
        // "general.tab.title" look up "SVC.general.tab.title".
        return rb._getStringResource(classkey + key);
    }

    /**
     * Convenience method for accessing resource bundle elements.
     * 
     * @param classkey
     *            The class key that will be prepended to the key.
     * @param key
     *            The key appended to the class key.
     * @param locale
     *            The locale of the resource bundle.
     * @return The resource string from the resource bundle.
     */
    public static String getStringResource(final String classkey, final String key, final Locale locale) {
        // Same concatenation as above, but resolved against the given locale.
        return rb._getStringResource(classkey + key, locale);
    }

    /**
     * Convenience method for accessing resource bundle elements.
     * 
     * @param key
     *            Element of any resource bundle. May be compound.
     * @return Element of any resource bundle.
     */
    public static String getStringResource(final String key) {
        // The key is used exactly as given, with no prefix added.
        return rb._getStringResource(key);
    }

    /**
     * Convenience method for accessing resource bundle elements.
     * 
     * @param key
     *            The key of the resource to retrieve.
     * @param locale
     *            The locale of the resource bundle.
     * @return Element of any resource bundle.
     */
    public static String getStringResource(final String key, final Locale locale) {
        // The key is used as given, resolved for the given locale.
        return rb._getStringResource(key, locale);
    }

    /**
     * Convenience method that provides static access to the resource bundle.
     * 
     * @return The resource bundle.
     */
    public static ResourceBundle getResources() {
        // Returns the bundle held by the shared static instance.
        return rb._getResources();
    }
}
