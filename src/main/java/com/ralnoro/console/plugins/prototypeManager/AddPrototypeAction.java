package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypeWizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;

/**
 * This action is used to add a Resource Template
 */
public class AddPrototypeAction extends AbstractAction implements
		CustomActionInterface
{
	private static final long serialVersionUID = 9200000001L;
	protected ResourceTempCategory m_node;
	protected String m_strContext;
	protected PrototypeWizard m_wizard;
	protected static WAdminResource bundle = new WAdminResource(AddPrototypeAction.class);
	
	/** 
	 * Constructor 
	 * @param node The node on which to create a Prototype
	 * @param strContext The context
	 */
	public AddPrototypeAction(ResourceTempCategory node, String strContext)
	{
		m_node = node;
		m_strContext = strContext;
		MnemonicModel.setActionTextAndMnemonic(this, 
						bundle.getString("AddPrototypeAction.Name.txt"), 
						bundle.getString("AddPrototypeAction.ShortDescription.txt"), 
						Resources.getImageIcon(
								    bundle.getString("Images.ResourceTemplate.image"), 16));
	}

	/**
	 * This is a callback method that will be invoked if the 'Finish'
	 * button is pressed
	 */
	public void onAddPrototype()
	{
		// 2 is the wizard's cancel return value
		if(m_wizard.getReturnValue() != WAStandardDialog.CANCEL)
		{
			Prototype prototype = (Prototype)m_wizard.getWizardData("Prototype");
			m_node.addPrototypeItem(prototype);
			m_node.refresh();
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{	
		// onAddPrototype reads m_wizard, which only getView sets. The view must be built before
		// this action fires, or the call fails on a null wizard.
		onAddPrototype();		
	}
	
	/**
	 * This method returns the PrototypeWizard for this action
	 */
	public Component getView()
	{
		try
		{
			// The context is reset to the current default repository's FQID on every call. The
			// wizard therefore targets the repository selected now, not the one at construction.
			// m_strContext must be non-null for the equals check.
			String currentReposid = m_node.m_console.getDefaultRepository().getFQID();
			if(!m_strContext.equals(currentReposid))
			{
				m_strContext = currentReposid;
			}
			m_wizard = new PrototypeWizard(MainConsole.getWorkspace(), m_strContext);
			return m_wizard;
		}
		catch(RemoteException ex)
		{
			Workspace.handleRemoteException(ex);	
			// On a RemoteException no wizard is returned, and m_wizard keeps whatever an earlier
			// call assigned.
			return null;
		}
	}
}
