// Stand-in for the vendor's help-key loader: reads <package>/res/HelpKeys.properties beside a class and answers keys from it.
package com.ralnoro.services.smc.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class HelpKeysBase {

    protected HelpKeysBase() {
    }

    public static void loadProperties(final Properties properties, final Class<?> forClass) {
        final String path = forClass.getPackage().getName().replace('.', '/') + "/res/HelpKeys.properties";
        final InputStream in = forClass.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return;
        }
        try {
            properties.load(in);
        } catch (final IOException e) {
            // no help keys: get answers with the keys themselves
        } finally {
            try {
                in.close();
            } catch (final IOException e) {
                // ignored
            }
        }
    }

    /**
     * @return the value of the key, or the key itself when it has none.
     */
    public static String get(final String key, final Properties properties) {
        return properties.getProperty(key, key);
    }
}
