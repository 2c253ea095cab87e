/*
 * Tree and table node for one access control template. The constructor reads a separate copy of
 * the template holding only its name and description for display, and it chooses the icon and the
 * checked state of a SetReposACTAction from the template's Use value. It also records whether the
 * default repository is a project repository, and in that case it leaves delete out of the menus
 * and the toolbar. The current icon also serves as the repository-securing flag: isReposACT
 * compares it with the repository icon, and MdObjectsModified reads Use again on change events and
 * switches the icon and the action state together.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.authmgr.visuals.MdAuthorizationTabFactory;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.AccessControlTemplate;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.plugins.common.GeneralTableItemInterface;
import com.ralnoro.plugins.common.GenericMetaNode;
import com.ralnoro.plugins.common.MetadataDeleteAction;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ACTNode extends GenericMetaNode implements GeneralTableItemInterface {

    /**
     * The resource bundle.
     */
	private static WAdminResource bundle = new WAdminResource(ACTNode.class);

    /**
     * Both icons are kept so that isReposACT can compare by identity; swapping them is how the
     * node records a change of repository state.
     */
    protected ImageIcon m_reposACTIcon = null;
    protected ImageIcon m_normalACTIcon = null;

    /**
     * The secures active repository action.
     */
    protected SetReposACTAction m_setReposACTAction = null;

    /**
     * The displayable ACT.
     */
    protected AccessControlTemplate m_displayableACT = null;
    
    /**
     * Indicates if the ACT is located in a Project Repository. 
     */
    protected boolean m_inProjectRepository;

    

    /**
     * Constructor.
     *
     * @param plugin PluginNavigationInterface; The plug-in.
     * @param act AccessControlTemplate; The Metadata Access Control Template object.
     */
    public ACTNode(PluginNavigationInterface plugin, AccessControlTemplate act) {
        super(plugin, act);

        // open it to populate the displayable act with attributes from server.
        createDisplayableObject(act);

        // load the REPOS act icon from the resource bundle
        m_reposACTIcon = bundle.getImageIcon("AccessControlTemplate.SecuresActiveRepos.image");
        m_normalACTIcon = Resources.getImageIcon("AccessControlTemplate", 16);


        try {
            // Exact, case-sensitive match on "REPOS" here, while MdObjectsModified upper-cases the
            // value first, so "repos" is treated as REPOS only after a change event.
            if (act.getUse() != null && act.getUse().compareTo("REPOS") == 0) {
                setIcon(m_reposACTIcon);
                m_setReposACTAction = new SetReposACTAction(this, true);
            } else {
                setIcon(m_normalACTIcon);
                m_setReposACTAction = new SetReposACTAction(this, false);
            }
            
            CMetadata repo = MainConsole.getWorkspace().getDefaultRepository();
            if (repo!=null && repo.getName().startsWith("Project:")){
            	m_inProjectRepository = true;	
            }
            

        } catch (RemoteException ex) {
        	Workspace.handleRemoteException(ex);
        }
        
    }

    /**
     * Get the description attribute.
     *
     * @return String Returns the description of the ACT.
     */
    public String getDesc() {

        String desc;
        try {
            // Gives "" when no display copy was built, and null only after a remote failure, which
            // is passed to the workspace handler.
            desc = (m_displayableACT != null) ? m_displayableACT.getDesc() : "";
            return desc;
        } catch (RemoteException e) {
        	Workspace.handleRemoteException(e);
        }
        return null;
    }

    /**
     * Checks if the ACT can secure the repository.
     *
     * @return boolean Returns if this is a repos act.
     */
    public boolean isReposACT() {
        // True only while the current icon is the same repository icon instance loaded in the
        // constructor.
        return m_icon == m_reposACTIcon ? true : false;
    }

    /**
     * Create a displayable object for the current ACT metadata.
     *
     * @param metaobj The current ACT metadata.
     */
    protected void createDisplayableObject(CMetadata metaobj) {

        try {
            // Clones the template into the shared RootNode object store by name, type and FQID; a
            // remote failure here only prints the stack trace.
            m_displayableACT = (AccessControlTemplate) Workspace.getMdFactory()
                .createComplexMetadataObject(RootNode.getObjectStore(), metaobj.getName(),
                                             metaobj.getCMetadataType(), metaobj.getFQID());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Only Name and Desc are requested, at a depth of 4, and the expanded result replaces the
        // clone.
        Vector attribs = new Vector();
        attribs.add("Name");
        attribs.add("Desc");

        try {
            m_displayableACT = (AccessControlTemplate) Workspace.getMdFactory().getOMIUtil()
                .getMetadataAllDepths(m_displayableACT, attribs, null, "", 4);

        } catch (MdException exc) {

            MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
            exc.printStackTrace();

        } catch (RemoteException re) {
        	Workspace.getDefaultLogger().error("", re);
        }
    }

    /**
     * Build the property tabs for this node.
     */
    protected void _buildPropertyTabs() {
        // Clearing first keeps repeated builds from stacking duplicate tabs; with no editable
        // object the node ends up with no tabs.
        m_propertyTabs.clear();
        if (m_editableMdObj == null) {
            return;
        }

        WAPropertyTab propTab = null;

        // build the general property tab
        propTab = new WAGeneralPropertyTab(m_editableMdObj);
        propTab.setName(bundle.getString("Common.General.txt"));
        propTab.setHelpProduct(bundle.getString("Plugin.Authmgr.HelpProduct.txt.notrans"));
        propTab.setHelpTopic(bundle.getString("ACTNode.Propertytab.General.HelpTopic.txt.notrans"));
        m_propertyTabs.add(propTab);

        try {

            // build the authorization editor tab (user and permissions pairs)
            propTab = MdAuthorizationTabFactory.getACTEditorTab((AccessControlTemplate)
                                                                getMetadataObject());
            propTab.setName(bundle.getString("ACTPropertyPage.UsersAndPerms.Name.txt"));
            m_propertyTabs.add(propTab);

        } catch (MdException e1) {
            MessageUtil.displayMessage(e1.getMessage(), JOptionPane.ERROR_MESSAGE);
        } catch (RemoteException re) {
        	Workspace.getDefaultLogger().error("", re);
        }
    }

    /**
     * Get secures active repository action.
     *
     * @return SetReposACTAction Returns the secures active repository action.
     */
    public SetReposACTAction getSetReposACTAction() {

        return m_setReposACTAction;

    }

    public List getContextMenuActions(){
    
    	// Null, not an empty list, when the console is missing, not connected or has no default
    	// repository.
    	if(getPlugin().getConsole()!=null && getPlugin().getConsole().isConnected()
    			&& getPlugin().getConsole().getDefaultRepository()!=null){
    	
    		
    		List actionList = new ArrayList(2);
    		// Null entries act as separators: the toggle, a separator, then delete and another
    		// separator when outside a project repository.
    		actionList.add(m_setReposACTAction);
    		actionList.add(null);

    		if(!m_inProjectRepository){
    			MetadataDeleteAction dltAction = new MetadataDeleteAction(m_metaobj);
    			dltAction.setConfirmationTitle(bundle.getString("ACTDeleteAction.ConfirmationTitle.txt"));
    			actionList.add(dltAction);
    			actionList.add(null);
    		}
    		return actionList;
    		    	
    	}
    	return null;
    	
    }

    public List getToolBarActions(){
    if(getPlugin().getConsole()!=null && getPlugin().getConsole().isConnected()
    			&& getPlugin().getConsole().getDefaultRepository()!=null){
    		
    		// The toolbar only ever offers delete, so the list is empty in a project repository.
    		List tbActionList = new ArrayList(1);
    		
    		if (!m_inProjectRepository){
    			MetadataDeleteAction dltAction = new MetadataDeleteAction(m_metaobj);
    			dltAction.setConfirmationTitle(bundle.getString("ACTDeleteAction.ConfirmationTitle.txt"));
    			tbActionList.add(dltAction);
    		}
    		
    		return tbActionList;
    			
    	}
    	return null;
    	
    }

    public NodeInterface getNode() {
        return (NodeInterface)getParent();
    }

    public void delete() {
        try {
            // Deletes the server object directly; failures are only printed, and the user gets no
            // message.
            Workspace.getMdFactory().deleteMetadataObject(m_metaobj);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MdException e) {
            e.printStackTrace();
        }

    }

    public void persist() {
        // do nothing.

    }

	/**
	 * Reacts only to events from the factory's global store, and only to the first listed FQID
	 * equal to this node's. It reads a full copy at depth 8 into a throwaway store, reads Use,
	 * disposes the store, and switches the icon and the action state only when they disagree with
	 * Use, so a repeated event changes nothing. It then rebinds the node to the global store's
	 * object and fires node change event 2.
	 */
	public void MdObjectsModified(MdEvent e, List items) {
				
		try {
		
			if (e.getSource()==Workspace.getMdFactory().getStore()){
			
				for (int i = 0; i<items.size(); i++){					
					String fqid = (String)items.get(i);

					if (m_metaobj.getFQID()!=null && fqid.compareTo(m_metaobj.getFQID())==0){
						
						MdObjectStore store = Workspace.getMdFactory().createObjectStore();
						AccessControlTemplate detailACT = (AccessControlTemplate) Workspace.getMdFactory().createComplexMetadataObject(
								store, m_metaobj.getName(), m_metaobj.getCMetadataType(), m_metaobj.getFQID());

						// expand the template and search for the attribute 'Use'
						try {
							detailACT = (AccessControlTemplate) Workspace.getMdFactory().getOMIUtil()
									.getMetadataAllDepths(detailACT, null, null, "", 8);
						} catch (MdException exc) {
							
							exc.printStackTrace();
							store.dispose();
							// On a metadata failure the temporary store is disposed before
							// leaving, and the icon and the bound object stay unchanged.
							return;
						} catch (RemoteException re) {
							Workspace.getDefaultLogger().error("", re);
						}

						// get the use attribute
						String useValue = detailACT.getUse();
						store.dispose();
						if (useValue == null) {
							// A null Use is treated as empty, so it counts as not REPOS.
							useValue = "";
						}
						
						// Upper-casing makes "repos" and "Repos" match as well.
						if (useValue.toUpperCase().compareTo("REPOS")==0 && !isReposACT()){							
							setIcon(m_reposACTIcon);
							m_setReposACTAction.setChecked(true);							
						} else if (useValue.toUpperCase().compareTo("REPOS")!=0 && isReposACT()){
							setIcon(m_normalACTIcon);
							m_setReposACTAction.setChecked(false);
						}
						setMetadataObject(Workspace.getMdFactory().getStore().getObject(fqid));
						fireNodeChangeEvent(2);
						
						return;						
						
					}
				}
			} 
		
		} catch (RemoteException e1) {
			Workspace.handleRemoteException(e1);		
		}
		
	}
	
	
}
