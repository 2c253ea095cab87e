// Stand-in for the vendor's diagram editor node (plain diagram component): a box with an icon and a label,
// drawn with a pen and a brush, standing for the metadata object of its model.
package com.ralnoro.wadmin.pfd;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ImageIcon;

public class WAPFDNode extends WAPFDNodeInterface {

    private static final long serialVersionUID = 1L;

    /** How a node is outlined and filled. */
    public static class Pen {
        private Color m_color = Color.darkGray;
        private int m_width = 1;

        public void setColor(Color c) { m_color = c; }
        public Color getColor() { return m_color; }
        public void setLineWidth(int w) { m_width = w; }
        public int getLineWidth() { return m_width; }
    }

    public static class Brush {
        private Color m_color = Color.white;

        public void setColor(Color c) { m_color = c; }
        public Color getColor() { return m_color; }
    }

    public static class Drawable {
        private final Pen m_pen = new Pen();
        private final Brush m_brush = new Brush();

        public Pen getPen() { return m_pen; }
        public Brush getBrush() { return m_brush; }
    }

    /** The node's caption. */
    public class Label {
        public String getText() { return getTitleText(); }
        public void setText(String text) { setTitleText(text); }
    }

    private final Drawable m_drawable = new Drawable();
    private final Label m_label = new Label();
    private final WAPFDNodeModel m_model;
    private final PFDPanel m_panel;
    private final ImageIcon m_image;
    private final Dimension m_size;

    public WAPFDNode(Point loc, Dimension size, int shape, ImageIcon image, String caption, WAPFDNodeModel model,
                     PFDPanel panel) {
        m_model = model;
        m_panel = panel;
        m_image = image;
        m_size = size;
        setTitleText(caption);
        if (loc != null) {
            setLocation(loc.x, loc.y);
        }
    }

    /** Puts the node in its panel's diagram. */
    public void addNode() {
        if (m_panel != null) {
            m_panel.getModel().addPrimitive(this);
        }
    }

    public Drawable getDrawable() { return m_drawable; }
    public Label getLabel() { return m_label; }
    public ImageIcon getImage() { return m_image; }
    public WAPFDNodeModel getWAPFDNodeModel() { return m_model; }
    public PFDPanel getParentPanel() { return m_panel; }

    /** The metadata object the node stands for. */
    public com.ralnoro.metadata.remote.CMetadata getMetadataObject() {
        return m_model == null ? null : m_model.getMetadataObject();
    }
}
