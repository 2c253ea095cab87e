// Stand-in for the vendor's compound icon: icons painted side by side (a negative gap overlays them).
package com.ralnoro.swing.visuals;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class CompoundIcon implements Icon {

    private final List m_icons = new ArrayList();
    private int m_gap;

    public void addIcon(Icon icon) {
        if (icon != null) {
            m_icons.add(icon);
        }
    }

    public void setIconGap(int gap) {
        m_gap = gap;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int left = x;
        for (Object o : m_icons) {
            Icon icon = (Icon) o;
            icon.paintIcon(c, g, left, y + (getIconHeight() - icon.getIconHeight()) / 2);
            left += icon.getIconWidth() + m_gap;
        }
    }

    public int getIconWidth() {
        int w = 0;
        for (int i = 0; i < m_icons.size(); i++) {
            w += ((Icon) m_icons.get(i)).getIconWidth() + (i > 0 ? m_gap : 0);
        }
        int max = 0;
        for (Object o : m_icons) {
            max = Math.max(max, ((Icon) o).getIconWidth());
        }
        return Math.max(w, max);
    }

    public int getIconHeight() {
        int h = 0;
        for (Object o : m_icons) {
            h = Math.max(h, ((Icon) o).getIconHeight());
        }
        return h;
    }
}
