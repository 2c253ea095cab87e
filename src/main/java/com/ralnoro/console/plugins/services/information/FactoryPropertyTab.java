package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.services.information.FactoryAction;
import com.ralnoro.services.information.FactoryType;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Property tab that lists the information service's factories and offers new, edit and delete
 * actions, enabled by selection and editability.
 */
final class FactoryPropertyTab extends WAPropertyTab
{
	private static final long serialVersionUID = 3257281426989658166L;

	FactoriesPanel _factoriesPanel;

   AbstractAction _editAction;

   AbstractAction _deleteAction;

   AbstractAction _newAction;

   /**
    * Transient, so this reference is not written when the tab is serialized.
    */
   transient RepositoryFactories _repositoryFactories;

   private final InformationServiceInitObject _serviceConfig;

   /**
    * Creates a FactoryPropertyTab instance.
    * 
    * @param repositoryFactories business entity reference for this view. Cannot be null.
    * @throws IllegalArgumentException if any argument is null.
    */
   FactoryPropertyTab( RepositoryFactories repositoryFactories )
   {
      if ( repositoryFactories == null )
      {
         throw new IllegalArgumentException();
      }
      _repositoryFactories = repositoryFactories;
      // Delete and new change this config object directly, not a copy held by the panel.
      _serviceConfig = repositoryFactories.getInitObject();

      // Setup actions, layout widgets on frame.
      initialize();
      // layoutWidgets must run after initialize, because it adds the panel and wraps the actions
      // that initialize creates.
      layoutWidgets();

      setHelpProduct( HelpKeys.get( "p.newservice.help" ) );
      setHelpTopic( HelpKeys.get( "t.factories.help" ) );
   }

   /** 
    * setEditable() is called to enable or disable the display of fields on this tab.
    * @param isEditable flag to set to control if the values should be displayed for editing (true) or viewing (false)
    */
   public void setEditable ( boolean isEditable )
   {
      super.setEditable( isEditable );
      // Relies on initialize having created _factoriesPanel.
      int [] selIndices = _factoriesPanel._factoryJList.getSelectedIndices();
      int numSelections = selIndices.length;
      RepositoryProtocol repository = (RepositoryProtocol)_repositoryFactories.getRepositoryComboBoxModel().getSelectedItem();

      if( _deleteAction != null )
      {
         // Delete needs at least one selected factory, edit needs exactly one, and both need a
         // selected repository; new depends only on editability.
         _deleteAction.setEnabled( isEditable && numSelections > 0 && repository != null );
      }
      
      if( _editAction != null )
      {
         _editAction.setEnabled( isEditable && numSelections == 1 && repository != null );
      }

      if( _newAction != null )
      {
         _newAction.setEnabled( isEditable );
      }

      _factoriesPanel.setEditable( isEditable );
   }
   
    /**
    * Initialize and prepare the panel components and labels for display and interaction with the user.
    */
    protected void initialize()
    {
        try
        {
            setName( RB.getStringResource( "ServiceInitializationDataView.factoriesBorderTitle.txt" ) );

            // Populate the UI using data from the initialization object.
            _factoriesPanel = new FactoriesPanel( _repositoryFactories );

            _factoriesPanel.addFactoryListSelectionListener( new ListSelectionListener()
            {
                public void valueChanged( ListSelectionEvent event )
                {
                    // Intermediate events while a selection is still being dragged are skipped, so
                    // the action states are recomputed once per finished change.
                    if( !event.getValueIsAdjusting() )
                    {
                        setEditable(isEditable());
                    }
                }
            } );

            // Get the labels with mnemonics
            String labelWithMnemonic = null;
            int mnemonicIndex = 0;
            int mnemonic = 0;

            {
                labelWithMnemonic = RB.getStringResource( "ServiceInitializationDataView.delete.txt" );
                mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
                mnemonic = 0;
                // With no mnemonic marker the index is -1 and the mnemonic stays 0.
                if( mnemonicIndex > -1 )
                    mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

             _deleteAction = new DeleteFactoryAction(Util.getLabelWithoutMnemonic(labelWithMnemonic),
                        mnemonic, RB.getStringResource( "ServiceInitializationDataView.tooltipFactoryDelete.txt" ) );
             // Edit and delete start disabled until a selection exists; new is set by the first
             // setEditable call.
             _deleteAction.setEnabled( false );
            }

            {
               labelWithMnemonic = RB.getStringResource( "ServiceInitializationDataView.edit.txt" );
               mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
               mnemonic = 0;
               if( mnemonicIndex > -1 )
                   mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

               _editAction = new EditFactoryAction( Util.getLabelWithoutMnemonic(labelWithMnemonic),
                       mnemonic,
                       RB.getStringResource( "ServiceInitializationDataView.tooltipFactoryEdit.txt" ) );
               _editAction.setEnabled( false );
            }

            {
                labelWithMnemonic = RB.getStringResource( "ServiceInitializationDataView.new.txt" );
                mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
                mnemonic = 0;
                if( mnemonicIndex > -1 )
                    mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

               _newAction = new NewFactoryAction( Util.getLabelWithoutMnemonic(labelWithMnemonic),
                        mnemonic,
                        RB.getStringResource( "ServiceInitializationDataView.tooltipFactoryNew.txt" ) );
            }
        }
        catch (IllegalArgumentException e)
        {
            // If a resource lookup throws here, the remaining actions stay null; setEditable and
            // layoutWidgets null-check the actions for that reason.
            Logger.getLogger( FactoryPropertyTab.class ).error(RB.getStringResource("FactoryPropertyTab.createAction.ex.txt"), e);
        }
    }


   /**
    * Layout the panel components and labels for display and interaction with the user.
    */
   public void layoutWidgets()
   {
      setLayout( new GridBagLayout() );
      GridBagConstraints gbc = new GridBagConstraints();

      // Prepare the constraints for the Factory List
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      // The factory list fills its cell and takes all spare width and height; RELATIVE leaves the
      // row's last cell for the buttons.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      // No right inset, because the button panel to the right brings its own 5-pixel left inset.
      gbc.insets = new Insets( 5, 5, 5, 0 );

      if( _factoriesPanel != null )
      {
         add( _factoriesPanel, gbc );
      }

      // Setup the constraints for the repository buttons JPanel
      JPanel repositoriesBtnPnl = FactoryPropertyTab.getButtonPanel(new Component[]
      {
         new JButton( _newAction ), new JButton( _editAction ), new JButton( _deleteAction )
      });

      // REMAINDER ends the row; NONE with weightx 0 keeps the buttons at their preferred size.
      // Weighty is still 1.0 from the list constraints.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.insets = new Insets( 5, 5, 5, 5 );

      if( repositoriesBtnPnl != null )
      {
         add( repositoriesBtnPnl, gbc );
      }
   }

   /**
    * Exchanges data from the business entity to the data view or vice-versa.
    * @param isSaveToModel which direction to move the data. True - from view to business entity, False - otherwise.
    * @return always true.
    */
   public boolean doDataExchange( boolean isSaveToModel )
   {
      if ( isSaveToModel )
      {
         moveDataToStore();
      }
      else
      {
         // Loading fills the store first, since moveDataToView reads from it.
         populateStore();
         moveDataToView();
      }
      return true;
   }

   /**
    * Populate the store with the controls available in this view.
    */
   public void populateStore()
   {
      // The panel's store is filled only once per tab; later loads only move data to the view.
      if ( !isStorePopulated() )
      {
         _factoriesPanel.populateStore();
         setStorePopulated(true);
      }
   }

   /**
    * Moves data from business entity to data view.
    */
   public void moveDataToView()
   {
      _factoriesPanel.moveDataToView();
   }

   /**
    * Moves data from data view to business entity.
    */
   public void moveDataToStore()
   {
      _factoriesPanel.moveDataToStore();
   }

   /**
    * Method called when <Next> is pressed in wizard.
    */
   public void onNext()
   {
      // Update the business entity with any changes the user has made via this view.
      moveDataToStore();
   }

   /**
    * Method called when <Back> is pressed in wizard.
    */
   public void onBack()
   {
      // Update the business entity with any changes the user has made via this view.
      moveDataToStore();
   }

   /**
    * Validate the data entered in the view.
    */
   public boolean validateData()
   {
      // This tab never rejects its data.
      return true;
   }

   /**
    * Returns information Factory buttons panel.
    * @param buttons buttons to place in the panel. Position in array is the button position in the panel, null values ignored.
    * @return JPanel containing the buttons on the layout map.
    */
   private static JPanel getButtonPanel(Component[] buttons)
   {
      // The grid has one row per array entry, nulls included, so a skipped null leaves a blank row
      // at the bottom; for example, three entries with one null give three rows holding two
      // buttons.
      JPanel jPanel = new JPanel(new BorderLayout());
      int numButtons = buttons.length;

      // Five-pixel gaps between buttons.
      JPanel gridPanel = new JPanel( new GridLayout( numButtons, 1, 5, 5 ) );
      Component component = null;

      for(int i = 0; i < numButtons; i ++)
      {
         component = buttons[ i ];
         if(component != null)
         {
            gridPanel.add(component);
         }
      }

      // NORTH keeps the button column at its preferred height at the top instead of stretching it
      // down the whole panel.
      jPanel.add(gridPanel, BorderLayout.NORTH);

      return jPanel;
   }

   /**
    * Internal class to handle deletion of the Factory.
    */
   private class DeleteFactoryAction extends AbstractAction
   {

		private static final long serialVersionUID = 3257003250547832119L;
		
	/**
         * Creates a new DeleteFactoryAction instance.
         * 
         * @param name user-readable name.
         * @param mnemonic keyboard mnemonic for action.
         * @param shortDescription user-readable description.
         */
        private DeleteFactoryAction(String name, int mnemonic, String shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }

        
        /**
         * Called when the user engages the delete button.  Since the user can choose to delete one
         * or more factories at a time, this method has one implementation for both cases.
         */
        public final void actionPerformed(ActionEvent actionEvent)
        {
            // Enabling requires a selected repository, so this item is expected to be non-null.
            RepositoryProtocol repository = (RepositoryProtocol)_repositoryFactories.getRepositoryComboBoxModel().getSelectedItem();

            String repositoryProtocol = repository.getProtocol();
            Set<FactoryType> factoryTypes = _factoriesPanel.getSelectedFactoryTypes();
            
            int numFactories = factoryTypes.size();
            
            // Does nothing when the repository has no protocol or nothing is selected.
            if(repositoryProtocol != null && numFactories > 0)
            {
               String msg = null;
               String title = null;

                // One selected factory gets a message naming it; several get a generic plural
                // message.
                if (numFactories > 1)
                {
                    msg = RB.getStringResource( "ServiceInitializationDataView.confirmMessageDeleteFactories.txt" );
                    title = RB.getStringResource( "ServiceInitializationDataView.confirmTitleDeleteFactories.txt" );
                }
                else
                {
                    msg = Message.format( RB.getResources(), "ServiceInitializationDataView.confirmMessageDeleteFactory.fmt.txt", _factoriesPanel.getSelectedFactory() );
                    title = RB.getStringResource( "ServiceInitializationDataView.confirmTitleDeleteFactory.txt" );
                }

               // Collect the actions of all selected factories to show in the confirmation.
               List<String> factoryActionList = new ArrayList<String>(5);
               for(FactoryType factoryType : factoryTypes)
               {
                  for(Iterator iterAction = factoryType.getFactoryActionSet().iterator(); iterAction.hasNext();)
                  {
                     FactoryAction action = (FactoryAction)iterAction.next();
                     factoryActionList.add(action.getLocalizedResourceTypeAndValue());
                  }
               }
               
               // Sorted with a locale-aware collator so the listed actions follow the user's
               // language order rather than raw character order.
               Collections.sort(factoryActionList, SASCollatorFactory.createCollator());
               // Only a return of 0 from the list dialog goes on to delete; any other value leaves
               // the factories untouched.
               if( JOptionPane.OK_OPTION == MessageUtil.displayListMessage(msg, factoryActionList, title, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION))
               {
                  if (numFactories > 0)
                  {
                     for(FactoryType factoryType : factoryTypes)
                     {
                        // Each type is removed from both the service config and the panel list so
                        // they stay in step; the data-changed flag is set once after the loop.
                        _serviceConfig.removeFactoryType(factoryType);
                        _factoriesPanel.removeFactoryType(factoryType);
                     }

                     setDataChanged(true);
                  }
               }
            }
        }
    }

   /**
    * Internal class to handle editing of the factory.
    */
   private class EditFactoryAction extends AbstractAction
   {
		private static final long serialVersionUID = 3257572793292763952L;

	/**
         * Creates a new EditFactoryAction instance.
         * 
         * @param name user-readable name.
         * @param mnemonic keyboard mnemonic for action.
         * @param shortDescription user-readable description.
         */
        private EditFactoryAction(String name, int mnemonic, String shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }


        /**
         * Called when the user engages the edit button.  The user is greeted with the edit factory
         * dialog box.
         */
        public final void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                Set<FactoryType> factoryTypes = _factoriesPanel.getSelectedFactoryTypes();
                // Matches the enable rule: editing acts only on a single selected factory.
                if (factoryTypes.size() == 1)
                {
                   Container container = getTopLevelAncestor();
                   // The dialog gets a Dialog owner only when this tab sits inside one; otherwise
                   // it is created with a null owner.
                   Dialog parentDialog = container instanceof Dialog ? (Dialog)container : null;
                    // Mode 1 opens the factory panel for editing.
                    WAStandardDialog dlg = new WAStandardDialog( parentDialog,
                    		RB.getStringResource( "ServiceInitializationDataView.titleEditRepositoryFactoryActions.txt" ),
                            true, new FactoryPanel( ViewType.TYPE_EDIT, _repositoryFactories, factoryTypes.iterator().next() ) );
                   dlg.setResizable( true );
                   dlg.addComponentListener( new ComponentResizer( dlg ) );
                    dlg.show();

                    if (dlg.getReturnValue() != WAStandardDialog.CANCEL)
                    {
                        // Make the renderer update the text.
                        moveDataToView();
                        // Nothing is added to the service config here, unlike the new action; the
                        // view is refreshed and the tab marked changed.
                        setDataChanged(true);
                    }
                }
            }
            catch (IllegalArgumentException e)
            {
                // On failure the error is logged and no dialog is shown.
                Logger.getLogger( FactoryPropertyTab.class ).error(RB.getStringResource("FactoryPropertyTab.editFactory.ex.txt"), e);
            }
        }
    }


   /**
    * Internal class to handle creating a new Factory.
    */
   private class NewFactoryAction extends AbstractAction
   {
		private static final long serialVersionUID = 3258126968527335729L;

	/**
         * Creates a new NewFactoryAction instance.
         * 
         * @param name user-readable name.
         * @param mnemonic keyboard mnemonic for action.
         * @param shortDescription user-readable description.
         */
        private NewFactoryAction(String name,  int mnemonic, String shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }

        /**
         * Called when the user engages the new button.  The user is greeted with the new factory
         * dialog box.
         * 
         * @param actionEvent ignored.
         */
        public final void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                RepositoryProtocol repository = (RepositoryProtocol)_repositoryFactories.getRepositoryComboBoxModel().getSelectedItem();
                
                // The new type takes its protocol from the repository selected at click time.
                FactoryType factoryType = new FactoryType(repository.getProtocol(), "");

                // Mode 0 opens the factory panel for creation.
                FactoryPanel factoryPanel = new FactoryPanel(ViewType.TYPE_NEW, _repositoryFactories,
                      factoryType );
                Container container = getTopLevelAncestor();
                Dialog parentDialog = container instanceof Dialog ? (Dialog)container : null;
                WAStandardDialog dlg = new WAStandardDialog( parentDialog,
                		RB.getStringResource( "ServiceInitializationDataView.titleCreateRepositoryFactory.txt" ),
                        true,
                        factoryPanel );
                dlg.setResizable( true );
                dlg.addComponentListener( new ComponentResizer( dlg ) );
                dlg.show();

                if (dlg.getReturnValue() != WAStandardDialog.CANCEL)
                {
                   // The new type reaches the service config only when the dialog was not
                   // cancelled, so a cancelled creation leaves the config unchanged.
                   _serviceConfig.addFactoryType( factoryType );
                    // Make sure the UI is updated.
                    moveDataToView();
                    setDataChanged(true);
                }
            }
            catch (IllegalArgumentException e)
            {
                Logger.getLogger( FactoryPropertyTab.class ).error(RB.getStringResource("FactoryPropertyTab.newFactory.ex.txt"), e);
            }
        }
    }

}
