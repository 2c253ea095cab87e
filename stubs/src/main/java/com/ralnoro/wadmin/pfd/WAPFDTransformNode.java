// Stand-in for the vendor's diagram editor node of a transformation step of a job.
package com.ralnoro.wadmin.pfd;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ImageIcon;

public class WAPFDTransformNode extends WAPFDNode {

    private static final long serialVersionUID = 1L;

    public WAPFDTransformNode(Point loc, Dimension size, int shape, ImageIcon image, String caption, WAPFDNodeModel model, PFDPanel panel) {
        super(loc, size, shape, image, caption, model, panel);
    }
}
