// Stand-in for the vendor's diagram overview: a thumbnail of a panel's diagram.
package com.ralnoro.wadmin.pfd;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class WAPFDOverview extends JComponent {

    private static final long serialVersionUID = 1L;

    private final PFDPanel m_panel;

    public WAPFDOverview(PFDPanel panel) {
        m_panel = panel;
    }

    protected void paintComponent(Graphics g) {
        double sx = getWidth() / Math.max(1.0, m_panel.getPreferredSize().width);
        double sy = getHeight() / Math.max(1.0, m_panel.getPreferredSize().height);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(Math.min(sx, sy), Math.min(sx, sy));
        m_panel.paintDiagram(g2);
        g2.dispose();
    }
}
