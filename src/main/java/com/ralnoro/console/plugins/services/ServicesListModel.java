package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.ServiceComponent;

import javax.swing.DefaultListModel;

/**
 * Provides an implementation of DefaultListModel. The list contains a collection
 * of ServiceComponent instances.
 *
 */
class ServicesListModel extends DefaultListModel {
    private static final long serialVersionUID = 3257290235967713332L;

    /**
     * Adds the element, which must be a ServiceComponent; otherwise an
     * IllegalArgumentException is thrown.
     */
    @Override
    public final void addElement(Object obj) {
        // The cast rejects anything else with IllegalArgumentException carrying the cast message.
        // Null passes the cast and is added.
        try {
            ServiceComponent bipservice = (ServiceComponent) obj;

            super.addElement(bipservice);
        } catch (ClassCastException ce) {
            throw new IllegalArgumentException(ce.getLocalizedMessage());
        }
    }

    /**
     * Insertion follows the same type rule as addElement; index errors from the superclass
     * propagate unchanged.
     */
    @Override
    public final void add(int index, Object obj) {
        try {
            ServiceComponent bipservice = (ServiceComponent) obj;

            super.add(index, bipservice);
        } catch (ClassCastException ce) {
            throw new IllegalArgumentException(ce.getLocalizedMessage());
        }
    }
}
