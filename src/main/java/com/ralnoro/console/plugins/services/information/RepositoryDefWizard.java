package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;

import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.JFrame;

public final class RepositoryDefWizard extends WAWizardDialog {

	// Constants
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 *
	 * @param parentFrame
	 *        The parent frame of this wizard dialog.
	 * @param repositoryFactories
	 *        The {@link RepositoryFactories} set that this wizard will use to update
	 *        repositoryDef type and locations.
	 * @param newRepositoryDef
	 * @param mdObjectStore
	 * @throws MdException
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public RepositoryDefWizard(JFrame parentFrame,
			                   RepositoryFactories repositoryFactories,
			                   RepositoryDef newRepositoryDef,
			                   MdObjectStore       mdObjectStore)
		throws MdException, 
			   RemoteException, 
			   ServiceException {
		
		// The wizard dialog window title
		super(
			  parentFrame,
			  RB.getStringResource("RepositoryDefWizard.window.title"),               //$NON-NLS-1$
			  true,
			  mdObjectStore);

		// The wizard model/workflow - transition wizard model.
		WATransitionWizardModel model = new WATransitionWizardModel();
		// The model is set before the tabs are added, so addTab registers them with this
		// transition model.
		setWizardModel(model);
		
		// The wizard tab icon & each panel icon
		Icon icon          = null;
		// No tab gets an icon or icon name.
		String iconName    = null;

		// The wizard model/workflow - tab names - each tab needs a unique name.
		String tabNameProtocol           = RepositoryProtocolPropertyTab.class.getName();
		// Tab names are class names, which keeps them unique, as the transition table requires.
		String tabNameDAVRepository      = RepositoryDefDAVPropertyTab.class.getName();
		String tabNameDefaultRepository  = RepositoryDefDefaultPropertyTab.class.getName();
		String tabNameHIBRepository      = RepositoryDefHIBPropertyTab.class.getName();
		String tabNameLDAPRepository     = RepositoryDefLDAPPropertyTab.class.getName();
		String tabNameOMIRepository      = RepositoryDefOMIPropertyTab.class.getName();
		
		// Create all the panels for the wizard
		// Add all the tabs for the wizard - the tab names - each tab needs a unique name.
		
		addTab(RB.getStringResource("RepositoryProtocolPropertyTab.header.title"),     //$NON-NLS-1$
    			tabNameProtocol, 
    			new RepositoryProtocolPropertyTab(ViewType.TYPE_NEW, repositoryFactories, newRepositoryDef),
    			iconName,    	
    			icon,
   	        	false);

		// Every tab receives the same RepositoryDef, so all panels edit one shared definition.
		addTab(RB.getStringResource("RepositoryDefDAVPropertyTab.header.title"),     //$NON-NLS-1$
    			tabNameDAVRepository, 
    			new RepositoryDefDAVPropertyTab(ViewType.TYPE_NEW, repositoryFactories, newRepositoryDef),
    			iconName,
    			icon,
   	        	false);

		addTab(RB.getStringResource("RepositoryDefHIBPropertyTab.header.title"),     //$NON-NLS-1$
    			tabNameHIBRepository, 
    			new RepositoryDefHIBPropertyTab(ViewType.TYPE_NEW, repositoryFactories, newRepositoryDef),
    			iconName,
    			icon,
   	        	false);
		
		addTab(RB.getStringResource("RepositoryDefLDAPPropertyTab.header.title"),     //$NON-NLS-1$
    			tabNameLDAPRepository, 
    			new RepositoryDefLDAPPropertyTab(ViewType.TYPE_NEW, repositoryFactories, newRepositoryDef),
    			iconName,
    			icon,
   	        	false);

		addTab(RB.getStringResource("RepositoryDefOMIPropertyTab.header.title"),     //$NON-NLS-1$
    			tabNameOMIRepository, 
    			new RepositoryDefOMIPropertyTab(ViewType.TYPE_NEW, repositoryFactories, newRepositoryDef),
    			iconName,
    			icon,
   	        	false);

		addTab(RB.getStringResource("RepositoryDefDefaultPropertyTab.header.title"),     //$NON-NLS-1$
    			tabNameDefaultRepository, 
    			new RepositoryDefDefaultPropertyTab(ViewType.TYPE_NEW, repositoryFactories, newRepositoryDef),
    			iconName,
    			icon,
   	        	false);

		//  The wizard model/workflow - defines the transitions between the tabs. The "NEXT" tag leads
		//  from the protocol tab to the default tab; the "dav", "omi", "hib" and "ldap" tags lead
		//  to the tab for that protocol.
		
		String tableTransitions[][] = {
				{tabNameProtocol,   "dav", tabNameDAVRepository },   //$NON-NLS-1$
				{tabNameProtocol,   "NEXT", tabNameDefaultRepository },   //$NON-NLS-1$
				{tabNameProtocol,   "omi", tabNameOMIRepository },   //$NON-NLS-1$
				{tabNameProtocol,   "hib", tabNameHIBRepository },   //$NON-NLS-1$
				{tabNameProtocol,   "ldap", tabNameLDAPRepository },   //$NON-NLS-1$
		};
		// Only the protocol tab has outgoing transitions here. Each transition tag must match a
		// tag the protocol tab raises; "NEXT" leads to the default tab, which serves any protocol
		// without a tab of its own.
		model.addTransitions(tableTransitions);
	}

}
