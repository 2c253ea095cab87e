// Stand-in for the vendor's process-flow diagram component: a change of the model (4 added, 8 and 9 changed, 11 about to be removed).
package com.ralnoro.graphics.components.pfd;

public class PFDModelEvent
{
    private final int m_type;
    private final PFDPrimitive m_primitive;

    public PFDModelEvent(int type, PFDPrimitive primitive)
    {
        m_type = type;
        m_primitive = primitive;
    }

    public int getType() { return m_type; }
    public PFDPrimitive getPrimitive() { return m_primitive; }
}
