// Stand-in for the vendor's logging context list model: a list model filled with the contexts of a logging configuration, each held once.
package com.ralnoro.services.logging;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ContextListModel extends DefaultListModel<Object> {

    private static final long serialVersionUID = 1L;

    public ContextListModel(final LoggingServiceInitObject config) {
        for (final Context context : config.getContexts()) {
            addElement(context);
        }
    }

    /** Adds the context unless the list holds it already. */
    @Override
    public void addElement(final Object context) {
        if (!contains(context)) {
            super.addElement(context);
        }
    }

    /**
     * Tells the listeners of an added context in the order they were added, so the list that
     * shows this model moves its selection before the panel's own listener reads and sets it.
     */
    @Override
    protected void fireIntervalAdded(final Object source, final int index0, final int index1) {
        final ListDataEvent event = new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED, index0, index1);
        final Object[] listeners = listenerList.getListenerList(); // pairs of type and listener, the first added first
        for (int i = 1; i < listeners.length; i += 2) {
            ((ListDataListener) listeners[i]).intervalAdded(event);
        }
    }
}
