package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.ConsoleViewManager;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeIconInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.UtilMetadata;
import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ChildServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.DetailsProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.sasfolders.PublicObjectNodeInterface;
import com.ralnoro.services.information.sasfolders.SASFoldersModel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;

/**
 * This abstract class represents an item in a FolderView table (see
 * {@link TableView}). It wraps a public object and its JOMA object and keeps
 * track of its last update date. It implements the {@link ElementInterface}
 * required by the table view.
 */
public abstract class TableItem implements ElementInterface {

	/**
	 * The node whose _itemList holds this item; refreshObjectFromServerAndUpdateTable looks up
	 * this item's row in that list.
	 */
	private BIAbstractNode _parent;
	
	/**
	 * The JOMA object from the primary object store, kept once obtained. A refresh replaces it
	 * with the store's current instance.
	 */
	private Root _root;
	/**
	 * A copy in its own store, used for the property tabs. Each doGetPropertyTabs call replaces it
	 * with a new copy.
	 */
	private Root _rootCopy;
	/**
	 * This is cached only on success. A failed conversion leaves it null, so the next call tries
	 * again.
	 */
	private LogicalObjectInterface _loi;
	/** This field is the last date and time this object was updated as known
	 * by the client */
	private Date _lastUpdated;
	/** A listener that listens for changes in the JOMA object and refreshes
	 * this item when a change is seen. It is null until the property tabs are requested */
	private MdObjectListener _mdObjectListener;
	/** Whether to update the FolderView table when a MdEvent is seen in the JOMA
	 * object */
	private boolean _updateTableIfModifiedEventIsSeen;
	
	private PublicObjectInterface _poi;
	protected PublicObjectNodeInterface _pnode;
	protected DetailsProcessorInterface _detailsInterface;
	protected BIAbstractNode _correspondingNode;
	
	/** Creates a TableItem with an associated folder tree node. */
	protected TableItem(BIAbstractNode parent, PublicObjectInterface member) {
		_parent=parent;

		this._poi = member;

		// On failure the stack trace is printed and construction continues with _detailsInterface
		// null. _lastUpdated then stays null, and getLastUpdated falls back to the current time.
		try {
			_detailsInterface = (DetailsProcessorInterface) _poi.getProcessorInterface("com.ralnoro.services.information.publicobject.DetailsProcessorInterface");
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		updateLastUpdated();
	}
	
	/**
	 * This does nothing without a details interface. On either failure the current time is used,
	 * so the item looks freshly modified. Only a ServiceException is logged.
	 */
	protected void updateLastUpdated() {
		
		if (_detailsInterface != null) {
			try {
				_lastUpdated = _detailsInterface.getModifyDate();
			} catch (ServiceException e) {
				Workspace.getWorkspace();
				Workspace.getDefaultLogger().error("com.ralnoro.console.folderview.visuals.TableItem.updateLastUpdated could not get last update date from server, using current date: "+e.getCause());
				_lastUpdated=new Date();
			} catch (RemoteException e) {
				_lastUpdated=new Date();
			}
		}
	}
	
	public LogicalObjectInterface getLogicalObjectInterface() {
		// Conversion is tried only while a public object is set.
		if (_loi==null && _poi != null) {
			try {
				_loi = LogicalTypesAndServicesAdapter.getInstance().convertToLogicalObject(_poi);
			} catch (Exception e) {
				Workspace.getDefaultLogger().error(e.getLocalizedMessage());
				return null;
			}
		}
		return _loi;
	}
	
	public PublicObjectInterface getPublicObjectInterface()
	{
		return this._poi;
	}
	
	/**
	 * Only the details interface is refreshed here. Cached _loi, _root and _rootCopy are left as
	 * they are.
	 */
	public void setPublicObjectInterface(PublicObjectInterface po) throws ServiceException,RemoteException
	{
		this._poi = po;
		this._detailsInterface = (DetailsProcessorInterface)this._poi.getProcessorInterface("com.ralnoro.services.information.publicobject.DetailsProcessorInterface");
	}
	
	/** This method returns the JOMA root object of the metadata object that we are representing.
	 * Once obtained, the same root is kept while the TableItem is alive.
	 * @return The underlying JOMA object; or null if it could not be obtained (the failure is logged) */
	public Root getRoot() {
		if (_root == null) {
			try {
				_root = LogicalTypesAndServicesAdapter.getInstance().convertToJOMAObject(RootNode.getPrimaryObjectStore(), _poi);
			} catch (RemoteException re) {
				Workspace.getWorkspace(); Workspace.getDefaultLogger().error("com.ralnoro.console.folderview.visuals.TableItem:Could not get metadata object from server: "+re.getCause());
				return null;
			} catch (MdException mde) {
				Workspace.getWorkspace(); Workspace.getDefaultLogger().error("com.ralnoro.console.folderview.visuals.TableItem:Could not get metadata object from server: "+mde.getCause());
				return null;
			}
		}
		return _root;
	}
	
	/** Returns a copy of the root object, created in a new store on first use.
	 * Returns null if the copy could not be made. */
	public Root getMetadataObject() {
		if (_rootCopy == null && getRoot() != null) {
			try {
				_rootCopy = (Root)UtilMetadata.createANewStoreAndGetObjectIntoIt(getRoot());
			} catch (RemoteException re) {
				return null;
			} catch (MdException md) {
				return null;
			}
		}
		return _rootCopy;
	}
	
	/** Does nothing. */
	public void delete() {
	}
	
	/** Does nothing. */
	public void persist() {
	}
	
	/** Returns the parent node of this item. */
	public NodeInterface getNode() {
		return _parent;
	}
	
	/** Does nothing. */
	public void setName(String strName) {
	}
	
	public String toString() {
		return getName();
	}
	
	/** Gets the display name of this object */
	public String getName() {
		// The empty name is returned when the lookup fails.
		String name="";
		try
		{
			if (_detailsInterface != null)
				name = _detailsInterface.getDisplayName();
		}
		catch (ServiceException e)
		{
			e.printStackTrace();
		}
		catch (RemoteException re)
		{
			// A RemoteException is shown to the user, while a ServiceException is only printed.
			UtilGui.displayRemoteException(re);
		}
		
		return name;
	}
	
	String getDescription() {
		try {
			if (_detailsInterface != null)
				return _detailsInterface.getDescription();
		} catch (ServiceException e1) {
			e1.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/** Gets the icon to be associated to this object in the tree. */	 
	public Icon getIcon(int size) {
		Icon icon = null;

		try
		{
			// Without a type descriptor, icon stays null and the generic icon is used below.
			if (_poi.getTypeDescriptor() != null)
			{
	  			String publicType = _poi.getTypeDescriptor().getTypeName();
	  			
				TypeInterface ti = Factory.getInstance().getTypeInterface(publicType);
	  			// Types that do not load their icon from the type take it from the logical object
	  			// instead.
	  			if (ti instanceof LogicalTypeIconInterface &&
	  				!((LogicalTypeIconInterface) ti).isIconLoadedFromType())
	  			{
	  				LogicalObjectInterface loi = getLogicalObjectInterface();
	  				if (loi!=null)
						icon = loi.getIcon();

	  			} // otherwise get the icon from the type descriptor
	  				else
	  				{
	  					icon = _poi.getTypeDescriptor().getIcon();
	  				}
			}
				
		}
		catch (Exception e)
		{
			// Any exception here yields the generic icon, not null.
			Workspace.getDefaultLogger().warn(e.getLocalizedMessage());
			return Images.getGenericIcon();
		}
		if (icon==null)
			icon = Images.getGenericIcon();

		return icon;
	}
	
	protected PublicObjectNodeInterface getPublicObjectNodeInterface() {
		if (_pnode == null) {
			// This assumes ConsoleViewManager view 1 is a ConsoleFolderView. Any other view type
			// throws ClassCastException.
			SASFoldersModel sasfoldersModel = (SASFoldersModel)((ConsoleFolderView)ConsoleViewManager.getView(1)).getSASFoldersModel();
			try {
				_pnode = sasfoldersModel.getObject(getPublicObjectInterface());
			} catch (ServiceException e) {
				// Failures are not cached, so the lookup is retried on the next call.
				return null;
			} catch (RemoteException e) {
				return null;
			}
		}
		return _pnode;
	}
	
	/** Refreshes the JOMA object from the server. Any failure is displayed
	 * in an error box. */
	public void refreshObjectFromServer() {
		try {
			
			// The folder node is refreshed before the modify date is read, so _lastUpdated
			// reflects the server's new state.
			PublicObjectNodeInterface po = getPublicObjectNodeInterface();
			if (po != null) { 
				po.refresh();
				updateLastUpdated();
			}
			// getRoot() is evaluated before the assignment, so the lookup uses the current root's
			// store, type and FQID.
			_root = (Root)UtilMetadata.locateExistingObject(
					(MdObjectStore)getRoot().getObjectStore(), getRoot().getCMetadataType(), getRoot().getFQID());
			
			// This call fills _loi if needed, so _loi is non-null when refreshed.
			if (getLogicalObjectInterface() != null)
				_loi.refresh(_root);
		} catch (Exception e) {
			UtilGui.displayExceptionError(e);
		}
	}
	
	/** Refreshes the JOMA object from the server and updates the corresponding
	 * row in the table. */
	public void refreshObjectFromServerAndUpdateTable() {
		// The index is taken before the refresh. The row is repainted only if this item is in the
		// parent's list.
		int myIndex = _parent._itemList.indexOf(this);
		refreshObjectFromServer();
		if (myIndex > -1) {
			_parent.updateTableVisual(myIndex);
		}
	}
	
	/** Get last updated, so never returns null!
	 * @see #_lastUpdated */
	Date getLastUpdated() {
		if (_lastUpdated==null)
			return new Date();
		else
			return _lastUpdated;
	}
	
	/** Implements the required operation to get the property tabs. */
	public List getPropertyTabs() {
		return doGetPropertyTabs(false);
	}

	public List<WAPropertyTab> getPropertyTabs(LogicalObjectInterface logicalObject, ChildServerInterface transaction,
			MetadataInterface smartObject, Root metadataObject, Config config)
	throws MdException, RemoteException 
	{
		// called for its side effects (JOMA object, listener and copy are set up)
		doGetPropertyTabs(false);
		
		Factory loiFactory = Factory.getInstance();
		// The tabs come from the smart object's repository entity, not from _rootCopy.
		return loiFactory.getPropertyTabs(logicalObject, transaction, smartObject,
				(Root)smartObject.getRepositoryEntity(), config);
	}
	
	/** Registers a listener on the JOMA object (once), makes a fresh copy of it and
	 * returns its property tabs; empty for smart object based dialogs or on failure. */
	List doGetPropertyTabs(boolean updateTableIfModifiedEventIsSeen) {
		ArrayList tabList = new ArrayList(0);
		_root=getRoot();
		if (_root == null)
			return tabList;
		try {			
			// The flag is set on every call, so a later call changes how an already registered
			// listener reacts.
			_updateTableIfModifiedEventIsSeen=updateTableIfModifiedEventIsSeen;
			
			// The listener is registered once per item. Later calls only update the flag.
			if (_mdObjectListener == null) {
				_mdObjectListener = new MdObjectListener() {
					public void MdObjectModified(MdEvent e) {
						if (_updateTableIfModifiedEventIsSeen) {
							refreshObjectFromServerAndUpdateTable();
						} else {
							refreshObjectFromServer();
						}
					}
				};
				_root.addMdObjectListener(_mdObjectListener);
			}
			_rootCopy = (Root)UtilMetadata.createANewStoreAndGetObjectIntoIt(_root);
			
			LogicalObjectInterface lo = getLogicalObjectInterface();
			Factory loiFactory = Factory.getInstance();
			// Smart object based dialogs get an empty list.
			if (loiFactory.isSmartObjectBasedDialog(lo))
				return tabList;
			else
				return LogicalTypesAndServicesAdapter.getInstance().getFactory().getPropertyTabs( getLogicalObjectInterface(), _rootCopy, null );
		} catch (MdException md) {
			UtilGui.displayMdException(md);
			return new ArrayList(0);
		} catch ( RemoteException re ) {
			Workspace.getDefaultLogger().error("", re);
			return new ArrayList(0);
		}
	}

	public BIAbstractNode getCorrespondingNode() {
		return _correspondingNode;
	}
}
