// Stand-in for the vendor's diagram editor link: an arrow from one node to another, put in the panel's diagram.
package com.ralnoro.wadmin.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;

public class WAPFDLink extends PFDLink implements WAPFDPrimitiveInterface {

    private static final long serialVersionUID = 1L;

    private final PFDPanel m_panel;

    public WAPFDLink(PFDAbstractNode from, PFDAbstractNode to, PFDPanel panel) {
        super(null, null, true);
        m_panel = panel;
        if (from != null && to != null) {
            setFromPort(from.getOutputPort());
            setToPort(to.getInputPort());
            panel.getModel().addPrimitive(this);
        }
    }

    public PFDPanel getParentPanel() {
        return m_panel;
    }
}
