/*
 * Parent node that lists the access control templates of the console's default repository.
 * _populateNode reads the templates into the shared RootNode store and wraps each one in an
 * ACTNode. addChildNode links that node into the child list and addChildItem puts it into the
 * table data, and a node shows in both the tree and the table only when both are called. The
 * project-repository flag is set at construction and computed again on console events of type 0;
 * while it is set, the new and delete actions are left out of menus and toolbars. Factory listener
 * registration follows console events 3 and 12, and a change event naming a listed child refreshes
 * the whole node.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.AccessControlTemplate;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.plugins.common.GenericMetaNode;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.MdTableDeleteAction;
import com.ralnoro.plugins.common.model.GenericMetaTableModel;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class ACTRootNode extends GenericParentNode {
    
	/**
     * The new Access Control template Action.
     */
    protected ACTNewAction m_newACTAction = null;
    
    private static WAdminResource bundle = new WAdminResource(ACTRootNode.class); 
    
    /**
     * Indicates if the ACT is located in a Project Repository. 
     */
    protected boolean m_inProjectRepository;
    
    public ACTRootNode(PluginNavigationInterface plugin) {
        super(plugin, bundle.getString("ACTRootNode.Name.txt"));
        
        plugin.getConsole().addConsoleListener(this);
                
        CMetadata repo = MainConsole.getWorkspace().getDefaultRepository();
        try {
        	if (repo!=null && repo.getName().startsWith("Project:")){
        		m_inProjectRepository = true;
        	}
        } catch (RemoteException e) {
        	Workspace.handleRemoteException(e);			
        }
        
        // The table model builds its actions from the current row selection, while the node-level
        // methods further down ignore selection.
        m_tableModel = 
            new GenericMetaTableModel(this) {
                private static final long serialVersionUID = 1L;

                public List getContextMenuActions(ListSelectionModel lsm) {
                    ArrayList actionList = new ArrayList(3);
                    // A separator follows only when the new action was actually added.
                    if (addNewACTAction(actionList)) {
                        actionList.add(null);
                    }

                    // if current selection is a single cell
                    if (!lsm.isSelectionEmpty() &&
                        lsm.getMinSelectionIndex() == lsm.getMaxSelectionIndex()) {

                        // get the current selected node
                        int rowIndex = lsm.getMinSelectionIndex();
                        // The row index maps straight into the table data, which addChildItem
                        // fills with ACTNodes.
                        ACTNode node = (ACTNode)getTableData().get(rowIndex);
                        actionList.add(node.getSetReposACTAction());
                        actionList.add(null);
                       
                    }
                    if (!m_inProjectRepository){
                    	MdTableDeleteAction dltAction = new MdTableDeleteAction(lsm, this);
                        actionList.add(dltAction);
                        actionList.add(null);
                        // Delete is always listed outside project repositories, but it is enabled
                        // only while some row is selected.
                        dltAction.setEnabled(!lsm.isSelectionEmpty());
                    }

                    return actionList;
                }

                // The toolbar offers new and delete only, never the repository toggle.
                public List getToolBarActions(ListSelectionModel lsm) {
                    ArrayList actionList = new ArrayList(3);
                    addNewACTAction(actionList);
                    
                    if (!m_inProjectRepository){
                    	MdTableDeleteAction dltAction = new MdTableDeleteAction(lsm, this);
                    	actionList.add(dltAction);
                        dltAction.setEnabled(!lsm.isSelectionEmpty());
                    }
                    return actionList;
                }
            };
        plugin.getConsole().addConsoleListener(this);

    }

    public Boolean displaysSASMCProperties() {
        return Boolean.FALSE;
    }
    
    /**
     * Null when the console is missing, not connected or has no default repository; in a project
     * repository the list is empty.
     */
    public List getContextMenuActions() {
        if (getPlugin().getConsole()!=null && getPlugin().getConsole().isConnected() 
        		&& getPlugin().getConsole().getDefaultRepository()!=null) {        	
        		
        	List contextMenuActionsList = new ArrayList();
        	addNewACTAction(contextMenuActionsList);
            return contextMenuActionsList;        	
        } 
        return null;
    }

    public List getToolBarActions() {
        if (getPlugin().getConsole()!=null && getPlugin().getConsole().isConnected() 
        		&& getPlugin().getConsole().getDefaultRepository()!=null) {
        	List toolBarActionsList = new Vector();
            addNewACTAction(toolBarActionsList);
            return toolBarActionsList;        	
        } 
        return null;
    }

    protected void _populateNode() {
    	// With no default repository the method returns without marking the node populated.
    	if(getPlugin().getConsole().getDefaultRepository()==null)
    		return;
    	
        String strType = bundle.getString("ACTRootNode.Type.notrans");
        String strTemplates = bundle.getString("ACTRootNode.Template.notrans");
        String strSelect = "";

        List acts = null;

        if (getPlugin().getConsole().getDefaultRepository() != null) {
        	try {
				acts = UMMetadataWrapper.retrieve(RootNode.getObjectStore(), strType, 
				            strTemplates, strSelect, 
				            getPlugin().getConsole().getDefaultRepository().getFQID(), false, false);
			} catch (RemoteException e) {
				Workspace.handleRemoteException(e);			}
        }

        // A null or empty result still marks the node populated, with no children.
        if (acts != null && acts.size() > 0) {

            Iterator actIter = acts.iterator();
            while (actIter.hasNext()) {
                CMetadata currItem = (CMetadata)actIter.next();
                ACTNode node = (ACTNode)addChildNode(currItem);
                addChildItem(node);
            }
        }

        _setPopulated(true);
    }

    public NodeInterface addChildNode(Object act) {

        ACTNode actNode = new ACTNode(getPlugin(), (AccessControlTemplate)act);

        // The parent link is set before the node joins m_childNodes.
        synchronized (actNode) {
            actNode.setParent(this);
            m_childNodes.add(actNode);
        }

        return actNode;
    }

    /**
     * Appends to both the child items and the table data, so each call adds one table row.
     */
    public Object addChildItem(Object actNode) {
        m_childItems.add(actNode);
        m_tableModel.getTableData().add(actNode);
        return actNode;
    }

    protected void _processNewObjId2(String id) {
         // Rebuilds the whole node instead of adding a single child.
         refresh();      
    }
    
    protected void _processNewObjId(String id) {
        try {
            CMetadata newMeta = Workspace.getMdFactory().getObject(id);
            // New IDs are ignored unless the object is a template and the node is already
            // populated.
            if (newMeta instanceof AccessControlTemplate && _isPopulated()) {

                // The object is copied into the shared RootNode store by name and FQID, the same
                // store that _populateNode uses.
                CMetadata metaClone = Workspace.getMdFactory().createComplexMetadataObject(
                		RootNode.getObjectStore(), null, newMeta.getName(), 
                		"AccessControlTemplate", newMeta.getFQID(), null);

                ACTNode newNode = (ACTNode)addChildNode(metaClone);
                addChildItem(newNode);
                // fire the change event
                int indexAdded = getIndex(newNode);
                List childList = new Vector();
                IntObjPair ioPair = new IntObjPair(indexAdded, newNode);
                childList.add(ioPair);
                // Fires plugin change 1 with an IntObjPair holding the new node and the index
                // getIndex reports after both additions.
                m_plugin.firePluginChange(1, this, childList);
            }

        } catch (RemoteException e) {
        	Workspace.handleRemoteException(e);
        } catch (MdException e) {
        	MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
        }
    }

    /**
     * Implementation of ConsoleListener interface.
     *
     * @param event ConsoleChangeEvent; The change event.
     */
	public void consoleChange(ConsoleChangeEvent event) {
        // The superclass handles the event first, for every event type.
        super.consoleChange(event);

        switch (event.getEventType()) {
            case 3:
				try {
					Workspace.getMdFactory().addMdFactoryListener(this);
				} catch (RemoteException e) {
					Workspace.handleRemoteException(e);
				}
                break;
            case 12:
                try {
					// The listener is removed only while the factory still has a connection.
					if(Workspace.getMdFactory().getConnection()!=null)
					    Workspace.getMdFactory().removeMdFactoryListener(this);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
                break;
        }
        // Only event type 0 recomputes the project-repository flag; all other types stop here.
        if (event.getEventType()!=0)return;
        
        CMetadata repo = MainConsole.getWorkspace().getDefaultRepository();
        
		try {
			if (repo!=null && repo.getName().startsWith("Project:")){
				m_inProjectRepository = true;
				// If the new action already exists it is enabled or disabled here; if not,
				// addNewACTAction checks the flag when it first creates it.
				if (m_newACTAction!=null)
					m_newACTAction.setEnabled(!m_inProjectRepository);
			} else {
				m_inProjectRepository = false;
				if (m_newACTAction!=null)
					m_newACTAction.setEnabled(!m_inProjectRepository);
			}

		} catch (RemoteException e) {
			Workspace.handleRemoteException(e);
		}       
    }
    
	
	 /** Refreshes the node when one of its child objects is modified. */
	 
		public void MdObjectsModified (MdFactoryEvent e)
		throws RemoteException { 
		
		
		// For each ID the children are scanned from the end; a case-insensitive FQID match calls
		// refresh and ends the scan for that ID. The outer loop continues, so an event listing two
		// children refreshes twice.
		String [] ids = e.getObjectIDs();
		
		for (int i = 0; i<ids.length; i++){
			
		   List childNodes = getChildNodes();
		  for (int j = childNodes.size()-1; j >= 0; j--) {
	          GenericMetaNode childNode = (GenericMetaNode) childNodes.get(j);
	          if (childNode.getFQID().equalsIgnoreCase(ids[i]) ){
	        	  refresh();
	              break;
	        	  
	        	  
	          }
	        }
		}
	}	
    
    // TOOLBAR AND CONTEXT MENU FUNCTIONS
	
	/**
	 * Create the new ACT action if not exist and add it in the action list if the repository is not the
	 * project.
	 */
	private boolean addNewACTAction(List actionsList) {    	
    	// Returns whether the action was added, so that callers add a separator only when it was.
    	if (m_inProjectRepository){
    		return false;
    	} else {
    		if (m_newACTAction==null)
    			m_newACTAction = new ACTNewAction(getPlugin().getConsole());
    		
    		actionsList.add(m_newACTAction);    		
    		return true;
    	}    	
    }       
    
    

}
