// Stand-in for the vendor's diagram editor node of a transformation template (or a lineage object).
package com.ralnoro.wadmin.pfd;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ImageIcon;

public class WAPFDPrototypeNode extends WAPFDNode {

    private static final long serialVersionUID = 1L;

    public WAPFDPrototypeNode(Point loc, Dimension size, int shape, ImageIcon image, String caption, WAPFDNodeModel model, PFDPanel panel) {
        super(loc, size, shape, image, caption, model, panel);
    }
}
