// Stand-in for the vendor's compound icon: icons drawn side by side.
package com.ralnoro.workspace;

public class WsCompoundIcon extends com.ralnoro.swing.visuals.CompoundIcon
{
    private int m_count;

    public void addIcon( javax.swing.Icon icon )
    {
        super.addIcon( icon );
        if ( icon != null )
            m_count++;
    }

    public int getIconCount()
    {
        return m_count;
    }
}
