package com.ralnoro.console.plugins;

/**
 * A child and its index under its parent.
 */
public class IntObjPair
{
    protected int m_index;
    protected Object m_child;

    public IntObjPair( int index, Object child )
    {
        m_index = index;
        m_child = child;
    }

    public int getIndex()
    {
        return m_index;
    }

    public Object getChild()
    {
        return m_child;
    }
}
