// Stand-in for the vendor's diagram editor model of a table (column, cube or transformation shown as a table) node.
package com.ralnoro.wadmin.pfd;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;

import java.awt.Dimension;
import java.awt.Point;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;

public class WAPFDTableNodeModel extends WAPFDNodeModel {

    public WAPFDTableNodeModel(PFDPanel parentPanel, CMetadata object) {
        super(parentPanel, object);
    }

    protected WAPFDNode createViewNode(Point loc, Dimension size, int shape, ImageIcon image, String caption) {
        return new WAPFDTableNode(loc, size, shape, image, caption, this, m_parentPanel);
    }

    /** Adds the node of the object, captioned with its name. */
    public void addNode(CMetadata object) throws PFDException, MdException, RemoteException {
        addNode(object, object.getName());
    }
}
