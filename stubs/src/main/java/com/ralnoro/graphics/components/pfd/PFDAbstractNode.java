// Stand-in for the vendor's process-flow diagram component: a node with input and output ports.
package com.ralnoro.graphics.components.pfd;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class PFDAbstractNode extends PFDPrimitive
{
    private static final long serialVersionUID = 1L;

    protected final List<PFDPort> m_inputs = new ArrayList<PFDPort>();
    protected final List<PFDPort> m_outputs = new ArrayList<PFDPort>();
    protected String m_titleText = "";
    private String m_nodeType;
    private String[] m_fromTypes;
    Point m_location = new Point();

    protected PFDAbstractNode()
    {
        addInputPort(new PFDPort());
        addOutputPort(new PFDPort());
    }

    public String getTitleText() { return m_titleText; }
    public void setTitleText(String s) { m_titleText = s == null ? "" : s; }

    public void setNodeType(String s) { m_nodeType = s; }
    public String getNodeType() { return m_nodeType; }
    public void setSupportedFromNodeTypes(String[] types) { m_fromTypes = types; }

    /** Whether a link may come from a node of this type (any type when none were set). */
    public boolean isSupportedFromNodeType(String type)
    {
        if (m_fromTypes == null)
            return true;
        for (String t : m_fromTypes)
            if (t.equals(type))
                return true;
        return false;
    }

    public Point getLocation() { return m_location; }
    public void setLocation(int x, int y) { m_location = new Point(x, y); }

    public void addInputPort(PFDPort p) { p.m_parent = this; m_inputs.add(p); }
    public void addOutputPort(PFDPort p) { p.m_parent = this; m_outputs.add(p); }
    public void removeAllInputPorts() { for (PFDPort p : m_inputs) p.removeAllLinks(); m_inputs.clear(); }
    public void removeAllOutputPorts() { for (PFDPort p : m_outputs) p.removeAllLinks(); m_outputs.clear(); }
    public PFDPort getInputPort() { return m_inputs.isEmpty() ? null : m_inputs.get(0); }
    public PFDPort getOutputPort() { return m_outputs.isEmpty() ? null : m_outputs.get(0); }

    public void setInputPort(PFDPort p)
    {
        removeAllInputPorts();
        addInputPort(p);
    }

    public void setOutputPort(PFDPort p)
    {
        removeAllOutputPorts();
        addOutputPort(p);
    }

    /** The links leaving this node. */
    public Vector<PFDLink> getOutputLinks()
    {
        Vector<PFDLink> v = new Vector<PFDLink>();
        for (PFDPort p : m_outputs)
            v.addAll(p.getFromLinks());
        return v;
    }

    /** The links entering this node. */
    public Vector<PFDLink> getInputLinks()
    {
        Vector<PFDLink> v = new Vector<PFDLink>();
        for (PFDPort p : m_inputs)
            v.addAll(p.getToLinks());
        return v;
    }

    /** The number of nodes this node's output links lead to. */
    public int getChildCount() { return getOutputLinks().size(); }
    public PFDAbstractNode getChildAt(int i) { return getOutputLinks().get(i).getToNode(); }
    public int getParentCount() { return getInputLinks().size(); }
    public PFDAbstractNode getParentAt(int i) { return getInputLinks().get(i).getFromNode(); }

    public void copyObject(PFDPrimitive target)
    {
        super.copyObject(target);
        if (target instanceof PFDAbstractNode)
        {
            ((PFDAbstractNode) target).m_titleText = m_titleText;
            ((PFDAbstractNode) target).m_location = new Point(m_location);
        }
    }

    public String toString() { return m_titleText; }
}
