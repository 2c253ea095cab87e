/*
 * Stores the chosen locale as the default for resource templates, kept in repository metadata as
 * an extension named "DefaultResourceTemplateLocale" on a SoftwareComponent whose class identifier
 * is the main console class. When the action fires, it looks up that component in the context
 * repository. It then updates the existing extension, adds a missing one, or creates both the
 * component and the extension. All changes are committed through one object store, which is
 * disposed afterwards whether or not the commit succeeds.
 */
package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class is used to set the default Resource Template locale
 */
public class LocaleAction extends AbstractAction
{
	private static final long serialVersionUID = 9200000001L;
	protected String m_strLocale;
	protected String m_strContext;
	protected static WAdminResource bundle = new WAdminResource(LocaleAction.class);
	
	/**
	 * Constructor
	 * @param strLocale 
	 * @param strContext 
	 */
	public LocaleAction(String strLocale, String strContext)
	{
		m_strLocale = strLocale;
		m_strContext = strContext;
		// The menu label is the display name of the locale, while the raw locale code is kept in
		// m_strLocale for writing to metadata.
		putValue (Action.NAME, PrototypeUtil.getLocale(strLocale).getDisplayName());
	}
	
	/**
	 * The callback that selects the default locale. 
	 * If there is a SoftwareComponent in the repository, it updates its value. 
	 * Otherwise, it creates a new software Component or an Extension for the
	 * current software component 
	 */
	public void onSetDefaultLocale()
	{
		try
		{
			// Every fetched and created object shares this store, so the single updatedMetadataAll
			// call below commits them together, and the finally block disposes the store even when
			// a lookup or write throws.
			MdObjectStore objectStore = Workspace.getMdFactory().createObjectStore();
			try
			{
			String strSelect = "<XMLSELECT search=\"@ClassIdentifier='com.ralnoro.console.visuals.MainConsole'\" />";
			int flags = 8584;
			List componentList = Workspace.getMdFactory().getOMIUtil().
					getMetadataObjectsSubset(objectStore, m_strContext, "SoftwareComponent", flags, strSelect);
			// When several components match the search, only the first one is used.
			if(componentList.size() > 0)
			{				
				SoftwareComponent sc = (SoftwareComponent)componentList.get(0);
				AssociationList extensions = sc.getExtensions();
				boolean bLocaleExtensionFound = false;
				for(int extIndex = 0; extIndex < extensions.size(); extIndex++)
				{
					Extension extension = (Extension)extensions.get(extIndex);
					if(extension.getName().equals("DefaultResourceTemplateLocale"))
					{
						String strDefaultLocale = extension.getValue();
						// The write is skipped when the stored value already matches, so choosing
						// the current default changes no metadata.
						if(!m_strLocale.equals(strDefaultLocale))
						{
							extension.setValue(m_strLocale, 1);
						}
						bLocaleExtensionFound = true;
						break;
					}
				}
				if(!bLocaleExtensionFound)
				{
					// This branch runs when the component exists but has no locale extension, so
					// the new extension is attached to that component's extension list.
					Extension extension = (Extension)Workspace.getMdFactory().createComplexMetadataObject(objectStore, null, 
	    	    			"DefaultResourceTemplateLocale", "Extension", m_strContext.substring(9), null);
	    	    	extension.setValue(m_strLocale, 1);
	    	    	extensions.add(extension);
				}
			}
			else
			{
				// No component exists yet, so one is created with the main console class
				// identifier, which lets the search above find it on later calls.
				SoftwareComponent sc = (SoftwareComponent)Workspace.getMdFactory().createComplexMetadataObject(objectStore, null, 
		    			"SASMC SoftwareComponent", "SoftwareComponent", m_strContext.substring(9), null);
		    	sc.setClassIdentifier("com.ralnoro.console.visuals.MainConsole", 1);
		    	Extension extension = (Extension)Workspace.getMdFactory().createComplexMetadataObject(objectStore, null, 
		    			"DefaultResourceTemplateLocale", "Extension", m_strContext.substring(9), null);
		    	extension.setValue(m_strLocale, 1);
		    	sc.getExtensions().add(extension);
			}
			objectStore.updatedMetadataAll();
			}
			finally
			{
				objectStore.dispose();
			}
		}			
	    catch(MdException exc)
	    {
			// Metadata failures show an error dialog, but remote failures are only logged, so the
			// user sees no message and no change is committed.
			MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
	    }
	    catch(RemoteException re)
	    {
	    	Workspace.getDefaultLogger().error("", re);
	    }
	}

	public void actionPerformed(ActionEvent e)
	{
		onSetDefaultLocale();
	}
}
