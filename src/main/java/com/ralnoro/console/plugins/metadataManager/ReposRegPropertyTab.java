/*
 * Builds a read-only property tab that shows a repository's registration details: location, type,
 * engine, options, created and updated dates, effective access and, for project repositories only,
 * the owner. The constructor stores the plugin, node and repository, then `_initialize` creates
 * the widgets and fills them from the repository, and `_layoutWidgets` places them on a grid. Two
 * buttons open dialogs for the options and the access mode. When a dialog returns, the matching
 * field is refreshed from the repository or from the dialog's result. The dates are filled only
 * when the repository state allows it.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.Identity;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.RepositoryUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ReposRegPropertyTab extends WAPropertyTab {

	private static final long serialVersionUID = 9200000001L;

/**
 * Read once in `_initialize`: the effective access picks the access label, and the state string
 * decides whether the date fields are filled.
 */
protected Repository.Access access = null;
  protected String pauseState = "";

  protected JLabel pathLabel = null;
  protected JTextField pathField = null;

  protected JLabel  typeLabel = null;
  protected WATextField typeField   = null;

  protected JLabel  optionsLabel = null;
  protected JTextArea optionsField = null;
  protected JButton  optionsEdit;

  protected JLabel  engineLabel;
  protected JTextField  engineChoice;
  protected JLabel createdLabel;
  protected JTextField  createdField;
  protected JLabel  updatedLabel;
  protected JTextField    updatedField;

  protected JLabel    accessLabel = null;
  protected WATextField    accessField  = null;
  protected JButton   accessSelect;

  protected JLabel    ownerLabel = null;
  protected WATextField    ownerField  = null;

  protected NodeInterface               m_node;
  protected PluginNavigationInterface  m_plugin;
  protected Repository                  m_repos;

  /**
   * Shared by all instances; every label and display string on this tab is looked up through it by
   * key.
   */
  protected static WAdminResource    bundle = new WAdminResource (ReposRegPropertyTab.class);

  public ReposRegPropertyTab (PluginNavigationInterface plugin, NodeInterface node, Repository repos)
  {
    super();
    m_node = node;
    m_plugin = plugin;
    m_repos = repos;
    // `_initialize` must run before `_layoutWidgets`, because the layout passes every widget to
    // `setConstraints` and `add`, and those fields stay null until `_initialize` creates them.
    _initialize();
    _layoutWidgets();
    this.setName(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Name.txt"));
    this.setHelpProduct("metadataManager");
    this.setHelpTopic("repos_prop_reg");
  }

  protected void _initialize()
  {
    // Each label is first built from the resource string, then the same string is passed to
    // `MnemonicModel.setLabelTextAndMnemonic`, which applies it to the label as text and mnemonic.
    pathLabel = new  JLabel(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Location.txt"));
    MnemonicModel.setLabelTextAndMnemonic(pathLabel,
      bundle.getString("RepositoryGeneralProperties.RegistrationTab.Location.txt"));
    typeLabel = new JLabel(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Type.txt"));
    MnemonicModel.setLabelTextAndMnemonic(typeLabel,
      bundle.getString("RepositoryGeneralProperties.RegistrationTab.Type.txt"));
    optionsLabel = new JLabel(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Options.txt"));
    MnemonicModel.setLabelTextAndMnemonic(optionsLabel,
      bundle.getString("RepositoryGeneralProperties.RegistrationTab.Options.txt"));
    engineLabel = new JLabel(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Engine.txt"));
    MnemonicModel.setLabelTextAndMnemonic(engineLabel,
      bundle.getString("RepositoryGeneralProperties.RegistrationTab.Engine.txt"));
    createdLabel = new JLabel(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Created.txt"));
    MnemonicModel.setLabelTextAndMnemonic(createdLabel,
      bundle.getString("RepositoryGeneralProperties.RegistrationTab.Created.txt"));
    updatedLabel = new JLabel(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Updated.txt"));
    MnemonicModel.setLabelTextAndMnemonic(updatedLabel,
      bundle.getString("RepositoryGeneralProperties.RegistrationTab.Updated.txt"));

    // Every value field is non-editable, and `setLabelFor` links each label to its field so that
    // the label's mnemonic moves focus to that field.
    pathField = new WATextField(20);
    pathLabel.setLabelFor(pathField);
    pathField.setEditable(false);
    pathField.setText(m_repos.getPath());
    typeField = new WATextField();
    typeLabel.setLabelFor(typeField);
    typeField.setEditable(false);
    // The checks run in order foundation, project, custom, and the first true one wins. For
    // example, a repository for which both `isFoundation` and `isProject` return true shows the
    // Foundation label, and one for which all three are false shows Unknown.
    typeField.setText(m_repos.isFoundation()? bundle.getString("RepositoryType.PresentationLabel.Foundation.txt"):
                      m_repos.isProject()? bundle.getString("RepositoryType.PresentationLabel.Project.txt"):
                      m_repos.isCustom() ? bundle.getString("RepositoryType.PresentationLabel.Custom.txt") :
                                           bundle.getString("RepositoryType.PresentationLabel.Unknown.txt"));
    // The options text is a wrapping three-row area that borrows `pathField`'s font so it looks
    // like the single-line fields. It is placed inside a scroll pane in `_layoutWidgets`.
    optionsField = new JTextArea(m_repos.getOptions());
    optionsLabel.setLabelFor(optionsField);
    optionsField.setEditable(false);
    optionsField.setFont(pathField.getFont());
    optionsField.setRows(3);
    optionsField.setLineWrap(true);

    optionsEdit = new JButton();
    Util.configureMnemonicForButton(optionsEdit, bundle.getString("ReposRegPropertyTab.Options.Edit.txt"));
    // After `show()` returns, the field is re-read from `m_repos`, so it reflects whatever the
    // dialog stored in the repository's options.
    optionsEdit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        ReposPropertyEditDialog dlg = new ReposPropertyEditDialog(m_repos,
                                                                       ReposPropertyEditDialog.OPTIONS, ReposRegPropertyTab.this, m_plugin, m_node);
        dlg.show();
        optionsField.setText(m_repos.getOptions());
      }
    });

    engineChoice = new WATextField(20);
    engineLabel.setLabelFor(engineChoice);
    engineChoice.setEditable(false);
    // An empty engine string is shown as the base-engine label. `getEngine` must not return null
    // here, because `equals` is called on the result.
    String engine = m_repos.getEngine();
    if (engine.equals(""))
      engine = new String(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Engine.Base.txt"));
    engineChoice.setText(engine);

    access      = m_repos.getEffectiveAccess();
    pauseState  = m_repos.getState();
    // The administrator check runs only when the state starts with "ADMIN"; for any other state
    // `isAdmin` is false without calling `IdentityUtil`. `getState` must not return null, since
    // `startsWith` is called on it.
    boolean isAdmin = pauseState.startsWith("ADMIN") ? com.ralnoro.workspace.IdentityUtil.isAdministrator(Workspace.getMdFactory()) : false;

    // One `DateFormat` in the default style and locale formats both the created and the updated
    // timestamps.
    DateFormat df  = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT);

    createdField = new WATextField(20);
    createdLabel.setLabelFor(createdField);
    createdField.setEditable(false);

    // The created date is shown when the state is empty, equals "READONLY" ignoring case, or
    // starts with "ADMIN" (case-sensitive) and the current user is an administrator. For example,
    // with state "ADMIN" and a non-administrator user, the field stays blank.
    if(pauseState.equalsIgnoreCase("") ||
            pauseState.equalsIgnoreCase("READONLY") || (pauseState.startsWith("ADMIN")&& isAdmin) )
    {
    Date metaCreatedDate = m_repos.getCreatedDate();
    String createdDateStr = df.format(metaCreatedDate);
    createdField.setText(createdDateStr);
    }

    updatedField = new WATextField(20);
    updatedLabel.setLabelFor(updatedField);
    updatedField.setEditable(false);

    // The same state rule as for the created date decides whether the modification date is shown.
    if(pauseState.equalsIgnoreCase("") ||
    pauseState.equalsIgnoreCase("READONLY") || (pauseState.startsWith("ADMIN")&& isAdmin))
    {
    Date metaUpdatedDate = m_repos.getModifiedDate();
    String updatedDateStr = df.format(metaUpdatedDate);
    updatedField.setText(updatedDateStr);
    }

    accessField  = new WATextField(10);
    accessField.setEditable(false);
    String accessText = null;
    // Maps the effective access to its display label. `access` must not be null here, because
    // switching on a null enum reference throws `NullPointerException`.
    switch (access)
    {
      case ONLINE:
        accessText = bundle.getString("RepositoryAccess.AccessMode.Full.txt");
        break;
      case READONLY:
        accessText = bundle.getString("RepositoryAccess.AccessMode.ReadOnly.txt");
        break;
      case ADMIN:
        accessText = bundle.getString("RepositoryAccess.AccessMode.Admin.txt");
        break;
      case OFFLINE:
        accessText = bundle.getString("RepositoryAccess.AccessMode.None.txt");
        break;
    }
    accessField.setText(accessText);
    accessLabel = new JLabel(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Access.txt"));
    MnemonicModel.setLabelTextAndMnemonic(accessLabel,
      bundle.getString("RepositoryGeneralProperties.RegistrationTab.Access.txt"));
    accessLabel.setLabelFor(accessField);

    accessSelect = new JButton();
    Util.configureMnemonicForButton(accessSelect, bundle.getString("ReposRegPropertyTab.Access.Edit.txt"));
    accessSelect.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        // `getAccess` stays null until the dialog's `validateData` has run; in that case the field
        // keeps its current text. The local `access` shadows the field, so `this.access` keeps the
        // value read at construction.
        RepositoryAccessDialog dlg = new RepositoryAccessDialog(m_plugin, m_node, m_repos, ReposRegPropertyTab.this);
        dlg.show();
        Repository.Access access = dlg.getAccess();
        if (access != null)
        {
          switch (access)
          {
            case ONLINE:
              accessField.setText(bundle.getString("RepositoryAccess.AccessMode.Full.txt"));
              break;
            case READONLY:
              accessField.setText(bundle.getString("RepositoryAccess.AccessMode.ReadOnly.txt"));
              break;
            case ADMIN:
              accessField.setText(bundle.getString("RepositoryAccess.AccessMode.Admin.txt"));
              break;
            case OFFLINE:
              accessField.setText(bundle.getString("RepositoryAccess.AccessMode.None.txt"));
              break;
          }
        }
      }
    });

    // The owner row is built only for project repositories; otherwise `ownerLabel` and
    // `ownerField` stay null, which is why `_layoutWidgets` repeats the same check.
    if (m_repos.isProject())
    {
      ownerLabel = new JLabel(bundle.getString("RepositoryGeneralProperties.RegistrationTab.Owner.txt"));
      MnemonicModel.setLabelTextAndMnemonic(ownerLabel,
        bundle.getString("RepositoryGeneralProperties.RegistrationTab.Owner.txt"));
      String ownerName = "";
      Identity ownerIdentity = null;
      try
      {
        // The project's extensions are looked up first and passed on to `determineProjectOwner`. A
        // null identity or any exception leaves `ownerName` as the empty string.
        List exts = RepositoryUtil.findProjectRepositoryExtensions(Workspace.getMdFactory(), m_repos.getId());
        ownerIdentity = RepositoryUtil.determineProjectOwner(Workspace.getMdFactory(), m_repos.getId(), exts);
        if (ownerIdentity != null)
          ownerName = ownerIdentity.getName();
      }
      catch (Exception exc)
      {
        // The owner is left blank when it cannot be determined
      }

      ownerField = new WATextField();
      ownerLabel.setLabelFor(ownerField);
      ownerField.setEditable(false);
      ownerField.setText(ownerName);
    }
  }

  protected void _layoutWidgets()
  {
    // The grid uses three columns: labels in column 0, values in column 1 spanning into column 2,
    // and the Edit buttons in column 2 on the options and access rows. The rows run 0 to 6, plus
    // row 7 for the owner.
    GridBagLayout    gbl = new GridBagLayout();
    GridBagConstraints gbc;

    setLayout(gbl);

    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbl.setConstraints(pathLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Giving every value row `weighty` 1.0 spreads extra height across those rows instead of
    // pushing all of it to the bottom.
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbl.setConstraints(pathField, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbl.setConstraints(typeLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbl.setConstraints(typeField, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbl.setConstraints(engineLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbl.setConstraints(engineChoice, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbl.setConstraints(optionsLabel, gbc);

    gbc = new GridBagConstraints();
    // The scroll pane, not `optionsField`, receives the constraints and is added to the panel.
    // With the default `gridwidth` of 1, it leaves column 2 free for `optionsEdit`.
    JScrollPane scroll = new JScrollPane(optionsField);
    gbc.gridx = 1; gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbl.setConstraints(scroll, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 2; gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbl.setConstraints(optionsEdit, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 4;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbl.setConstraints(createdLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 4;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbl.setConstraints(createdField, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 5;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbl.setConstraints(updatedLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 5;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbl.setConstraints(updatedField, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 6;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbl.setConstraints(accessLabel, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 6;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // `weightx` 0.0 keeps the access field from taking extra width on its row, unlike the other
    // value fields.
    gbc.weightx = 0.0; gbc.weighty = 0.0;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbl.setConstraints(accessField, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 2; gbc.gridy = 6;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbl.setConstraints(accessSelect, gbc);

    if (m_repos.isProject())
    {
      gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 7;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      // The top inset of 5 adds a gap between the owner row and the access row above it.
      gbc.insets = new Insets(5, 0, 0, 0);
      gbl.setConstraints(ownerLabel, gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 1; gbc.gridy = 7;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0; gbc.weighty = 1.0;
      gbc.gridwidth = 2;
      gbc.insets = new Insets(5, 5, 0, 0);
      gbl.setConstraints(ownerField, gbc);
    }

    // Positions come from the constraints registered above, not from the order of these calls. The
    // owner pair is added only under the same `isProject` test that created its constraints.
    add(pathLabel);
    add(pathField);
    add(typeLabel);
    add(typeField);
    add(engineLabel);
    add(engineChoice);
    add(optionsLabel);
    add(scroll);
    add(optionsEdit);
    add(createdLabel);
    add(createdField);
    add(updatedLabel);
    add(updatedField);
    add(accessLabel);
    add(accessField);
    add(accessSelect);
    if (m_repos.isProject())
    {
      add(ownerLabel);
      add(ownerField);
    }
  }

  /**
   * Nothing on the tab is editable in place and changes go through the two dialogs, so validation
   * and data exchange have no work to do and report success.
   */
  public boolean validateData () { return true; }
  public boolean doDataExchange (boolean bSaveAndValidate) { return true; }

} // end of ReposRegPropertyTab

// eof "ReposRegPropertyTab.java"
