// Stand-in for the vendor's diagram editor model of a transformation step node.
package com.ralnoro.wadmin.pfd;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;

import java.awt.Dimension;
import java.awt.Point;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;

public class WAPFDTransformNodeModel extends WAPFDNodeModel {

    public WAPFDTransformNodeModel(PFDPanel parentPanel, CMetadata object) {
        super(parentPanel, object);
    }

    protected WAPFDNode createViewNode(Point loc, Dimension size, int shape, ImageIcon image, String caption) {
        return new WAPFDTransformNode(loc, size, shape, image, caption, this, m_parentPanel);
    }

    public void addNode(CMetadata step) throws PFDException, MdException, RemoteException {
        addNode(step, step.getName());
    }
}
