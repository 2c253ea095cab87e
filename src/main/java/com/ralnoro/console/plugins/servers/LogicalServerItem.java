/*
 * Shows a logical server as one row of the servers table: its icon, a localized role, and its
 * property tabs. getRole derives the role from the deployed component's init processes and
 * software trees, with pooling taking precedence over load balancing. getPropertyTabs makes an
 * editable copy of the deployed component, keeps it in the inherited m_editableDC, and wraps it in
 * a new Server so every tab edits the copy. The tab list always starts with the general tab and
 * ends with notes and extended attributes, with server, load-balancing and pooling tabs in between
 * only when the metadata calls for them.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.wadmin.visuals.JOMANotesTab;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerPropertyView;
import com.ralnoro.workspace.mgmt.visuals.TransformPropertyView;
import com.ralnoro.workspace.mgmt.visuals.TreePropertyView;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class LogicalServerItem extends ServerItem
{
    /**
    * Constructs a new LogicalServerItem.
    * @param node   The LogicalServerNode
    * @param server   The Server
    */
    public LogicalServerItem(NodeInterface node, Server server)
    {
        super(node, server);
    }


    /**
    * Get the icon to display in the view for LogicalServerItem.
    * @param iconSize  The size of the icon
    * @return icon  An icon showing a DeployedComponent object
    */
    public Icon getIcon(int iconSize)
    {
        return IconUtil.getLogicalServerIcon(iconSize);
    }


    /**
    * Get the role of the DeployedComponent that this item represents.
    *
    * @return Localized text of the role: standard, load balancing or pooling.
    * <p />
    */
    public String getRole()
    {
        // Standard is the default when no transform or tree says otherwise.
        String    strRole = m_bundle.getString("Common.LogicalServerRole.Standard.txt");
        try
        {
            List      initProcessesList = (getServer().getDeployedComponent()).getInitProcesses();
            int       ipIndex;
            // Any "Load Balancing" transform sets the role; the loop does not stop early.
            for (ipIndex = 0; ipIndex < initProcessesList.size(); ipIndex++)
            {
                Transformation transform = (Transformation) initProcessesList.get(ipIndex);
                if (transform.getTransformRole().equals("Load Balancing"))
                {
                    strRole = m_bundle.getString("Common.LogicalServerRole.LoadBalancing.txt");
                }
            }
            // Checked after the transforms, so a server with both a load-balancing transform and a
            // pooling tree reports Pooling.
            List      softwareTreesList = getServer().getDeployedComponent().getSoftwareTrees();
            int       stIndex;
            for (stIndex = 0; stIndex < softwareTreesList.size(); stIndex++)
            {
                Tree  tree = (Tree) softwareTreesList.get(stIndex);
                if (tree.getTreeType().equals("Pooling"))
                {
                    strRole = m_bundle.getString("Common.LogicalServerRole.Pooling.txt");
                }
            }
        }
        catch (MdException exc)
        {
            // On an error the role found before the failure is returned, Standard at worst.
            MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        return strRole;
    }


    /**
    * This method returns the property tabs for a logical server.
    * @return list that contains the property tabs for a logical server, or null on a remote error.
    */
    public List getPropertyTabs()
    {
        try
        {
            // The copy is kept on the item as well as given to the tabs, so both refer to the same
            // edited object.
            DeployedComponent  dc = (DeployedComponent) Server.createNewEditableObject(m_server.getDeployedComponent());
            m_editableDC = dc;
            // A new Server around the copy with the original context makes the views read and
            // change the copy, not the stored component.
            Server server = new Server((MdObjectStore) dc.getObjectStore(), m_server.getContext(), dc);

            // The general tab is always first.
            GeneralPropertyView      generalView = new GeneralPropertyView(server, 1);
            JOMANotesTab             notesView   = new JOMANotesTab(dc);
            WAExtAttrPropertyTab     extAttrView = new WAExtAttrPropertyTab(dc);
            notesView.setName(m_bundle.getString("Common.NotesTab.txt"));
            extAttrView.setName(m_bundle.getString("Common.ExtAttrTab.txt"));
            ArrayList                list    = new ArrayList();
            list.add(generalView);

            try
            {
                Prototype   dcPrototype = server.getDeployedComponentPrototype(Workspace.getWorkspace());
                // The server tab is added only if some property, searched recursively from the
                // primary group, has visibility 1.
                List        propertiesList = PrototypeUtil.getAllPropertiesRecursive(dcPrototype.getPrimaryPropertyGroup());
                boolean     bContainsVisibleProperty = false;

                for (int propIndex = 0; propIndex < propertiesList.size(); propIndex++)
                {
                   AbstractProperty ap = (AbstractProperty) propertiesList.get(propIndex);
                   if (ap.getIsVisible() == 1)
                   {
                       bContainsVisibleProperty = true;
                       break;
                   }
                }
                if (bContainsVisibleProperty)
                {
                    ServerPropertyView      serverView = new ServerPropertyView(server, 1);
                    list.add(serverView);
                }

                List            initProcessesList = dc.getInitProcesses();
                for (int ipIndex = 0; ipIndex < initProcessesList.size(); ipIndex++)
                {
                    Transformation transformation = (Transformation) initProcessesList.get(ipIndex);
                    // At most one load-balancing tab is added, for the first matching transform.
                    if (transformation.getTransformRole().equals("Load Balancing"))
                    {
                        TransformPropertyView transformView = new TransformPropertyView(server, 1);
                        transformView.setName(m_bundle.getString("Common.LoadBalancingTabName.txt"));
                        list.add(transformView);
                        break;
                    }
                }
                List       softwareTreesList = dc.getSoftwareTrees();
                for (int stIndex = 0; stIndex < softwareTreesList.size(); stIndex++)
                {
                    Tree   sTree = (Tree) softwareTreesList.get(stIndex);
                    // At most one pooling tab is added, for the first pooling tree.
                    if (sTree.getTreeType().equals("Pooling"))
                    {
                        TreePropertyView treeView = new TreePropertyView(server, 1);
                        treeView.setName(m_bundle.getString("Common.PoolingTabName.txt"));
                        list.add(treeView);
                        break;
                    }
                }
            }
            catch (MdException exc)
            {
                // An error here skips the remaining optional tabs, but notes and extended
                // attributes are still appended.
                MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
            }
            catch (RemoteException exc)
            {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }
            list.add(notesView);
            list.add(extAttrView);

            return list;
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        // Reached only when creating the editable copy fails remotely; no tabs are returned then.
        return null;
    }
}
