// Stand-in for the vendor's grid provider API: a grid object (host, queue or job) described by its properties.
package com.ralnoro.grid.provider;

import java.util.Locale;
import java.util.Map;

public interface Manager
{
    /** Property name to value: a String, a GridNumber, a GridTimeAbsolute or a GridTimeInterval. */
    Map<String, Object> getProperties(Locale locale);

    /** The names of the properties shown by default. */
    String[] getDefaultColumnLabels(Locale locale);

    /** The actions this object offers. */
    GridActionInfo[] getActions(Locale locale);

    void performAction(GridActionInfo action) throws GridActionException;
}
