package com.ralnoro.console.plugins.services;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The service manager plugin.
 */
public final class ServiceManagerPlugin extends AbstractNavigationPlugin {

    /**
     * Name of the system property used as the development switch for this
     * plugin.
     */
    public static final String DEVELOPMENT_PROPERTY_SWITCH = "com.ralnoro.console.plugins.services.Development";

    /** A reference to about for this plugin. */
    private AboutInterface _about;

    /**
     * Constructs a new instance of <code>ServiceManagerPlugin</code> using the
     * specified base configuration items.
     * 
     * @param console
     *            The console that is creating this plug-in.
     * @throws IllegalArgumentException
     *             If the base configuration items are not specified.
     */
    public ServiceManagerPlugin(final ConsoleInterface console) throws IllegalArgumentException {
        // The null check can only follow super(console), since Java requires the superclass call
        // first. A null console is still rejected before any identity or node setup runs.
        super(console);
        
        if (console == null) {
            throw new IllegalArgumentException(RB.getStringResource("ServiceManagerPlugin.consoleMustBeSpecified.ex.txt"));
        }

        // set up basic identity
        setIcon((ImageIcon) getIcon(16));
        setName(RB.getStringResource("ServiceManagerPlugin.aboutFormalName.txt"));
        setDescription(RB.getStringResource("ServiceManagerPlugin.aboutDescription.txt"));
        _setCategoryID("Environment");

        // set up provided nodes
        setRootNode(new NodeRoot(this, getName()));
    }

    /**
     * Returns <code>true</code>, indicating that this plugin support drop
     * operations.
     * 
     * @return <code>true</code>, indicating that this plugin support drop
     *         operations.
     */
    public boolean supportsDropOperations() {
        return true;
    }

    /**
     * Lazy instantiation of about.
     * 
     * @return Information about this plugin.
     */
    public AboutInterface getAbout() {
        // Built on first request and reused by every later call.
        if (_about == null) {
            _about = new About(new AboutData());
        }
        return _about;
    }

    /**
     * Standard get icon implementation retrieves icons as configured by
     * resource bundle.
     * 
     * @param sizeInPixels
     *            The size of icon to provide.
     * @return An icon.
     */
    @Override
    public Icon getIcon(final int sizeInPixels) {
        return getPluginIcon(sizeInPixels);
    }

    /**
     * Retrieves the icon for this plugin.
     * 
     * @param sizeInPixels
     *            The dimension of the image.
     * @return The icon.
     */
    static Icon getPluginIcon(final int sizeInPixels) {
        // Static so that other classes in the package can fetch the same bundle-configured icon
        // without a plugin instance.
        return Resources.getImageIcon(RB.getStringResource("ServiceManagerPlugin.image"), sizeInPixels);
    }
    
    /**
     * Creates an editable copy of the given <code>Root</code> object in a new
     * object store.
     * 
     * @param originalService
     *            The service to copy.
     * @param objectStoreName
     *            The destination store for this object.
     * @returns The new service object.
     * @throws IllegalArgumentException
     *             If the original service is not specified.
     * @throws MdException
     *             If there is some problem actually creating the new service.
     */
    public static Root createNewEditableObject(final Root originalService, final String objectStoreName) throws MdException {
        if (originalService == null) {
            throw new IllegalArgumentException();
        }
        
        Root newRootObject = null;
        
        try {
            // create the object in the object store
            final String name = originalService.getName().trim();
            // A blank name falls back to the bare store name. For example, store "Edit" with name
            // " Svc " gives "Edit:Svc", and store "Edit" with name "  " gives "Edit".
            final String storeName = name.length() > 0 ? objectStoreName + ':' + name : objectStoreName;
            final MdObjectStore objectStore = Workspace.getMdFactory().createObjectStore(null, storeName);
            // The copy keeps the original's name, metadata type and id, so it stands for the same
            // metadata object inside the new store.
            newRootObject = Workspace.getMdFactory().createComplexMetadataObject(
                objectStore, null, originalService.getName(), originalService.getCMetadataType(), originalService.getId());

        } catch (final RemoteException re) {
            // RemoteException is wrapped so that callers only have to handle MdException.
            throw new MdException(re);
        }

        // The bare copy is then re-read so that it carries every attribute of the object.
        return setAttributes(newRootObject);
    } // method: createNewEditableObject

    /**
     * Re-reads the given object with all of its attributes except the id.
     * 
     * @param newRootObject
     *            The object to populate.
     * @return The re-populated object expanded to depth 8.
     */
    @SuppressWarnings("unchecked")
	private static Root setAttributes(final Root newRootObject) throws MdException {
        Root expandedRootObject = null;
        try {
            final Map<String, String> attributeMap = newRootObject.getAttrs();
            // Sized for every attribute; at most the one id slot goes unused.
            final List<String> attribs = new ArrayList<String>(attributeMap.size());

            final Set<String> attrSet = attributeMap.keySet();
            String attribute = null;
            for (Iterator<String> iter = attrSet.iterator(); iter.hasNext(); ) {
                attribute = iter.next();
                // The id is left out of the attribute list, and the comparison ignores case, so
                // "ID" or "id" is dropped as well.
                if (!"Id".equalsIgnoreCase(attribute)) {
                	attribs.add(attribute);
                }
            }
            // re-get the metadata to depth 8 with every attribute but the id
            expandedRootObject = Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(newRootObject, attribs, null, "", 8);
        } catch (final RemoteException re) {
            throw new MdException(re);
        }
        return expandedRootObject;
    } // method: setAttributes

} // class: ServiceManagerPlugin
