/*
 * Wraps a newly created SoftwareComponent metadata object, tagged with a fixed class identifier,
 * as an Element. The constructor creates the remote object in the given object store and registers
 * it through setElement. Later calls read the object, ask it for its prototype, or write it back
 * with persist. The repository id is kept for getContext, and a parent frame can be stored and
 * read back.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class SoftwareComponent extends Element {

    /**
     * Starts as the object created in the constructor; setSoftwareComponent can replace it, and
     * getPrototype and persist act on whatever is stored here.
     */
    private com.ralnoro.metadata.remote.SoftwareComponent _softwareComponent;
    
    private final String _metadataRepositoryId;
    
    /**
     * The parent frame.
     */
    private JFrame _parentFrame;

    public SoftwareComponent(final MdObjectStore objectStore, final String metadataRepositoryId) throws IllegalArgumentException {
        
        if (objectStore == null) {
            throw new IllegalArgumentException(RB.getStringResource("ServiceDeployment.nonNullObjectStoreRequired.ex.txt"));
        }

        // The id needs at least 10 characters because the characters from index 9 onward are
        // passed to the factory below; a 12-character id passes its last 3.
        if ((metadataRepositoryId == null) || (metadataRepositoryId.length() < 10)) {
            throw new IllegalArgumentException();
        }

        _metadataRepositoryId = metadataRepositoryId;

        // Create the SoftwareComponent in the metadata and set its ClassIdentifier
        try {
            // Every failure while creating or tagging the object, remote and metadata errors
            // included, is rethrown as IllegalArgumentException, so callers see one unchecked
            // exception type.
            _softwareComponent = (com.ralnoro.metadata.remote.SoftwareComponent)Workspace.getMdFactory().createComplexMetadataObject(objectStore, null, "", "SoftwareComponent",metadataRepositoryId.substring(9), null);
            _softwareComponent.setClassIdentifier("ABC1234567890");
            setElement(_softwareComponent);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(e);
        } catch (RemoteException e) {
            throw new IllegalArgumentException(e);
        } catch (MdException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return the SoftwareComponent
     */
    public com.ralnoro.metadata.remote.SoftwareComponent getSoftwareComponent() {

        return _softwareComponent;
    }

    /**
     * @param softwareComponent the SoftwareComponent to set
     */
    public void setSoftwareComponent(final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent) {

        _softwareComponent = softwareComponent;
    }

    public JFrame getParentFrame() {

        return _parentFrame;
    }

    public void setParentFrame(final JFrame parentFrame) {

        _parentFrame = parentFrame;
    }

    public Prototype getPrototype() throws MdException, RemoteException {

        return getSoftwareComponent().getUsingPrototype();
    }

    /**
     * Returns the Icon for this Service type.
     *
     * @param size of the icon.
     * @return the Icon.
     */
    public static Icon getIcon(final int size, final boolean isOverlay) {

        String iconName = getIconFileName();
        // isOverlay picks the icon source: true asks Util.getNewIcon, false loads the image
        // through Resources, both with the same resource-named file and size.
        return (isOverlay) ? Util.getNewIcon(iconName, size) : Resources.getImageIcon(iconName, size);
    }

    public static String getIconFileName() {

        return     RB.getStringResource("ServiceDeployment.image");
    }

    public String getContext() {

        return _metadataRepositoryId;
    }

    /**
     * Updates this SoftwareComponent.
     *
     * @see com.ralnoro.metadata.remote.Root#updateMetadataAll().
     */
    public void persist() {
        
        // Errors are shown to the user in a dialog and not rethrown, so a caller cannot tell from
        // the return whether the update succeeded.
        try 
        {
            _softwareComponent.updateMetadataAll();
        } 
        catch (MdException e) 
        {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        } 
        catch (RemoteException e) 
        {
            MessageUtil.displayRemoteExceptionMessage(e);
        }
    }
}
