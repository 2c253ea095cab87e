// Stand-in for the vendor's parameter model: named parameter values that SAS names may refer to as &name.
package com.ralnoro.wadmin.visuals;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParametersModel {

    protected Map m_values = new HashMap();

    public void setParameter(String name, String value) {
        m_values.put(name.toUpperCase(), value);
    }

    public String getParameter(String name) {
        return (String) m_values.get(name.toUpperCase());
    }

    /**
     * Replaces each &amp;name (optionally ended by a dot) with its value; unknown names stay.
     */
    public String resolve(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        String result = text;
        for (Iterator it = m_values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String name = (String) e.getKey();
            String value = (String) e.getValue();
            result = result.replaceAll("(?i)&" + java.util.regex.Pattern.quote(name) + "\\.?", 
                    java.util.regex.Matcher.quoteReplacement(value));
        }
        return result;
    }
}
