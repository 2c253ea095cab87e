package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.utils.ServerUtil;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

/**
 * Helpers shared by the folder view classes.
 */
public class FolderViewUtil {

	/** Orders names the way the user's locale does. */
	private static final SASStringComparator s_comparator = SASCollatorFactory.createCollator();

	private FolderViewUtil() {
	}

	/** Returns the information service server of the console's session. */
	public static ServerInterface getServerInterface() throws RemoteException {
		return ServerUtil.getServerInterface();
	}

	/**
	 * Orders table items: containers (folder items) before other items, each group by name.
	 * An object that is no table item sorts after every item.
	 */
	public static int compare(TableItem item, Object o) {
		if (!(o instanceof TableItem)) {
			return -1;
		}
		TableItem other = (TableItem) o;
		boolean imAFolder = item instanceof ContainerItemInterface;
		boolean heIsAFolder = other instanceof ContainerItemInterface;
		if (imAFolder != heIsAFolder) {
			return imAFolder ? -1 : 1;
		}
		return s_comparator.compare(item.getName(), other.getName());
	}

	/**
	 * Reads an object again from the server into the folder view's store.
	 * @param id the object's identifier
	 * @param type the object's metadata type
	 * @return the object, or null when the folder view is not connected
	 */
	public static Root fetchObjectFromServer(String id, String type) throws MdException, RemoteException {
		if (RootNode.getPrimaryObjectStore() == null) {
			return null;
		}
		return Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(RootNode.getPrimaryObjectStore(), type, id,
				null, null, null, 0);
	}

	/**
	 * Returns the first folder name of a path: "User Folders" for "/User Folders/me/My Folder".
	 */
	public static String getRootOfPath(String path) {
		String rest = path.startsWith("/") ? path.substring(1) : path;
		int slash = rest.indexOf('/');
		return slash < 0 ? rest : rest.substring(0, slash);
	}
}
