// Stand-in for the vendor's grid provider API: a numeric property value, whole or not.
package com.ralnoro.grid.provider;

public class GridNumber extends Number
{
    private static final long serialVersionUID = 1L;

    private final Number m_value;

    public GridNumber(long value) { m_value = value; }
    public GridNumber(double value) { m_value = value; }

    public boolean isLong() { return m_value instanceof Long; }
    public int intValue() { return m_value.intValue(); }
    public long longValue() { return m_value.longValue(); }
    public float floatValue() { return m_value.floatValue(); }
    public double doubleValue() { return m_value.doubleValue(); }
    public String toString() { return m_value.toString(); }
}
