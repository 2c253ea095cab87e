// Stand-in for the vendor's filter model: a named list filter: its rules (all must hold) and a description,
// stored as a definition text (one line per rule: condition, column and value separated by tabs).
package com.ralnoro.filter.model;

import java.util.ArrayList;
import java.util.List;

public class FilterSelector
{
    /** The column a simple name filter tests. */
    public static final String NAME_COLUMN = "Name";

    private String m_name;
    private String m_description = "";
    private final List<FilterRule> m_rules = new ArrayList<FilterRule>();

    public FilterSelector(String name)
    {
        m_name = name;
    }

    public FilterSelector(String name, FilterRule rule)
    {
        this(name);
        addRule(rule);
    }

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public String getDescription() { return m_description; }
    public void setDescription(String description) { m_description = description == null ? "" : description; }
    public int getRuleCount() { return m_rules.size(); }
    public FilterRule getRule(int index) { return m_rules.get(index); }

    public void addRule(FilterRule rule)
    {
        if (rule != null)
            m_rules.add(rule);
    }

    public void removeRule(FilterRule rule) { m_rules.remove(rule); }

    /** One rule on the Name column. */
    public boolean isSimpleNameFilter()
    {
        return m_rules.size() == 1 && NAME_COLUMN.equals(m_rules.get(0).getColumnName());
    }

    private static String escape(String s)
    {
        return (s == null ? "" : s).replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
    }

    private static String unescape(String s)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length())
            {
                char n = s.charAt(++i);
                sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n);
            }
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /** The definition text: a description line, then one line per rule. */
    public String generateDefinition()
    {
        StringBuilder sb = new StringBuilder("DESC\t").append(escape(m_description));
        for (FilterRule r : m_rules)
            sb.append("\nRULE\t").append(r.getCondition()).append('\t').append(escape(r.getColumnName())).append('\t')
              .append(escape(r.getValue()));
        return sb.toString();
    }

    /** Reads a definition text; with replace, the rules held so far are dropped first. */
    public void initFromDefinition(String definition, boolean replace)
    {
        if (replace)
        {
            m_rules.clear();
            m_description = "";
        }
        if (definition == null)
            return;
        for (String line : definition.split("\n"))
        {
            String[] f = line.split("\t", -1);
            if (f[0].equals("DESC") && f.length > 1)
                m_description = unescape(f[1]);
            else if (f[0].equals("RULE") && f.length > 3)
            {
                try
                {
                    m_rules.add(new FilterRule(unescape(f[2]), Integer.parseInt(f[1]), unescape(f[3])));
                }
                catch (NumberFormatException e)
                {
                    // not a rule line
                }
            }
        }
    }

    public String toString() { return m_name; }
}
