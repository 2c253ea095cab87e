package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Base action which performs a configuration operation on a service component.
 */
abstract class AbstractServiceConfigurationAction extends AbstractAction
{
   private static final long serialVersionUID           = -1;
   /**
    * The Service which can provide information about the status of the service.
    */
   private ServiceComponent  _serviceComponent;
   /**
    * The service component factory used to get the related service component.
    */
   private ServiceFactoryInterface _serviceFactory;
   /**
    * If non-null, then a node refresh is performed once the service has completed successfully.  If null,
    * the node isn't refreshed.
    */
   private NodeInterface     _serviceNode;
   /**
    * The number of milliseconds to pause between executing the service, and bringing up the
    * progress bar.
    */
   private static final int  PROGRESS_DELAY_IN_MSEC     = 1000;
   /**
    * Key in the application defaults file under which the last chosen configuration file path is
    * stored.
    */
   public static final String SERVICE_CONFIGURATION_DIRECTORY_KEY = "com.ralnoro.services.serviceConfigurationDirectory";

   /**
    * @param name
    * @param icon
    */
   private AbstractServiceConfigurationAction(String name, Icon icon, String toolTipText, int mnemonic)
   {
      super(name, icon);
      putValue(MNEMONIC_KEY, mnemonic);
      if (toolTipText != null)
         putValue(SHORT_DESCRIPTION, toolTipText);
   }

   /**
    * @param name
    * @param icon
    * @param serviceComponent
    */
   private AbstractServiceConfigurationAction(String name, Icon icon, String toolTipText, int mnemonic, ServiceComponent serviceComponent)
         throws ServiceException
   {
      this(name, icon, toolTipText, mnemonic);
      putValue(MNEMONIC_KEY, mnemonic);
      if (toolTipText != null)
         putValue(SHORT_DESCRIPTION, toolTipText);
      // This creates the service factory from the component. It throws IllegalArgumentException
      // for a null component.
      setServiceComponent(serviceComponent);
   }

   /**
    * @param name
    * @param icon
    * @param serviceComponent
    * @param serviceFactory
    */
   AbstractServiceConfigurationAction(String name, Icon icon, String toolTipText, int mnemonic, ServiceComponent serviceComponent,
         ServiceFactoryInterface serviceFactory) throws ServiceException, IllegalArgumentException
   {
      this(name, icon, toolTipText, mnemonic, serviceComponent);
      // The factory passed in replaces the one created from the component, even when it is null.
      setServiceFactory(serviceFactory);
   }

   /**
    * @param name
    * @param icon
    * @param serviceComponent
    * @param serviceFactory
    */
   AbstractServiceConfigurationAction(String name, Icon icon, String toolTipText, int mnemonic, ServiceComponent serviceComponent,
         ServiceFactoryInterface serviceFactory, NodeInterface node) throws ServiceException, IllegalArgumentException
   {
      this(name, icon, toolTipText, mnemonic, serviceComponent, serviceFactory);
      // The node may be null, in which case refreshNode() does nothing.
      setServiceNode(node);
   }

   /**
    * Sets the service factory.
    * 
    * @param serviceFactory The service factory.
    */
   private final void setServiceFactory(ServiceFactoryInterface serviceFactory)
   {
      _serviceFactory = serviceFactory;
   }

   /**
    * Returns the service component being monitored, if one was specified at construction time.
    * Otherwise, returns null.
    * 
    * @return The service component being monitored; otherwise, null.
    */
   public final ServiceComponent getServiceComponent()
   {
      return _serviceComponent;
   }

   /**
    * Sets the service component being monitored. The service factory is created and remembered for
    * subsequent use by getServiceFactory().
    * 
    * @param serviceComponent The service component.
    * @throws ServiceException If the constructor for the service factory class instance failed
    * @throws IllegalArgumentException if serviceComponent is null
    */
   public final void setServiceComponent(ServiceComponent serviceComponent)
         throws ServiceException, IllegalArgumentException
   {
      if (serviceComponent == null)
      {
         throw new IllegalArgumentException(RB.getStringResource("AbstractServiceConfigurationAction.nonNullServiceRequired.ex.txt"));
      }
      // The factory is built before the component is stored, so if creation fails,
      // _serviceComponent keeps its previous value.
      setServiceFactory(serviceComponent);
      _serviceComponent = serviceComponent;
   }

   /**
    * Sets the service node which needs to be refreshed after this action has been performed.
    * 
    * @param serviceNode The node.
    */
   public final void setServiceNode(NodeInterface serviceNode)
   {
      _serviceNode = serviceNode;
   }

   /**
    * Gets the service node which needs to be refreshed after this action has been performed.
    * 
    * @return The node.
    */
   public final NodeInterface getServiceNode()
   {
      return _serviceNode;
   }

   /**
    * Executes the action, displaying any service error that occurs.
    * 
    * @param actionEvent
    * @throws IllegalArgumentException
    */
   public final void actionPerformed(ActionEvent actionEvent)
         throws IllegalArgumentException
   {
      if (_serviceComponent == null)
      {
         throw new IllegalArgumentException(RB.getStringResource("AbstractServiceConfigurationAction.nonNullServiceRequired.ex.txt"));
      }
      try
      {
         execute();
      }
      catch (ServiceException e)
      {
         // Only ServiceException is caught here. Runtime exceptions from execute() propagate.
         MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Executes the action.
    * @throws ServiceException if an error occurs creating or using the service.
    */
   protected abstract void execute()
   throws ServiceException;

   /**
    * Returns the title to be used for the JFileChooser dialog box's title.
    * 
    * @return The title to be used for the JFileChooser dialog box's title.
    */
   protected abstract String getFileChooserDialogTitle();

   /**
    * Returns the service factory instance being edited.
    * 
    * @return The service factory instance being edited.
    */
   public final ServiceFactoryInterface getServiceFactory()
   {
      return _serviceFactory;
   }

   public void setServiceFactory(ServiceComponent serviceComponent) throws ServiceException
   {
      // Create the service factory associated with the specified service component
      Exception exception = null;
      String factoryClassName = null;
      try
      {
         factoryClassName = serviceComponent.getFactoryClassName();
         // The class is loaded through this class's own loader. newInstance() needs an accessible
         // no-argument constructor, otherwise it fails with IllegalAccessException or
         // InstantiationException.
         Class<?> factoryClass = getClass().getClassLoader().loadClass(factoryClassName);
         _serviceFactory = (ServiceFactoryInterface)factoryClass.newInstance();
      }
      catch (ClassNotFoundException e)
      {
         exception = e;
      }
      catch (IllegalAccessException e)
      {
         exception = e;
      }
      catch (InstantiationException e)
      {
         exception = e;
      }
      catch (ClassCastException e)
      {
         exception = e;
      }
      catch (RemoteException e)
      {
         exception = e;
      }
      finally
      {
         // Every failure listed above is rethrown as one ServiceException that names the class.
         // The name is null if reading it from the component failed.
         if (exception != null)
         {
            throw new ServiceException(exception, 
                  Message.format(RB.getResources(), "BSIDV.getServiceFactory.ex.fmt.txt", 
                                 factoryClassName));
         }
         // else all went well
      }
   }
   
   protected final File getRecommendedFile()
   {
      // For a factory class a.b.CFactory this gives the relative file "a.b.CFactory.xml". The
      // factory must be non-null.
      return new File(_serviceFactory.getClass().getName() + ".xml");
   }
   
   /**
    * Returns the delay before the progress display is shown, expressed in milliseconds.
    * 
    * @return The delay before the progress display is shown, expressed in milliseconds.
    */
   protected final int getProgressDelayInMsec()
   {
      return PROGRESS_DELAY_IN_MSEC;
   }
   
   /**
    * Presents a message later on the event queue.
    * 
    * @param msg The message.
    * @param msgType The display type.
    */
   protected final void presentMessageLater(String msg, int msgType)
   {
      // Queued on the event thread, so this can be called from a worker thread.
      EventQueue.invokeLater(new MessageUtilRunnable(msg, msgType));
   }

   /**
    * Refreshes the node.
    */
   protected final void refreshNode()
   {
      NodeInterface serviceNode = getServiceNode();
      if (serviceNode != null)
      {
         // Refresh the node asynchronously on the event queue.
         EventQueue.invokeLater(new NodeRefresherRunnable(serviceNode));
      }
   }
   
   /**
    * Returns the default directory & file name to be used as a starting point.  Returns null if that
    * file isn't defined.
    * 
    * @return The default directory & file name to be used as a starting point.
    */
   protected final File getDefaultFile()
   {
      File importFile = null;
      WorkspaceFile appDefaultsFile = Workspace.getWorkspace().getAppDefaultsFile();
      if (appDefaultsFile != null)
      {
         String defaultFile = appDefaultsFile.getPropertyString(SERVICE_CONFIGURATION_DIRECTORY_KEY);
         if (defaultFile != null)
         {
            importFile = new File(defaultFile);
            // A stored path that no longer exists on disk is ignored, and null is returned.
            if (!importFile.exists())
            {
               importFile = null;
            }
         }
      }
      return importFile;
   }
   
   /**
    * Sets the default service import/export XML file.
    * 
    * @param file The file.
    */
   final void setDefaultFile(File file)
   {
      if (file != null)
      {
         WorkspaceFile appDefaultsFile = Workspace.getWorkspace().getAppDefaultsFile();
         if (appDefaultsFile != null)
         {
            // The absolute path is stored so that a later getDefaultFile() does not depend on the
            // working directory.
            String filePath = file.getAbsolutePath();
            appDefaultsFile.setPropertyString(SERVICE_CONFIGURATION_DIRECTORY_KEY, filePath);
            // The defaults file is written right away.
            appDefaultsFile.saveExisting();
         } 
      }
   }
   
   private static final class MessageUtilRunnable implements Runnable
   {
      private final String _msg;
      private final int _msgType;
      
      MessageUtilRunnable(String msg, int msgType)
      {
         _msg = msg;
         _msgType = msgType;
      }
      
      public void run()
      {
         MessageUtil.displayMessage(_msg, _msgType);
      }
   }

   private static final class NodeRefresherRunnable implements Runnable
   {
      private final NodeInterface _node;

      NodeRefresherRunnable(NodeInterface node)
      {
         _node = node;
      }

      public void run()
      {
         // Reload this node to see if any new sub-nodes were added.
         int beforeImportChildCnt = _node.getChildCount();
         _node.refresh();
         int curChildCnt = _node.getChildCount();
         if (curChildCnt > beforeImportChildCnt)
         {
            // Notify the plugin of the new children.
            PluginInterface plugin = _node.getPlugin();
            // Every child is reported with its index, not only the new ones.
            Vector<IntObjPair> children = new Vector<>(curChildCnt);
            for (int i = 0; i < curChildCnt; ++i)
            {
               NodeInterface child = (NodeInterface)_node.getChildAt(i);
               children.add(new IntObjPair(i, child));
            }
            plugin.firePluginChange(3, _node, children);
         }
      }
   }
}
