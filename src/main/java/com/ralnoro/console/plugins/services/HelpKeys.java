package com.ralnoro.console.plugins.services;

import com.ralnoro.services.smc.util.HelpKeysBase;

import java.util.Properties;

/**
 * Help keys for this plugin, loaded from the properties resource belonging to
 * this class.
 */
public final class HelpKeys extends HelpKeysBase {

    /**
     * Filled once by the static initializer when the class is first used. get looks keys up here.
     */
    private static final Properties PROPERTIES = new Properties();

    static {
        loadProperties(PROPERTIES, HelpKeys.class);
    }

    private HelpKeys() {

    }

    public static String get(final String key) {
        return HelpKeysBase.get(key, PROPERTIES);
    }
}
