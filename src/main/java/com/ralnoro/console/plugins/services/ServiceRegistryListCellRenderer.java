package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.util.MemberTracker;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.rmi.RemoteException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A JList cell renderer that can render DeployedComponents, or MemberTracker
 * objects which wrap a DeployedComponent, containing an instance of a Service
 * Registry.  Note that any other objects will be displayed with an empty String.
 */
final class ServiceRegistryListCellRenderer
    extends DefaultListCellRenderer {

	private static final long serialVersionUID = 3256719572253291314L;
    // Get the icon
    private static final Icon ICON = ServiceRegistry.getIcon(16, false); 
    /**
     * @see 
     * javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    @Override
    public Component getListCellRendererComponent(
        JList jList,
        Object object, 
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
 
        Component component = null;
        
        try {
            // Attempt to process the object as a MemberTracker or a
            // DeployedComponent.  Object may be another type and will
            // be handled gracefully.
            DeployedComponent serviceRegsitry = null;
            // Anything that is neither a DeployedComponent nor a MemberTracker wrapping one is
            // shown with this empty text, and no tooltip is set for it.
            String value = "";
            
            if (object instanceof MemberTracker) {
                CMetadata metadata = ((MemberTracker)object).getMetadata();
                if (metadata instanceof DeployedComponent) {
                    serviceRegsitry = (DeployedComponent)metadata;
                    value = serviceRegsitry.getName();
                }
            }
            else if (object instanceof DeployedComponent) {
                serviceRegsitry = (DeployedComponent)object;
                value = serviceRegsitry.getName();
            }
            
            // The name is passed in place of the object, so the superclass shows the name rather
            // than the object's toString().
            component = super.getListCellRendererComponent(
                jList, value, index, isSelected, cellHasFocus);
            
            if (component instanceof JLabel) {
                JLabel jLabel = (JLabel)component;
                // The registry icon is set on every row, including rows whose object was not
                // recognized.
                jLabel.setIcon(ICON);

                // If a DeployedComponent representing a Service Registry has
                // been specified, display the description as the tip text,
                // defaulting to the Id when no description has been provided
                //
                if (null != serviceRegsitry) {
                    String desc = serviceRegsitry.getDesc();
                    // A null or blank description falls back to the FQID. For example, a
                    // description of three spaces shows the FQID.
                    String tooltip =
                        ((null != desc) && (desc.trim().length() > 0))
                            ? desc : serviceRegsitry.getFQID();   
                    jLabel.setToolTipText(tooltip);
                }
            }
        }
        catch (RemoteException remoteEx) {
            Workspace.handleRemoteException(remoteEx);
            // After a remote failure a blank label is returned, so the list still gets a component
            // to paint.
            component = new JLabel();
        }
        
        return component;
        
    }

}
