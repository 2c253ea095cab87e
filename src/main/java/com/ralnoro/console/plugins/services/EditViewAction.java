/*
 * Opens a modal, resizable dialog for editing one service component's initialization data view. On
 * activation it looks up the component's property named "ServiceInitializationDataView" and passes
 * the component and that property to the view shown in the dialog. Metadata errors from the lookup
 * or from building the view are reported to the user rather than thrown.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

final class EditViewAction extends AbstractAction {
	
	private static final long serialVersionUID = 3544671793505186609L;
	private final ServiceComponent _serviceComponent;

	/**
	 * A null component is rejected here, so every later use of _serviceComponent can rely on it
	 * being set.
	 */
	EditViewAction(String name, int mnemonic, String shortDescription, ServiceComponent serviceComponent) {
		super(name, mnemonic, shortDescription);
		if (serviceComponent==null) {
			throw new IllegalArgumentException();
		}
		_serviceComponent = serviceComponent;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		try {
			boolean isModal = true;
			// The property passed to the view is null when the component has no property with the
			// expected name.
			BIPServiceInitDataViewClass view = new BIPServiceInitDataViewClass(_serviceComponent, getPropertyInitDataView());
			WAStandardDialog dlg = new WAStandardDialog(
					(Dialog)null, RB.getStringResource("BIPServiceInitDataView.window.title"), 
					isModal, view);
			dlg.setResizable(true);
			dlg.addComponentListener(new ComponentResizer(dlg));
			dlg.show();
			if (dlg.getReturnValue()==WAStandardDialog.CANCEL) {
			}
		} catch (com.ralnoro.metadata.remote.MdException e) {
			// Any MdException from the lookup or view construction is shown as an "Accessing"
			// message, and no dialog is left open.
			MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
		}
	}

	/**
	 * Scans the component's properties in list order and returns the first whose property name
	 * equals the expected name exactly, or null if none match; a RemoteException is rethrown as
	 * MdException so callers handle a single checked type.
	 */
	protected Property getPropertyInitDataView() throws MdException {
		Property property = null;
		try {
			if (_serviceComponent!=null) {
				List<Property> properties = _serviceComponent.getProperties();
				Iterator<Property> iter = properties.iterator();
				String propertyName = "ServiceInitializationDataView";
				Property candidateProperty =null;
				while (iter.hasNext()) {
					candidateProperty = iter.next();
					if (propertyName.equals(candidateProperty.getPropertyName())) {
						property = candidateProperty;
						// Stopping at the first match means a later property with the same name is
						// never returned.
						break;
					}
				}
			}
		} catch (RemoteException e) {
			throw new MdException(e);
		}
		return property;
	}

}
