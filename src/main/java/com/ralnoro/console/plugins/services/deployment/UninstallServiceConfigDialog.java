package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ConsumedResourceInterface;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.deployment.ServiceDeployment;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Defines the behavior for a dialog that modifies (uninstalls) an existing
 * configuration for a service.
 *
 */
public final class UninstallServiceConfigDialog extends WAStandardDialog
{
   /**
    * Creates a new instance of a dialog for uninstalling configurations of
    * the specified service type.
    *
    * @param parent The parent of this dialog.
    * @param softwareComponent The software component that deployed the service.
    * @param serviceComponent The service type whose configurations will be uninstalled.
    * @param serviceConfig The service configuration to be modified.
    * @throws MdException if the service deployment helper could not be created.
    * @throws IllegalArgumentException if the service component is
    *    <code>null</code>.
    */
   public UninstallServiceConfigDialog(Workspace parent,
                                     SoftwareComponent softwareComponent,
                                     ServiceComponent serviceComponent,
                                     AbstractServiceComponentConfig serviceConfig) throws MdException, IllegalArgumentException
   {
      // Allow the parent to do its one-time-only work for the dialog.
      super(parent, RB.getStringResource("USCD.window.title"), true);
  
      // Remember the configuration to be uninstalled.
      _serviceConfig = serviceConfig;

      // Remember the service deployment helper for the software component.
      setSoftwareComponent(softwareComponent);

      // Use this to label the UI as well as identify the type to be deleted.
      setServiceComponent(serviceComponent);
      
      // Create and arrange the visual components for the plug-in.
      initializeUi();
      // Components are created and laid out before setMainPanel hands the panel to the parent
      // dialog.
      layoutUi();

      // Allow the parent to do its thing with the main panel and buttons of the standard dialog.
      setMainPanel(_mainPanel);

      // The dialog should be resizable.
      setResizable(true);
      addComponentListener(new ComponentResizer(this));
   }

   /**
    * Gets the names of configurations that were satisfactorily deleted when
    * the dialog was dismissed with an "ok" result.  
    *
    * @return A set of <code>String</code>-valued object names.
    */
   public Set<String> getUninstalledConfigurations() 
   {
      // Returns the live set, not a copy. It is cleared at the start of each save, so read it
      // after the dialog closes.
      return _uninstalledConfigurations;
   }

   /**
    * Sets the consumers whose names are to be selected when the dialog's
    * data is shown.
    *
    * @param selectedConsumer The consumers to be "selected".
    */
   public void setSelectedConsumers(final Set<Consumer> selectedConsumer)
   {
      // Remember the object names that should be selected when dialog is
      // initialized.
      _selectedConsumers.clear();

      // Allow a null set.
      if (selectedConsumer != null)
      {
         // Stores Consumer objects; only their names are matched against the list when the view is
         // filled.
         _selectedConsumers.addAll(selectedConsumer);
      }
   }


   /**
    * Allows bean-style programming to set the component that installed the
    * specified service type.
    *
    * @param softwareComponent The component that installed the service.
    * @throws MdException if the service deployment helper could not be created.
    */
   private void setSoftwareComponent(SoftwareComponent softwareComponent) throws MdException
   {
      // ServiceException and RemoteException are rewrapped so that the constructor declares only
      // MdException for a failing deployment helper.
      try
      {
         // Remember the service deployment helper for the software component.
         _serviceDeployment = new ServiceDeployment(softwareComponent);
      }
      catch (ServiceException serviceException)
      {
         throw new MdException(serviceException);
      }
      catch (RemoteException remoteException)
      {
         throw new MdException(remoteException);
      }
   }

   /**
    * Allows bean-style programming to set the service type whose
    * configurations will be uninstalled.
    *
    * @param serviceComponent The service type whose configurations will be uninstalled.
    * @throws IllegalArgumentException if the target component is <code>null</code>.
    */
   private void setServiceComponent(ServiceComponent serviceComponent) throws IllegalArgumentException
   {
      if (serviceComponent == null)
      {
         throw new IllegalArgumentException();
      }

      _serviceComponent = serviceComponent;
   }

   /**
    * Copies data between the graphical display and the store.
    *
    * @param isSaveToModel <code>true</code> to uninstall the selected
    *    configurations, <code>false</code> to fill the display.
    * @return <code>true</code> if the data exchange was successful.
    * @see com.ralnoro.workspace.WAStandardDialog#doDataExchange
    */
   public boolean doDataExchange(boolean isSaveToModel)
   {
      boolean status = false;
      try
      {
         // true uninstalls and false fills the list. Only the fill path throws MdException; save
         // errors are shown inside moveDataToStore.
         status = isSaveToModel ? moveDataToStore() : moveDataToView();
      }
      catch(MdException mdException)
      {
         status = false;
         MessageUtil.displayMessage(
            mdException.getLocalizedMessage(),
            JOptionPane.ERROR_MESSAGE);
      }

      return(status);
   }

   /**
    * Fills the list with the configuration names and selects the names of
    * the consumers set on this dialog.
    *
    * @return <code>true</code> if the display was filled.
    * @throws MdException if the metadata could not be read.
    */
   private boolean moveDataToView() throws MdException
   {
      try
      {
         // The list is rebuilt from scratch each time the view is filled.
         _listModel.clear();

         // Collect the names of the consumers of the configuration.
         final Set<String> consumerNamesSet = new HashSet<String>(5);
         // Consumer names and the extra INIT_DATA property names share one set, so a name found in
         // both is shown once.
         for (final Consumer consumer : _serviceConfig.getConsumerUsage().getConsumers())
         {
            consumerNamesSet.add(consumer.getName());
         }

         // Add the names of all but the first INIT_DATA property.
         int numConfigs = 0;
         Property property = null;
         final Iterator<Property> iter = _serviceComponent.getProperties().iterator();
         while (iter.hasNext())
         {
            property = iter.next();
            // Because && short-circuits, numConfigs counts only INIT_DATA properties and the first
            // one is skipped. With three INIT_DATA properties, the names of the second and third
            // are added.
            if ("INIT_DATA".equals(property.getPropertyName()) && ++numConfigs > 1)
            {
               consumerNamesSet.add(property.getName());
            }
         }

         // Show the names in collated order.
         final List<String> consumerNames = new ArrayList<String>(consumerNamesSet);
         // Sorted with the collator from SASCollatorFactory, not by raw character order.
         Collections.sort(consumerNames, SASCollatorFactory.createCollator());
         for (final String consumerName : consumerNames)
         {
            _listModel.addElement(consumerName);
         }

         // Select the consumers that are shown in the list.
         for (final Consumer consumer : _selectedConsumers)
         {
            final String consumerName = consumer.getName();
            // Selected consumers that are missing from the list are skipped. setSelectedValue
            // replaces the current selection, so when several match only the last stays selected;
            // false stops the list scrolling to it.
            if (_listModel.contains(consumerName))
            {
               _jList.setSelectedValue(consumerName, false);
            }
         }

         return true;
      }
      catch (RemoteException remoteException)
      {
         // The RemoteException is rewrapped so that doDataExchange can show its message.
         throw new MdException(remoteException);
      }
   }

   /**
    * Uninstalls the selected configurations.
    *
    * @return <code>true</code> if all selected configurations were uninstalled.
    */
   private boolean moveDataToStore()
   {
      boolean isOK = true;
      Exception exception = null;
      try
      {
         // Cleared first so the set reflects only this save.
         _uninstalledConfigurations.clear();
         final boolean isRemoveUnusedResources = _isRemoveUnusedResourcesCb.isSelected();
         // getSelectedValues returns entries in increasing index order, which is the collated
         // display order.
         final List configNames = Arrays.asList(_jList.getSelectedValues());
         final int numItems = configNames.size();
         // With no selection nothing is uninstalled and true is returned; validateData normally
         // refuses that case earlier.
         if (numItems > 0)
         {
            String configName = null;
            final Iterator iter = configNames.iterator();
            while (iter.hasNext())
            {
               configName = (String) iter.next();
               // Configurations are uninstalled one at a time. A ServiceException or
               // IllegalArgumentException stops the loop, and the earlier names stay removed from
               // the list and recorded as uninstalled.
               _serviceDeployment.uninstallServiceConfiguration(_serviceComponent, _serviceConfig,
                  configName, isRemoveUnusedResources);
               // A name is removed and recorded only after its uninstall call returns.
               _listModel.removeElement(configName);
               _uninstalledConfigurations.add(configName);
            }
         }
      }
      catch (ServiceException serviceException)
      {
         exception = serviceException;
      }
      catch (IllegalArgumentException illegalArgumentException)
      {
         exception = illegalArgumentException;
      }
      finally
      {
         if (exception != null)
         {
            isOK = false;
            // Only the first failure is shown, as a warning, and the caller receives false.
            MessageUtil.displayMessage(exception.getMessage(), JOptionPane.WARNING_MESSAGE);
         }
      }

      return isOK;
   }

   /**
    * Asks the user to confirm the uninstall of the selected configurations
    * and, if requested, the removal of resources that are no longer used.
    *
    * @return <code>true</code> if the user confirmed the uninstall.
   */
   public boolean validateData()
   {
      boolean validated = true;
      // Only the count and the first selected name go into the confirmation message; for three
      // selections it receives 3 and the first name.
      final Object[] selectedObjects = _jList.getSelectedValues();
      final int numSelected = selectedObjects.length;
      if (numSelected > 0)
      {
        final String configName = (String) selectedObjects[0];
        int prompt =
           MessageUtil.displayMessage(
                            Message.format(
                                 RB.getResources(), 
                                 "USCD.confirmUninstall.message.fmt.txt", 
                                 Integer.valueOf(numSelected), 
                                 configName),
                               RB.getStringResource("USCD.confirmUninstall.title.txt"),
                               JOptionPane.QUESTION_MESSAGE,
                               JOptionPane.OK_CANCEL_OPTION);
         // Cancelling or closing the prompt leaves validated false and skips the unused-resource
         // check.
         validated = (JOptionPane.OK_OPTION == prompt);

         // If the user decided to remove unused resources, then confirm the removal of unused
         // objects.
         if (validated && _isRemoveUnusedResourcesCb.isSelected())
         {
            // Build the Set of configuration names to be deleted.
            final Set removeObjects = new HashSet(numSelected);
            // The selected names are the configurations to be removed; the configuration reports
            // which resources would then be unused.
            for (int i = 0; i < numSelected; i++)
            {
               removeObjects.add(selectedObjects[i]);
            }

            final Set<ConsumedResourceInterface> unusedConsumedResources = 
               _serviceConfig.getUnusedResources(removeObjects);
            final int numUnusedResources = unusedConsumedResources.size();
            // Several unused resources are listed in one prompt, sorted by the collator. Exactly
            // one gets a single-resource message, and none means there is no second prompt.
            if (numUnusedResources > 1)
            {
               // Create a list of printable resources.
               final List<String> printableObjects = 
                  new ArrayList<String>(unusedConsumedResources.size());
               for (final ConsumedResourceInterface consumedResource : unusedConsumedResources)
               {
                  printableObjects.add(consumedResource.getLocalizedResourceTypeAndValue());
               }
               Collections.sort(printableObjects, SASCollatorFactory.createCollator());

               // Prompt the user to confirm removal of unused resources.
               prompt = MessageUtil.displayListMessage(
                     _serviceConfig.getConfirmDeleteUnusedResourcesMsg(),
                     printableObjects,
                     RB.getStringResource("USCD.confirmRemovalUnusedResources.window.title"),
                     JOptionPane.WARNING_MESSAGE,
                     JOptionPane.OK_CANCEL_OPTION);
               validated = (JOptionPane.OK_OPTION == prompt);
            }
            else if (numUnusedResources == 1)
            {
               final ConsumedResourceInterface consumedResource = unusedConsumedResources.iterator().next();
               prompt = MessageUtil.displayMessage(
                 _serviceConfig.getConfirmDeleteUnusedResourceMsg(consumedResource),
                 JOptionPane.WARNING_MESSAGE,
                 JOptionPane.OK_CANCEL_OPTION);
               
               validated = (JOptionPane.OK_OPTION == prompt);
            }
         }
      }
      else
      {
         validated = false;

         // Tell the user to select a configuration.
         MessageUtil.displayMessage(RB.getStringResource("USCD.selectConfig.txt"), JOptionPane.WARNING_MESSAGE);
      }

      // Return the focus to the list when validation fails.
      if (!validated)
      {
         // Constructed only for its effect; the instance is not kept.
         new ComponentFocusRequester(_jList);
      }

      return(validated);
   }

   /**
    * Sets the help and tool tips of the components of this dialog.
    */
   protected void initializeUi()
   {
      // Identify this window as a member of the services family with respect to help.
      _mainPanel.setHelpProduct(HelpKeys.get("p.services.help"));
      _mainPanel.setHelpTopic(HelpKeys.get("t.config.uninstall.help"));

      // Configure tips for the various objects to be removed.
      _jList.setToolTipText(RB.getStringResource("USCD.configs.tip"));
      _isRemoveUnusedResourcesCb.setToolTipText(RB.getStringResource("USCD.isRemoveUnusedResources.checkbox.tip"));
   }

   /**
    * Arranges the visual components in the UI for the panel.
    */
   protected void layoutUi()
   {
      // Place the configuration panel in the center of the main panel.
      _mainPanel.setLayout(new BorderLayout());
      _mainPanel.add(createConfigPanel(), BorderLayout.CENTER);
   }

   /**
    * Creates the panel listing the configurations that can be uninstalled.
    *
    * @return The panel where configurations can be selected.
    */
   private JPanel createConfigPanel()
   {
      final JPanel configPanel = new JPanel(new GridBagLayout());
      final GridBagConstraints gbc = new GridBagConstraints();

      // Title the group box.
      configPanel.setBorder(BorderFactory.createTitledBorder(
            RB.getStringResource("USCD.configs.groupbox.title")));

      final WATextArea promptTextArea = new WATextArea(RB.getStringResource("USCD.prompt.txt"));
      promptTextArea.setBehavior(1);
      // PROMPT_COLUMNS is passed as the row count.
      promptTextArea.setRows(PROMPT_COLUMNS);
      promptTextArea.setAutosize(true);
      // gbc is reused for every cell, so each setting carries over until it is changed; gridx
      // stays 0 throughout.
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      // Row 0: the prompt spans both columns.
      gbc.gridwidth = 2;
      gbc.gridx = 0;
      gbc.gridy = 0;
      final int border = 5;
      gbc.insets = new Insets(border, border, 0, border);
      configPanel.add(promptTextArea, gbc);

      // Create the list control to be shown in the scroll pane.
      final JScrollPane jScrollPane =
         new JScrollPane(_jList,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

      // Label the list control.
      final JLabel jLabel = new JLabel();
      Util.configureMnemonicForLabel(jLabel,
         RB.getStringResource("USCD.configs.label.txt"));
      // The label's mnemonic moves focus to the list.
      jLabel.setLabelFor(_jList);

      // Row 1: the label takes one column and keeps its natural size.
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridwidth = 1;
      gbc.gridy++;
      configPanel.add(jLabel,gbc);

      // The list may expand vertically and horizontally.
      gbc.gridwidth = 2;
      gbc.gridy++;
      // Row 2: the list gets all the extra width and height, so it is what grows when the dialog
      // is resized.
      gbc.weighty = 1.0;
      gbc.weightx = 1.0;
      
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(border, border, 0, border);
      configPanel.add(jScrollPane,gbc);
      
      // Add the panel containing the "Remove unused objects" checkbox.
      gbc.gridwidth = 2;
      gbc.gridy++;
      gbc.weightx = 1.0;
      // Row 3: the preferences panel stretches across but takes no extra height, leaving the list
      // as the only growing row.
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(border, border, border, border);
      configPanel.add(createPreferencesPanel(), gbc);

      return configPanel;
   }

   /**
    * Creates the panel that lets the user choose whether resources that are
    * no longer used should be removed as well.
    * 
    * @return Preferences - components.
    */
   private WAPanel createPreferencesPanel()
   {
      final WAPanel preferencesPanel = new WAPanel();
      preferencesPanel.setLayout(new GridBagLayout());

      // Title the group box.
      preferencesPanel.setBorder(BorderFactory.createTitledBorder(
            RB.getStringResource("USCD.preferences.groupbox.title")));

      final GridBagConstraints gbc = new GridBagConstraints();

      // Create the checkbox and the prompt from which the user can specify whether the objects
      // (consumed resources) used by the showing objects should be removed as well.
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;

      final int border = 5;
      gbc.gridx = 0;
      gbc.gridy = 0;
      // There is no right inset, so the label sits against the checkbox; the label reuses these
      // insets.
      gbc.insets = new Insets(border,border,border,0);
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      preferencesPanel.add(_isRemoveUnusedResourcesCb, gbc);

      final JLabel promptLabel = new JLabel();
      Util.configureMnemonicForLabel(promptLabel, 
         RB.getStringResource("USCD.isRemoveUnusedResources.checkbox.label"));
      promptLabel.setLabelFor(_isRemoveUnusedResourcesCb);

      gbc.anchor = GridBagConstraints.WEST;
      ++gbc.gridx;
      preferencesPanel.add(promptLabel, gbc);

      // An empty panel fills the rest of the row.
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      ++gbc.gridx;
      gbc.insets = new Insets(border, border, border, border);
      // Column 2: the empty panel takes all the spare width, which keeps the checkbox and label at
      // the left.
      gbc.weightx = 1.0;
      preferencesPanel.add(new JPanel(), gbc);

      return preferencesPanel;
   }

   /**
    * Indicates whether the interface controls of the dialog are operable.
    *
    * @param editable <code>true</code> to enabled controls.
    */
   public void setEditable(boolean editable)
   {
      // Allow the parent to have its say on the rest of the buttons.
      super.setEditable(editable);

      // Update only the controls not handled by the parent method.
      _jList.setEnabled(editable);
   }

   /**
    * The root of the service deployment API for the parent component.
    */
   private ServiceDeployment _serviceDeployment;
   
   /**
    * The service type whose configurations are to be uninstalled.
    */
   private ServiceComponent _serviceComponent;

   /**
    * The configuration to be uninstalled.
    */
   private final AbstractServiceComponentConfig _serviceConfig;

   /**
    * The standard panel containing other UI components for the dialog.
    */
   private final WAPanel _mainPanel = new WAPanel();

   /**
    * The checkbox used to store user preference for removing resources that
    * are no longer used.
    */
   private final JCheckBox _isRemoveUnusedResourcesCb = new JCheckBox();

   /**
    * The data model used to configure the list.
    */
   private final DefaultListModel _listModel = new DefaultListModel();

   /**
    * The list component to be used by the scroll pane.
    */
   private final JList _jList = new JList(_listModel);

   /**
    * The consumers whose names should be selected when displaying the dialog.
    */
   private final Set<Consumer> _selectedConsumers = new HashSet<Consumer>(5);

   /**
    * The names of service configurations that were successfully uninstalled
    * by this dialog.
    *
    * @see UninstallServiceConfigDialog#getUninstalledConfigurations
    * @see UninstallServiceConfigDialog#doDataExchange
    */
   private final Set<String> _uninstalledConfigurations = new HashSet<String>(5);
   
   /**
    * The number of rows given to the text prompt in the dialog.
    */
   private static final int PROMPT_COLUMNS = 30;

   /**
    * Serial version identifier for class compatibility.
    */
   private static final long serialVersionUID = 3906654106666742577L;
}
