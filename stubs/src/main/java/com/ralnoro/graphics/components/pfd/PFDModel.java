// Stand-in for the vendor's process-flow diagram component: the nodes and links of a diagram.
package com.ralnoro.graphics.components.pfd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PFDModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<PFDAbstractNode> m_nodes = new ArrayList<PFDAbstractNode>();
    private final List<PFDLink> m_links = new ArrayList<PFDLink>();
    private transient List<PFDModelListener> m_listeners = new ArrayList<PFDModelListener>();
    private int m_disabled;

    public void addPFDModelListener(PFDModelListener l) { listeners().add(l); }
    public void removePFDModelListener(PFDModelListener l) { listeners().remove(l); }

    private List<PFDModelListener> listeners()
    {
        if (m_listeners == null)
            m_listeners = new ArrayList<PFDModelListener>();
        return m_listeners;
    }

    public void disableChangeUpdate() { m_disabled++; }
    public void enableChangeUpdate() { if (m_disabled > 0) m_disabled--; }

    void fire(int type, PFDPrimitive p)
    {
        if (m_disabled > 0)
            return;
        for (PFDModelListener l : new ArrayList<PFDModelListener>(listeners()))
            l.modelChanged(new PFDModelEvent(type, p));
    }

    /** Adds a node or link; false when it is already there. */
    public boolean addPrimitive(PFDPrimitive p)
    {
        if (p instanceof PFDLink)
        {
            if (m_links.contains(p))
                return false;
            ((PFDLink) p).attach();
            m_links.add((PFDLink) p);
        }
        else if (p instanceof PFDAbstractNode)
        {
            if (m_nodes.contains(p))
                return false;
            PFDAbstractNode n = (PFDAbstractNode) p;
            if (n.getLocation().x == 0 && n.getLocation().y == 0)
            {
                // a new node goes at the left, below the others: the view grows and scrolls to it
                int y = 20;
                for (PFDAbstractNode o : m_nodes)
                    y = Math.max(y, o.getLocation().y + 90);
                n.setLocation(20, y);
            }
            m_nodes.add(n);
        }
        fire(4, p);
        return true;
    }

    /** Removes a primitive; a node takes its links with it. Listeners hear of it (11) before it goes. */
    public boolean removePrimitive(PFDPrimitive p)
    {
        if (p instanceof PFDLink)
            return removeLink((PFDLink) p);
        if (!m_nodes.contains(p))
            return false;
        fire(11, p);
        PFDAbstractNode n = (PFDAbstractNode) p;
        List<PFDLink> links = new ArrayList<PFDLink>(n.getInputLinks());
        links.addAll(n.getOutputLinks());
        for (PFDLink l : links)
        {
            l.detach();
            m_links.remove(l);
        }
        m_nodes.remove(n);
        return true;
    }

    public boolean removeLink(PFDLink link)
    {
        if (!m_links.contains(link))
            return false;
        fire(11, link);
        link.detach();
        m_links.remove(link);
        return true;
    }

    public List<PFDAbstractNode> getAllNodes() { return new ArrayList<PFDAbstractNode>(m_nodes); }
    public List<PFDLink> getAllLinks() { return new ArrayList<PFDLink>(m_links); }
}
