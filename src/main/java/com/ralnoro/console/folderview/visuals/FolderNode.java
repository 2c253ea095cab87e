package com.ralnoro.console.folderview.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.sasfolders.FolderNodeInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of the folder tree that stands for a folder.
 */
public class FolderNode extends BIAbstractNode {

	/** The folder of the SAS folders model. */
	protected FolderNodeInterface _folder;

	public FolderNode(BIAbstractNode parent, FolderNodeInterface folderInterface) throws RemoteException {
		super(parent, folderInterface);
		_folder = folderInterface;
	}

	/** Builds the actions of the folder: those of each BI action interface, groups separated. */
	protected List doConstructActionList(boolean refreshSeparatorSupported, boolean isNodeSelected) {
		List actionsList = new ArrayList();
		Iterator it = BIActionFactory.getBIActionInterfaces().iterator();
		while (it.hasNext()) {
			BIActionInterface biai = (BIActionInterface) it.next();
			List actionsForThisBIAI = biai.getActionsForNode(this, isNodeSelected,
					getElementsOfInterestToBIActionInterface(biai));
			if (actionsForThisBIAI.size() > 0) {
				actionsList.addAll(actionsForThisBIAI);
				if (refreshSeparatorSupported) {
					actionsList.add(null); // separator
				}
			}
		}
		return actionsList;
	}

	/** The folder's metadata object (a Tree), or null when it cannot be read. */
	public Root getMetadataObject() {
		try {
			Object folder = _folder.getPublicObject();
			if (folder instanceof MetadataInterface) {
				return (Root) ((MetadataInterface) folder).getRepositoryEntity();
			}
		} catch (ServiceException e) {
		} catch (RemoteException e) {
		}
		return null;
	}
}
