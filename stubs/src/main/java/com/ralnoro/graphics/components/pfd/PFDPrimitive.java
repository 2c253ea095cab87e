// Stand-in for the vendor's process-flow diagram component: the base of nodes and links.
package com.ralnoro.graphics.components.pfd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;

public abstract class PFDPrimitive implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected String m_toolTipText;

    public void setToolTipText(String s) { m_toolTipText = s; }
    public String getToolTipText() { return m_toolTipText; }

    /** Called when the user asks for the properties of the primitive. */
    public void customize(PFDView view) { }

    /** The pop-up menu entries of the primitive. */
    public List<JComponent> getMenuItems() { return new ArrayList<JComponent>(); }

    /** Copies this primitive's settings onto target. */
    public void copyObject(PFDPrimitive target) { target.m_toolTipText = m_toolTipText; }

    public Object cloneObject(Hashtable table) { return null; }
}
