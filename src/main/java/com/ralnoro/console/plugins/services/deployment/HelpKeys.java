package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.smc.util.HelpKeysBase;

import java.util.Properties;

/**
 * <code>HelpKeys</code> provides access to the help system
 * definition keys used by this plug-in.
 */
public final class HelpKeys extends HelpKeysBase
{

    /**
     * Loaded once, at class initialization, from the properties tied to this class. get looks keys
     * up here.
     */
    private static final Properties PROPERTIES = new Properties();

    static
    {
        HelpKeysBase.loadProperties( PROPERTIES, HelpKeys.class );
    }

    /**
     * Only static access is intended, so instances cannot be created.
     */
    private HelpKeys()
    {
        super();
    }

    public static String get(
            String key )
    {
        return HelpKeysBase.get( key, PROPERTIES );
    }
}
