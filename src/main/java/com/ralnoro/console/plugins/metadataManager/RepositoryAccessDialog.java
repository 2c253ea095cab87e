/*
 * Shows a modal dialog where the user picks a repository's access mode from four radio buttons.
 * `doDataExchange(false)` preselects the button that matches the current effective access and, for
 * foundation repositories, disables the admin and none choices. `validateData` maps the selection
 * to a `Repository.Access`; when it differs from the original, it writes it through the repository
 * service. After a successful update it notifies the console, refreshes the parent folder node and
 * hands the folder's children to the plugin. `getAccess` reports the outcome and is null until
 * `validateData` has run.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RepositoryAccessDialog extends  WAStandardDialog
{
	private static final long serialVersionUID = 9200000001L;
	
/**
 * `access` is set only by `validateData`, while `originalAccess` is read from the repository in
 * `_initialize` and serves as the fallback and rollback value.
 */
protected Repository.Access access = null;
  protected Repository.Access originalAccess;

  protected JRadioButton             adminButton;
  protected JRadioButton             noneButton;
  protected JRadioButton             fullButton;
  protected JRadioButton             readonlyButton;

  protected JButton m_okButton;
  protected JButton m_cancelButton;

  protected JPanel         radioPanel;

  protected NodeInterface                 m_node;
  protected PluginNavigationInterface      m_plugin;
  protected ConsoleInterface              m_console;
  protected Repository                    m_repository;
  
  protected String adminLabel;
  protected String noneLabel;
  protected String fullLabel;
  protected String readonlyLabel;
  

  protected static WAdminResource          bundle = new WAdminResource (RepositoryAccessDialog.class);

  public RepositoryAccessDialog (PluginNavigationInterface plugin, NodeInterface node, Repository repository, Component parent)
  {
    super(Workspace.getWorkspace());
    m_node = node;
    m_plugin = plugin;
    m_console = plugin.getConsole();
    m_repository = repository;
    this.setModal(true);
    this.setResizable(true);
    // The preferred size of 250 by 210 is applied before `_initialize` and `_layoutWidgets` build
    // the content.
    this.setPreferredSize(new Dimension(250, 210));
    this.setLocationRelativeTo(parent);
    _initialize();
    _layoutWidgets();
  }

  protected void _initialize()
  {
    setTitle(bundle.getString("RepositoryAccessDialog.Title.txt"));

    setOKButtonVisible(true);
    setCancelButtonVisible(true);
    setHelpButtonVisible(false);
    super.initialize();

    originalAccess = m_repository.getEffectiveAccess();

    fullLabel = bundle.getString ("RepositoryAccess.AccessMode.Full.txt");
    fullButton = new JRadioButton(fullLabel);
    // The mnemonics are fixed key codes that do not depend on the localized label text. The action
    // command is set to the localized label.
    fullButton.setMnemonic(KeyEvent.VK_N);
    fullButton.setActionCommand(fullLabel);

    readonlyLabel = bundle.getString ("RepositoryAccess.AccessMode.ReadOnly.txt");
    readonlyButton = new JRadioButton(readonlyLabel);
    readonlyButton.setMnemonic(KeyEvent.VK_R);
    readonlyButton.setActionCommand(readonlyLabel);

    adminLabel = bundle.getString ("RepositoryAccess.AccessMode.Admin.txt");
    adminButton = new JRadioButton(adminLabel);
    adminButton.setMnemonic(KeyEvent.VK_A);
    adminButton.setActionCommand(adminLabel);

    noneLabel = bundle.getString ("RepositoryAccess.AccessMode.None.txt");
    noneButton = new JRadioButton(noneLabel);
    noneButton.setMnemonic(KeyEvent.VK_F);
    noneButton.setActionCommand(noneLabel);

    // The `ButtonGroup` lets at most one of the four buttons be selected at a time. None is
    // selected until `setAccessMode` runs.
    ButtonGroup group = new ButtonGroup();
    group.add(fullButton);
    group.add(readonlyButton);
    group.add(adminButton);
    group.add(noneButton);

    radioPanel = new JPanel();
    // Zero rows and one column stack the buttons vertically, adding rows as needed.
    radioPanel.setLayout(new GridLayout(0,1));
    radioPanel.add(fullButton);
    radioPanel.add(readonlyButton);
    radioPanel.add(adminButton);
    radioPanel.add(noneButton);
    radioPanel.setBorder(BorderFactory.createEtchedBorder());

  }

  protected void _layoutWidgets()
  {
    super.layoutWidgets();

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc;

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(gbl);

    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(10, 12, 10, 12);
    gbl.setConstraints(radioPanel, gbc);

    mainPanel.add(radioPanel);

    this.add(mainPanel);
  }

  public Repository.Access getAccess()
  {
    return access;
  }
  
  public boolean doDataExchange (boolean bSaveAndValidate)
  {
    // Only the load direction (false) does work, copying the repository's access into the buttons;
    // saving happens in `validateData`.
    if (!bSaveAndValidate)
    {
      setAccessMode();
    }  //if
    return true;
  }

  private void setAccessMode()
  {
    fullButton.setSelected(originalAccess == Repository.Access.ONLINE);
    readonlyButton.setSelected(originalAccess == Repository.Access.READONLY);
    // On a foundation repository, admin and none are disabled and never selected. If its original
    // access is `ADMIN` or `OFFLINE`, no button ends up selected, and `validateData` then falls
    // back to `originalAccess`.
    if (m_repository.isFoundation())
    {
      adminButton.setEnabled(false);
    }
    else
    {
      adminButton.setSelected(originalAccess == Repository.Access.ADMIN);
    } //if
    if (m_repository.isFoundation())
    {
      noneButton.setEnabled(false);
    }
    else
    {
      noneButton.setSelected(originalAccess == Repository.Access.OFFLINE);
    } //if
  }

  public boolean validateData ()
  {
    // If no button is selected, access takes the original access, so nothing is changed.
    if (fullButton.isSelected())
    {
      access = Repository.Access.ONLINE;
    }
    else if (readonlyButton.isSelected())
    {
      access = Repository.Access.READONLY;
    }
    else if (adminButton.isSelected())
    {
      access = Repository.Access.ADMIN;
    }
    else if (noneButton.isSelected())
    {
      access = Repository.Access.OFFLINE;
    }
    else
    {
      access = originalAccess;
    } //if

    // An unchanged choice returns without calling the service. For example, an original `READONLY`
    // with Read-only still selected makes no update.
    if (access == originalAccess)
    {
      return true;
    } //if

    // The new value is set on the repository before `updateRepository`, so the service receives
    // it. On failure, both the repository and `access` are restored to the original, the message
    // is shown or, if empty, the stack trace is printed, and the dialog still returns true.
    m_repository.setEffectiveAccess(access);
    try
    {
      MetadataServiceLoader.getRepositoryService().updateRepository(m_repository);
    }  //try
    catch (Exception exc)
    {
      if (exc.getMessage() != null && exc.getMessage().length() > 0)
        MessageUtil.displayMessage(exc.getMessage());
      else
        exc.printStackTrace();
      m_repository.setEffectiveAccess(originalAccess);
      access = originalAccess;
      return true;
    }  //catch

    ((MainConsole)m_console).fireConsoleChange(0);

    // Each child of the refreshed folder is paired with its index. The plugin is notified with 3
    // only when the folder has at least one child.
    Vector childList = new Vector(0);
    // `m_node`'s parent must be a `NodeInterface`, or this cast throws `ClassCastException`.
    NodeInterface folderNode = (NodeInterface)m_node.getParent();
    folderNode.refresh();
    
    // Hand the refreshed children of the folder to the plugin.
    int count = folderNode.getChildCount();

    for (int idx = 0; idx < count; idx++)
    {
      NodeInterface childNode = (NodeInterface)folderNode.getChildAt(idx);
      IntObjPair ioPair = new IntObjPair(idx, childNode);
      childList.add(ioPair);
    } // for
    if (childList.size() > 0)
    m_plugin.firePluginChange(3,
              folderNode, childList);
    return true;
  }
}
