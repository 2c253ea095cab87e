// Stand-in for the vendor's services UI focus helper: gives a component the keyboard focus once pending events have run.
package com.ralnoro.services.smc.util;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class ComponentFocusRequester implements Runnable {

    private final Component _component;

    public ComponentFocusRequester(final Component component) {
        _component = component;
        if (component != null) {
            SwingUtilities.invokeLater(this);
        }
    }

    public void run() {
        _component.requestFocusInWindow();
    }
}
