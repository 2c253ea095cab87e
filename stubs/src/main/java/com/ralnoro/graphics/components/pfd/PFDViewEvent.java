// Stand-in for the vendor's process-flow diagram component: a user action in the view (6 links pasted, 9 link drawn, 10 link rewired).
package com.ralnoro.graphics.components.pfd;

public class PFDViewEvent
{
    private final int m_type;
    private final Object m_value;
    private final PFDLink m_link;
    private final PFDAbstractNode m_oldFrom, m_oldTo, m_newFrom, m_newTo;

    public PFDViewEvent(int type, Object value, PFDLink link, PFDAbstractNode oldFrom, PFDAbstractNode oldTo,
                        PFDAbstractNode newFrom, PFDAbstractNode newTo)
    {
        m_type = type;
        m_value = value;
        m_link = link;
        m_oldFrom = oldFrom;
        m_oldTo = oldTo;
        m_newFrom = newFrom;
        m_newTo = newTo;
    }

    public int getType() { return m_type; }
    public Object getValue() { return m_value; }
    public PFDLink getLink() { return m_link; }
    public PFDAbstractNode getOldFromNode() { return m_oldFrom; }
    public PFDAbstractNode getOldToNode() { return m_oldTo; }
    public PFDAbstractNode getNewFromNode() { return m_newFrom; }
    public PFDAbstractNode getNewToNode() { return m_newTo; }
}
