package com.ralnoro.console.folderview.visuals;

import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.UtilMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.workspace.WAdminResource;

import java.rmi.RemoteException;

/**
 * Converts between the three forms the folder view meets an object in: the public object of
 * the information services, the metadata (JOMA) object of an object store, and the logical
 * object of the logical type factory.
 */
public class LogicalTypesAndServicesAdapter {

	private static LogicalTypesAndServicesAdapter s_instance;

	protected static WAdminResource bundle = new WAdminResource(LogicalTypesAndServicesAdapter.class);

	private LogicalTypesAndServicesAdapter() {
	}

	/** Returns the one adapter. */
	public static synchronized LogicalTypesAndServicesAdapter getInstance() {
		if (s_instance == null) {
			s_instance = new LogicalTypesAndServicesAdapter();
		}
		return s_instance;
	}

	/** Returns the logical type factory. */
	public Factory getFactory() {
		return Factory.getInstance();
	}

	/** Returns the logical object of a public object, read through the folder view's store. */
	public LogicalObjectInterface convertToLogicalObject(PublicObjectInterface publicObject)
			throws RemoteException, MdException, LogicalTypeException {
		Root root = convertToJOMAObject(RootNode.getPrimaryObjectStore(), publicObject);
		return root == null ? null : getFactory().getObject(root);
	}

	/** Returns the metadata object of a public object, read into the given store. */
	public Root convertToJOMAObject(MdObjectStore store, PublicObjectInterface publicObject)
			throws RemoteException, MdException {
		if (store == null) {
			throw new MdException(bundle.getString("LogicalTypesAndServicesAdapter.NotConnected.txt"));
		}
		return (Root) UtilMetadata.locateExistingObject(store,
				publicObject.getTypeDescriptor().getMetadataType(), publicObject.getIdentifier());
	}

	/** Returns the public object of a metadata object, read from the information services. */
	public PublicObjectInterface convertToPublicObject(Root root) throws RemoteException, ServiceException {
		return FolderViewUtil.getServerInterface().fetch(root.getFQID() + "/" + root.getCMetadataType(), true);
	}
}
