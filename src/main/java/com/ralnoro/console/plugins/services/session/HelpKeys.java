package com.ralnoro.console.plugins.services.session;

import com.ralnoro.services.smc.util.HelpKeysBase;

import java.util.Properties;

/**
 * Allows using the keys instead of their values, for various application help
 * pages.
 */
public final class HelpKeys
  extends HelpKeysBase {
  /**
   * Mappings of properties encapsulated by this class.
   */
  private static final Properties PROPERTIES = new Properties();

  static {
    // The mappings are loaded once, when the class is first initialized.
    loadProperties(PROPERTIES, HelpKeys.class);
  }

  /**
   * Construction prohibited.
   */
  private HelpKeys() {
    super();
  } // constructor

  /**
   * Gets the value of the specified property.
   * 
   * @param key
   *        Name of the property to look for.
   * @return The help key if found; otherwise the value of the given key.
   * @see HelpKeysBase#get(String, Properties)
   */
  public static String get(final String key) {
    // Per its contract, an unknown key comes back as given.
    return get(key, PROPERTIES);
  } // get(String)
}
