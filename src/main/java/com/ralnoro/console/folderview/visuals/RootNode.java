package com.ralnoro.console.folderview.visuals;

import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.information.sasfolders.ContainerNodeInterface;
import com.ralnoro.services.information.sasfolders.FolderNodeInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * The root node of the folder tree: the root of the SAS folders model. Its children are the
 * top-level folders followed by the user's home folder, shown again at the top as "My Folder".
 * It also holds the object store into which the folder view reads metadata objects.
 */
public class RootNode extends BIAbstractNode {

	/** The store of the folder view's metadata objects; null while not connected. */
	private static MdObjectStore s_primaryObjectStore;

	/** The user's home folder of the model; null when the user has none. */
	protected FolderNodeInterface _homeFolder;

	/** The node of the home folder, shown at the top as "My Folder". */
	protected FolderNode _homeFolderNode;

	public RootNode(ContainerNodeInterface rootContainer, FolderNodeInterface homeFolder, MdObjectStore store) {
		super(null, rootContainer);
		_homeFolder = homeFolder;
		s_primaryObjectStore = store;
	}

	/** Returns the store of the folder view's metadata objects, or null while not connected. */
	public static MdObjectStore getPrimaryObjectStore() {
		return s_primaryObjectStore;
	}

	/** Forgets the store when the folder view is disconnected. */
	public static void clearPrimaryObjectStore() {
		s_primaryObjectStore = null;
	}

	/** Reads the top-level folders, then adds the home folder node at the end. */
	protected void loadChildren() {
		if (_childrenLoaded) {
			return;
		}
		super.loadChildren();
		if (_homeFolder != null) {
			try {
				_homeFolderNode = new FolderNode(this, _homeFolder);
				_children.add(_homeFolderNode);
			} catch (RemoteException e) {
				_homeFolderNode = null;
			}
		}
	}

	/** Returns the node of the user's home folder shown at the top, or null. */
	public FolderNode getHomeFolderNode() {
		loadChildren();
		return _homeFolderNode;
	}

	public String getName() {
		return bundle.getString("RootNode.Name.txt");
	}

	public Icon getIcon(int size) {
		return Images.getFoldersRootIcon();
	}

	/** The root has no actions of its own. */
	protected List doConstructActionList(boolean refreshSeparatorSupported, boolean isNodeSelected) {
		return new ArrayList();
	}
}
