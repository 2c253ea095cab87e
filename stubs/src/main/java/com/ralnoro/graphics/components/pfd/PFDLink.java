// Stand-in for the vendor's process-flow diagram component: a link from an output port to an input port, with its validators.
package com.ralnoro.graphics.components.pfd;

import com.ralnoro.graphics.components.pfd.interfaces.PFDLinkValidator;

import java.util.ArrayList;
import java.util.List;

public class PFDLink extends PFDPrimitive
{
    private static final long serialVersionUID = 1L;

    private PFDPort m_from;
    private PFDPort m_to;
    private String m_middleLabel;
    private boolean m_middleLabelVisible;
    private final List<PFDLinkValidator> m_validators = new ArrayList<PFDLinkValidator>();

    public PFDLink(PFDPort from, PFDPort to, boolean directed)
    {
        setFromPort(from);
        setToPort(to);
    }

    public PFDPort getFromPort() { return m_from; }
    public PFDPort getToPort() { return m_to; }
    public PFDAbstractNode getFromNode() { return m_from == null ? null : m_from.getParentNode(); }
    public PFDAbstractNode getToNode() { return m_to == null ? null : m_to.getParentNode(); }

    public void setFromPort(PFDPort p)
    {
        if (m_from != null)
            m_from.m_links.remove(this);
        m_from = p;
        if (p != null && !p.m_links.contains(this))
            p.m_links.add(this);
    }

    public void setToPort(PFDPort p)
    {
        if (m_to != null)
            m_to.m_links.remove(this);
        m_to = p;
        if (p != null && !p.m_links.contains(this))
            p.m_links.add(this);
    }

    /** Takes the link off both its ports. */
    void detach()
    {
        if (m_from != null)
            m_from.m_links.remove(this);
        if (m_to != null)
            m_to.m_links.remove(this);
    }

    /** Puts the link back on both its ports. */
    void attach()
    {
        setFromPort(m_from);
        setToPort(m_to);
    }

    public void setMiddleLabel(String s) { m_middleLabel = s; }
    public String getMiddleLabel() { return m_middleLabel; }
    public void setMiddleLabelVisible(boolean b) { m_middleLabelVisible = b; }
    public boolean isMiddleLabelVisible() { return m_middleLabelVisible; }

    public void addValidator(PFDLinkValidator v) { m_validators.add(v); }

    /** Returns null when every validator accepts the link from..to, else the first refusal's message. */
    public String validate(PFDPort from, PFDPort to)
    {
        for (PFDLinkValidator v : m_validators)
        {
            if (!v.validateLink(this, from, to))
            {
                String msg = v.getInvalidLinkMessage(this, from.getParentNode(), from, to.getParentNode(), to);
                return msg != null ? msg : "The link is not allowed.";
            }
        }
        return null;
    }

    public void copyObject(PFDPrimitive target)
    {
        super.copyObject(target);
        if (target instanceof PFDLink)
        {
            ((PFDLink) target).m_middleLabel = m_middleLabel;
            ((PFDLink) target).m_middleLabelVisible = m_middleLabelVisible;
        }
    }
}
