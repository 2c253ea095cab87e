package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Prototype;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * This class extends the <code>DefaultListModel</code> class and adds a
 * convenience method to set the model based on the metadata.
 * 
 */
public class PrototypeListModel extends DefaultListModel {

    private static final long serialVersionUID = 3257008769580939060L;

    public final void setModel(List<Prototype> prototypes) throws MdException {

        if (prototypes != null) {
            for (Iterator<Prototype> iterPrototypes = prototypes.iterator(); iterPrototypes.hasNext();) {

                // Each prototype is wrapped as it is added. If one fails, MdException stops the
                // loop and the earlier adapters stay in the model.
                addElement(new PrototypeAdapter(iterPrototypes.next()));
            }
        }

    }

    @Override
    public final void addElement(Object obj) {

        // Only let items of type PrototypeAdapter be added to the list
        if (obj instanceof PrototypeAdapter) {
            super.addElement(obj);
        }
    }

    @Override
    public final Object getElementAt(int index) {

        // The list shows the prototype's name. An index out of range shows an empty string instead
        // of throwing.
        String desc = ""; //$NON-NLS-1$
        final PrototypeAdapter adapter = getPrototype(index);

        if (adapter != null) {
            desc = adapter.getName();
        }

        return desc;

    }

    public final PrototypeAdapter getPrototype(int index) {

        PrototypeAdapter adapter = null;
        Object obj = null;

        // An index below zero or at or beyond the size returns null instead of throwing.
        if (this.size() > index && index >= 0) {
            obj = this.get(index);
            if (obj instanceof PrototypeAdapter) {
                adapter = (PrototypeAdapter) obj;
            }
        }

        return adapter;

    }
}
