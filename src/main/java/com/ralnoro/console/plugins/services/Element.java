/*
 * Wraps a metadata Root object and the object store that owns it, and exposes the root's name and
 * description through NameDescriptionInterface. Each accessor calls the remote Root and turns a
 * RemoteException into an MdException. When no root is set, the getters return empty strings and
 * the setters do nothing. This lets an instance made with the protected no-argument constructor be
 * used before setElement supplies a root.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

public class Element implements NameDescriptionInterface {
	/**
	 * The metaobject for this node.
	 */
    private Root _root;
    /**
     * The MdObjectStore that owns the element.
     */
    private MdObjectStore _mdObjectStore;
    /**
     * For subclasses
     */
    protected Element() {
         
    }
     
    /**
     * Neither argument is checked; a null root just makes the name and description read as empty.
     */
    public Element(final Root root, MdObjectStore mdObjectStore) {
		_mdObjectStore = mdObjectStore;
		_root = root;
	}
	
    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.services.NameDescriptionInterface#getDescription()
     */
    public final String getDescription() throws MdException {
        // The empty string is the result whenever no root is set.
        String description = "";
        if (_root != null) {
            try {
                description = _root.getDesc();
            } catch (RemoteException ex) {
                // The remote failure is converted so callers of NameDescriptionInterface deal only
                // with MdException.
                throw new MdException(ex);
            }
        }
        return description;
    }
    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.services.NameDescriptionInterface#getName()
     */
    public final String getName() throws MdException {
         // Like getDescription, this returns an empty string when there is no root.
         String name = "";
        if (_root != null) {
            try {
                 name = _root.getName();
            } catch (RemoteException ex) {
                 throw new MdException(ex);
            }
         }
         return name;
    }
    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.services.NameDescriptionInterface#setDescription(java.lang.String)
     */
    public final void setDescription(String description) 
    throws MdException {
        // With no root the new description is silently dropped; nothing is stored locally.
        if (_root != null) {
             try {
                _root.setDesc(description);
            } catch (RemoteException ex) {
                 throw new MdException(ex);
             }
         }
     }
  
     /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.services.NameDescriptionInterface#setName(java.lang.String)
     */
     public final void setName(String name) throws MdException {
        // As with setDescription, the name is discarded when no root is set.
        if (_root != null) {
            try { 
                 _root.setName(name);
             } catch (RemoteException ex) {
                 throw new MdException(ex);
            }
         }
     }
 
    /**
     * Returns the store given at construction or by the last setMdObjectStore, which may be null.
     */
    public final MdObjectStore getMdObjectStore() {
         return _mdObjectStore;
    }

    public final void setMdObjectStore(final MdObjectStore mdObjectStore) {
        _mdObjectStore = mdObjectStore;
    }
    
    public final Root getElement() {
    	return _root;
    }
    
    /**
     * Replacing the root changes what every later name or description call reads and writes.
     */
    public final void setElement(final Root root) {
    	_root = root;
    }
}
