// Stand-in for the vendor's scheduler UI kit: a dimension that grows to the largest size offered.
package com.ralnoro.scheduler.visuals.swing;

import java.awt.Dimension;

public class MaxDimension extends Dimension
{
    private static final long serialVersionUID = 1L;

    public MaxDimension(int w, int h) { super(w, h); }

    public MaxDimension max(Dimension d)
    {
        width = Math.max(width, d.width);
        height = Math.max(height, d.height);
        return this;
    }
}
