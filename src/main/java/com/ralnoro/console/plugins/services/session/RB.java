package com.ralnoro.console.plugins.services.session;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class allows access to the resource bundle for this package. It contains
 * the various resource properties files including those for non-English locales
 * translations. It can be used to get text to display from the resource bundle.
 */
public final class RB
  extends RBBase {
  /**
   * One shared accessor serves every static method and is created when RB is initialized.
   */
  private static RB rb = new RB();

  /**
   * Creates the accessor for the "Resources" bundle.
   */
  public RB() {
    // "Resources" is the bundle name this accessor reads.
    super("Resources");
  } // constructor

  /**
   * Returns the metadata property with the specified prefix and key found in
   * the append-specified resource bundle.
   * 
   * @param classKey
   *        Prefix for the metadata property.
   * @param subKey
   *        Key for the metadata property.
   * 
   * @return The string value for the specified parameter.
   */
  public static String getStringResource(final String classKey, final String subKey) {
    // The parts are joined with no separator: "SCV." and "general.tab.title" look up
    // "SCV.general.tab.title".
    return rb._getStringResource(classKey + subKey);
  } // getStringResource(String,String)

  /**
   * Returns the metadata property with the specified prefix and key found in
   * the append-specified resource bundle for the specified locale.
   * 
   * @param classKey
   *        Prefix for the metadata property.
   * @param subKey
   *        Key for the metadata property.
   * @param locale
   *        Locale of the bundle to use; uses default locale by default.
   * 
   * @return The string value for the specified parameter.
   */
  public static String getStringResource(final String classKey, final String subKey,
    final Locale locale) {
    // This uses the same concatenation, looked up for the given locale.
    return rb._getStringResource(classKey + subKey, locale);
  } // getStringResource(String,String,Locale)

  /**
   * Returns the metadata property found in this property resource bundle with
   * the specified key and uses the default message if not found.
   * 
   * @param key
   *        Key for the metadata property.
   * 
   * @return The string value for the specified key.
   */
  public static String getStringResource(final String key) {
    // Callers in this package pass full keys, such as "SCV.general.tab.title".
    return rb._getStringResource(key);
  } // getStringResource(String)

  /**
   * Returns the metadata property found in the resources bundle with the
   * specified key and uses the default message if not found.
   * 
   * @param key
   *        Key for the metadata property.
   * @param locale
   *        Locale of the bundle to use; uses default locale by default.
   * 
   * @return The string value for the specified key.
   */
  public static String getStringResource(final String key, final Locale locale) {
    return rb._getStringResource(key, locale);
  } // getStringResource(String,Locale)

  /**
   * Gets the resource bundle for this package.
   * 
   * @return The resource bundle for this class.
   */
  public static ResourceBundle getResources() {
    // This is the bundle behind the shared accessor; ServiceConfigurationView passes it to
    // Message.format.
    return rb._getResources();
  } // getResources()
}
