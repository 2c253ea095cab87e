// Stand-in for the vendor's process-flow diagram component: an AND/OR operator node.
package com.ralnoro.graphics.components.pfd;

import java.util.Hashtable;

public abstract class PFDLogicalOperatorNode extends PFDAbstractNode
{
    private static final long serialVersionUID = 1L;

    public static final int AND = 0;
    public static final int OR = 1;

    private int m_type;

    public PFDLogicalOperatorNode(int type) { m_type = type; }

    public void setOperatorType(int type) { m_type = type; }
    public int getOperatorType() { return m_type; }

    /** Gives target clones of this node's ports. */
    public void clonePorts(Hashtable table, PFDLogicalOperatorNode target)
    {
        if (getInputPort() != null)
            target.setInputPort((PFDPort) getInputPort().cloneObject(table));
        if (getOutputPort() != null)
            target.setOutputPort((PFDPort) getOutputPort().cloneObject(table));
    }
}
