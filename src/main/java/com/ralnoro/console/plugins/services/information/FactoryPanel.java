/*
 * Lets the user edit one factory type: its lowercase type name, a read-only repository protocol,
 * and a table of factory actions that can be added, edited and removed through modal dialogs. The
 * constructor checks its arguments, fixes the view type, and reads the protocol and original type
 * name from the factory type. It then calls initialize to build the widgets and layoutWidgets to
 * arrange them and create the Add, Edit and Remove actions. moveDataToView wraps the factory type
 * in a FactoryActionsTableModel and hooks up change tracking. validateData checks the protocol,
 * the type name's uniqueness and the action rows. moveDataToStore writes the name back and syncs
 * actions with the service init object. moveDataToView must run before the table has a model, and
 * validateData checks that model only once it exists.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.FactoryAction;
import com.ralnoro.services.information.FactoryType;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.smc.util.LowerCaseTextPlainDocument;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel for editing a factory type and its factory actions.
 */
final class FactoryPanel extends WAPanel
{
   private static final long serialVersionUID = 3906369337550910771L;

   /**
    * Preferred width in pixels of the titled action subpanel; applied with PANEL_HEIGHT in
    * getFactoryActionPanel.
    */
   private static final int PANEL_WIDTH = 500;
   private static final int PANEL_HEIGHT = 200;

   /**
    * Labels get 5 px above and to the left only, so each label sits directly against the field
    * that follows it in the same grid row.
    */
   private final static Insets INSETS_TOP_LEFT = new Insets(5, 5, 0, 0);

   /**
    * The three action fields stay null until layoutWidgets runs getActionButtonPanel; setEditable
    * and the table selection listener both dereference them.
    */
   AbstractAction _actionNew;
   AbstractAction _actionEdit;
   AbstractAction _actionDelete;
   /**
    * Taken from the repository factories in the constructor; isValidFactoryType queries it for
    * name clashes, and moveDataToStore adds and removes actions through it.
    */
   InformationServiceInitObject _serviceConfig;


   /**
    * Filled from FactoryActionChoices; item changes on this box reach RepositoryItemListener,
    * which reads its choice from the repository factories' own combo box model, not from this box.
    */
   private final JComboBox _factoryRepositoryJComboBox =
      new JComboBox(FactoryActionChoices.getActionFactoryTypes());

   /**
    * Created in initialize for the new and edit views; moveDataToView replaces its model each time
    * it runs.
    */
   JTable _actionJTable;

   private final WATextField _protocolTf = new WATextField();
   private final WATextField _factoryTypeTf = new WATextField();

   /**
    * The type being edited; moveDataToStore writes the new name and action changes straight into
    * this object.
    */
   private final FactoryType _factoryType;

   /**
    * Holds the result of the latest isValidFactoryType call; setEditable and the selection
    * listener only enable Edit and Remove while it is true.
    */
   boolean _isValidFactoryType;

   /**
    * Only a starting value; the constructor overwrites it through setViewType, which accepts
    * TYPE_NEW or TYPE_EDIT only.
    */
   private int _viewType = ViewType.TYPE_NEW;

   transient RepositoryFactories _repositoryFactories;

   /**
    * The type name at construction; moveDataToView resets the field to it, and DataChangeListener
    * compares against it to decide whether the name changed.
    */
   private final String _origFactoryType;
   /**
    * Fixed for the panel's lifetime; used for repository lookups and as the scope of the
    * uniqueness check in isValidFactoryType.
    */
   private final String _protocol;
   private transient final ItemListener _repositoryItemListener = new RepositoryItemListener();
   /**
    * Null until moveDataToView first runs; validateData skips the action checks while it is null.
    */
   private FactoryActionsTableModel _factoryActionsTableModel;
   /**
    * Created on the first moveDataToView call; a non-null value means the listener is already
    * registered and must not be added again.
    */
   private transient DataChangeListener _dataChangeListener;



   /**
    * Creates a new instance of FactoryPanel
    * @param viewType the view type
    * @param repositoryFactories A RepositoryFactories object that contains
    *                    information about the current repository factories.
    * @param factoryType the factory type
    * @exception IllegalArgumentException if the viewType is not valid.
    */
   FactoryPanel(int viewType, RepositoryFactories repositoryFactories,
                FactoryType factoryType) throws IllegalArgumentException
   {
      super();

      // Argument checks come first because the lines below dereference both arguments.
      if (repositoryFactories == null) {
         throw new IllegalArgumentException(
            RB.getStringResource("FactoryPanel.mustSpecifyRepositoryFactories.ex.txt" ));
      }

      if (factoryType == null) {
         throw new IllegalArgumentException();
      }

      // Must run before setRepository, initialize and layoutWidgets, because each of them branches
      // on _viewType.
      setViewType(viewType);

      setHelpProduct(HelpKeys.get("p.newservice.help"));
      setHelpTopic(HelpKeys.get("t.factory.help"));

      _repositoryFactories = repositoryFactories;
      _factoryType = factoryType;

      _protocol = factoryType.getProtocol();

      _origFactoryType = factoryType.getType();

      // May be null when no repository is registered for the protocol; setRepository then leaves
      // the protocol field empty, and validateData later reports the missing repository.
      RepositoryProtocol repository = _repositoryFactories.getRepository (_protocol);

      // set repository view
      setRepository(repository);

      _serviceConfig = _repositoryFactories.getInitObject();

      // initialize creates the table, and layoutWidgets needs it to build the action panel and the
      // buttons bound to it, so this order is required.
      initialize();
      layoutWidgets();
   }


   /**
    * Marks the store as populated.
    */
   public void populateStore() {
      // Only flips the populated flag; nothing is loaded here, because the view is filled by
      // moveDataToView.
      if (!isStorePopulated()) {
         setStorePopulated(true);
      }
   }


   /**
    *
    * @param viewType set the view type, which is 0 or 1
    * @exception IllegalArgumentException if the viewType is not valid
    *
    */
   private void setViewType(final int viewType)
     throws IllegalArgumentException {

      boolean isValid = false;
      // The only accepted values are TYPE_NEW and TYPE_EDIT; every other value reaches the default
      // branch and triggers the exception below, carrying the rejected number in its message.
      switch (viewType) {
         case ViewType.TYPE_NEW:
         case ViewType.TYPE_EDIT:
            // set view type
            _viewType = viewType;
            isValid = true;
            break;

         default:
            break;
      }

      if (!isValid) {
         throw new IllegalArgumentException(Message.format(
            RB.getResources(),
            "FactoryPanel.invalidViewType.ex.fmt.txt", Integer
               .valueOf(viewType)));
      }
   }


   /**
    * Move data between store and view.
    * @param isExchangeFromViewToModel set to true to move data from
    * view to data store, false to move data from store to view.
    * @return true if data exchanged successfully
    */
   public boolean doDataExchange(boolean isExchangeFromViewToModel) {
      // Always reports success; failures while filling the view are shown in an error dialog
      // inside moveDataToView and are not returned to the caller.
      if (isExchangeFromViewToModel) {
         moveDataToStore();
      } else {
         moveDataToView();
      }
      return true;
   }

   /**
    * Move data from view to data store
    */
   @Override
   public void moveDataToStore() {
      // get protocol
      RepositoryProtocol repository = _repositoryFactories.getRepository (_protocol);
      // Without a repository for the protocol, nothing is written back, not even the type name.
      if (repository != null) {
         // Update the FactoryType information.
         _factoryType.setType(_factoryTypeTf.getText().trim());

         // Rows come from the table model, in table order, and include rows added or removed in
         // this session.
         List<FactoryAction> newActions = _factoryActionsTableModel.getFactoryActionsList();
         // Loops over a HashMap copy of the type's actions, so removals through the service config
         // do not run while the live map is being iterated.
         Map factoryActionMap = new HashMap (_factoryType.getFactoryActions());

         // Get the newly modified resource IDs.
         // If they're new, they will not be in the map.
         Map<String,FactoryAction> newFactoryActionMap = new HashMap<String, FactoryAction> (newActions.size());
         for(FactoryAction nextFactoryAction : newActions) {
           newFactoryActionMap.put(nextFactoryAction.getResourceID(), nextFactoryAction);
         }

         // In edit mode remove the actions that are no longer present.
         if (_viewType == ViewType.TYPE_EDIT)
         {
           //find actions to delete
           for (Iterator iter = factoryActionMap.values().iterator();
                iter.hasNext();)
           {
             FactoryAction nextFactoryAction = (FactoryAction)iter.next();
             if (null == newFactoryActionMap.get(nextFactoryAction.getResourceID())) {
               _serviceConfig.removeFactoryAction(nextFactoryAction);
             }
           }
         }

        
         FactoryAction factoryAction = null;
         for (FactoryAction nextFactoryAction : newActions)
         {
           // A null lookup means the row's resource ID is not yet known to the factory type, so
           // the row is a new action.
           factoryAction = _factoryType.getFactoryActionUsingID(nextFactoryAction.getResourceID());
           if (factoryAction == null) {
             if (_viewType != ViewType.TYPE_VIEW) {
               // New rows are registered with the service config under this factory type, not
               // added to the type directly.
               _serviceConfig.addFactoryAction(_factoryType, nextFactoryAction);
             }
           } else {
             // Update
             factoryAction.setAction(
                                     nextFactoryAction.getActionType(),
                                     nextFactoryAction.getActionClassName(),
                                     nextFactoryAction.getActionMethodName(),
                                     nextFactoryAction.getFilter());
           }
         }
      }
   }


   /**
    * Move data from data store to view
    */
   public void moveDataToView() {
      try {

         // Shows the name captured at construction, which is also the baseline DataChangeListener
         // compares against.
         _factoryTypeTf.setText(_origFactoryType);

         // A fresh model wraps the factory type each time, discarding any unsaved row edits in the
         // previous model.
         _factoryActionsTableModel = new FactoryActionsTableModel(_factoryType);
         _actionJTable.setModel(_factoryActionsTableModel);

         TableColumn typeColumn =  _actionJTable.getColumnModel().getColumn(0);

         // The instanceof test also rejects a null header renderer, in which case the column gets
         // no tooltip.
         TableCellRenderer headerRenderer = typeColumn.getHeaderRenderer();
         if (headerRenderer instanceof DefaultTableCellRenderer) {
           ((DefaultTableCellRenderer) headerRenderer).setToolTipText(
              RB.getStringResource("FactoryPanel.clickToSeeValidActionTypes.txt"));
         }

         // Runs after the model is set, so the table-model half of the listener attaches to the
         // model created above.
         addDataChangeListener();

      } catch (IllegalArgumentException e) {
        // Errors from building the model are shown as an error dialog rather than passed on to the
        // caller.
        MessageUtil.displayMessage(e.getLocalizedMessage(),
           JOptionPane.ERROR_MESSAGE);
      }
   }


   private void addDataChangeListener() {
      // Set up ChangeListener
      if (_dataChangeListener == null) {
         // The text half of the listener watches the type field, and the table half watches the
         // model current at this first call.
         _dataChangeListener =
            new DataChangeListener(_origFactoryType, _factoryTypeTf);

         _factoryTypeTf.getDocument().addDocumentListener(_dataChangeListener);
         _actionJTable.getModel().addTableModelListener(_dataChangeListener);

      }
   }



/*
 * get/set methods
 *
 */

   /**
    * Get the factory type text
    * @return the factory type text
    */
   public String getFactoryType() {
      // Returns the trimmed field text, or an empty string for any view type other than new or
      // edit; it never returns null.
      String factoryType = "";
      if (_viewType == ViewType.TYPE_NEW
          || _viewType == ViewType.TYPE_EDIT) {
         factoryType = _factoryTypeTf.getText().trim();
      }
      return factoryType;

   }

   /**
    * Set factory type text
    * @param factoryType the factory type text
    */
   public void setFactoryType(String factoryType) {
     // A null argument clears the field instead of passing null to setText.
     _factoryTypeTf.setText(
       factoryType == null ? "" : factoryType);
   }

   /**
    * Test validity of data in the view
    * @return true if data is valid
    */
   @Override
   public boolean validateData() {
      // Checks run in a fixed order: repository, non-empty name, unique name, then actions. Only
      // the first failing message is shown, and name errors also move focus back to the type
      // field.
      boolean isValid = true;
      String msg = null;
      Component component = null;

      // Validate the repository.
      String factoryType = "";
      // The lookup uses the protocol field's text, which setRepository fills from the repository's
      // protocol.
      RepositoryProtocol repository =
         _repositoryFactories.getRepository (_protocolTf.getText());

      if (repository == null) {
         msg = RB.getStringResource("FactoryPanel.repositoryRequiresProtocol.ex.txt");
      } else {
         factoryType = getFactoryType();
         if (factoryType == null || factoryType.trim().length() == 0) {
            msg = RB.getStringResource("FactoryPanel.mustSpecifyFactoryType.ex.txt");
            component = _factoryTypeTf;
         } else if (isValidFactoryType() ) {

           // The action rows are checked only once moveDataToView has created the model.
           if ( _factoryActionsTableModel !=null ) {
             List<FactoryAction> actionList = _factoryActionsTableModel.getFactoryActionsList();
             msg = validateActions(actionList);
           }

         } else {
            msg = Message.format (
                     RB.getResources(),
                        "FactoryPanel.mustSpecifyUniqueFactoryType.ex.fmt.txt",
                        factoryType);
            component = _factoryTypeTf;
         }
      }
      // A warning dialog is shown, and false is returned, whenever any check set a message.
      if (msg != null) {
        isValid = false;

        MessageUtil.displayMessage(
            msg,
            JOptionPane.WARNING_MESSAGE
         );

        if (component != null) {
          // The focus requester is built only for name errors; repository and action errors leave
          // focus where it is.
          new ComponentFocusRequester(component);
        }
      }
      return isValid;

   }// end method validateData

   /**
    * Returns null when every row passes, otherwise the message for the first problem found. An
    * empty or null list is an error. Each row's validate may throw IllegalArgumentException, whose
    * message becomes the result. Duplicates are detected on the key "action::filter": rows (a,f),
    * (b,f), (a,f) give the keys a::f, b::f, a::f, so the third row hits the map, its row 2 is
    * selected, and the loop stops.
    */
   private String validateActions(List<FactoryAction> actionList) {
      String msg = null;
      // Starts at -1 and is incremented before each validate call, so when a row fails it holds
      // that row's list index, and that index is used as the table row to select.
      int rowIndex = -1;

      try {
         if (actionList == null || actionList.isEmpty()) {
            msg =
               RB.getStringResource("FactoryPanel.mustSpecifyFactoryAction.ex.txt");
         } else {

            Map<String,FactoryAction> actions = new HashMap<String,FactoryAction>(actionList.size()); 
            for (FactoryAction factoryAction : actionList) {
               rowIndex++;
               factoryAction.validate();

               // check for duplicate keys
               String actionMapKey = Message.format("{0}::{1}", factoryAction.getAction(), factoryAction.getFilter());


               // If the old action exists, flag it as an error.
               if(actions.get(actionMapKey) == null) {
                  actions.put(actionMapKey, factoryAction);
               }
               else {
                  // Duplicate found.
                  msg = Message.format(RB.getResources(), "FactoryPanel.duplicateAction.fmt.txt", actionMapKey);
                  if (rowIndex > -1) {
                     _actionJTable.setRowSelectionInterval(rowIndex, rowIndex);
                  }
                  break; // short circuit
               }
            }
         } // end else
      } catch (IllegalArgumentException e) {
        // The failing row's own message becomes the validation message.
        msg = e.getMessage();
        // setRowSelectionInterval throws IllegalArgumentException for an index outside the table;
        // that case is shown as an error dialog, and msg stays set, so validateData still reports
        // a failure.
        try {
          if (rowIndex > -1) {
             _actionJTable.setRowSelectionInterval(rowIndex, rowIndex);
          }
        } catch (IllegalArgumentException ex) {
          MessageUtil.displayMessage(e.getLocalizedMessage(),
               JOptionPane.ERROR_MESSAGE);
        }
      }

      return msg;
   }


   /*
    * Creates and initializes all widgets
    */
   @Override
   protected void initialize() {
      // True for both view types that setViewType accepts.
      boolean isEnabled = _viewType == ViewType.TYPE_EDIT
         || _viewType == ViewType.TYPE_NEW;
      // only lowercase input is accepted in this field
      _factoryTypeTf.setDocument(new LowerCaseTextPlainDocument());
      
      _factoryTypeTf.setToolTipText(
         RB.getStringResource("FactoryPanel.typeTooltip.txt"));

      // Since isEnabled is true for both accepted view types, the type field starts editable.
      _factoryTypeTf.setBehavior(
         isEnabled ? WATextField.EDITABLE
            : WATextField.READ_ONLY);


      _factoryRepositoryJComboBox.setToolTipText(
         RB.getStringResource("FactoryPanel.comboBoxTooltip.txt"));

      // Registered once here; RepositoryItemListener then calls setRepository on every selection
      // change.
      _factoryRepositoryJComboBox.addItemListener(_repositoryItemListener);

      _protocolTf.setToolTipText(
         RB.getStringResource("FactoryPanel.protocolTooltip.txt"));

      // The protocol is never typed by the user; it is filled only through setRepository and
      // setRepositoryProtocol.
      _protocolTf.setBehavior(WATextField.READ_ONLY);

      if (_viewType == ViewType.TYPE_EDIT
          || _viewType == ViewType.TYPE_NEW) {
         _actionJTable = new JTable();
      }
   }

   /**
    * Set editable attribute of this panel
    * @param isEditable true if editable
    */
   @Override
   public void setEditable(boolean isEditable) {
      // Edit needs exactly one selected row, Remove at least one, and both need a valid,
      // non-clashing name. Example: editable, valid name, 3 rows selected gives Edit off and
      // Remove on. This method needs layoutWidgets to have run, because the actions are created
      // there.
      int numSelRows = _actionJTable.getSelectedRowCount();
      boolean isEnableEdit = isEditable && _isValidFactoryType && (numSelRows == 1);
      boolean isEnableRemove = isEditable && _isValidFactoryType && (numSelRows > 0);

      _actionNew.setEnabled(isEditable);
      _actionEdit.setEnabled(isEnableEdit);
      _actionDelete.setEnabled(isEnableRemove);      

      _factoryTypeTf.setEditable(isEditable);
      _factoryRepositoryJComboBox.setEnabled(isEditable);

      _actionJTable.setEnabled(isEditable);
   }

   /**
    * The children of a FactoryPanel are set by this method
    * The full GridBagConstraints attributes can be set when adding
    * the child component (i.e., the Factory Action panel, protocol label and textfield,
    * and the Factory Type widgets
    */
   protected void layoutWidgets() {
      try {
         // The grid uses two columns: labels end their cell with RELATIVE, fields close the row
         // with REMAINDER, and the action panel takes a full row of its own.
         setLayout(new GridBagLayout());

         JPanel jPanel;

         GridBagConstraints gridBagConstraints;

         // Always true in practice, because initialize creates the table for both accepted view
         // types.
         if (_actionJTable != null) {
                gridBagConstraints = new GridBagConstraints();

              gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
              gridBagConstraints.anchor = GridBagConstraints.WEST;
              gridBagConstraints.weightx = 0.0;
              gridBagConstraints.fill = GridBagConstraints.NONE;

              // The resource string carries a mnemonic marker; Util strips it for display and
              // reports its index, or -1 when no marker is present.
              String labelWithMnemonic = RB.getStringResource("FactoryPanel.labelProtocol.txt");

              JLabel jLabel = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));

              int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

              // setLabelFor makes the label's mnemonic move focus to the protocol field; without a
              // marker, the label has no mnemonic.
              if (mnemonicIndex > -1) {
                jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
                jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                jLabel.setLabelFor(_protocolTf);
              }

              gridBagConstraints.insets = INSETS_TOP_LEFT;
              add(jLabel, gridBagConstraints);

              gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
              gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
              gridBagConstraints.weightx = 1.0;
              // Fields also get a 5 px right inset, so they stop short of the panel edge instead
              // of touching it.
              gridBagConstraints.insets = new Insets(5, 5, 0, 5);
              add(_protocolTf, gridBagConstraints);


              if (_viewType == ViewType.TYPE_EDIT
                  || _viewType == ViewType.TYPE_NEW) {
                 labelWithMnemonic = RB.getStringResource("FactoryPanel.labelType.txt");
                 jLabel = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
                 mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
                 if (mnemonicIndex > -1) {
                   jLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
                   jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
                   jLabel.setLabelFor(_factoryTypeTf);
                 }

                 // The constraints object is reused, so each setting is reset for the label;
                 // weighty 0 keeps the type row from taking extra height.
                 gridBagConstraints.weightx = 0.0;
                 gridBagConstraints.weighty = 0.0;
                 gridBagConstraints.fill = GridBagConstraints.NONE;
                 gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
                 gridBagConstraints.insets = INSETS_TOP_LEFT;
                 add(jLabel, gridBagConstraints);

                 gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
                 gridBagConstraints.weightx = 1.0;
                 gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                 gridBagConstraints.insets = new Insets(5, 5, 0, 5);
                 add(_factoryTypeTf, gridBagConstraints);

                  // Clear the action selection while the factory type clashes with an existing one.
                  _factoryTypeTf.getDocument().addDocumentListener(
                     new DocumentListener() {
               
                           // gives notification that there was an insert into the document. The range given by the DocumentEvent bounds the freshly inserted region.
                           @Override
                           public void insertUpdate(DocumentEvent event) {
                              // All three document events run the same check, so typing, deleting
                              // and attribute changes all refresh the clash state.
                              validateFactoryType();
                           }
               
                           // gives notification that a portion of the document has been removed. The range is given in terms of what the view last saw (that is, before updating sticky positions).
                           @Override
                           public void removeUpdate(DocumentEvent event) {
                              validateFactoryType();
                           }
                    
                           // gives notification that an attribute or set of attributes changed.
                           @Override
                           public void changedUpdate(DocumentEvent event) {
                              validateFactoryType();
                           }
               
                           // Refreshes _isValidFactoryType through isValidFactoryType; on a clash,
                           // clearing the selection fires the table selection listener, which then
                           // disables Edit and Remove because the flag is now false.
                           private void validateFactoryType() {
                              boolean isValidType = isValidFactoryType();
                              if(!isValidType && (_actionJTable != null)) {
                                 _actionJTable.clearSelection();
                              }
                           }
                    
                    } // end anonymous DocumentListener object
               );

               // The action panel gets weighty 1 and BOTH fill, so it absorbs all extra space when
               // the panel is resized.
               jPanel = getFactoryActionPanel();

               gridBagConstraints.weightx = 1.0;
               gridBagConstraints.weighty = 1.0;
               gridBagConstraints.fill = GridBagConstraints.BOTH;
               gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
               gridBagConstraints.insets = new Insets(5, 5, 5, 5);
               add(jPanel, gridBagConstraints);
              } // end if
            } // end if
        } catch (IllegalArgumentException e) {
          // Any IllegalArgumentException during layout stops the remaining rows from being added
          // and is shown as an error dialog.
          MessageUtil.displayMessage(e.getLocalizedMessage(),
	                JOptionPane.ERROR_MESSAGE);
        }
   }

   /**
    * Is this a valid factory type?
    * @return true if valid, false otherwise
    */
   boolean isValidFactoryType()
   {
      boolean isValid = false;
      // Valid when no type with this trimmed name exists for the protocol, or when the match has
      // the edited type's resource ID. Example: editing type "foo" (ID r1) and typing "bar", which
      // belongs to ID r2, gives false; typing "foo" again finds r1 and gives true. The result is
      // also cached in _isValidFactoryType.
      String type = _factoryTypeTf.getText().trim();
      // Make sure this facType does not already exist.
      FactoryType factoryType = _serviceConfig.getFactoryType(_protocol, type);

      if (factoryType == null) {
         // Doesn't exist.
        	isValid = true;
      } else if (_factoryType.getResourceID().equals(factoryType.getResourceID())) {
        	// It exists, but it is the same, thus not an error.
        	isValid = true;
      } // else it must have changed and there is a clash. Return a false.

      _isValidFactoryType = isValid;
      
      return isValid;
   }


/*
 * Subcomponents
 */

   /**
    * Create and return the Factory Action panel
    * @return the Factory Action panel
    */
   private JPanel getFactoryActionPanel() {

      // The scroll pane takes the first row and grows in both directions; the button row below
      // keeps its natural size.
      JPanel jPanel = new JPanel(new GridBagLayout());

      // Set the border
      jPanel.setBorder(BorderFactory.createTitledBorder(
         RB.getStringResource("FactoryPanel.borderTitleAction.txt")));

      JPanel actionButtonPanel;

      JScrollPane jScrollPane;

      GridBagConstraints gridBagConstraints = new GridBagConstraints();

      // Create the Factory Action button panel
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);

      // Scroll bars appear only when the table outgrows the visible area.
      jScrollPane = new JScrollPane(
                                    _actionJTable,
                                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jPanel.add(jScrollPane, gridBagConstraints);

      // The constraints are reused, so fill and weights are cleared before the button row is
      // added; otherwise the buttons would stretch.
      gridBagConstraints.fill = GridBagConstraints.NONE;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);

      actionButtonPanel = getActionButtonPanel();
      jPanel.add(actionButtonPanel, gridBagConstraints);

      // Constrain the panel's size
      Dimension preferredDimension = new Dimension(PANEL_WIDTH, PANEL_HEIGHT);
      jPanel.setPreferredSize(preferredDimension);

      return jPanel;
   }// end method getFactoryActionPanel


   /**
    * Creates the derived classes for the Add, Edit, and Remove actions
    * used by the panel
    * @return the Factory Action button panel
    */
   private JPanel getActionButtonPanel() {

      // Builds Add, Edit and Remove around the table, starting with Add enabled and Edit and
      // Remove disabled, then keeps the latter two in step with the table selection.
      JPanel jPanel = new JPanel(new BorderLayout());

      try
      {

        String labelWithMnemonic = RB.getStringResource("NewFactoryAction.add.txt");
        String actionName =  Util.getLabelWithoutMnemonic(labelWithMnemonic);

        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        // -1 is passed to the action when the label marks no mnemonic.
        int actionMnemonic = -1;

        if (mnemonicIndex > -1) {
           actionMnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        }

        _actionNew = new NewFactoryAction(
          actionName, actionMnemonic,
          RB.getStringResource("NewFactoryAction.addDescription.txt"),
          _actionJTable);

        JButton addButton = new JButton (_actionNew);

        // Receives the raw resource string with its marker, not the stripped name used for the
        // action.
        Util.configureMnemonicForButton(addButton,
                                        RB.getStringResource("NewFactoryAction.add.txt") );

        // Enable the add button.
        _actionNew.setEnabled(true);

        labelWithMnemonic = RB.getStringResource("EditFactoryAction.edit.txt");
        actionName =  Util.getLabelWithoutMnemonic(labelWithMnemonic);

        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

        actionMnemonic = -1;
        if (mnemonicIndex > -1) {
           actionMnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        }

        _actionEdit = new EditFactoryAction(
          actionName, actionMnemonic,
          RB.getStringResource("EditFactoryAction.editDescription.txt"),
          _actionJTable);

        JButton editButton = new JButton (_actionEdit);
        Util.configureMnemonicForButton(editButton,
                                        RB.getStringResource("EditFactoryAction.edit.txt") );

        // Edit stays off until the selection listener finds exactly one selected row.
        _actionEdit.setEnabled(false);

        labelWithMnemonic = RB.getStringResource("DeleteFactoryAction.remove.txt");
        actionName =  Util.getLabelWithoutMnemonic(labelWithMnemonic);

        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

        actionMnemonic = -1;
        if (mnemonicIndex > -1) {
           actionMnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        }

        _actionDelete = new DeleteFactoryAction(
          actionName, actionMnemonic,
           RB.getStringResource("DeleteFactoryAction.removeDescription.txt"),
           _actionJTable);

        JButton removeButton = new JButton (_actionDelete);

        Util.configureMnemonicForButton(removeButton,
                                        RB.getStringResource("DeleteFactoryAction.remove.txt") );

        // on creation there is nothing to remove
        _actionDelete.setEnabled(false);


        // enable edit and remove according to the table selection
        _actionJTable.getSelectionModel().
          addListSelectionListener(new ListSelectionListener() {
             @Override
             public void valueChanged(ListSelectionEvent event) {
                // Events fired while a selection is still changing are ignored, so the enable
                // flags are recomputed once, after the selection settles.
                if (!event.getValueIsAdjusting()) {
                   int numSelRows = _actionJTable.getSelectedRowCount();
                   boolean enableEdit = _isValidFactoryType && (numSelRows == 1);
                   boolean enableRemove = _isValidFactoryType && (numSelRows > 0);
                   // Uses the panel's editable state, so a read-only panel keeps both buttons off
                   // whatever is selected.
                   boolean isEditable = isEditable();
                   _actionEdit.setEnabled(isEditable && enableEdit);
                   _actionDelete.setEnabled(isEditable && enableRemove);
                }
             }
          }
        );


        // end buttons
        JButton[] buttons = {
            addButton,
            editButton,
            removeButton
        };
        // Layout buttons
        int numButtons = buttons.length;

        // One row of equal-width buttons with 5 px gaps, placed in the center of the BorderLayout
        // panel.
        JPanel gridPanel = new JPanel(new GridLayout(1, numButtons, 5, 5));
        jPanel.add(gridPanel);

        for (int i = 0; i < numButtons; i++) {
           gridPanel.add(buttons[i]);
        }
      } catch (IllegalArgumentException e) {
        // The grid is added only after all three actions exist, so an exception here leaves the
        // button panel empty apart from the error dialog.
        MessageUtil.displayMessage(e.getLocalizedMessage(),
          JOptionPane.ERROR_MESSAGE);
      }

      return jPanel;
   }


  /**
   * Get the RepositoryProtocol object for the repository panel.
   * @return the RepositoryProtocol for the repository panel.
   */
  public RepositoryProtocol getRepository() {
     RepositoryProtocol repository = null;
     // The null check guards the transient field; the constructor never leaves it null.
     if (_repositoryFactories != null) {
        repository = _repositoryFactories.getRepository();
     }
     return repository;
  }


  /**
   * Set the repository protocol for the combo box or the protocol text field,
   * depending on the view type.
   * @param repositoryProtocol the repository protocol
   */
  public void setRepositoryProtocol(String repositoryProtocol) {
    // In the new view, the protocol field is set directly. Otherwise the combo box selection is
    // set to the matching repository object, which can trigger RepositoryItemListener and, through
    // it, setRepository.
    if (_viewType == ViewType.TYPE_NEW) {
      _protocolTf.setText(repositoryProtocol);
    } else if (_factoryRepositoryJComboBox != null) {
      _factoryRepositoryJComboBox.setSelectedItem(
         _repositoryFactories.getRepository(repositoryProtocol));
    }
  }

  /**
   * Set the repository protocol text field based on the view type.
   * @param repository the repository protocol
   */
  void setRepository
                     ( RepositoryProtocol repository) {

    // A null repository is ignored, leaving the protocol field unchanged.
    if (repository != null) {
      if (_viewType == ViewType.TYPE_NEW
         || _viewType == ViewType.TYPE_EDIT) {
         _protocolTf.setText(repository.getProtocol());
      }
    }
  }

   /*
    * Inner classes
    */

   /*
    * Used to set change flag
    */
   private final class DataChangeListener implements DocumentListener, TableModelListener {
      /**
       * Holds the original name and the field to compare against, so text changes are judged
       * relative to the name the panel opened with.
       */
      private final String _origType;
      private final WATextField _typeTf;


      DataChangeListener(String origType, WATextField typeTf) {
         _origType = origType;
         _typeTf = typeTf;
      }


      @Override
      public void changedUpdate(DocumentEvent documentEvent) {
         checkForChanges();
      }


      @Override
      public void removeUpdate(DocumentEvent documentEvent) {
         checkForChanges();
      }


      @Override
      public void insertUpdate(DocumentEvent documentEvent) {
         checkForChanges();
      }

      @Override
      public void tableChanged(TableModelEvent tableModelEvent) {
         // Any table model event marks the panel changed, including the row-updated event that
         // Edit fires after its dialog closes.
         setDataChanged(true);
      }

      private void checkForChanges() {
         // The flag follows the comparison both ways: it is set when the trimmed text differs from
         // the original type name and cleared again when it matches.
         setDataChanged(!Strings.equal(_origType, _typeTf.getText().trim(), false, false));
      }
   }

   // Remove an action mapping
   final class DeleteFactoryAction extends AbstractAction
   {
     private static final long serialVersionUID = 3257848779268240950L;
     private final JTable _factoryActionsTable;


     DeleteFactoryAction(String actionName, int actionMnemonic,
                         String actionDescription, JTable factoryActionsTable)
     {
       super(actionName, actionMnemonic, actionDescription);
       // Rejects a null table at construction, so actionPerformed always has a table to read.
       if (factoryActionsTable == null) {
         throw new IllegalArgumentException(
            RB.getStringResource("DeleteFactoryAction.factoryActionTableRequired.ex.txt"));
       }
       _factoryActionsTable = factoryActionsTable;
     }


     @Override
     public void actionPerformed(ActionEvent actionEvent)
     {

        try
        {
           if (_factoryActionsTable != null) {
              // Every selected row is collected, so one confirmation can cover a multi-row delete.
              int[] selRows = _factoryActionsTable.getSelectedRows();
              int numSelRows = selRows.length;
  
              FactoryActionsTableModel factoryActionsTableModel = (FactoryActionsTableModel) _factoryActionsTable.getModel();
              
              if (numSelRows > 0) {
                 String msg = null;
                 String title = null;
                 // More than one row uses a generic plural prompt; a single row names its class,
                 // taken from COLUMN_CLASS.
                 if (numSelRows > 1) {
                    msg = RB.getStringResource("ServiceInitializationDataView.confirmMessageDeleteFactories.txt");
                    title = RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteFactories.txt"); 
                 }
                 else {
                    int selRow = selRows[0]; 
                    String className = (String) factoryActionsTableModel.getValueAt(selRow, FactoryActionsTableModel.COLUMN_CLASS);
                    msg =
                        Message.format(RB.getResources(),
                           "DeleteFactoryAction.confirmMessage.fmt.txt",className);
                    title = RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteFactory.txt"); 
                 }
                 int answer =  MessageUtil.displayMessage(
                    msg,
                    title,
                    JOptionPane.WARNING_MESSAGE,
                    JOptionPane.OK_CANCEL_OPTION);
  
                 // Rows are removed and the panel marked changed only on an OK answer.
                 if (answer == JOptionPane.OK_OPTION) {
                    // The rows are removed only after the OK answer in the prompt above, so Cancel
                    // leaves the table unchanged.
                    factoryActionsTableModel.removeFactoryActions(selRows);
                    setDataChanged(true);
                 }
              }
           }
        } catch (IllegalArgumentException e) {
            // Errors from the table or model, such as a rejected row index, are shown as an error
            // dialog instead of propagating out of the button handler.
            MessageUtil.displayMessage(e.getLocalizedMessage(),
            JOptionPane.ERROR_MESSAGE);
        }
     }
   }



   // Add an action mapping
   final class NewFactoryAction extends AbstractAction
   {
      private static final long serialVersionUID = 3906091165337203511L;
      private final JTable _factoryActionsJTable;

      /**
       * Refilled from the table model on each Add, then passed to FactoryActionPanel as the
       * current list of rows alongside the blank action.
       */
      private final List _factoryActions = new ArrayList(5);


      NewFactoryAction(String actionName, int actionMnemonic,
                       String actionDescription, JTable factoryActionsJTable)
      {
         super(actionName, actionMnemonic, actionDescription);
         _factoryActionsJTable = factoryActionsJTable;
      }


      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {

        // create a new action panel to add
         // get specified values from factory action
         // put the factory action to the table


         try
         {
           // A blank action, filled through the dialog; it reaches the table only if the dialog is
           // not cancelled.
           FactoryAction factoryAction = new FactoryAction();

           // Create a new WADialog and add the FactoryActionPanel 
           // and get the specified values
           _factoryActions.clear();
           _factoryActions.addAll( _factoryActionsTableModel.getFactoryActionsList());

           FactoryActionPanel factoryActionPanel =
              new FactoryActionPanel(factoryAction, _factoryActions);

           // The dialog is parented to the table's top-level window only when that window is a
           // Dialog; otherwise a null parent is passed.
           Container container = _factoryActionsJTable.getTopLevelAncestor();
           Dialog parentDialog = null;
           if (container instanceof Dialog) {
             parentDialog = (Dialog) container;
           }
           WAStandardDialog dlg = new WAStandardDialog(
              parentDialog,
              RB.getStringResource(
                 "FactoryActionPanel.titleNew.txt"),
                 true,
                 factoryActionPanel);

           dlg.setResizable( true );
           dlg.addComponentListener(new ComponentResizer(dlg));

           // The return value is read right after show() to decide whether the new action is kept.
           dlg.show();

           // finish with the dialog box and check the return value
           if ( dlg.getReturnValue() == WAStandardDialog.CANCEL )
              return;

           // A table model of another class makes this cast throw ClassCastException, which is
           // caught below and shown as an error.
           FactoryActionsTableModel fatm =
                  (FactoryActionsTableModel)_factoryActionsJTable.getModel();

           // Adding to the model fires a table event, which DataChangeListener also records as a
           // change.
           fatm.addFactoryAction(factoryAction);

           setDataChanged(true);

        } catch (IllegalArgumentException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(),
               JOptionPane.ERROR_MESSAGE);
         } catch (ClassCastException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(),
                                       JOptionPane.ERROR_MESSAGE);
        }
      }
   }

  // Update a factory action mapping
  final class EditFactoryAction extends AbstractAction {
      private static final long serialVersionUID = 3977303230755713080L;
      private final JTable _factoryActionsJTable;


      EditFactoryAction(String actionName, int actionMnemonic,
                         String actionDescription, JTable factoryActionsJTable)
      {
         super(actionName, actionMnemonic, actionDescription);
         _factoryActionsJTable = factoryActionsJTable;
      }


      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
         try
         {
           int[] selRows = _factoryActionsJTable.getSelectedRows();
           int numSelRows = selRows.length;
  
           FactoryActionsTableModel factoryActionsTableModel = (FactoryActionsTableModel) _factoryActionsJTable.getModel();
           
           // Edit acts only on a single selected row; zero or several selected rows make the click
           // do nothing.
           if (numSelRows == 1) {
              // Just in case the table changed after the menu appeared.
              Object selObj = factoryActionsTableModel.getValueAt(selRows[0], -1);
              if (selObj instanceof FactoryAction) {
                 FactoryAction factoryAction = (FactoryAction) selObj;
                 // The dialog receives the selected action object itself; after OK, no values are
                 // copied back here, and the row is only redrawn through fireTableRowsUpdated.
                 FactoryActionPanel factoryActionPanel =
                               new FactoryActionPanel(factoryAction,
                                                      _factoryActionsTableModel.getFactoryActionsList());
                 Container container = _factoryActionsJTable.getTopLevelAncestor();
                 Dialog parentDialog = null;
                 if (container instanceof Dialog) {
                   parentDialog = (Dialog) container;
                 }   
                 // Create a new WADialog and add the FactoryActionPanel 
                 // and get the specified values
                 WAStandardDialog dlg = new WAStandardDialog(
                    parentDialog,
                    RB.getStringResource(
                       "FactoryActionPanel.titleEdit.txt"),
                    true,
                    factoryActionPanel);
  
                 dlg.setResizable( true );
                 dlg.addComponentListener(new ComponentResizer(dlg));
                 dlg.show();
     
                 // Finish with the dialog box and check the return value.
                 if (dlg.getReturnValue() == WAStandardDialog.CANCEL) {
                    return;
                 }
     
                 // Trigger the table listener.
                 int selRow = _factoryActionsJTable.getSelectedRow();
                 FactoryActionsTableModel fatm = (FactoryActionsTableModel) _factoryActionsJTable.getModel();
                 fatm.fireTableRowsUpdated(selRow, selRow);
                 
                 setDataChanged(true);
              }
           }
        } catch (IllegalArgumentException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(),
               JOptionPane.ERROR_MESSAGE);
         }
      }
   }


   /**
    * Updates the repository view when the combo box selection changes.
    */
   private class RepositoryItemListener  implements ItemListener
   {

      @Override
      public void itemStateChanged(ItemEvent itemEvent)
      {
         // SELECTED and DESELECTED are handled alike, so a selection change, which fires one event
         // for the old item and one for the new, runs setRepository twice.
         int stateChange = itemEvent.getStateChange();
         switch (stateChange)
         {
         case ItemEvent.SELECTED:
         case ItemEvent.DESELECTED:
        		// The repository comes from the repository factories' combo box model's current
        		// selection, not from the event's item.
        		setRepository((RepositoryProtocol)_repositoryFactories.getRepositoryComboBoxModel().getSelectedItem());
            break;

         default:
        	 break;
         }
      }
   }
}
