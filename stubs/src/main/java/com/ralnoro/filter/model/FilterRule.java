// Stand-in for the vendor's filter model: one rule of a list filter (a column, a condition and a value).
// Conditions: 0 matches (a regular expression), 1 starts with, 2 ends with, 3 contains,
// 4 greater than (after), 5 less than (before), 6 equals, 7 does not equal, 8 is one of (values
// separated by ";").
package com.ralnoro.filter.model;

public class FilterRule
{
    private static final String[] CONDITIONS = { "matches", "starts with", "ends with", "contains", "greater than",
                                                 "less than", "equals", "does not equal", "is one of" };

    private String m_column;
    private int m_condition;
    private String m_value;

    /** A rule on no column yet: "matches" an empty value. */
    public FilterRule()
    {
        this("", 0, "");
    }

    public FilterRule(String column, int condition, String value)
    {
        m_column = column;
        m_condition = condition;
        m_value = value;
    }

    public static String getConditionName(int condition)
    {
        return condition >= 0 && condition < CONDITIONS.length ? CONDITIONS[condition] : "";
    }

    /** The condition of this name, or -1. */
    public static int getCondition(String name)
    {
        for (int i = 0; i < CONDITIONS.length; i++)
            if (CONDITIONS[i].equals(name))
                return i;
        return -1;
    }

    public String getColumnName() { return m_column; }
    public void setColumnName(String column) { m_column = column; }
    public int getCondition() { return m_condition; }
    public void setCondition(int condition) { m_condition = condition; }
    public String getValue() { return m_value; }
    public void setValue(String value) { m_value = value; }

    public String toString() { return m_column + " " + getConditionName(m_condition) + " " + m_value; }
}
