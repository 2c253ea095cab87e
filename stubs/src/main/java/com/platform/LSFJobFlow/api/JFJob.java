// Stand-in for the LSF job flow API: a job definition (name and attributes) in the Process Manager's text syntax.
package com.platform.LSFJobFlow.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class JFJob
{
    protected String m_name;
    protected final Map<String, String> m_attributes = new LinkedHashMap<String, String>();

    public JFJob(String name) { m_name = name; }

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public String getAttribute(String key) { return m_attributes.get(key); }
    public void setAttribute(String key, String value) { m_attributes.put(key, value == null ? "" : value); }

    /** "JOB name { key=value; ... }" */
    public String generateDefinition()
    {
        StringBuilder sb = new StringBuilder("JOB ").append(m_name).append(" {");
        for (Map.Entry<String, String> e : m_attributes.entrySet())
            sb.append(' ').append(e.getKey()).append('=').append(e.getValue().replace(";", "\\;")).append(';');
        return sb.append(" }").toString();
    }

    public void initFromDefinition(String def) throws JFException
    {
        if (def == null || !def.startsWith("JOB ") || !def.endsWith("}"))
            throw new JFException("Not a job definition: " + def);
        int brace = def.indexOf('{');
        m_name = def.substring(4, brace).trim();
        m_attributes.clear();
        String body = def.substring(brace + 1, def.length() - 1);
        for (String part : body.split("(?<!\\\\);"))
        {
            int eq = part.indexOf('=');
            if (eq > 0)
                m_attributes.put(part.substring(0, eq).trim(), part.substring(eq + 1).replace("\\;", ";"));
        }
    }
}
