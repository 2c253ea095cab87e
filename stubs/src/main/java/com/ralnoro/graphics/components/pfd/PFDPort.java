// Stand-in for the vendor's process-flow diagram component: a port of a node where links start or end.
package com.ralnoro.graphics.components.pfd;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class PFDPort implements Serializable
{
    private static final long serialVersionUID = 1L;

    PFDAbstractNode m_parent;
    final Vector<PFDLink> m_links = new Vector<PFDLink>();
    private int m_maxLinks = Integer.MAX_VALUE;
    private boolean m_validTo = true;

    public PFDPort() { }

    public PFDAbstractNode getParentNode() { return m_parent; }
    public void setMaxNumLinks(int n) { m_maxLinks = n; }
    public int getMaxNumLinks() { return m_maxLinks; }
    public void setValidToPort(boolean b) { m_validTo = b; }
    public boolean isValidToPort() { return m_validTo; }
    public PFDLink getLink(int i) { return m_links.get(i); }
    public int getLinkCount() { return m_links.size(); }

    /** The links that start at this port. */
    public Vector<PFDLink> getFromLinks()
    {
        Vector<PFDLink> v = new Vector<PFDLink>();
        for (PFDLink l : m_links)
            if (l.getFromPort() == this)
                v.add(l);
        return v;
    }

    /** The links that end at this port. */
    public Vector<PFDLink> getToLinks()
    {
        Vector<PFDLink> v = new Vector<PFDLink>();
        for (PFDLink l : m_links)
            if (l.getToPort() == this)
                v.add(l);
        return v;
    }

    public void removeAllLinks()
    {
        for (PFDLink l : new Vector<PFDLink>(m_links))
            l.detach();
    }

    /** The link a drag from this port draws. */
    public PFDLink createDragLink() { return new PFDLink(null, null, true); }

    public void copyObject(PFDPort target)
    {
        target.m_maxLinks = m_maxLinks;
        target.m_validTo = m_validTo;
    }

    public Object cloneObject(Hashtable table)
    {
        PFDPort clone = new PFDPort();
        table.put(this, clone);
        copyObject(clone);
        return clone;
    }
}
