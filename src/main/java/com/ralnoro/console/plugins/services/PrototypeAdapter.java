package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Prototype;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Class that presents a thin layer of protection for prototype operations.
 * <p>
 * This class exists as a container for attributes of the
 * <code>Prototype</code> object that we want to localize or alter.
 * 
 */
final class PrototypeAdapter {

    /**
     * The {@code Prototype} object that will be used to proxy prototype
     * attributes, etc.
     */
    private Prototype _prototype;

    /**
     * The name of the prototype, as provided by the metadata or a resource.
     */
    private String _name;

    /**
     * The description of the prototype, as provided by the metadata or a
     * resource.
     */
    private String _desc;

    /**
     * Constructor.
     * 
     * @param prototype
     *            The prototype that will be associated with the adapter.
     * @throws MdException
     *             An exception occurred while communicating with the metadata
     *             server.
     */
    PrototypeAdapter(final Prototype prototype) throws MdException {
        // If setPrototype throws, construction fails, so no half-filled adapter reaches the
        // caller.
        this.setPrototype(prototype);
        return;
    }

    /**
     * Returns the <code>Prototype</code> associated with the adapter.
     * 
     * @return The Prototype associated with the adapter.
     */
    Prototype getPrototype() {
        return this._prototype;
    }

    /**
     * Sets the {@code Prototype} for the adapter.
     * 
     * @param prototype
     *            The prototype that will be associated with the adapter.
     * @throws MdException
     *             An exception occurred while communicating with the metadata
     *             server.
     */
    private void setPrototype(final Prototype prototype) throws MdException {

        try {
            String name = prototype.getName();
            String desc = prototype.getDesc();
            // getAttributes passes no root, so only the map is read and no setters are invoked.
            final Map<String, String> map = PrototypeInitializer
                    .getAttributes(prototype);
            String str = null;

            // Entries in the attribute map named "Name" and "Desc" override the prototype's own
            // values. A missing or null entry keeps the metadata value.
            if ((str = map
                    .get("Name")) != null) { //$NON-NLS-1$
                name = str;
            }

            if ((str = map
                    .get("Desc")) != null) { //$NON-NLS-1$
                desc = str;
            }

            this.setName(name);
            this.setDesc(desc);

            // The prototype is stored only after the name and description have been resolved. A
            // remote failure throws before any field is set.
            this._prototype = prototype;
        }

        catch (RemoteException e) {
            throw new MdException(e);
        }

        return;
    }

    /**
     * Returns the name of the prototype, as provided by metadata or a resource.
     * 
     * @return The name of the prototype.
     */
    String getName() {
        return this._name;
    }

    /**
     * Sets the name of the prototype.
     */
    private void setName(final String name) {
        this._name = name;
        return;
    }

    /**
     * Returns the description of the prototype, as provided by metadata or a
     * resource.
     * 
     * @return The description of the prototype.
     */
    String getDesc() {
        return this._desc;
    }

    /**
     * Sets the description of the prototype.
     */
    private void setDesc(final String desc) {
        this._desc = desc;
        return;
    }

}
