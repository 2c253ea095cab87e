// Stand-in for the vendor's process-flow diagram component: places nodes in layers along the flow direction.
package com.ralnoro.graphics.components.util.layout;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayeredLayoutStrategy
{
    private String m_direction = "Right";

    public void setFlowDirection(String direction) { m_direction = direction; }

    /** Each node's layer is one more than the deepest node linking to it. */
    public void layout(List<PFDAbstractNode> nodes, boolean force)
    {
        Map<PFDAbstractNode, Integer> layer = new HashMap<PFDAbstractNode, Integer>();
        for (PFDAbstractNode n : nodes)
            depth(n, layer, 0);
        Map<Integer, Integer> used = new HashMap<Integer, Integer>();
        for (PFDAbstractNode n : nodes)
        {
            int d = layer.get(n);
            int row = used.containsKey(d) ? used.get(d) + 1 : 0;
            used.put(d, row);
            if (!force && (n.getLocation().x != 0 || n.getLocation().y != 0))
                continue;
            if ("Down".equals(m_direction))
                n.setLocation(20 + 170 * row, 20 + 90 * d);
            else
                n.setLocation(20 + 190 * d, 20 + 80 * row);
        }
    }

    private int depth(PFDAbstractNode n, Map<PFDAbstractNode, Integer> layer, int guard)
    {
        Integer known = layer.get(n);
        if (known != null)
            return known;
        int d = 0;
        if (guard < 100)
            for (int i = 0; i < n.getParentCount(); i++)
                if (n.getParentAt(i) != null)
                    d = Math.max(d, depth(n.getParentAt(i), layer, guard + 1) + 1);
        layer.put(n, d);
        return d;
    }

    // ---- added for 011 bilineage (the lineage graph's layout settings; this plain layout keeps its own spacing)
    private boolean m_positionHonored;
    private int m_gridWidth = 99, m_gridHeight = 99;
    private double m_layerGridSpace = 1.0, m_columnGridSpace;
    private int m_refWidth = 130, m_refHeight = 60;

    public void setNodePositionHonored(boolean b) { m_positionHonored = b; }
    public void setGridWidth(int w) { m_gridWidth = w; }
    public void setGridHeight(int h) { m_gridHeight = h; }
    public void setLayerGridSpace(double d) { m_layerGridSpace = d; }
    public void setColumnGridSpace(double d) { m_columnGridSpace = d; }
    public void setReferenceNodeSize(int w, int h) { m_refWidth = w; m_refHeight = h; }
    public String getFlowDirection() { return m_direction; }
}
