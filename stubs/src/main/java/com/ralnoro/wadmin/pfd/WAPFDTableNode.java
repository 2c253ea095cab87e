// Stand-in for the vendor's diagram editor node of a table, column or cube.
package com.ralnoro.wadmin.pfd;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ImageIcon;

public class WAPFDTableNode extends WAPFDNode {

    private static final long serialVersionUID = 1L;

    public WAPFDTableNode(Point loc, Dimension size, int shape, ImageIcon image, String caption, WAPFDNodeModel model, PFDPanel panel) {
        super(loc, size, shape, image, caption, model, panel);
    }
}
