package com.ralnoro.console.plugins.Root;

import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.visuals.ConsoleViewInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.ISecurity_1_1;
import com.ralnoro.meta.SASOMI.ISecurity_1_1Helper;
import com.ralnoro.metadata.remote.ApplicationAction;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.ILogger;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.Repository;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

public class PluginSecurityManager {

   /**
    * Every search in this class matches on this exact name. Metadata registered under any other
    * component name is not found.
    */
   private static String softwareComponentName = "Management Console 9.4";
   protected static WAdminResource bundle = new WAdminResource(PluginSecurityManager.class);

   private void debug(String msg) {
      String loggerContext = Workspace.getMainLoggingContext() + ".pluginmgr";
      ILogger logger = Workspace.getLogger(loggerContext);
      // Messages are emitted only when a logger exists for the ".pluginmgr" context and debug is
      // enabled. Otherwise they are dropped without notice.
      if (logger != null && logger.isDebugEnabled()) {
         Workspace.getLogger(loggerContext).debug("PluginSecurityManager: " + msg);
      }
   }
      
    // deleteApplicationAction removes the ApplicationAction metadata object.
    // pluginClass should be the class for the plugin, and pluginName should be the name as seen in the Administration pane.
    public boolean deleteApplicationAction(Class pluginClass, String pluginName)  {
        MdObjectStore objectStore = null;
        try {
            objectStore = Workspace.getWorkspace().getMdObjectFactory().createObjectStore();
            
            // Grab the tree linking the software component and ApplicationActions together in the metadata server.
            Tree pluginTree = getSASMCPluginTree(objectStore);
            if (pluginTree == null) {
               Workspace.getDefaultLogger().error(bundle.getString("PluginSecurityManager.BadSoftwareComponentMetadata.txt"));
                return false;
            }

            // Find the ApplicationActions in the tree that belong to this plugin class.
            List members = pluginTree.getMembers();
            for (int i=0; i<members.size(); i++) {
                if (members.get(i) instanceof ApplicationAction) {
                    // Every matching ApplicationAction is deleted, not only the first. An action
                    // whose identifier is null throws here, and the method then returns false.
                    if (((ApplicationAction) members.get(i)).getActionIdentifier().equals(pluginClass.getName())) {
                        // Delete the ApplicationAction metadata from the metadata server.
                        Workspace.getMdFactory().deleteMetadataObject(((ApplicationAction) members.get(i)));
                    }
                }
            }
            return true;
        }
        catch (Exception e) {
            Workspace.getDefaultLogger().error("", e);
            return false;
        }
        finally {
            // The store is disposed on every path, including early returns and exceptions.
            disposeStore(objectStore);
        }
    }

    private void disposeStore(MdObjectStore objectStore) {
        if (objectStore == null) return;
        try {
            objectStore.dispose();
        } catch (Exception e) {
            Workspace.getDefaultLogger().error("", e);
        }
    }
    
    // createApplicationAction places a new ApplicationAction in the metadata server.
    // pluginClass should be the class for the plugin, and pluginName should be the name as seen in the Administration pane.
    public boolean createApplicationAction(Class pluginClass, String pluginName) {
        MdObjectStore objectStore = null;
        try {
            objectStore = Workspace.getWorkspace().getMdObjectFactory().createObjectStore();

            // Create the new ApplicationActions metadata object.
            ApplicationAction newAction = (ApplicationAction) Workspace.getWorkspace().getMdObjectFactory().createComplexMetadataObject(objectStore, null, pluginName, "ApplicationAction", getFoundationReposContext(), null);
            // The fully qualified class name stored here as the action identifier is the key every
            // other method matches on: deletion compares it, getSoftwareComponentID searches by
            // it, and the authorization checks compare column 0 of each row to it. A plugin whose
            // class is renamed or moved therefore no longer matches its existing
            // ApplicationAction.
            newAction.setActionIdentifier(pluginClass.getName());
            
            // Grab the tree linking the software component and ApplicationActions together in the metadata server.
            Tree pluginTree = getSASMCPluginTree(objectStore);
            if (pluginTree == null) {
               Workspace.getDefaultLogger().error(bundle.getString("PluginSecurityManager.BadSoftwareComponentMetadata.txt"));
               return false;
            }

            // Add this new ApplicationActions tree into the software components tree.
            pluginTree.getMembers().add(newAction);
            
            // This is called after the action has been added to the tree's members, so the new
            // object and its tree membership are written together.
            newAction.updateMetadataAll();
            
        } catch (Exception e) {
            Workspace.getDefaultLogger().error("", e);
            return false;
        } finally {
            disposeStore(objectStore);
        }
        return true;
    }
    
    private String getFoundationReposContext() {
        try {
            // Find the foundation reposistory context ID
            Repository[] reposList = null;
            reposList = Repository.getRepositories(((MainConsole)Workspace.getWorkspace()).getOMIConnection());
            String foundationReposID=null;
            // If several repositories are of type FOUNDATION, the last one in the list wins. The
            // loops in the other methods behave the same way.
            for (int i=0;i<reposList.length;i++) {
                Repository repository = reposList[i];
                if (repository.getType().equalsIgnoreCase("FOUNDATION")) {
                    foundationReposID = repository.getFQID();
                }
            }
            // Drops the first nine characters of the FQID, and getSASMCPluginTree appends the rest
            // after "A0000001.". If no FOUNDATION repository exists, foundationReposID is still
            // null here. The resulting exception is caught, and null is returned.
            return foundationReposID.substring(9);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    
    // getSASMCPluginTree() retrieves the tree in the metadata server linking the software component with the ApplicationActions metadata object objects associated with plugins.
    // You should use this method to obtain the tree if you need to add new ApplicationActions to the Management Console in the metadata server.
    private Tree getSASMCPluginTree(MdStore objectStore) throws MdException, RemoteException {
        // Search for the tree of this metadata repository associated with ApplicationActions and these software components
        String sOptions = "<XMLSELECT " + "Search=\"Tree[@TreeType=\'ApplicationActions\']" +
                            "[Properties/Property[@PropertyName=\'CategoryName\' and @DefaultValue=\'mgmtconsole_Plugins\']]" +
                            "[ParentTree/Tree[@TreeType=\'ApplicationActions\']/SoftwareComponents/SoftwareComponent[@Name=\'" + softwareComponentName  + "\']]" +
                            "\"/>";
        int fOptions = 392;
        List list;
        Tree pluginTree;
        list = Workspace.getWorkspace().getMdObjectFactory().getOMIUtil().getMetadataObjectsSubset(objectStore, "A0000001." + getFoundationReposContext(), "Tree", fOptions, sOptions);
        // Only the first matching tree is used. An empty result gives null, which both callers
        // report as bad software-component metadata.
        if (list.size() > 0) pluginTree = (Tree) list.get(0);
        else pluginTree = null;
        return pluginTree;
    }
    

    
    // getSASMCComponent() retrieves the metadata object for the software component.
    private SoftwareComponent getSASMCComponent(String foundationReposID,MdStore objectStore) throws MdException, RemoteException {
        List list;
        SoftwareComponent softwareComponent;
        // Search for software component associated with this plugin
        String sOptions = "<XMLSELECT Search=\"@Name=\'" + softwareComponentName + "\'\"/>";
        int fOptions = 392;
        list = Workspace.getWorkspace().getMdObjectFactory().getOMIUtil().getMetadataObjectsSubset(objectStore, "A0000001." + foundationReposID, "SoftwareComponent", fOptions, sOptions);
        if (list.size() > 0) softwareComponent = (SoftwareComponent) list.get(0);
        else softwareComponent = null;
        return softwareComponent;
    }
    
    // getSoftwareComponentID returns the ID of the ApplicationAction metadata.
    // pluginClass should be the class for the plugin.
    public String getSoftwareComponentID(Class pluginClass) {
        String foundationReposID;
        String componentID = null;
        List list;

        // The null checks run before the MainConsole cast and the repository lookup. Without a
        // connection, the result is null and nothing is logged.
        if (Workspace.getWorkspace() == null || 
            ((MainConsole)Workspace.getWorkspace()).getOMIConnection() == null) return null;

        try {
            // Find the foundation repository.
            Repository[] reposList = null;
            reposList = Repository.getRepositories(((MainConsole)Workspace.getWorkspace()).getOMIConnection());
            foundationReposID=null;

            for (int i=0; i<reposList.length; i++) {
                Repository repository = reposList[i];
                if (repository.getType().equalsIgnoreCase("FOUNDATION")) {
                    foundationReposID = repository.getFQID();
                }
            }
            // A missing foundation repository yields null, the same result as finding no matching
            // ApplicationAction.
            if (foundationReposID == null) return null;

            // Search for the correct ApplicationAction associated with this plugin and grab that.
            String sOptions = "<XMLSELECT Search=\"@ActionIdentifier=\'" + pluginClass.getName() + "\'\"/>";
            int fOptions = 392;
            // This query bypasses the cache, so an action created moments earlier is found. Each
            // result is a Map whose "Id" entry holds the object ID.
            list = Workspace.getWorkspace().getMdObjectFactory().getOMIUtil().getMetadataObjectsNoCache("ApplicationAction",foundationReposID, sOptions, fOptions);

            // Only the first match is used when several actions share the same class name.
            if (list.size() > 0) {
                Map action = (Map) list.get(0);
                componentID = (String) action.get("Id");
            }

        } catch (Exception e) {
            Workspace.getDefaultLogger().error("", e);
        }
        
        return componentID;
    }
    
    
    // Use shouldPluginLoad to determine whether a given PluginInterface should be allowed to load.
    public boolean shouldPluginLoad(PluginInterface plugin) {
        String foundationReposID;
        List list;

        if (Workspace.getWorkspace() == null ||
            ((MainConsole)Workspace.getWorkspace()).getOMIConnection() == null) {
            // The user isn't logged in; only plugins that don't need a connection are loaded.
            if (plugin.needsConnection()&&Workspace.getWorkspace()==null) debug(bundle.formatString("PluginSecurityManager.LoadMsg1.txt",plugin.getName()));
            else if (plugin.needsConnection()&&((MainConsole)Workspace.getWorkspace()).getOMIConnection() == null) debug(bundle.formatString("PluginSecurityManager.LoadMsg1.txt",plugin.getName()));
            // Without a workspace or OMI connection, the answer depends only on needsConnection().
            // No metadata is queried.
            return !plugin.needsConnection();
        }
   	 
        // With a connection but no default repository, only plugins that need no connection load,
        // plus the metadataManager plugin. That plugin is matched by its exact class name.
        if (((MainConsole)Workspace.getWorkspace()).getDefaultRepository() == null ){
            if (plugin.needsConnection() && !(plugin.getClass().getName()).equals("com.ralnoro.console.plugins.metadataManager.Plugin")) debug(bundle.formatString("PluginSecurityManager.LoadMsg1.txt",plugin.getName()));
            return (!plugin.needsConnection() || (plugin.getClass().getName()).equals("com.ralnoro.console.plugins.metadataManager.Plugin"));
        }
 

        try {
            // Find the foundation reposistory context ID
            Repository[] reposList = null;
            reposList = Repository.getRepositories(((MainConsole)Workspace.getWorkspace()).getOMIConnection());
            foundationReposID=null;
            for (int i=0;i<reposList.length;i++) {
                Repository repository = reposList[i];
                if (repository.getType().equalsIgnoreCase("FOUNDATION")) {
                    foundationReposID = repository.getFQID();
                }
            }
            if (foundationReposID==null) {
                if (plugin.needsConnection()) debug(bundle.formatString("PluginSecurityManager.LoadMsg2.txt",plugin.getName()));
                return !plugin.needsConnection();
            }


            // Search for software component associated with this plugin
            String sOptions = "<XMLSELECT Search=\"@Name=\'" + softwareComponentName +"\'\"/>";
            int fOptions = 392;
            list = Workspace.getWorkspace().getMdObjectFactory().getOMIUtil().getMetadataObjectsNoCache("SoftwareComponent", foundationReposID, sOptions, fOptions);

            // Get the authorizations for the ApplicationActions of the software component.
            if (list.size() > 0) {

                Map softwareComponent = (Map) list.get(0);
                String softwareComponentID = (String) softwareComponent.get("Id");

                // The CMR handle is narrowed to ISecurity_1_1 because
                // GetApplicationActionsAuthorizations is called on that interface.
                ISecurity_1_1 security = ISecurity_1_1Helper.narrow(Workspace.getWorkspace().getCMRHandle());
                String authOptions[][] = new String[][]{{"ALLATTRS",""}};
                VariableArray2dOfStringHolder outputArray = new VariableArray2dOfStringHolder();
                // Look for our plugin in the authorization array.
                security.GetApplicationActionsAuthorizations("", softwareComponentID, authOptions, outputArray);
                // Each authorization row is matched on column 0, and column 2 holds the allow
                // flag. Only the exact string "Y" allows; any other value blocks. The first
                // matching row decides, and it takes precedence over both the
                // special-authorization check and the registration check below.
                for (int i=0;i<outputArray.value.length;i++) {
                    if (outputArray.value[i][0].equals(plugin.getClass().getName())) {
                        // The metadata specifically tells us to allow or block this plugin.  Follow those directions.
                        if (outputArray.value[i][2].equals("Y")) return true;
                        else {
                            debug(bundle.formatString("PluginSecurityManager.LoadMsg3.txt",plugin.getName()));
                            return false;
                        }
                    }
                }
						
                // Fall back if we can't find specific information in the authorization array; check to see
                // if this plugin is an unregistered one or not.  Unregistered is different from unauthorized.
                if (((IdentityUtil.checkSpecialAuthorization(1))==true)) return true;
                // requiresRegistration returns true in two cases: when no row carries the
                // load-unregistered identifier, and when reading the array throws. The plugin then
                // loads only if that row exists with "Y".
                boolean result = !requiresRegistration(outputArray);
                if (result == false) debug(bundle.formatString("PluginSecurityManager.LoadMsg4.txt",plugin.getName()));
                return result;
            } else {
                // Can't find the software component at all.  Something is messed up with this metadata.
                // Assume this is not a registered plugin.
                if ((IdentityUtil.checkSpecialAuthorization(1))==true) return true;
                StringHolder identityString = new StringHolder();
                ISecurity securityConn = ((MainConsole)plugin.getConsole()).getMetaWorkspace().MakeISecurityConnection(plugin.getConsole().getOMIConnection());
                securityConn.GetIdentity("", identityString);
                String urn = identityString.value;
                // With no software component in metadata, loading depends only on the caller's
                // identity. Any identity URN containing "UNKNOWN" blocks the plugin.
                boolean returnval=urn.indexOf("UNKNOWN") < 0;
                if (returnval) return true;
                debug(bundle.formatString("PluginSecurityManager.LoadMsg5.txt",plugin.getName()));
                return returnval;
            }
        } catch (Exception e) {
           Workspace.getDefaultLogger().error("", e);
           // This fallback sits in its own try so that a failing special-authorization check is
           // logged and the result is still false. The exception never leaves shouldPluginLoad.
           try {
               // Fall back to the special authorization check.
               if((IdentityUtil.checkSpecialAuthorization(1))==true) return true;
           }
           catch(Throwable t){
             Workspace.getDefaultLogger().error("Basic functionality failing...", t);
           }
            return false;
        }
    }


    // shouldViewLoad is like shouldPluginLoad, but a view is never loaded without a connection.
    public boolean shouldViewLoad(ConsoleViewInterface view) {
        String foundationReposID;
        List list;

        // Unlike plugins, views never load without a connection or a default repository, whatever
        // they declare.
        if (Workspace.getWorkspace() == null || 
            ((MainConsole)Workspace.getWorkspace()).getOMIConnection() == null) {
            // Looks like the user isn't even logged in; we don't have the necessary connection. 
            debug(bundle.formatString("PluginSecurityManager.LoadMsg1.txt",view.getName()));
            return false;
        }

        if (((MainConsole)Workspace.getWorkspace()).getDefaultRepository() == null ){
            debug(bundle.formatString("PluginSecurityManager.LoadMsg1.txt",view.getName()));
            return false;
        }

        try {
            // Find the foundation reposistory context ID
            Repository[] reposList = null;
            reposList = Repository.getRepositories(((MainConsole)Workspace.getWorkspace()).getOMIConnection());
            foundationReposID=null;
            for (int i=0;i<reposList.length;i++) {
                Repository repository = reposList[i];
                if (repository.getType().equalsIgnoreCase("FOUNDATION")) {
                    foundationReposID = repository.getFQID();
                }
            }
            if (foundationReposID==null) {
                debug(bundle.formatString("PluginSecurityManager.LoadMsg2.txt",view.getName()));
                return false;
            }

            // Search for software component associated with this plugin
            String sOptions = "<XMLSELECT Search=\"@Name=\'" + softwareComponentName +"\'\"/>";
            int fOptions = 392;
            list = Workspace.getWorkspace().getMdObjectFactory().getOMIUtil().getMetadataObjectsNoCache("SoftwareComponent", foundationReposID, sOptions, fOptions);

            // Get the authorizations for the ApplicationActions of the software component.

            if (list.size() > 0) {
                Map softwareComponent = (Map) list.get(0);
                String softwareComponentID = (String) softwareComponent.get("Id");

                ISecurity_1_1 security = ISecurity_1_1Helper.narrow(Workspace.getWorkspace().getCMRHandle());
                String authOptions[][] = new String[][]{{"ALLATTRS",""}};
                VariableArray2dOfStringHolder outputArray = new VariableArray2dOfStringHolder();
                // Look for our view in the authorization array.
                security.GetApplicationActionsAuthorizations("", softwareComponentID, authOptions, outputArray);
                // This uses the same row layout and precedence as in shouldPluginLoad. The view is
                // matched by its own class name.
                for (int i=0;i<outputArray.value.length;i++) {
                    if (outputArray.value[i][0].equals(view.getClass().getName())) {
                        // The metadata specifically tells us to allow or block this console view.  Follow those directions.
                        if (outputArray.value[i][2].equals("Y")) return true;
                        else {
                            debug(bundle.formatString("PluginSecurityManager.LoadMsg3.txt",view.getName()));
                            return false;
                        }
                    }
                }
						
                if (((IdentityUtil.checkSpecialAuthorization(1))==true)) return true;
                boolean result = !requiresRegistration(outputArray); 
                if (result == false) debug(bundle.formatString("PluginSecurityManager.LoadMsg4.txt",view.getName()));
                return result;
            } else {
                // Can't find the software component at all.  Something is messed up with this metadata.
                // Assume this is not a registered plugin.
                if ((IdentityUtil.checkSpecialAuthorization(1))==true) return true;
                StringHolder identityString = new StringHolder();
                ISecurity securityConn = ((MainConsole)view.getConsole()).getMetaWorkspace().MakeISecurityConnection(view.getConsole().getOMIConnection());
                securityConn.GetIdentity("", identityString);
                String urn = identityString.value;
                boolean returnval=urn.indexOf("UNKNOWN") < 0;
                if (returnval) return true;       	
                debug(bundle.formatString("PluginSecurityManager.LoadMsg5.txt",view.getName()));
                return returnval;
            }
        } catch (Exception e) {
           Workspace.getDefaultLogger().error("", e);
            return false;
        }
    }
    
    private boolean requiresRegistration(VariableArray2dOfStringHolder array) {
        try {
            // Look for the entry that decides whether unregistered plugins may load.
            for (int i=0; i<array.value.length; i++) {
                // The identifier is read from the resource bundle under a .notrans key. It must
                // equal the row name the metadata server returns, so it has to stay untranslated.
                if (array.value[i][0].equals(bundle.getString("PluginSecurityManager.LoadUnregistered.Identifier.notrans"))) {
                    return !array.value[i][2].equals("Y");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    
    // isRoleMetadataAvailable determines if the Management Console 9.4 software component exists.
    public static boolean isRoleMetadataAvailable() {
        try {
            Repository[] reposList = null;
            reposList = Repository.getRepositories(((MainConsole)Workspace.getWorkspace()).getOMIConnection());

            String foundationReposID=null;

            for (int i=0;i<reposList.length;i++) {
                Repository repository = reposList[i];
                if (repository.getType().equalsIgnoreCase("FOUNDATION")) {
                    foundationReposID = repository.getFQID();
                }
            }
            if (foundationReposID==null) return false;
            // Search for software component associated with this plugin
            String sOptions = "<XMLSELECT Search=\"@Name=\'" + softwareComponentName +"\'\"/>";
            int fOptions = 392;
            List list = Workspace.getWorkspace().getMdObjectFactory().getOMIUtil().getMetadataObjectsNoCache("SoftwareComponent", foundationReposID, sOptions, fOptions);
            // Only the component's presence is checked. Its contents and any ApplicationActions
            // under it are not examined.
            return (list.size() > 0);
        } catch (Exception e) {
            Workspace.getDefaultLogger().error("", e);
            return false;
        }
    }
    
    
}
