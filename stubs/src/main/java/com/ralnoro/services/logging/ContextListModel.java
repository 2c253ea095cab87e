// Stand-in for the vendor's logging context list model: a list model filled with the contexts of a logging configuration.
package com.ralnoro.services.logging;

import javax.swing.DefaultListModel;

public class ContextListModel extends DefaultListModel<Object> {

    private static final long serialVersionUID = 1L;

    public ContextListModel(final LoggingServiceInitObject config) {
        for (final Context context : config.getContexts()) {
            addElement(context);
        }
    }
}
