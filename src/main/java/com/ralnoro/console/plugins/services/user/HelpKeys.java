package com.ralnoro.console.plugins.services.user;

import com.ralnoro.services.smc.util.HelpKeysBase;

import java.util.Properties;

/**
 * This class provides a central place where the help key mapping of the
 * User Service properties tabs is stored.
 * <p>
 * All methods are static. </p>
 * <p> 
 * Immutable
 * 
 */
public final class HelpKeys extends HelpKeysBase
{
  /**
   * Filled once when the class loads and only read afterwards through get().
   */
  private static final Properties PROPERTIES = new Properties();
    
  static
  {
    HelpKeysBase.loadProperties(PROPERTIES, HelpKeys.class);
  }

  /**
   * Private so the class cannot be instantiated; all access goes through the static get().
   */
  private HelpKeys()
  {
  }
  
  public static String get(String key)
  {
    return HelpKeysBase.get(key, PROPERTIES);
  }
    
}
