/*
 * Serves resource-string lookups through one shared instance created when the class loads, built
 * on the base class with the bundle name LogInfoResources.
 */
package com.ralnoro.tkts;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB
extends RBBase
{

    private static RB rb = new RB();

    public RB()
    {
        super("LogInfoResources");
    }

    /**
     * Concatenates the two keys with no separator before lookup, so ("Conn", "Open") looks up
     * "ConnOpen".
     */
    public static String getStringResource(String classKey, String subKey)
    {
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey, Locale locale)
    {
        return rb._getStringResource(classKey + subKey, locale);
    }

    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }


}
