package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.deployment.ServiceDeployment;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Defines the behavior for an action that deletes a configuration of a
 * service and, optionally, any unused consumer of that configuration.
 *
 */
public class UninstallServiceConfigAction 
   extends AbstractAction implements Runnable
{
   /**
    * Creates a new instance that will uninstall a named configuration from the
    * specified service component installed by the specified software 
    * component.
    *
    * @param softwareComponent The originating installer.
    * @param serviceComponent The parent of the configuration.
    * @throws IllegalArgumentException if either component is
    *    <code>null</code>.
    */
   public UninstallServiceConfigAction(
      final SoftwareComponent softwareComponent,
      final ServiceComponent serviceComponent) 
      throws IllegalArgumentException
   {
      // The static initializer has already set ACTION_NAME and ACTION_MNEMONIC when this runs. A
      // mnemonic of 0 means none was found in the resource text.
      super(ACTION_NAME, ACTION_MNEMONIC,
            RB.getStringResource("USCA.action.tip.txt"));

      // Set the delete icon for this action.
      final String iconResource = RB.getStringResource("Delete.image");
      final int iconSize = 16;
      final ImageIcon deleteIcon = Resources.getImageIcon(iconResource, iconSize);
      putValue(Action.SMALL_ICON, deleteIcon);

      // Set the object this handler (action) will use on command.
      setSoftwareComponent(softwareComponent);
      // The null checks run after the icon is set, so a null component fails construction with
      // IllegalArgumentException.
      setServiceComponent(serviceComponent);
   }

   /**
    * Configures the consumers that are to be pre-selected when the dialog is
    * displayed.
    */
   public void selectConsumers(final Set consumerObjects)
   {
      // Remember the plug-in services objects we were launched from so that they
      // can be selected in dialog.
      _consumerNames.clear();
      // Elements must be Consumer instances, because the dialog reads them as Consumer when
      // selecting list entries. A null set throws from addAll.
      _consumerNames.addAll(consumerObjects);
   }

   /**
    * Allows bean-style programming to set the component that installed the
    * specified service type.
    *
    * @param softwareComponent The module that installed the service.
    * @throws IllegalArgumentException if the specified component is
    *    <code>null</code>.
    */
   private void setSoftwareComponent(SoftwareComponent softwareComponent)
      throws IllegalArgumentException
   {
      if (softwareComponent == null)
      {
         throw new IllegalArgumentException(
            RB.getStringResource("IllegalArgument.specifySoftwareComponent.ex.txt"));
      }

      _softwareComponent = softwareComponent;
   }

   /**
    * Allows bean-style programming to set the service type whose configuration
    * will be deleted by this action.
    *
    * @param serviceComponent The installed service.
    * @throws IllegalArgumentException if the target component is
    *    <code>null</code>.
    */
   private void setServiceComponent(ServiceComponent serviceComponent)
      throws IllegalArgumentException
   {
      if (serviceComponent == null)
      {
         throw new IllegalArgumentException(
            RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt"));
      }

      _serviceComponent = serviceComponent;
   }

   /**
    * Invoked when the action occurs. Displays the dialog that uninstalls
    * configurations of the service.
    *
    * @param actionEvent The event target.
    * @see UninstallServiceConfigAction#run
    */
   public void actionPerformed(final ActionEvent actionEvent)
   {
      // Runs synchronously on the caller's thread, which for an action event is the event dispatch
      // thread.
      run();
   }

   /**
    * Executes this action by displaying the uninstall dialog.
    *
    * @see UninstallServiceConfigAction#actionPerformed
    */
   public void run()
   {
      if (_serviceComponent != null)
      {
         Exception exception = null;
         try
         {
            // Access the helper object for this service component.
            final ServiceFactoryInterface serviceFactory =
               ServiceDeployment.getServiceFactory(_serviceComponent.getFactoryClassName());

            // Access the first configuration object as the sample of all those
            // supported by this service component.
            final List<Property> properties = ServiceDeployment.getServiceConfigProperties(_serviceComponent);
            // Only the first property is used to build the sample configuration. With no
            // properties, no dialog is shown and nothing is reported.
            if (!properties.isEmpty())
            {
               final AbstractServiceComponentConfig serviceConfig =
                  serviceFactory.getServiceProfile().createServiceConfigForProperty(properties.get(0));

               // Create the dialog to be displayed by this action.
               final UninstallServiceConfigDialog delScDlg =
                  new UninstallServiceConfigDialog(Workspace.getWorkspace(), _softwareComponent,
                                                   _serviceComponent, serviceConfig);

               if (!_consumerNames.isEmpty())
               {
                  // Pre-select the consumers from which this config is reused.
                  delScDlg.setSelectedConsumers(_consumerNames);
               }

               // Display the dialog.
               delScDlg.show();

               // If the user clicked "ok" to uninstall the configuration, commit
               // the updated metadata to the repository.
               if (WAStandardDialog.OK == delScDlg.getReturnValue())
               {
                  // A return value of 1 counts as confirmation; any other value skips this commit.
                  _serviceComponent.updateMetadataAll();
               }
            }
         }
         catch (ServiceException ex)
         {
            // The exception is only recorded here; the finally block logs it and shows one generic
            // message for all three types.
            exception = ex;
         }
         catch (RemoteException ex)
         {
            exception = ex;
         }
         catch (MdException ex)
         {
            exception = ex;
         }
         finally
         {
            // Only the three caught types reach this report. Any other exception propagates to the
            // caller without a message.
            if (exception != null)
            {
               final String message = RB.getStringResource("USCD.run.ex.txt");
               final Logger logger = Logger.getLogger(UninstallServiceConfigDialog.class);
               logger.error(message, exception);
               
               MessageUtil.displayMessage(message, JOptionPane.ERROR_MESSAGE);
            }
         }
      }
   }

   /**
    * The software component that installed the service.
    */
   private SoftwareComponent _softwareComponent;

   /**
    * The service component whose configurations are to be uninstalled.
    */
   private ServiceComponent _serviceComponent;

   /**
    * The consumers that the dialog will show as selected.
    */
   private final Set _consumerNames = new HashSet(5);

   /**
    * The mnemonic for this action.
    */
   private static int ACTION_MNEMONIC = 0;

   /**
    * A literal (descriptive) name for this action.
    */
   private static String ACTION_NAME = null;

   /**
    * Initializes the action name and mnemonic.
    */
   static
   {
      // The label is stored without its mnemonic marker. The mnemonic is taken only when an index
      // is found; otherwise it stays 0.
      final String stringPlusMnemonic = RB.getStringResource("USCA.action.name.txt");
      ACTION_NAME = Util.getLabelWithoutMnemonic(stringPlusMnemonic);
      final int mnemonicIndex = Util.getDisplayedMnemonicIndex(stringPlusMnemonic);
      if (mnemonicIndex > -1)
      {
         ACTION_MNEMONIC = Util.getDisplayedMnemonic(stringPlusMnemonic);
      }
   }

   /**
    * Serial version identifier for class compatibility.
    */
   private static final long serialVersionUID = 3257564014396387633L;
}
