// Stand-in for the vendor's deployment resource bundle: reads com/ralnoro/services/deployment/res/Resources.properties (prototype names and descriptions).
package com.ralnoro.services.deployment;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class RB {

    private static final String BUNDLE = "com.ralnoro.services.deployment.res.Resources";

    private RB() {
    }

    public static ResourceBundle getResources() {
        return ResourceBundle.getBundle(BUNDLE);
    }

    /** @throws MissingResourceException when the key has no value. */
    public static String getStringResource(final String key) throws MissingResourceException {
        return getResources().getString(key);
    }
}
