package com.ralnoro.console.plugins.services.logging;

import com.ralnoro.services.smc.util.HelpKeysBase;

import java.util.Properties;

/**
 * This class contains key=value pairs that allow the decoupling of source code and help topics. This class assumes that
 * there is a properties file name Properties_<locale>.properties that contains key=value pairs where:
 * 
 * key is the identifier used by client code. value is the identifier used by help system.
 * 
 * See HelpKeysBase.get for more information.
 * 
 * This class has been deprecated.
 * 
 */
@Deprecated
public final class HelpKeys extends HelpKeysBase {
    
    /**
     * Holds the help keys.
     */
    private static final Properties PROPERTIES = new Properties();
    
    static {
        // Runs at class initialization, so the table is loaded before the first get call.
        loadProperties(PROPERTIES, HelpKeys.class);
    }

    /**
     * Private constructor.
     */
    private HelpKeys() {
        // Nothing to do.
    }
    
    /**
     * Returns the corresponding help key for the specified help key alias.
     * 
     * @param keyId The help key alias.
     * @return The corresponding help key for the specified help key alias. If the specified key is not found, {@code keyId} is
     *         returned.
     */
    public static String get(final String keyId) {
        // Looks up only this package's table. The security package's HelpKeys can map the same
        // alias differently.
        return get(keyId, PROPERTIES);
    }
}
