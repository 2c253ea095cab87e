/*
 * Property item for one row of the backup table, wrapping the row's node and its
 * BackupJobDefinition. getPropertyTabs always builds a read-only general tab. For a Backup it also
 * sets the status text and picks a status icon, then writes that icon into the job definition,
 * where the icon column reads it. It adds a read-only repositories tab only when the backup
 * service reports repository details for that backup or recovery. The service handle is fetched
 * once per item when the item is built.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.console.plugins.metadataManager.utilities.JobDefinition;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItem;
import com.ralnoro.console.plugins.metadataManager.utilities.MUTypeNodeElement;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.BackupDetails;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.Recovery;
import com.ralnoro.svcs.metadata.mgmt.client.RecoveryDetails;
import com.ralnoro.workspace.WAdminResource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class BackupJobItem extends JobItem
{
	protected static WAdminResource bundle = new WAdminResource(BackupJobItem.class);
	
    protected BackupJobDefinition m_jobDef;
    protected MUTypeNodeElement m_node;
    protected String m_path;
    protected String m_type;
    protected Icon m_icon = null;
    protected String m_valid = "";
    
    /**
     * Fetched from MetadataServiceLoader as each item is built; getPropertyTabs uses it to look up
     * details for the repositories tab.
     */
    MetadataBackupService backupService = MetadataServiceLoader.getBackupService();

    public BackupJobItem(NodeInterface typeNode, String type, JobDefinition job)
    {
        super(typeNode,type,job);
        m_node = (MUTypeNodeElement)typeNode;
        m_jobDef = (BackupJobDefinition)job;
        m_type = type; 
    }

    /**
     * Returns null; no Root is tied to a backup row here.
     */
    public Root getMetadataObject()
    {
        return null;
    }

    /**
     * No work on cancel or on OK, since both tabs are built non-editable.
     */
    public void onParentCancel()
    {
    }

    public void onParentOK()
    {
    }

    public List getPropertyTabs()
    {
    	// Uses the backup object if there is one, otherwise the recovery object; whichever is
    	// found is cast to Operation for both tabs.
    	Object backupObject = m_jobDef.getBackupObject();
    	if (backupObject == null)
    		backupObject = m_jobDef.getRecoverObject();
        BackupGeneralPropertyTab generalPropertyView = new BackupGeneralPropertyTab( m_node, m_jobDef );
        generalPropertyView.setOperation((Operation)backupObject);
        generalPropertyView.setName(bundle.getString("BackupJobItemProperties.GeneralProperty.txt"));
        generalPropertyView.setEditable(false); // they can view the property but can't set it
        
        Object o = backupObject;
        if (o instanceof Backup)
        {        	
	        // Order matters. A backup with status SUCCESS that is available counts as valid.
	        // Otherwise an offline backup gets the warning icon, even if it succeeded. Anything
	        // else, such as a failed online backup, gets the error icon.
	        if (((Backup)o).getStatus().equals(Operation.Status.SUCCESS) && ((Backup)o).isAvailable())
	        {
	        	m_valid = bundle.getString("BackupGeneralPropertyTab.BackupIsValid.txt");
	        	m_icon = Images.getIcon(Images.COMPLETE_ICON);
	        	m_jobDef.setIcon(m_icon);
	        }
	        else if ( ((Backup)o).isOffline() )
	        {
	        	m_valid = bundle.getString("BackupGeneralPropertyTab.BackupIsOffline.txt");
	        	m_icon = Images.getIcon(Images.WARNINGMESSAGE_ICON);
	        	m_jobDef.setIcon(m_icon);
	        }
	        else
	        {
	        	m_valid = bundle.getString("BackupGeneralPropertyTab.BackupIsNotValid.txt");
	        	m_icon = Images.getIcon(Images.ERROR_ICON);
	        	m_jobDef.setIcon(m_icon);
	        }        	
        }
        
        // The general tab always comes first; the repositories tab, if shown, comes second.
        ArrayList list = new ArrayList(0);
        list.add(generalPropertyView);

        /*
            if recovery
                if it is not the most recent one, or its details have no repositories
                    do not show repositories tab
            else if backup
                if it is offline, or its details have no repositories
                    do not show repositories tab
        */
        
        boolean doShowRepositories = true;
        
        if ( o instanceof Recovery )
        {
            // Only the most recent recovery is looked up by name; older recoveries never show
            // repositories.
            if (backupService.isMostRecentRecovery((Recovery)o))
            {
                RecoveryDetails details = backupService.getRecoveryDetailsByName(((Operation)o).getName());
                if (null==details.getRepositories() )
                    doShowRepositories = false;
            }
            else
                    doShowRepositories = false;
        }
        else if ( o instanceof Backup )
        {
            // An offline backup skips the service lookup and hides the tab; an online one is
            // looked up by its directory.
            if ( ((Backup)o).isOffline() )
                doShowRepositories = false;
            else
            {
                BackupDetails details = backupService.getBackupDetailsByDirectory(((Backup)o).getDirectory());
                if ( null == details.getRepositories() )
                    doShowRepositories = false;
            }
        }
        
        if ( doShowRepositories )
        {
            BackupRepositoriesPropertyTab repositoriesView = new BackupRepositoriesPropertyTab();
            repositoriesView.setOperation((Operation)backupObject);
            repositoriesView.setName(bundle.getString("BackupJobItemProperties.Repositories.txt"));
            repositoriesView.setEditable(false); // they can view the property but can't set it
            list.add(repositoriesView);
        }
        
        return list;
    }
}
