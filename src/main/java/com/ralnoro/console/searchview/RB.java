package com.ralnoro.console.searchview;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>Package: com.ralnoro.console.searchview</p>
 *
 * <p>Description:RB class for searchview package.<br>
 *                           All String resources should be retrieved from the Resources bundle.
 *                           RB instantiates ResourceBundle base class RBBase with the
 *                           master resource name for the package of Resources.</p>
 *
 */
public final class RB extends RBBase
{
    /**
     * Single shared instance, created when the class loads; every static method delegates to it.
     */
    private static RB rb = new RB();

    /* ---------- RB() ------------
     * Constructor for RB instance.
     * PARAMS: none.
     * RETURN: none.
     * ALGORITHM: instantiate RBBase using master name of "Resources".
     */
    public RB()
    {
        // All lookups go through RBBase with the base name "Resources".
        super("Resources");
    }

    /* -------- getStringResource() -------
     * Retrieves string resource from Resources bundle given two Strings that are
     * component names.
     * Gets string resource for a resource key made from the combination of two
     * components, classKey and subKey e.g. Class01TableView.label.txt.  classKey
     *  would be "Class01TableView." and subKey would be "label.txt".
     * PARAMS: classKey (String) component name.
     *         subKey (String) component name.
     * RETURN: (String) the String resource for the key.
     * ALGORITHM: uses RBBase method.
     */
    public static String getStringResource(String classKey, String subKey)
    {
        // The two parts are joined with no separator, so classKey must end with the dot. For
        // example, "Class01TableView." + "label.txt" gives the key "Class01TableView.label.txt".
        return rb._getStringResource(classKey + subKey);
    }

    /* -------- getStringResource() -------
     * Retrieves string resource from Resources bundle given two Strings that are
     * component names.
     * Gets string resource for a resource key made from the combination of two
     * components, classKey and subKey e.g. Class01TableView.label.txt.  classKey
     *  would be "Class01TableView." and subKey would be "label.txt".
     * PARAMS: classKey (String) component name.
     *         subKey (String) component name.
     *         l_param (Locale) provided locale to ignore the global setting for the
     *                    locale.
     * RETURN: (String) the String resource for the key.
     * ALGORITHM: uses RBBase method.
     */
    public static String getStringResource(String classKey, String subKey, Locale l_param)
    {
        // Same key joining as above. The given locale is passed through instead of the global one.
        return rb._getStringResource(classKey + subKey, l_param);
    }

    /* -------- getStringResource() -------
     * Retrieves string resource from Resources bundle given a single String.
     * PARAMS: key (String) resource key.
     * RETURN: (String) the String resource for the key.
     * ALGORITHM: uses RBBase method.
     */
    public static String getStringResource(String key)
    {
        // The key is used exactly as given.
        return rb._getStringResource(key);
    }

    /* -------- getStringResource() -------
     * Retrieves string resource from Resources bundle given a single String.
     * PARAMS: key (String) resource key.
     *         l_param (Locale) provided locale to ignore the global setting for the
     *                    locale.
     * RETURN: (String) the String resource for the key.
     * ALGORITHM: uses RBBase method.
     */
    public static String getStringResource(String key, Locale l_param)
    {
        // The key is used as given, with the supplied locale.
        return rb._getStringResource(key, l_param);
    }

    /* ------------- getResources() -----------
     * Retrieves the resource bundle in case an implementer needs the object
     * instance.
     * @see com.ralnoro.util.RBBase#_getResources()
     */
    public static ResourceBundle getResources()
    {
        // Returns the bundle held by the shared instance, for callers that need the bundle object
        // itself.
        return rb._getResources();
    }

}
