// Stand-in for the vendor's list model over a collection.
package com.ralnoro.swing.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

public class CollectionToListModelAdapter extends AbstractListModel {

    private static final long serialVersionUID = 1L;

    private List m_items = new ArrayList();

    public void setModel(Collection items) {
        int old = m_items.size();
        m_items = items instanceof List ? (List) items : new ArrayList(items);
        if (old > 0) {
            fireIntervalRemoved(this, 0, old - 1);
        }
        if (!m_items.isEmpty()) {
            fireIntervalAdded(this, 0, m_items.size() - 1);
        }
    }

    public int getSize() {
        return m_items.size();
    }

    public Object getElementAt(int i) {
        return m_items.get(i);
    }
}
