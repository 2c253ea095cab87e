package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Provides an implementation of ListModel. The list contains a collection of
 * ServiceType instances.
 * 
 */
public class ServiceTypeListModel extends AbstractListModel {
    private static final long serialVersionUID = 3257009873438062135L;

    private final List<ServiceType>  _list = new ArrayList<ServiceType>(5);

    /**
     * Adds the <code>ServiceType</code> to the list.
     * 
     * @param serviceType containing the <code>ServiceType</code>.
     */
    public final void add(ServiceType serviceType) {
        // Null is ignored. A successful append notifies listeners of a one-row interval.
        if (serviceType != null && this._list.add(serviceType)) {
            int index = this._list.size() - 1;
            this.fireIntervalAdded(this, index, index);
        }
    }

    /**
     * Returns the <code>String</code> representation of the ServiceType
     * interface name.
     * 
     * @param index of the <code>String</code>
     * @return the <code>String</code> representation of the ServiceType
     */
    public final Object getElementAt(int index) {
        String name = null;

        try {
            ServiceType serviceType = getServiceType(index);
            name = serviceType == null ? "" : serviceType.getInterfaceName();
        } catch (RemoteException re) {
            Workspace.handleRemoteException(re);
            name = "";
        }

        return name;
    }

    /**
     * Gets the <code>ServiceType</code> at the specified <code>index</code>.
     * 
     * @param index of the <code>ServiceType</code>.
     * @return the <code>ServiceType</code>
     */
    public final ServiceType getServiceType(int index) {
        ServiceType serviceType = null;

        // Any index outside 0..size-1 returns null.
        if (this._list != null && this._list.size() > index && index >= 0) {
            serviceType = this._list.get(index);
        }

        return serviceType;
    }

    /**
     * Returns the size of the list.
     * 
     * @return the <code>int</code> size of the list.
     */
    public final int getSize() {
        return this._list == null ? 0 : this._list.size();
    }

    /**
     * Removes all items from the <code>ServiceType</code> list
     */
    public final void removeAllElements() {
        if (this._list != null) {
            // The size is taken before clearing so the event covers the old rows, e.g. 4 items
            // give interval 0..3. An empty list fires nothing.
            int numItems = this._list.size();
            if (numItems > 0) {
                this._list.clear();
                this.fireIntervalRemoved(this, 0, numItems - 1);
            }
        }
    }

    /**
     * Removes every entry equal to any given object. The removal event always spans the whole
     * previous range 0..size-1, however many rows actually went. A null array or empty list does
     * nothing.
     */
    public final void remove(Object[] objects) {
        if (this._list != null && objects != null) {
            int numItems = this._list.size();
            if (numItems > 0) {
                this._list.removeAll(Arrays.asList(objects));
                this.fireIntervalRemoved(this, 0, numItems - 1);
            }
        }
    }
}
