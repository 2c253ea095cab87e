/*
 * Shows the configured smart type definitions in a SmartPanel and wires New, Edit and Delete
 * actions, drawn as a button column beside it, that change both the service configuration object
 * and the panel. The tab observes the repository factories it is built with, and any notification
 * from them clears the store-populated flag so the next populateStore reloads the panel. Data
 * exchange runs one way or the other: saving pushes panel contents to the store, while loading
 * fills the store once and then refreshes the view. The edit action works on a copy of the
 * selected definition and writes it back into the original only when the dialog is not cancelled.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.services.information.SmartDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Property tab user interface component for setting smart type properties.
 */

final class SmartObjectPropertyTab extends WAPropertyTab implements Observer {
  private static final long serialVersionUID = 3616724963592059189L;

  /** User interface component for smart type operations. */
  SmartPanel _smartPanel;
  /** Action to edit a smart type. */
  AbstractAction _editAction;
  /** Action to delete a smart type. */
  AbstractAction _deleteAction;
  /** Action to create a new smart type. */
  AbstractAction _newAction;
  /** Repository factories.  */
  transient RepositoryFactories _repositoryFactories;
  /** Configuration object. */
  transient InformationServiceInitObject _serviceConfig;

  /**
   * Create a property tab user interface component for setting smart type
   * properties.
   *
   * @param repositoryFactories repository factories
   * @throws IllegalArgumentException if argument is null
   */
  SmartObjectPropertyTab(RepositoryFactories repositoryFactories) throws IllegalArgumentException {
    super();
    // The null check comes before anything is registered or built, so a bad argument leaves no
    // observer behind.
    if (repositoryFactories == null) {
      throw new IllegalArgumentException();
    }
    _repositoryFactories = repositoryFactories;
    // Registering here is what lets update() mark the store as stale when the factories change.
    repositoryFactories.addObserver(this);
    _serviceConfig = repositoryFactories.getInitObject();
    // initialize must run before layoutWidgets, because the layout adds the panel and the actions
    // that initialize creates.
    initialize();
    layoutWidgets();
  }

  @Override
  public void setEditable(final boolean isEditable) {
    super.setEditable(isEditable);
    // Counts as zero selections when the panel was never built, so delete and edit then stay
    // disabled.
    final int numSelections = (_smartPanel == null) ? 0 : _smartPanel.getSelectedSmartDefs().length;
    if (_deleteAction != null) {
      // Delete needs at least one selected definition, edit exactly one, and new none; unlike the
      // selection listener, this path does not look at the selected repository.
      _deleteAction.setEnabled(isEditable && (numSelections > 0));
    }
    if (_editAction != null) {
      _editAction.setEnabled(isEditable && numSelections == 1);
    }
    if (_newAction != null) {
      _newAction.setEnabled(isEditable);
    }
    if (_smartPanel != null) {
      _smartPanel.setEditable(isEditable);
    }
  }

  /**
   * Creates instances of user interfaces components and actions.
   */
  protected void initialize() {
    setHelpProduct(HelpKeys.get("p.newservice.help"));
    setHelpTopic(HelpKeys.get("t.smartaction.help"));
    try {
      setName(RB.getStringResource("ServiceInitializationDataView.smartDefsBorderTitle.txt"));
      _smartPanel = new SmartPanel(ViewType.TYPE_VIEW, _repositoryFactories, null);
      _smartPanel.addPropertyChangeListener(new PropertyChangeListener() {
        public final void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
          final String propertyName = propertyChangeEvent.getPropertyName();
          // Only a "DataChanged" event whose new value is Boolean.TRUE marks the tab changed; a
          // false value never clears the flag.
          if (Strings.equal(propertyName, "DataChanged", false, false) && (Boolean.TRUE.equals(propertyChangeEvent.getNewValue()))) {
            setDataChanged(true);
          }
        }
      });
      _smartPanel.addSmartDefListSelectionListener(new ListSelectionListener() {
        public void valueChanged(final ListSelectionEvent event) {
          // Events sent while the selection is still adjusting are skipped, so the action states
          // are worked out once per finished selection.
          if (!event.getValueIsAdjusting()) {
            final Object source = event.getSource();
            if (source instanceof JList) {
              final JList jList = (JList) source;
              final int[] selIndices = jList.getSelectedIndices();
              final int numSelections = selIndices.length;
              // With no repository selected in the combo box model, all three actions are disabled
              // whatever the selection.
              final RepositoryProtocol repository = (RepositoryProtocol) _repositoryFactories.getRepositoryComboBoxModel().getSelectedItem();
              final boolean isEditable = isEditable();
              if (_deleteAction != null) {
                _deleteAction.setEnabled(isEditable && numSelections > 0 && repository != null);
              }
              if (_editAction != null) {
                _editAction.setEnabled(isEditable && numSelections == 1 && repository != null);
              }
              if (_newAction != null) {
                _newAction.setEnabled(isEditable && repository != null);
              }
            }
          }
        }
      });
      final String labelWithMnemonic0 = RB.getStringResource("ServiceInitializationDataView.delete.txt");
      // The mnemonic stays 0 when the label has no mnemonic marker (index -1); the same steps
      // repeat for the edit and new labels.
      int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic0);
      int mnemonic = 0;
      if (mnemonicIndex > -1) {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic0);
      }
      _deleteAction = new DeleteSmartDefAction(Util.getLabelWithoutMnemonic(labelWithMnemonic0), mnemonic, RB.getStringResource("ServiceInitializationDataView.tooltipSmartDelete.txt"));
      // Delete and edit start disabled until something is selected; new is left in its default
      // state until setEditable or the selection listener sets it.
      _deleteAction.setEnabled(false);
      final String labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.edit.txt");
      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      mnemonic = 0;
      if (mnemonicIndex > -1) {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      }
      _editAction = new EditSmartDefAction(Util.getLabelWithoutMnemonic(labelWithMnemonic), mnemonic, RB.getStringResource("ServiceInitializationDataView.tooltipSmartEdit.txt"));
      _editAction.setEnabled(false);
      final String labelWithMnemonic2 = RB.getStringResource("ServiceInitializationDataView.new.txt");
      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic2);
      mnemonic = 0;
      if (mnemonicIndex > -1) {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic2);
      }
      _newAction = new NewSmartDefAction(Util.getLabelWithoutMnemonic(labelWithMnemonic2), mnemonic, RB.getStringResource("ServiceInitializationDataView.tooltipSmartNew.txt"));
    } catch (IllegalArgumentException e) {
      // An exception here stops setup partway, so fields assigned later may stay null;
      // layoutWidgets and setEditable check for null.
      MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Create a layout for this user interface component.
   */
  public void layoutWidgets() {
    setLayout(new GridBagLayout());
    final GridBagConstraints gbc = new GridBagConstraints();
    // RELATIVE gives the panel every cell but the last in the row, and the REMAINDER set below
    // puts the button column in that last cell.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    // BOTH fill with weights of 1.0 lets the panel take all extra space, while the buttons later
    // get NONE fill and keep their preferred size.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    // No right inset here, because the button panel's own 5-pixel left inset already separates the
    // two.
    gbc.insets = new Insets(5, 5, 5, 0);
    if (_smartPanel != null) {
      add(_smartPanel, gbc);
    }
    final JPanel repositoriesBtnPnl = getButtonPanel(new Component[] { new JButton(_newAction), new JButton(_editAction), new JButton(_deleteAction) });
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(5, 5, 5, 5);
    if (repositoriesBtnPnl != null) {
      add(repositoriesBtnPnl, gbc);
    }
  }

  /**
   * True saves the view into the store; false loads the store and then the view, and the method
   * reports success either way.
   */
  public boolean doDataExchange(final boolean isSaveToModel) {
    if (isSaveToModel) {
      moveDataToStore();
    } else {
      populateStore();
      // moveDataToView calls populateStore again, but the store-populated flag makes that second
      // call do nothing.
      moveDataToView();
    }
    return true;
  }
  
  public void populateStore() {
    // The panel's store is filled once and again only after update() has cleared the flag.
    if (!isStorePopulated()) {
      _smartPanel.populateStore();
      super.setStorePopulated(true);
    }
  }
  
  public void moveDataToView() {
    populateStore();
    _smartPanel.moveDataToView();
  }

  public void moveDataToStore() {
    _smartPanel.moveDataToStore();
  }

  /**
   * Moving forward or back both save the panel's contents first, so no edits are lost when leaving
   * the tab.
   */
  public void onNext() {
    moveDataToStore();
  }

  public void onBack() {
    moveDataToStore();
  }

  public boolean validateData() {
    // no validation checks
    return true;
  }

  /**
   * Create a panel containing buttons.
   *
   * @param buttons array of button GUI components
   * @return panel containing the buttons
   */
  private static JPanel getButtonPanel(final Component[] buttons) {
    // The buttons sit in a single-column grid with numButtons rows and 5-pixel gaps; three buttons
    // give a 3x1 grid.
    final int HGAP = 5, VGAP = HGAP;
    final JPanel jPanel = new JPanel(new BorderLayout());
    final int numButtons = buttons.length;
    final JPanel gridPanel = new JPanel(new GridLayout(numButtons, 1, HGAP, VGAP));
    Component component = null;
    for (int i = 0; i < numButtons; i++) {
      component = buttons[i];
      // Null entries are skipped rather than added to the grid.
      if (component != null) {
        gridPanel.add(component);
      }
    }
    // Placing the grid at NORTH keeps the buttons at the top at their preferred height instead of
    // stretching over the full panel height.
    jPanel.add(gridPanel, BorderLayout.NORTH);
    return jPanel;
  }
  
  public void update(final Observable observable, final Object arg) {
    // Only notifications from the observed factories clear the flag, forcing a reload on the next
    // populateStore.
    if (observable == _repositoryFactories) {
      setStorePopulated(false);
    }
  }

  /**
   * New smart type action. 
   */
  private class NewSmartDefAction extends AbstractAction {
    private static final long serialVersionUID = 3905520510329632564L;

    private NewSmartDefAction(final String name, final int mnemonic, final String shortDescription) {
      super(name, mnemonic, shortDescription);
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
      try {
        // The new definition starts with an empty type and interface class, and the dialog panel
        // fills it in; a cancelled dialog simply drops it.
        SmartDef smartDef = new SmartDef("","");
        final SmartPanel smartDefPanel = new SmartPanel(ViewType.TYPE_NEW, _repositoryFactories, smartDef);
        final Container container = getTopLevelAncestor();
        // The dialog gets a parent only when this tab sits inside a Dialog; otherwise null is
        // passed.
        final Dialog parentDialog = (container instanceof Dialog) ? (Dialog) container : null;
        final WAStandardDialog dlg = new WAStandardDialog(parentDialog, RB.getStringResource("ServiceInitializationDataView.titleCreateSmartObject.txt"), true, smartDefPanel);
        dlg.setResizable(true);
        dlg.addComponentListener(new ComponentResizer(dlg));
        dlg.show();
        // The return value is read after show returns, so any result other than CANCEL accepts the
        // new definition.
        if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
          _serviceConfig.addSmartDef(smartDef);
          // The view is refreshed from the configuration before the new definition is handed to
          // the panel.
          moveDataToView();
          _smartPanel.setSmartDef(smartDef);
          setDataChanged(true);
        }
      } catch (IllegalArgumentException e) {
        MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Edit smart type action. 
   */
  private class EditSmartDefAction extends AbstractAction {
    private static final long serialVersionUID = 3258129176241255217L;

    private EditSmartDefAction(final String name, final int mnemonic, final String shortDescription) {
      super(name, mnemonic, shortDescription);
    }

    /**
     * Builds a new SmartDef with the same type, interface class and filter class, then adds a
     * clone of each action; an action whose clone throws CloneNotSupportedException is printed to
     * standard error and left out of the copy.
     */
    private SmartDef smartDefClone(final SmartDef source) {
      final SmartDef result = new SmartDef(source.getSmartType(), source.getInterfaceClass());
      result.setFilterClass(source.getFilterClass());
      
      final Collection actions = source.getActions().values();
      Object object;
      List<SmartDef.ActionDef> actionList;
      Iterator actionIt, nextIt;
      SmartDef.ActionDef nextDef;
      actionIt = actions.iterator();
      while (actionIt.hasNext()) {
        object = actionIt.next();
        actionList = (List<SmartDef.ActionDef>)object;
        nextIt = actionList.iterator();
        while (nextIt.hasNext()) {
          nextDef = (SmartDef.ActionDef)nextIt.next();
          try {
            result.addAction((SmartDef.ActionDef)nextDef.clone());
          } catch ( CloneNotSupportedException ex) {
            ex.printStackTrace (System.err);
          }
        }
      }
      return result;
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
      try {
        final SmartDef[] selSmartDefs = _smartPanel.getSelectedSmartDefs();
        if (selSmartDefs.length == 1) {
          final SmartDef smartDef = selSmartDefs[0];
          // The dialog edits only this copy, so cancelling leaves the selected definition
          // untouched.
          final SmartDef safeSmartDef = smartDefClone (smartDef);
          final String origSmartDefType = smartDef.getSmartType();
          final SmartPanel smartDefPanel = new SmartPanel(ViewType.TYPE_EDIT, _repositoryFactories, safeSmartDef);
          smartDefPanel.moveDataToView();
          final Container container = getTopLevelAncestor();
          final Dialog parentDialog = (container instanceof Dialog) ? (Dialog) container : null;
          final WAStandardDialog dlg = new WAStandardDialog(parentDialog, RB.getStringResource("ServiceInitializationDataView.titleEditSmartObject.txt"), true, smartDefPanel);
          dlg.setResizable(true);
          dlg.addComponentListener(new ComponentResizer(dlg));
          dlg.show();
          if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
            if (!origSmartDefType.equals(safeSmartDef.getSmartType())) {
              // This runs while smartDef still holds its original type, since the new type is
              // copied into it only afterwards.
              _serviceConfig.changeSmartDefType(smartDef, origSmartDefType);
            }
            // The original's actions are cleared and replaced by the copy's actions, so the
            // original ends up holding the same cloned ActionDef objects as the copy.
            smartDef.getActions().clear();
            smartDef.setSmartType(safeSmartDef.getSmartType());
            smartDef.setFilterClass(safeSmartDef.getFilterClass());
            smartDef.setInterfaceClass(safeSmartDef.getInterfaceClass());
            final Collection actions = safeSmartDef.getActions().values();
            Object object;
            Iterator it, nextIt;
            List<SmartDef.ActionDef> actionDefList;
            SmartDef.ActionDef def;
            it = actions.iterator();
            while (it.hasNext()) {
              object = it.next();
              actionDefList = (List<SmartDef.ActionDef>)object;
              nextIt = actionDefList.iterator();
              while (nextIt.hasNext()) {
                def = (SmartDef.ActionDef)nextIt.next();
                smartDef.addAction(def);
              }
            }            
            // The refresh runs after every field has been copied back, so the list shows the
            // finished definition.
            moveDataToView();
            setDataChanged(true);
          }
        }
      } catch (IllegalArgumentException e) {
        MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Delete smart type action. 
   */
  private class DeleteSmartDefAction extends AbstractAction  {    
    private static final long serialVersionUID = 3257853181626233396L;

    private DeleteSmartDefAction(final String name, final int mnemonic, final String shortDescription) {
      super(name, mnemonic, shortDescription);
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
      final SmartDef[] selSmartDefs = _smartPanel.getSelectedSmartDefs();
      final int numSels = selSmartDefs.length;
      if (numSels > 0) {
        String msg = null, title = null;
        // Several selections get a generic message and title; a single selection gets a message
        // formatted with the panel's smart definition name.
        if (numSels > 1) {
          msg = RB.getStringResource("ServiceInitializationDataView.confirmMessageDeleteSmartObjects.txt");
          title = RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteSmartObjects.txt");
        }
        else {
          msg = Message.format(RB.getResources(), "ServiceInitializationDataView.confirmMessageDeleteSmartObject.fmt.txt",
              _smartPanel.getSmartDefName());
          title = RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteSmartObject.txt");
        }
        
        // Gathers a localized description of every action of every selected definition, so the
        // user sees what will be deleted.
        final List<String> deletedActions = new ArrayList<String>(5);
        Iterator iter, iterAction;
        List list;
        SmartDef.ActionDef actionDef;
        
        for (int i=0; i<numSels; i++) {
          iter = selSmartDefs[i].getActions().values().iterator();
          while (iter.hasNext()) {
            list = (List)iter.next();
            iterAction = list.iterator();
            while (iterAction.hasNext()) {
              actionDef = (SmartDef.ActionDef)iterAction.next();
              deletedActions.add(actionDef.getLocalizedResourceTypeAndValue());
            }
         }
        }
        // The descriptions are sorted with a locale-aware collator before they are listed.
        Collections.sort(deletedActions, SASCollatorFactory.createCollator());
        // Nothing is removed unless the user picks OK in the confirmation.
        if (MessageUtil.displayListMessage(msg, deletedActions, title, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
          // remove SmartDef objects from data store and update SmartPanel component
          final Set<SmartDef> removedSmartDefs = new HashSet<SmartDef>(numSels);
          SmartDef smartDef = null;
          for (int i=0; i<numSels; i++) {
            smartDef = selSmartDefs[i];
            if (_serviceConfig.removeSmartDef(smartDef)) {
              removedSmartDefs.add(smartDef);
            }
          }
          
          for (SmartDef removedSmartDef : removedSmartDefs) {
            _smartPanel.removeSmartDef(removedSmartDef);
          }
          // Marked changed after confirmation even when the configuration removed none of the
          // selected definitions.
          setDataChanged(true);
        }
      }
    }

  }

}
