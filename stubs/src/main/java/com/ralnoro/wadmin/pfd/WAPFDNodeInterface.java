// Stand-in for the vendor's diagram editor node: a node of a PFDPanel with its model.
package com.ralnoro.wadmin.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;

public abstract class WAPFDNodeInterface extends PFDAbstractNode implements WAPFDPrimitiveInterface {

    private static final long serialVersionUID = 1L;

    public abstract WAPFDNodeModel getWAPFDNodeModel();
}
