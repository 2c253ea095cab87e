package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStoreUtil;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Text;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;
import com.ralnoro.workspace.mgmt.visuals.PrototypeNotFoundException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Presents a list of prototypes from which the user can choose one.
 */

public abstract class AbstractPrototypeView extends WsDescriptionWizardTab implements PrototypeViewInterface
{
   private static final long serialVersionUID                   = 3977303222098540855L;

   // The number of prototypes to display in the list before the user has to scroll to view more.
   private static final int  NUM_VISIBLE_ROWS                   = 10;
   private static final int  LIST_WIDTH                         = 200;
   private static final int  LIST_HEIGHT                        = 200;
   private static final int  PANEL_WIDTH                        = 300;
   private static final int  PANEL_HEIGHT                       = 300;

   /**
    * The list of prototypes from which the user can choose.
    */
   private JList             _prototypesJList;

   /**
    * The component which encompasses the metadata objects list and is capable of scrolling.
    */
   private JScrollPane       _listJScrollPane;

   /**
    * The component which displays the prototype description.
    */
   private WATextArea        _descTextArea;

   /**
    * The component which encompasses the prototype description and is capable of scrolling.
    */
   private JScrollPane       _descJScrollPane;

   /**
    * A list model for the prototypes JList.
    */
   private final PrototypeListModel _prototypeListModel       = new PrototypeListModel();

   /**
    * The ID of the repository associated with the metadata requestor..
    */
   private String                   _repositoryId;

   /**
    * The ID for the requestor of metadata objects.
    */
   private String                   _metadataId;

   /**
    * The selected prototype.
    */
   private Prototype                _prototype;

   /**
    * Constructor for AbstractPrototypeView
    * 
    * @param title
    * @param repositoryId
    * @param requestingObject
    * @param msgForTextArea
    */
   public AbstractPrototypeView(String repositoryId, Root requestingObject, 
                                String title, String msgForTextArea)
   throws IllegalArgumentException
   {
      // The repository and requester are checked before any widget is built, so bad arguments
      // throw IllegalArgumentException without doing any UI work. The title argument is not passed
      // on here.
      super(msgForTextArea);

      setRepositoryId(repositoryId);

      setMetadataId(requestingObject);

      // initialize() must run before layoutWidgets(), because layoutWidgets() adds the two scroll
      // panes that initialize() creates. Both methods are final, so subclasses cannot change this
      // order.
      initialize();
      layoutWidgets();
   }

   /**
    * Returns the metadata ID associated with this instance.
    * 
    * @return The metadata repository identification string.
    */
   public final String getMetadataId()
   {
      return _metadataId;
   }

   /**
    * Returns the metadata repository which supports the metadata objects being displayed by
    * this visual.
    * 
    * @return The metadata repository identification string.
    */
   protected final String getRepositoryId()
   {
      return _repositoryId;
   }

   /**
    * Sets the repository ID for objects displayed by this visual. The specified ID must
    * contain at least one non-whitespace character.
    * 
    * @param repositoryId The metadata repository identification string.
    */
   private final void setRepositoryId(String repositoryId)
   throws IllegalArgumentException
   {
      // A blank string such as "   " is rejected as well, because it trims to length 0.
      if ( (repositoryId == null) || (repositoryId.trim().length() == 0) )
      {
         throw new IllegalArgumentException(RB.getStringResource("Common.invalidRepositoryId.ex.txt"));
      }
      _repositoryId = repositoryId;
   }

   /**
    * Sets the metadata object ID associated with this instance. The requestor of the metadata
    * objects which are displayed in this panel is identified by the metadata ID. The metadata ID
    * can be obtained from the first eight digits of the FQID (Fully Qualified ID) of the
    * requesting object.
    * 
    * @param requestingObject The requestor of metadata objects.
    */
   private final void setMetadataId(Root requestingObject)
   throws IllegalArgumentException
   {
      String errorMsg = null;
      // A null requester and an FQID that is too short both end in one IllegalArgumentException,
      // each with its own message.
      if (requestingObject == null)
      {
         errorMsg = RB.getStringResource("AbstractPrototypeView.nonNullMetadataObjectRequired.ex.txt");
      }
      else
      {
         try
         {
            String fqid = requestingObject.getFQID();
            // The part of the FQID determining the metadata repository is 8
            // digits.
            // This number, plus the '.' separator = 9
            if (fqid.length() > 9)
            {
               // Keeps the first eight characters of the FQID. For example, "A1234567.B7654321"
               // (17 characters) gives "A1234567". An FQID of 9 characters or fewer is rejected,
               // because at least one character must follow the prefix and the '.'.
               _metadataId = fqid.substring(0, 8);
            }
            else
            {
               errorMsg = RB.getStringResource("AbstractPrototypeView.unableToDetermineMetadataId.ex.txt");
            }
         }
         catch (RemoteException e)
         {
            // A remote failure while reading the FQID leaves the constructor as an
            // IllegalArgumentException, with the RemoteException as its cause.
            throw new IllegalArgumentException(e);
         }
      }
      if (errorMsg != null)
      {
         throw new IllegalArgumentException(errorMsg);
      }
   }

   /**
    * Performs custom data transfers between the model and the view.
    * 
    * @param isExchangeFromViewToModel
    * @return True, unless an error occurred while loading the prototypes
    */
   public boolean doDataExchange(boolean isExchangeFromViewToModel)
   {
      // In the view-to-model direction nothing is done, and the result is always true.
      boolean isOK = true; // assume success
      // Only exchange data from the model to the view
      if (!isExchangeFromViewToModel)
      {
         // Get the prototypes from the service defined within the subclass. Add
         // each prototype to the list model.
         _descTextArea.setText("");
         // Clearing first means that running the exchange again, for example after onBack(), does
         // not list the same entries twice.
         _prototypeListModel.removeAllElements();
         Exception exception = null;
         try
         {
            List<Prototype> prototypes = getPrototypes();
            if ( (prototypes == null) || (prototypes.isEmpty()) )
            {
               // A null or empty list is not an error. A message is shown, but isOK stays true.
               MessageUtil.displayMessage(RB.getStringResource("AbstractPrototypeView.noNewPrototypesToDeploy.txt"),
                     JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
               for (Iterator iterator = prototypes.iterator(); iterator.hasNext();)
               {
                  Prototype prototype = (Prototype)iterator.next();
                  // Add each prototype to the model.
                  _prototypeListModel.addElement(new PrototypeAdapter(prototype));
               }
            }
            // If at least one prototype has been found, select the first one.
            if (_prototypeListModel.getSize() > 0)
            {
               // This selection fires the listener with valueIsAdjusting false. That sets
               // _prototype and the description, so validateData() succeeds without a click.
               _prototypesJList.setSelectedIndex(0);
            }
         }
         catch (MdException e)
         {
            // Only these four types are caught. Any other exception propagates to the caller.
            exception = e;
         }
         catch (PrototypeNotFoundException e)
         {
            exception = e;
         }
         catch (ServiceException e)
         {
            exception = e;
         }
         catch (ClassCastException e)
         {
            // The raw iterator cast throws ClassCastException if the list holds a non-Prototype
            // element.
            exception = e;
         }
         finally
         {
            // Entries added before a failure stay in the list. The error is shown and the method
            // returns false.
            if (exception != null)
            {
               isOK = false;
               MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.WARNING_MESSAGE);
            }

         }
      } // else isExchangeFromViewToModel
      return isOK;
   }

   /**
    * Returns a copy of a property.
    * 
    * @param mdStore
    * @param origProperty
    * @return The copy
    */
   protected final Property getCopyOfProperty(MdObjectStore mdStore, Property origProperty)
   {
      // Returns null if any caught exception occurs. A partly built copy is deleted first.
      Property propertyCopy = null;
      PropertyType owningTypeCopy = null;
      TextStore textStoreCopy = null;
      Exception exception = null;
      try
      {
         // All new objects are created in the given store, under the repository of the original
         // property.
         String repositoryId = origProperty.getRepositoryID();

         // Both originals are read before anything is created, so a remote failure here leaves
         // nothing to clean up.
         Text origText = origProperty.getStoredConfiguration();
         PropertyType origPropertyType = origProperty.getOwningType();

         // Create a new Property in the destination repository.
         propertyCopy = (Property)Workspace.getMdFactory().createComplexMetadataObject(
               mdStore, null, "", "Property", repositoryId, null);
         // copy attributes
         MdStoreUtil.copyObjectAttributes(origProperty, propertyCopy);

         // Copy the owning type.
         owningTypeCopy = (PropertyType)Workspace.getMdFactory().createComplexMetadataObject(
               mdStore, null, "", "PropertyType", repositoryId, null);
         MdStoreUtil.copyObjectAttributes(origPropertyType, owningTypeCopy);
         // The copied property points to the copied type, not to the original one.
         propertyCopy.setOwningType(owningTypeCopy);

         // Copy the stored configuration into a new text store.
         if (origText instanceof TextStore)
         {
            TextStore origTextStore = (TextStore)origText;
            if (origTextStore != null)
            {
               // Start fresh.
               textStoreCopy = (TextStore)Workspace.getMdFactory().createComplexMetadataObject(
                        mdStore, null, "", "TextStore", repositoryId, null);

               // Only the name, description, role and stored text are carried over to the new text
               // store.
               textStoreCopy.setName(origTextStore.getName());
               textStoreCopy.setDesc(origTextStore.getDesc());
               textStoreCopy.setTextRole(origTextStore.getTextRole());
               String stringValue = origTextStore.getStoredText();
               textStoreCopy.setStoredText(stringValue);
               // Now add the text store copy to our model.
               propertyCopy.setStoredConfiguration(textStoreCopy);
            }
         }
      } // try

      catch (UnsupportedOperationException e)
      {
         exception = e;
      }
      catch (MdException e)
      {
         exception = e;
      }
      catch (RemoteException e)
      {
         exception = e;
      }
      catch (ClassCastException e)
      {
         exception = e;
      }
      finally
      {
         // Cleanup happens only if the property was already created. A failure before that point
         // leaves propertyCopy null.
         if ( (exception != null) && (propertyCopy != null) )
         {
            try
            {
               // If an error occurred, cleanup any orphaned object.
               if (textStoreCopy != null)
               {
                  textStoreCopy.delete();
               }
               if (owningTypeCopy != null)
               {
                  owningTypeCopy.delete();
               }
               propertyCopy.delete();
               propertyCopy = null;
            }
            catch (RemoteException e)
            {
               // If the delete itself fails, the remote error goes to the workspace handler, and
               // null is still returned.
               Workspace.handleRemoteException(e);
               propertyCopy = null;
            }
         }
      }
      return propertyCopy;
   }

   /**
    * Get the list of prototypes.
    * 
    * @return The list of prototypes.
    * @throws PrototypeNotFoundException
    * @throws ServiceException
    */
   protected abstract List<Prototype> getPrototypes() throws PrototypeNotFoundException,
         ServiceException;

   /**
    * Also sets whether the description text area is editable.
    * 
    * @param isEditable
    */
   public void setEditable(boolean isEditable)
   {
      super.setEditable(isEditable);
      // The description area follows the tab's editable state.
      _descTextArea.setEditable(isEditable);
   }

   /**
    * Ensures that exactly one prototype is selected, then processes it.
    */
   public boolean validateData()
   {
      // Exactly one index must be selected. SINGLE_SELECTION already prevents more than one, so in
      // practice this rejects an empty selection.
      boolean isValid = false;
      if (_prototypesJList != null)
      {
         int[] selIndices = _prototypesJList.getSelectedIndices();
         if ( (selIndices != null) && (selIndices.length == 1) )
         {
            isValid = true;
         }
      }
      if (isValid)
      {
         try
         {
            // _prototype was set by onListSelectionChanged(), and it can be null if the selected
            // row had no adapter.
            processPrototype(_prototype);
         }
         catch (MdException e)
         {
            isValid = false;
            // catch any exception thrown during processing
            // A processing failure is shown to the user and makes validation fail.
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.WARNING_MESSAGE);
         }
      }
      else
      {
         MessageUtil.displayMessage(RB.getStringResource("AbstractPrototypeView.inputValidationWarningMustSelectPrototype.txt"), JOptionPane.WARNING_MESSAGE);
         // Focus goes back to the list so the user can pick a prototype.
         new ComponentFocusRequester(_prototypesJList);
      }
      return isValid;
   }

   /**
    * Updates the prototype description when a different prototype is selected.
    */
   public void onListSelectionChanged()
   {
      String description = ""; // assume nothing is selected
      // With an empty model only the description is cleared. _prototype keeps its previous value.
      ListModel listModel = _prototypesJList.getModel();
      if (listModel.getSize() > 0)
      {
         int selIndex = _prototypesJList.getSelectedIndex();
         PrototypeAdapter prototypeAdapter = _prototypeListModel.getPrototype(selIndex);
         // A null adapter clears _prototype and leaves the description empty.
         if (null == prototypeAdapter)
         {
            _prototype = null;
         }
         else
         {
            _prototype = prototypeAdapter.getPrototype();
            description = prototypeAdapter.getDesc();
         }
      } // else nothing is selected
      _descTextArea.setText(description);
   } // onListSelectionChanged

   /**
    * Updates the WAWizardDialog with the selected prototype (overriding what was originally put in
    * the wizard data when this page was being constructed).
    */
   public void onNext()
   {
      // Returns null while the tab is not inside a window. A top-level ancestor of any other type
      // fails this cast.
      WAWizardDialog wizardDialog = (WAWizardDialog)getTopLevelAncestor();
      if (wizardDialog != null)
      {
         // Replace the initial value originally put into the wizard data.
         wizardDialog.replaceWizardData("com.ralnoro.metadata.remote.Prototype:Prototype", _prototype);
      }
   }

   /**
    * Removes the prototypes from the prototype list, and the prototype from the wizard data.
    */
   public void onBack()
   {
      // The list is emptied here and refilled by the next model-to-view doDataExchange().
      _prototypeListModel.removeAllElements();
      WAWizardDialog wizardDialog = (WAWizardDialog)getTopLevelAncestor();
      if (wizardDialog != null)
      {
         wizardDialog.removeWizardData("com.ralnoro.metadata.remote.Prototype:Prototype");
      }
   }

   /**
    * Builds the JList which contains the prototypes from which the user must choose, as well as the
    * TextArea which displays the descriptions of the prototypes.
    */
   protected final void initialize()
   {
      //
      // List of prototypes
      //
      // Prototypes array list gets added to the model
      _prototypesJList = new JList<>(_prototypeListModel);

      // set a preferred size for the list's scroll pane
      Dimension dimensionList = new Dimension(LIST_WIDTH, LIST_HEIGHT);
      // A fixed preferred size, together with the 10 visible rows below, sets how big the list
      // starts out.

      // set the selection mode to single selection
      _prototypesJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // add listener for selection changes
      _prototypesJList.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent event)
         {
            // Events sent while the selection is still changing are skipped, so the description is
            // updated once per change.
            if (!event.getValueIsAdjusting())
            {
               onListSelectionChanged();
            }
         }
      });
      _prototypesJList.setVisibleRowCount(NUM_VISIBLE_ROWS);

      // scrollpane
      _listJScrollPane = new JScrollPane(_prototypesJList, 
                                         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      _listJScrollPane.setPreferredSize(dimensionList);
      // create a lowered bevel border around the scrollpane
      _listJScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

      //  
      // Text area for description of prototype
      //
      _descTextArea = new WATextArea("");
      // Text wraps at word boundaries, and there is no horizontal scroll bar, so long descriptions
      // only scroll vertically.
      _descTextArea.setLineWrap(true);
      _descTextArea.setWrapStyleWord(true);
      _descTextArea.setBehavior(2);
      _descTextArea.setRows(2);

      // Scroll pane for the description component.
      _descJScrollPane = new JScrollPane(_descTextArea, 
                                         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      // Create a lowered bevel border around the description scroll pane.
      _descJScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
   }

   /**
    * Lays out the prototype list and the description components.
    */
   protected final void layoutWidgets()
   {
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
      GridBagConstraints gbc = new GridBagConstraints();

      // Prototypes list need to stretch.
      gbc.weightx = 1.0;
      // REMAINDER ends the row after each component, so the list sits above the description.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      // With weighty 1.0 the list takes all extra vertical space. The description's weighty of 0.0
      // keeps its height fixed.
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      // The list has no bottom inset, because the description's top inset of 5 already separates
      // the two.
      gbc.insets = new Insets(5, 5, 0, 5);
      jPanel.add(_listJScrollPane, gbc);

      // Description - panel does not need to stretch.
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(5, 5, 5, 5);
      jPanel.add(_descJScrollPane, gbc);

      // Set the default layout manager for the this container (ie.
      // BorderLayout)
      this.setLayout(new BorderLayout());

      this.add(jPanel, BorderLayout.CENTER);
   } // layoutWidgets

   /**
    * Do whatever you need to do with the selected prototype.
    * @throws MdException 
    */
   public abstract void processPrototype(Prototype prototype) throws MdException;

}
