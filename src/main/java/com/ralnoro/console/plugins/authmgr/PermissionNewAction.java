package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.authmgr.model.GrantDenyPair;
import com.ralnoro.console.plugins.authmgr.visuals.PermissionPropertiesDialog;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStoreUtil;
import com.ralnoro.metadata.remote.Permission;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * PermissionNewAction is the action for creating a new permission.
 * 
 * This action opens the PermissionPropertiesDialog for a new Grant/Deny
 * pair.  Upon successful addition it updates the permission root with a
 * new item.
 */
public class PermissionNewAction extends AbstractAction
{
    /**
     * AbstractAction is Serializable, hence the fixed version id.
     */
    private static final long serialVersionUID = 1L;

    private static final WAdminResource bundle = new WAdminResource(PermissionNewAction.class);
    private PluginNavigationInterface m_plugin;
    protected PermissionRootNode      m_permroot = null;


    /**
     * Creates the action for the given plugin and permission root.
     * 
     * @param plugin
     * @param permroot
     */
    public PermissionNewAction(PluginNavigationInterface plugin,PermissionRootNode permroot)
    {
        m_plugin = plugin;
        m_permroot = permroot;
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("PermissionNewAction.Name.txt"),
            bundle.getString("PermissionNewAction.ShortDescription.txt"),
            bundle.getImageIcon("PermissionNewAction.Icon.image"));
    }
    


    /**
     * Adds new Grant/Deny permissions.
     */
    public void onNewPermission()
    {
        try
        {
        // get full id, trim it to just id and get object
        String FQID = m_plugin.getConsole().getDefaultRepository().getFQID();
        // The repository id is the FQID without its first nine characters. A missing default
        // repository or a shorter FQID throws an unchecked exception, which the RemoteException
        // catch does not cover.
        String reposid = FQID.substring(9,FQID.length());
        // create new objectstore and add new permission
        MdObjectStore permStore = Workspace.getMdFactory().createObjectStore();
        // The deny and grant permissions are built in their own store under the same bundle name
        // and differ only in their type.
        Permission newperm_d = (Permission) Workspace.getMdFactory().createComplexMetadataObject(permStore,null,bundle.getString("PermissionNewAction.NewPermission.Name.txt"),"Permission",reposid,null);
        Permission newperm_g = (Permission) Workspace.getMdFactory().createComplexMetadataObject(permStore,null,bundle.getString("PermissionNewAction.NewPermission.Name.txt"),"Permission",reposid,null);
        newperm_d.setType("DENY");
        newperm_g.setType("GRANT");
        // The pair takes the grant permission first, then the deny permission.
        GrantDenyPair gdp = new GrantDenyPair(newperm_g,newperm_d);
       
        // copy the new permissions into a separate store for the node
        MdObjectStore gdpStore = Workspace.getMdFactory().createObjectStore();
        // Both permissions are copied into a second store and fetched back after the dialog
        // is confirmed. The dialog receives gdp, while any new tree node is built from the gdpStore
        // objects.
        Permission g_perm = null;
        Permission d_perm = null;

        // open new permission panel
        PermissionPropertiesDialog dlg = new PermissionPropertiesDialog(MainConsole.getWorkspace(),PermissionPropertiesDialog.MODE_NEW,gdp);
        // The dialog gets a fixed size before it is shown.
        dlg.setSize(450,405);
        dlg.setVisible(true);
        // if clicked ok and we got permroot then add new permission to tablemodel
        if(dlg.getReturnValue()==WAStandardDialog.OK && m_permroot != null)
            {
                // add child node
                MdStoreUtil.copyMetaObject(permStore,gdpStore,newperm_d.getFQID());
                MdStoreUtil.copyMetaObject(permStore,gdpStore,newperm_g.getFQID());
                g_perm = (Permission)gdpStore.getObject(newperm_g.getFQID(),true);
                d_perm = (Permission)gdpStore.getObject(newperm_d.getFQID(),true);
                GrantDenyPair nodeGDP = new GrantDenyPair(g_perm,d_perm);
                // The node is added to the tree first and then as a table row. Its index is read
                // afterwards, so the change event points at its final position.
                PermissionNode newPermNode = (PermissionNode) m_permroot.addChildNode(new PermissionNode(m_plugin,nodeGDP));
                // update tablemodel
                m_permroot.addChildItem(newPermNode);
                int indexAdded = m_permroot.getIndex(newPermNode);
                List childList = new Vector();
                IntObjPair ioPair = new IntObjPair(indexAdded, m_permroot);
                childList.add(ioPair);
                PluginInterface plugin = m_permroot.getPlugin();
                plugin.firePluginChange(1, m_permroot,
                    childList);
            }
            else
            {
                // sweep everything we added away before closing
                d_perm = null;
                g_perm = null;
                permStore = null;
                gdpStore = null;
            }
        }
        catch(RemoteException e)
        {
            // A RemoteException anywhere above only prints a stack trace, and the action ends
            // without further handling.
            e.printStackTrace();
        }
        catch(MdException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calls newpermission when button pressed.
     */
    public void actionPerformed(ActionEvent event)
    {
        onNewPermission();
    }
}
