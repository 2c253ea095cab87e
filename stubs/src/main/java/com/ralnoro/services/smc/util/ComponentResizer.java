// Stand-in for the vendor's services UI resizer: keeps a resized window or panel at least as large as its minimum/preferred size.
package com.ralnoro.services.smc.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ComponentResizer extends ComponentAdapter {

    private final Component _component;
    private final Dimension _minimum;

    public ComponentResizer(final Component component) {
        _component = component;
        _minimum = component == null ? null : component.getMinimumSize();
    }

    @Override
    public void componentResized(final ComponentEvent e) {
        if (_component == null || _minimum == null) {
            return;
        }
        final Dimension size = _component.getSize();
        final int width = Math.max(size.width, _minimum.width);
        final int height = Math.max(size.height, _minimum.height);
        if (width != size.width || height != size.height) {
            _component.setSize(width, height);
        }
    }
}
