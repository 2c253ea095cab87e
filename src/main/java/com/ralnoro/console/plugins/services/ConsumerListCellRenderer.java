/*
 * Swing list renderer that shows a Consumer by its name and passes any other value, including
 * null, unchanged to the default label rendering.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.services.deployment.Consumer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders a configuration Consumer by its name.
 */
public final class ConsumerListCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    public ConsumerListCellRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(final JList jList, final Object object, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        // The name is swapped in before the superclass call, so selection colors, focus border and
        // font still come from the default renderer.
        final Object value = object instanceof Consumer ? ((Consumer) object).getName() : object;
        return super.getListCellRendererComponent(jList, value, index, isSelected, cellHasFocus);
    }
}
