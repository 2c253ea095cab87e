/*
 * Renders list entries that are Property objects by their name, keeping the default list cell
 * appearance.
 */
package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.metadata.remote.Property;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.rmi.RemoteException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Custom <code>ListCellRenderer</code> for instances of type
 * {@link Property}.  This <code>PropertyListCellRenderer</code> 
 * shows the <code>Property</code>'s name.
 *
 */
final class PropertyListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 4123382142303482166L;

	public Component getListCellRendererComponent(final JList jList,
												  final Object object,
												  final int index, 
			                                      final boolean isSelected,
			                                      final boolean cellHasFocus) {
		Component component = null;
		try {
			// Values that are not Property, including null, render as empty text. getName can
			// throw RemoteException, which goes to Workspace.handleRemoteException. In that case
			// component stays null, and the method returns null.
			component = super.getListCellRendererComponent
				                   (jList, 
				    		        object instanceof Property
				    		        ?
				    		        ((Property)object).getName()
				    		        :
			    			        "",
			                         index, 
				    		         isSelected, 
				    		         cellHasFocus);
		} catch (RemoteException e) {
			Workspace.handleRemoteException(e);
		}		
		return component;
	}
}
