// Stand-in for the vendor's logging output list model: a list model filled with the outputs of a logging configuration, each held once.
package com.ralnoro.services.logging;

import javax.swing.DefaultListModel;

public class OutputListModel extends DefaultListModel<Object> {

    private static final long serialVersionUID = 1L;

    public OutputListModel(final LoggingServiceInitObject config) {
        for (final Output output : config.getOutputs()) {
            addElement(output);
        }
    }

    /** Adds the output unless the list holds it already. */
    @Override
    public void addElement(final Object output) {
        if (!contains(output)) {
            super.addElement(output);
        }
    }
}
