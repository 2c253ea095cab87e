/*
 * Shows the repository protocols in a ProtocolPanel and offers New, Edit and Delete actions that
 * change the shared RepositoryFactories model. The constructor needs a non-null
 * RepositoryFactories, builds the panel and the actions in initialize, then lays them out in
 * layoutWidgets. Edit and Delete are enabled only when a repository is selected and its protocol
 * is not reserved, both on panel selection and in setEditable. Each action that changes data marks
 * the tab changed and refreshes through moveDataToView, which fills the store once before copying
 * it into the panel.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ConsumedResourceInterface;
import com.ralnoro.services.information.FactoryType;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.services.information.SmartDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

final class ProtocolPropertyTab extends WAPropertyTab
{
	private static final long serialVersionUID = 4121132550069956657L;
	/**
	 * These fields are read by the inner action classes and the selection listener, and may stay
	 * null if initialize fails partway, so callers check for null before use.
	 */
	ProtocolPanel _protocolPanel;
  AbstractAction _editAction;
  AbstractAction _deleteAction;
  private AbstractAction _newAction;
  /**
   * Transient, so it is not serialized with the tab; it holds the current repository, the combo
   * box model and the init object that all the actions work on.
   */
  transient RepositoryFactories _repositoryFactories;

  ProtocolPropertyTab(RepositoryFactories repositoryFactories)
  {
    // Rejected early because setEditable, initialize and every action dereference this model
    // without checking.
    if (repositoryFactories == null)
    {
      throw new IllegalArgumentException();
    }
    _repositoryFactories = repositoryFactories;

    // initialize must run first, because layoutWidgets wraps the action fields in buttons and adds
    // the panel that initialize creates.
    initialize();
    layoutWidgets();
  }

  /**
   * New needs only edit mode; Edit and Delete also need a current repository whose protocol is not
   * reserved. The ternary below gives the same result as the Delete expression, because && binds
   * tighter than ?:.
   */
  public void setEditable(boolean isEditable)
  {
    super.setEditable(isEditable);

    RepositoryProtocol repository = _repositoryFactories.getRepository();
    // A missing repository counts as not reserved, which avoids calling getProtocol on null; the
    // actions are then disabled by the null test anyway.
    boolean isReservedProtocol = repository == null ? false : RepositoryFactories.isReservedProtocol(repository.getProtocol());

    if (_deleteAction != null)
      _deleteAction.setEnabled(isEditable && (repository != null) && !isReservedProtocol);

    if (_editAction != null) {
      _editAction.setEnabled(isEditable && (repository != null) ? !isReservedProtocol : false);
    }

    if (_newAction != null)
      _newAction.setEnabled(isEditable);
  }

  protected void initialize()
  {
    setHelpProduct(HelpKeys.get("p.newservice.help"));
    setHelpTopic(HelpKeys.get("t.protocols.help"));

    try
    {
      String bor_tt = RB.getStringResource("ServiceInitializationDataView.repositoriesBorderTitle.txt");
      setName(bor_tt);

      // The view-mode panel shares this tab's RepositoryFactories, so edits made in the action
      // dialogs show up here after moveDataToView.
      _protocolPanel = new ProtocolPanel(ViewType.TYPE_VIEW, _repositoryFactories);

      _protocolPanel.addRepositoryItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent itemEvent) {
          // Deselection events are ignored so the actions follow only the
          // newly chosen item.
          if (ItemEvent.SELECTED == itemEvent.getStateChange()) {
            // This listener sets Edit and Delete from the selection alone and does not check
            // whether the tab is editable.
            boolean isRepositorySelected = ProtocolPropertyTab.this._protocolPanel.isRepositorySelected();
            String protocol = ProtocolPropertyTab.this._protocolPanel.getRepositoryProtocol(true);
            boolean isReservedProtocol = RepositoryFactories.isReservedProtocol(protocol);

            if (ProtocolPropertyTab.this._deleteAction != null)
            {
              boolean isEnabled = (isRepositorySelected) && (!isReservedProtocol);

              ProtocolPropertyTab.this._deleteAction.setEnabled(isEnabled);
            }
            if (ProtocolPropertyTab.this._editAction != null)
            {
              boolean isEnabled = (isRepositorySelected) && (!isReservedProtocol);

              ProtocolPropertyTab.this._editAction.setEnabled(isEnabled);
            }
          }
        }
      });
      // The resource label carries its mnemonic marker. If no mnemonic index is found (-1), the
      // mnemonic stays 0 and the stripped label is used as is. The same pattern repeats for Edit
      // and New.
      String labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.delete.txt");
      int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      int mnemonic = 0;
      if (mnemonicIndex > -1)
      {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      }
      _deleteAction = new DeleteProtocolAction(
        Util.getLabelWithoutMnemonic(labelWithMnemonic), mnemonic, 
        RB.getStringResource("ServiceInitializationDataView.tooltipProtocolDelete.txt"));

      // Delete and Edit start disabled until a selection event or setEditable enables them; New is
      // left in its default state.
      _deleteAction.setEnabled(false);

      labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.edit.txt");
      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      mnemonic = 0;
      if (mnemonicIndex > -1)
      {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      }
      _editAction = new EditProtocolAction(
        Util.getLabelWithoutMnemonic(labelWithMnemonic), mnemonic, 
        RB.getStringResource("ServiceInitializationDataView.tooltipProtocolEdit.txt"));

      _editAction.setEnabled(false);

      labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.new.txt");
      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      mnemonic = 0;
      if (mnemonicIndex > -1)
      {
        mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
      }
      _newAction = new NewProtocolAction(
        Util.getLabelWithoutMnemonic(labelWithMnemonic), mnemonic, 
        RB.getStringResource("ServiceInitializationDataView.tooltipProtocolNew.txt"));
    }
    catch (IllegalArgumentException e)
    {
      // An IllegalArgumentException while building the widgets is only reported, so the later
      // action fields can remain null.
      MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
    }
  }

  public void layoutWidgets()
  {
    // The layout is one row: the protocol panel takes the remaining width (gridwidth -1 is
    // RELATIVE) and the button column ends the row (gridwidth 0 is REMAINDER).
    setLayout(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridwidth = -1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    // The right inset is 0 here, so the 5 pixel gap to the buttons comes only from the button
    // column's left inset.
    gbc.insets = new Insets(5, 5, 5, 0);

    if (_protocolPanel != null) {
      add(_protocolPanel, gbc);
    }
    JPanel repositoriesBtnPnl = getButtonPanel(new Component[] { new JButton(_newAction), new JButton(_editAction), new JButton(_deleteAction) });

    gbc.gridwidth = 0;
    // With fill NONE and weightx 0 the buttons keep their natural size; weighty stays 1.0 from the
    // panel constraints.
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0D;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 5, 5, 5);

    if (repositoriesBtnPnl != null)
      add(repositoriesBtnPnl, gbc);
  }

  /**
   * Always reports success; the flag picks the direction, true copying view to store and false
   * copying store to view.
   */
  public boolean doDataExchange(boolean isSaveToModel)
  {
    if (isSaveToModel) {
      moveDataToStore();
    }
    else
    {
      moveDataToView();
    }

    return true;
  }

  public void populateStore()
  {
    // The flag makes the panel's store load only once, although moveDataToView calls this on every
    // refresh.
    if (!isStorePopulated())
    {
      _protocolPanel.populateStore();

      setStorePopulated(true);
    }
  }

  public void moveDataToView()
  {
    populateStore();

    _protocolPanel.moveDataToView();
  }

  public void moveDataToStore()
  {
    _protocolPanel.moveDataToStore();
  }

  /**
   * Both wizard directions save the view into the store, so edits are kept whichever way the user
   * leaves the tab.
   */
  public void onNext()
  {
    moveDataToStore();
  }

  public void onBack()
  {
    moveDataToStore();
  }

  public boolean validateData()
  {
    return true;
  }

  /**
   * Buttons go into a single-column GridLayout with 5 pixel gaps, so they all get the same size;
   * three buttons give a 3x1 grid. Null entries are skipped, but the row count still counts them.
   * Placing the grid at North stops BorderLayout from stretching it vertically.
   */
  private static JPanel getButtonPanel(Component[] buttons)
  {
    JPanel jPanel = new JPanel(new BorderLayout());
    int numButtons = buttons.length;

    JPanel gridPanel = new JPanel(new GridLayout(numButtons, 1, 5, 5));
    Component component = null;

    for (int i = 0; i < numButtons; i++)
    {
      component = buttons[i];

      if (component != null)
      {
        gridPanel.add(component);
      }
    }

    jPanel.add(gridPanel, "North");

    return jPanel;
  }

  private class DeleteProtocolAction extends AbstractAction
  {
	private static final long serialVersionUID = 3617854157839677489L;

	private DeleteProtocolAction(String name, int mnemonic, String shortDescription)
    {
      super(name, mnemonic, shortDescription);
    }

    public final void actionPerformed(ActionEvent actionEvent)
    {
      // The selection comes from the combo box model, not from the panel; nothing happens when no
      // item is selected.
      RepositoryProtocol repository = (RepositoryProtocol)ProtocolPropertyTab.this._repositoryFactories.getRepositoryComboBoxModel().getSelectedItem();

      if (repository == null) {
        return;
      }
      String repositoryProtocol = repository.getProtocol();

      // Reserved protocols are refused here as well, so the guard holds even when the action is
      // triggered while enabled.
      if (RepositoryFactories.isReservedProtocol(repositoryProtocol)) {
        MessageUtil.displayMessage(Message.format(RB.getResources(), "ServiceInitializationDataView.notAllowedToDeleteReservedProtocol.fmt.txt", repositoryProtocol), JOptionPane.WARNING_MESSAGE);

        return;
      }

      // Gathers every definition and action tied to this protocol, so the confirmation can list
      // what the removal will take with it.
      InformationServiceInitObject serviceConfig = ProtocolPropertyTab.this._repositoryFactories.getInitObject();
      Set<RepositoryDef> deletedRepositoryDefs = serviceConfig.getReposDefsForProtocol(repositoryProtocol);

      Set deletedFactoryActions = serviceConfig.getFactoryActionsForProtocol(repositoryProtocol);

      Set<FactoryType> deletedFactoryTypes = serviceConfig.getFactoryTypesForProtocol(repositoryProtocol);

      Set deletedSmartActions = serviceConfig.getSmartActionsForProtocol(repositoryProtocol);

      Set<SmartDef> deletedSmartDefs = serviceConfig.getSmartDefsForProtocol(repositoryProtocol);

      // Keep only smart defs whose actions are all being deleted
      Iterator<SmartDef> iterSmartDef = deletedSmartDefs.iterator();
      while (iterSmartDef.hasNext()) {
        SmartDef smartDef = iterSmartDef.next();

        // getActions returns a map whose values are lists. A def is dropped as soon as one of its
        // actions is not in the deleted set; for example, lists [a, b] and [c] with {a, b} deleted
        // drop the def because of c.
        Iterator iterActions = smartDef.getActions().values().iterator();

        actionLists:
        while (iterActions.hasNext()) {
          Iterator iterAction = ((List)iterActions.next()).iterator();

          while (iterAction.hasNext())
          {
            if (!deletedSmartActions.contains(iterAction.next()))
            {
              iterSmartDef.remove();

              // The labeled break leaves both inner loops; a plain break would keep scanning the
              // other lists and could call remove a second time on the same element, which throws
              // IllegalStateException.
              break actionLists;
            }
          }
        }
      }

      // Keep only factory types whose actions are all being deleted
      Iterator<FactoryType> iterFactoryType = deletedFactoryTypes.iterator();
      while (iterFactoryType.hasNext()) {
        FactoryType factoryType = iterFactoryType.next();

        // The factory action set is flat, so a plain break after remove is enough here.
        Iterator iterator = factoryType.getFactoryActionSet().iterator();

        while (iterator.hasNext())
        {
          if (!deletedFactoryActions.contains(iterator.next()))
          {
            iterFactoryType.remove();

            break;
          }
        }
      }

      // A total of zero gets a plain confirmation; any other total gets a confirmation that lists
      // the affected items.
      int numDeletes = deletedRepositoryDefs.size() + 
        deletedFactoryTypes.size() + deletedFactoryActions.size() + 
        deletedSmartDefs.size() + deletedSmartActions.size();

      boolean isValid = false;

      if (numDeletes == 0) {
        isValid = JOptionPane.OK_OPTION == MessageUtil.displayMessage(Message.format(RB.getResources(), "ServiceInitializationDataView.confirmDeleteRepository.fmt.txt", repositoryProtocol), RB.getStringResource("Confirm.delete.window.title"), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
      }
      else
      {
        List<String> otherDeletedItems = new ArrayList(numDeletes);

        Iterator<RepositoryDef> iter = deletedRepositoryDefs.iterator();
        while (iter.hasNext()) {
          RepositoryDef repositoryDef = iter.next();
          otherDeletedItems.add(repositoryDef.getLocalizedResourceTypeAndValue());
        }
        Iterator<FactoryType> iter1 = deletedFactoryTypes.iterator();
        while (iter1.hasNext()) {
          FactoryType deletedFactoryType = iter1.next();
          otherDeletedItems.add(deletedFactoryType.getLocalizedResourceTypeAndValue());
        }
        Iterator iter2 = deletedFactoryActions.iterator();
        while (iter2.hasNext()) {
          ConsumedResourceInterface deletedFactoryAction = (ConsumedResourceInterface)iter2.next();
          otherDeletedItems.add(deletedFactoryAction.getLocalizedResourceTypeAndValue());
        }
        Iterator iter3 = deletedSmartActions.iterator();
        while (iter3.hasNext()) {
          ConsumedResourceInterface deletedSmartAction = (ConsumedResourceInterface)iter3.next();
          otherDeletedItems.add(deletedSmartAction.getLocalizedResourceTypeAndValue());
        }
        Iterator<SmartDef> iter4 = deletedSmartDefs.iterator();
        while (iter4.hasNext()) {
          SmartDef deletedSmartDef = iter4.next();
          otherDeletedItems.add(deletedSmartDef.getLocalizedResourceTypeAndValue());
        }

        // The items are appended grouped by kind, then sorted with a collator so the list is in
        // locale-aware order rather than by char code.
        Collections.sort(otherDeletedItems, SASCollatorFactory.createCollator());

        isValid = JOptionPane.OK_OPTION == MessageUtil.displayListMessage(Message.format(RB.getResources(), "ServiceInitializationDataView.confirmMessageRepositoryDeletion.fmt.txt", repositoryProtocol), otherDeletedItems, RB.getStringResource("Confirm.delete.window.title"), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
      }

      if (isValid) {
        try {
          // removeProtocol can throw ServiceException, and then nothing after it runs and the tab
          // is not marked changed.
          ProtocolPropertyTab.this._repositoryFactories.removeProtocol(repositoryProtocol);

          List<RepositoryProtocol> repositoryProtocols = ProtocolPropertyTab.this._repositoryFactories.getRepositories();

          // After a removal the first remaining repository becomes current in both the panel and
          // the model; if none remain, the selection is left untouched.
          if (!repositoryProtocols.isEmpty()) {
            RepositoryProtocol newRepositoryProtocol = ProtocolPropertyTab.this._repositoryFactories.getRepositories().get(0);

            ProtocolPropertyTab.this._protocolPanel.setRepository(newRepositoryProtocol);
            ProtocolPropertyTab.this._repositoryFactories.setRepository(newRepositoryProtocol);
          }

          ProtocolPropertyTab.this.setDataChanged(true);
          ProtocolPropertyTab.this.moveDataToView();
        } catch (ServiceException e) {
          // The same formatted text is logged with the cause and shown to the user.
          String msg = Message.format(RB.getResources(), "Delete.repositoryProtocol.ex.fmt.txt", repositoryProtocol);

          Logger.getLogger(ProtocolPropertyTab.class).error(msg, e);

          MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  private class EditProtocolAction extends AbstractAction
  {
	private static final long serialVersionUID = 3257004341402350386L;

	private EditProtocolAction(String name, int mnemonic, String shortDescription)
    {
      super(name, mnemonic, shortDescription);
    }

    /**
     * Opens a modal dialog with an edit-mode panel on the selected repository and refreshes the
     * tab unless the dialog is cancelled. The top-level ancestor must be a Dialog for the cast to
     * succeed.
     */
    public final void actionPerformed(ActionEvent actionEvent)
    {
      try
      {
        RepositoryProtocol repository = (RepositoryProtocol)ProtocolPropertyTab.this._repositoryFactories.getRepositoryComboBoxModel().getSelectedItem();

        ProtocolPanel editProtocolPanel = new ProtocolPanel(ViewType.TYPE_EDIT, ProtocolPropertyTab.this._repositoryFactories);

        editProtocolPanel.setRepository(repository);

        WAStandardDialog dlg = new WAStandardDialog((Dialog)ProtocolPropertyTab.this.getTopLevelAncestor(), RB.getStringResource("ServiceInitializationDataView.titleEditRepository.txt"), true, editProtocolPanel);

        dlg.setResizable(true);
        dlg.addComponentListener(new ComponentResizer(dlg));

        // The return value is read right after show, so this code relies on the modal dialog
        // blocking until it is closed.
        dlg.show();

        // Any return value other than CANCEL counts as accepted.
        if (dlg.getReturnValue() != WAStandardDialog.CANCEL)
        {
          ProtocolPropertyTab.this.moveDataToView();
          ProtocolPropertyTab.this.setDataChanged(true);
        }
      } catch (IllegalArgumentException e) {
        String msg = RB.getStringResource("EditProtocolAction.create.ex.txt");
        Logger.getLogger(ProtocolPropertyTab.class).error(msg, e);

        MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  private class NewProtocolAction extends AbstractAction
  {
	private static final long serialVersionUID = 3257562889132257849L;

	private NewProtocolAction(String name, int mnemonic, String shortDescription)
    {
      super(name, mnemonic, shortDescription);
    }

    /**
     * Fills a new, empty RepositoryProtocol through a modal dialog. Only when the dialog is not
     * cancelled is the protocol registered with the init object and the factories and made
     * current; a cancelled one is simply discarded.
     */
    public final void actionPerformed(ActionEvent actionEvent)
    {
      try
      {
        RepositoryProtocol repositoryProtocol = new RepositoryProtocol();

        ProtocolPanel repositoryPanel = new ProtocolPanel(ViewType.TYPE_NEW, ProtocolPropertyTab.this._repositoryFactories);

        repositoryPanel.setRepository(repositoryProtocol);

        WAStandardDialog dlg = new WAStandardDialog((Dialog)ProtocolPropertyTab.this.getTopLevelAncestor(), RB.getStringResource("ServiceInitializationDataView.titleCreateRepository.txt"), true, repositoryPanel);

        dlg.setResizable(true);
        dlg.addComponentListener(new ComponentResizer(dlg));

        dlg.show();

        if (dlg.getReturnValue() != WAStandardDialog.CANCEL)
        {
          // Registered in the init object first, then in the factories' list, then selected, so
          // the refreshed view finds it as the current repository.
          ProtocolPropertyTab.this._repositoryFactories.getInitObject().addRepository(repositoryProtocol, false);
          ProtocolPropertyTab.this._repositoryFactories.addRepository(repositoryProtocol);
          ProtocolPropertyTab.this._repositoryFactories.setRepository(repositoryProtocol);

          ProtocolPropertyTab.this.setDataChanged(true);
          ProtocolPropertyTab.this.moveDataToView();
        }
      } catch (IllegalArgumentException e) {
        String msg = RB.getStringResource("NewProtocolAction.create.ex.txt");
        Logger.getLogger(ProtocolPropertyTab.class).error(msg, e);

        MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
