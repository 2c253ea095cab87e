/*
 * Turns metadata factory events for created, modified and deleted objects into batched updates for
 * the console folder view. Each handler walks the event's map of object id to type and finds the
 * parent each object belongs under. It groups the objects by that parent in a map and passes the
 * whole map to processMdFactoryEvents once, with an event code. Created objects whose container is
 * a virtual folder skip the batch and are placed straight into the tree by handleVirtualFolder.
 * Created ids go into a static list so that MdObjectsModified skips them, and MdObjectsModified
 * clears that list when it finishes normally.
 */
package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.utils.FolderUtil;
import com.ralnoro.console.visuals.ConsoleViewManager;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.VirtualFolder;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.sasfolders.ContainerNodeInterface;
import com.ralnoro.services.information.sasfolders.PublicObjectNodeInterface;
import com.ralnoro.services.information.sasfolders.SASFoldersModelInterface;
import com.ralnoro.services.information.sasfolders.SASFoldersUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FolderviewMetadataFactoryListener implements MdFactoryListener
{   
    /**
     * Event codes passed to processMdFactoryEvents together with the grouped map.
     */
    public static final int CREATED_EVENT  = 0;
    public static final int MODIFIED_EVENT = 1;
    public static final int DELETED_EVENT  = 2;
    /**
     * Ids recorded by MdObjectsCreated and consumed by MdObjectsModified; being static, the list
     * is shared by every listener instance and only shrinks through those two removals.
     */
    protected static ArrayList  m_createdItemsList                                  = new ArrayList(0);
    protected static ArrayList<PublicObjectInterface> m_virtualFolderItemCreatedItemsList  = new ArrayList<PublicObjectInterface>(0);
    /**
     * The view registered at index 1, looked up once at construction; the created and modified
     * handlers look it up again on each event instead.
     */
    protected ConsoleFolderView m_folderView = (ConsoleFolderView)ConsoleViewManager.getView(1);

    @Override
    public void MdObjectsCreated(MdFactoryEvent event) throws RemoteException
    {
        // Keys are parent Roots and values are ArrayLists of the new Roots under them, built by
        // updateTreeToMembersMap.
        HashMap                       treeToMembersMap             = new HashMap();
        // Ids of virtual folders already refreshed during this one event, so each is refreshed at
        // most once per batch.
        Set<String>                   virtualFolderRefreshCache    = new HashSet<String>(5);
        Map                           eventMap                     = event.getObjectMap();
        ConsoleFolderView             folderView                   = (ConsoleFolderView)ConsoleViewManager.getView(1);
        String                        newObjectId                  = null;
        String                        objectType                   = null;
        Root                          newObject                    = null;
        Root                          parent                       = null;
        Iterator                      iter                         = eventMap.keySet().iterator();

        while (iter.hasNext())
        {
            // Reset for each id so a parent found for the previous object is never reused.
            parent      = null;
            newObjectId = (String)iter.next();
            // Recorded before any lookup, so even an id that later fails to resolve is still
            // skipped by the next MdObjectsModified.
            m_createdItemsList.add(newObjectId);
            objectType  = (String)eventMap.get(newObjectId);

            try
            {
                // When there is no primary store the handler returns at once, and whatever was
                // grouped so far is never dispatched.
                MdObjectStore primObjStore = RootNode.getPrimaryObjectStore();
                if (primObjStore != null)
                {
                    // The local store is tried first; a server fetch is only the fallback when the
                    // store has no such object.
                    newObject = (Root)primObjStore.getObject(newObjectId);
                    if (newObject == null)
                    {
                        newObject = FolderViewUtil.fetchObjectFromServer(newObjectId, objectType);
                    }
                    if (parent == null && newObject != null)
                    {
                        parent = FolderUtil.getParentContainer(newObject);
                    }

                    //A null parent may be a virtual folder.
                    if (parent == null && newObject != null)
                    {
                        // With no parent Root found, the object's container is asked for through
                        // its public object form.
                        PublicObjectInterface  po         = LogicalTypesAndServicesAdapter.getInstance().convertToPublicObject(newObject);
                        PublicObjectContainerInterface container  = null;
                        try
                        {
                            container = po.getContainer();
                            if (container!= null && container instanceof VirtualFolder)
                            {
                                handleVirtualFolder(po, container, virtualFolderRefreshCache);
                                // The object is already in the tree, so grouping is skipped for
                                // it.
                                continue;
                            }
                            else if (container != null)
                            {
                                // An ordinary container is fetched as a Root so it can serve as
                                // the grouping key like any other parent.
                                parent = FolderViewUtil.fetchObjectFromServer(container.getIdentifier(),container.getTypeDescriptor().getMetadataType());
                            }
                        }
                        catch (ServiceException e)
                        {
                            Workspace.getWorkspace();
                            // The failure is only logged; parent stays null and the object is left
                            // out of the batch.
                            Workspace.getDefaultLogger().warn(e.getLocalizedMessage());
                        }
                    }

                    //Skip parent trees whose public type is the empty string.
                    if (parent != null && (!(parent instanceof Tree) || !"".equals(((Tree)parent).getPublicType())))
                    {
                        // For example, two new objects A and B under folder F end up as one entry
                        // F mapped to [A, B].
                        updateTreeToMembersMap(treeToMembersMap, newObject, parent);
                    }
                }
                else
                {
                    return;
                }
            }
            catch (MdException mde)
            {
                // A failure for one id only prints its trace; the loop goes on with the next id.
                mde.printStackTrace();
            }
        }
        if (!treeToMembersMap.isEmpty())
        {
            // Dispatched once per event, and only when at least one object was grouped.
            folderView.processMdFactoryEvents(treeToMembersMap, CREATED_EVENT);
        }
    }

    /**
     * Finds the system folder node by its display path, using the first repository the server
     * returns, and then finds the container's tree node beneath it. The virtual folder's model
     * node is refreshed once per batch, and the member is added to the tree node: containers
     * through addContainer and other members through addMemberToVisual. Nothing is added when
     * either the member's model node or the container's tree node is not found.
     */
    private void handleVirtualFolder(PublicObjectInterface publicObject, PublicObjectContainerInterface container, Set<String> virtualFolderRefreshCache)
    {
        ConsoleFolderTree folderTree = (ConsoleFolderTree)ConsoleViewManager.getView(1).getComponent();
        SASFoldersModelInterface folderModel = m_folderView.getSASFoldersModel();
        try
        {
            OMIRepositoryInterface ri = (OMIRepositoryInterface)FolderViewUtil.getServerInterface().getRepositories(true).get(0);
            PublicObjectNodeInterface pn = SASFoldersUtil.getSystemFolderNode(folderModel, ri);

            BIAbstractNode systemFolderNode = folderTree.findNodeByPath(pn.getDisplayPath());
            BIAbstractNode containerParentNode = folderTree.findNodeById(systemFolderNode, container.getIdentifier());

            //Check whether the virtual folder has ever been refreshed
            if (container != null && !virtualFolderRefreshCache.contains(container.getIdentifier()))
            {
                //Refresh the virtual folder
                PublicObjectNodeInterface virtualFolderNode = folderModel.getObject(container);
                if (virtualFolderNode != null)
                {
                    virtualFolderNode.refresh();
                    virtualFolderRefreshCache.add(container.getIdentifier());
                }
            }

            PublicObjectNodeInterface member = folderModel.getObject(publicObject);
            if (member != null && containerParentNode != null)
            {
                if (member instanceof ContainerNodeInterface)
                {
                    try
                    {
                        // A LogicalTypeException here is ignored, and the container is simply not
                        // shown.
                        containerParentNode.addContainer(publicObject);
                    }
                    catch (LogicalTypeException e)
                    {
                        //swallow the exception
                    }
                }
                else
                {
                    containerParentNode.addMemberToVisual(member);
                }
            }
        }
        catch (ServiceException e)
        {
            // Service and remote failures are both logged with the same message, and no member is
            // added.
            Workspace.getDefaultLogger().error("handleVirtualFolder: Could not obtain id of parent container. Reason: " + e.getLocalizedMessage());
        }
        catch (RemoteException e)
        {
            Workspace.getDefaultLogger().error("handleVirtualFolder: Could not obtain id of parent container. Reason: " + e.getLocalizedMessage());
        }
    }


    /**
     * Deleted objects are looked up among the members the tree already shows, by id, rather than
     * through the object store. Each element is grouped under its tree node rather than under a
     * Root, so the map handed to processMdFactoryEvents has a different key and value type than in
     * the other two handlers.
     */
    @Override
    public void MdObjectsDeleted(MdFactoryEvent event) throws RemoteException
    {
        Map membersMap = event.getObjectMap();
        HashMap treeToMembersMap = new HashMap();
        ConsoleFolderTree folderTree = (ConsoleFolderTree)(ConsoleViewManager.getView(1).getComponent());
        BIAbstractNode parentNode;
        ElementInterface tableElement;
        TableItem tableElementUnderMyFolder;
        TableItem tableElementUnderUserHomeFolderPath;
        String deletedId;

        for (Iterator memberIter = membersMap.keySet().iterator(); memberIter.hasNext();)
        {
            deletedId = (String)memberIter.next();
            // Searches from the tree root; ids that are not displayed anywhere are skipped.
            tableElement = folderTree.findMemberById((BIAbstractNode)folderTree.getModel().getRoot(), deletedId);
            if (tableElement == null)
            {
                continue;
            }

            parentNode = (BIAbstractNode)tableElement.getNode();
            if (parentNode == null)
            {
                continue;
            }

            updateTreeToMembersMapForDelete(treeToMembersMap, parentNode, tableElement);

            //The element may also be shown under the home folder node
            if (folderTree.nodeIsChildOfUserHomeFolder(parentNode))
            {
                // Only the home folder node's subtree is searched, so both copies of the element
                // are grouped and both are removed.
                tableElementUnderMyFolder = (TableItem)folderTree.findMemberById(folderTree.getHomeFolderNode(), deletedId);
                if (tableElementUnderMyFolder != null)
                {
                    updateTreeToMembersMapForDelete(treeToMembersMap, (BIAbstractNode)tableElementUnderMyFolder.getNode(), tableElementUnderMyFolder);
                }
            }
            /*
             * The element may also be shown under the root folder
             * of the user home folder path
             */
            else if (folderTree.nodeIsChildOfMyFolder(parentNode))
            {
                // Searches the subtree of the root folder node that getRootOfPath picks from the
                // user home folder path.
                tableElementUnderUserHomeFolderPath  = (TableItem)folderTree.findMemberById(folderTree.getRootFolderNode(FolderViewUtil.getRootOfPath(m_folderView.getUserHomeFolderPath())), deletedId);
                if (tableElementUnderUserHomeFolderPath != null)
                {
                    updateTreeToMembersMapForDelete(treeToMembersMap, (BIAbstractNode)tableElementUnderUserHomeFolderPath.getNode(), tableElementUnderUserHomeFolderPath);
                }
            }
        }

        if (!treeToMembersMap.isEmpty())
        {
            m_folderView.processMdFactoryEvents(treeToMembersMap, DELETED_EVENT);
        }
    }

    /**
     * Unlike the created handler, this one always fetches from the server, does no virtual-folder
     * handling and skips an id when an MdException is thrown.
     */
    @Override
    public void MdObjectsModified(MdFactoryEvent event) throws RemoteException
    {
        HashMap               treeToMembersMap          = new HashMap();
        Map                   eventMap                  = event.getObjectMap();
        ConsoleFolderView     folderView                = (ConsoleFolderView)ConsoleViewManager.getView(1);
        Iterator              iter                      = eventMap.keySet().iterator();
        String                newObjectId               = null;
        String                objectType                = null;
        Root                  newObject                 = null;
        Root                  parentFolder              = null;
        MdObjectStore         primObjStore              = null;

        while (iter.hasNext())
        {
            newObjectId      = (String)iter.next();
            // A modification reported for an object this listener just saw created is dropped;
            // removing the id consumes the mark. For example, a create of A followed by a modify
            // of A yields no modified update for A.
            if (m_createdItemsList.contains(newObjectId))
            {
                m_createdItemsList.remove(newObjectId);
                continue;
            }

            objectType       = (String)eventMap.get(newObjectId);
            try
            {
                primObjStore = RootNode.getPrimaryObjectStore();
                if (primObjStore != null)
                {
                    newObject = FolderViewUtil.fetchObjectFromServer(newObjectId, objectType);

                    parentFolder = FolderUtil.getParentContainer(newObject);
                    if (parentFolder != null)
                    {
                        //Skip parent trees whose public type is the empty string.
                        if (!(parentFolder instanceof Tree) || !"".equals(((Tree)parentFolder).getPublicType()))
                        {
                            updateTreeToMembersMap(treeToMembersMap, newObject, parentFolder);
                        }
                    }
                }
                else
                {
                    // Returning here also skips the clear at the end, so created ids stay in the
                    // list.
                    return;
                }
            }
            catch (MdException mde)
            {
                continue;
            }
        }

        if (!treeToMembersMap.isEmpty())
        {
            folderView.processMdFactoryEvents(treeToMembersMap, MODIFIED_EVENT);
        }
        // Clearing after each normal completion means created ids only suppress modifications
        // reported in the next modified event.
        m_createdItemsList.clear();
    }



    /**
     * Appends the object to the list for its parent, creating the list on first use; keys are
     * matched by the Roots' equals and hashCode.
     */
    private void updateTreeToMembersMap(Map treeToMembersMap, Root object, Root parentFolder)
    {
        ArrayList  membersList = null;

        if (!treeToMembersMap.containsKey(parentFolder))
        {
            membersList = new ArrayList(0);
            membersList.add(object);
            treeToMembersMap.put(parentFolder, membersList);
        }
        else
        {
            membersList = (ArrayList)treeToMembersMap.get(parentFolder);
            membersList.add(object);
            treeToMembersMap.put(parentFolder, membersList);
        }
    }

    /**
     * The same grouping for deletions, keyed by tree node, with displayed elements as values.
     */
    private void updateTreeToMembersMapForDelete(Map treeToMembersMap, BIAbstractNode parentNode, ElementInterface element)
    {
        ArrayList membersList = null;
        if (!treeToMembersMap.containsKey(parentNode))
        {
            membersList = new ArrayList(0);
            membersList.add(element);
            treeToMembersMap.put(parentNode, membersList);
        }
        else
        {
            membersList = (ArrayList)treeToMembersMap.get(parentNode);
            membersList.add(element);
            treeToMembersMap.put(parentNode, membersList);
        }
    }
}
