package com.ralnoro.console.folderview.visuals;

import com.ralnoro.metadata.promotion.visuals.CopyPasteManager;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.sasfolders.VirtualFolderNodeInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * A folder node for a virtual folder, which has no metadata object and no property tabs.
 */
public class VirtualFolderNode extends FolderNode {

    /** We get this one also since it has some interfaces for the folder,
     * it also extends FolderNodeInterface. */
	VirtualFolderNodeInterface _virtualFolder;
	
	public VirtualFolderNode( BIAbstractNode parent, VirtualFolderNodeInterface folderInterface) throws RemoteException {
		super(parent, folderInterface);
		// This keeps the virtual-folder specific interface alongside the one passed to the
		// superclass.
		_virtualFolder = folderInterface;
	}
	
	/**
	 * The virtual folder icon
	 */
	public Icon getIcon(int size) {
		// The same icon is returned for every size.
		return Images.getVirtualFolderIcon();
	}
	
	/** Builds the actions for the VirtualFolderNode. */
	protected List doConstructActionList(boolean refreshSeparatorSupported, boolean isNodeSelected) {
		List actionsList = new ArrayList();

		try{
			// If the paste check fails, the trace is printed and the action-interface actions are
			// still added.
			if(CopyPasteManager.isPasteAllowed()){
				actionsList.add(new ActionPaste(this));
				// Paste Special is offered only where separators are supported.
				if(refreshSeparatorSupported)
					actionsList.add(new ActionPasteSpecial(this));
				if(refreshSeparatorSupported){
					actionsList.add(null); // separator
				}
			}
		} catch (ServiceException se){
			se.printStackTrace();
        } catch(RemoteException re){
            re.printStackTrace();
        }
	
		Iterator it = BIActionFactory.getBIActionInterfaces().iterator();
		BIActionInterface biai;
		List actionsForThisBIAI;
		while (it.hasNext()) {
			biai=(BIActionInterface)it.next();
			actionsForThisBIAI=biai.getActionsForNode(this, isNodeSelected,
		        	getElementsOfInterestToBIActionInterface(biai));
			// A separator follows only a non-empty group, so empty groups add nothing. The list
			// may still end with a separator.
			if (actionsForThisBIAI.size()>0) {
				actionsList.addAll(actionsForThisBIAI);
				if(refreshSeparatorSupported){
					actionsList.add(null); // separator
				}
			}
		}
		
		return actionsList;
	}
	
	/** A virtual folder has no property tabs */
	public List getPropertyTabs() {
		return new ArrayList(0);
	}

	/** There is not a well defined metadata object, because we are a virtual folder */
	public Root getMetadataObject() {
		// Callers must handle null, unlike the TableItem version, which builds a copy.
		return null;
	}
}
