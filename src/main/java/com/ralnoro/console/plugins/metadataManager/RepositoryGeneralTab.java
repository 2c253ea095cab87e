/*
 * Property tab that shows a metadata repository's name and description for editing, checks a
 * proposed name against the repository service, and writes both values back on OK. The public
 * constructor builds a panel configuration from the repository's current values, then picks up the
 * name and description widgets the panel created from it. onParentOK compares the trimmed widget
 * text with the Repository object and updates that object. It then renames the matching folder
 * tree, persists through the repository service, and refreshes the console and the parent node's
 * children; a failure before the service update restores the old name and description.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.logical.visuals.ConfigGeneralPanel;
import com.ralnoro.metadata.logical.visuals.GeneralPropertyTab;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.svcs.metadata.mgmt.client.RepositoryException;
import com.ralnoro.svcs.metadata.mgmt.client.RepositoryExistsException;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RepositoryGeneralTab extends GeneralPropertyTab {
  private static final long serialVersionUID = 9200000001L;
  protected WAPropertyTab generalTab;
  protected WATextArea descField;
  protected WATextField nameField;
  protected Repository repository;
  protected SoftwareComponent softwareComponent;
  protected ConsoleInterface m_console;
  protected NodeInterface m_node;
  protected PluginNavigationInterface m_plugin;
  protected MetadataRepositoryService repositoryService;
  /**
   * Shared resource bundle keyed by this class; it supplies the error texts and titles shown by
   * validateName.
   */
  protected static WAdminResource bundle = new WAdminResource(RepositoryGeneralTab.class);

  private RepositoryGeneralTab(Root root, int type, Config config) throws RemoteException {
    super(root, type, config);
  }

  /**
   * Builds the panel setup: created, modified, responsibilities, type and keywords are hidden,
   * while name and description are seeded with the repository's values and marked user-controlled,
   * which is what lets the constructor fetch those two widgets afterwards.
   */
  private static Config getRepositoryGeneralConfig(String reposName, String reposDesc) {
    Config config = new Config();
    config.setVisible(ConfigGeneralPanel.CREATED, false);
    config.setVisible(ConfigGeneralPanel.MODIFIED, false);
    config.setVisible(ConfigGeneralPanel.RESPONSIBILITIES, false);
    config.setVisible(ConfigGeneralPanel.TYPE, false);
    config.setVisible(ConfigGeneralPanel.KEYWORDS, false);
    config.setInitValue(ConfigGeneralPanel.NAME, reposName);
    config.setUserControlled(ConfigGeneralPanel.NAME);
    config.setInitValue(ConfigGeneralPanel.DESCRIPTION, reposDesc);
    config.setUserControlled(ConfigGeneralPanel.DESCRIPTION);
    return config;
  }

  public RepositoryGeneralTab(PluginNavigationInterface plugin, NodeInterface node, SoftwareComponent softComp, Repository repos)
      throws RemoteException {
    // The configuration comes from a static helper fed by repos because this(...) must be the
    // first statement, before any field can be assigned.
    this(softComp, 1, getRepositoryGeneralConfig(repos.getName(), repos.getDescription()));
    m_node = node;
    m_plugin = plugin;
    m_console = plugin.getConsole();
    repository = repos;
    softwareComponent = softComp;
    setHelpProduct("metadataManager");
    setHelpTopic("repos_general");
    // Looked up once here and reused by both validateName and onParentOK.
    repositoryService = MetadataServiceLoader.getRepositoryService();
    nameField = (WATextField) getUserControlledComponent(ConfigGeneralPanel.NAME);
    // The cast goes through Object, so the compiler does not require the declared return type to
    // be convertible to WATextArea.
    descField = (WATextArea) (Object) getUserControlledComponent(ConfigGeneralPanel.DESCRIPTION);
  }

  /**
   * An unchanged trimmed name returns true without calling the service. Otherwise an empty name, a
   * name the service reports as taken, or any other repository error shows a message and returns
   * false; for example "  Sales " is checked as "Sales", together with whether the repository is a
   * project.
   */
  protected boolean validateName(String nameToBeValidated) {
    String candidateName = nameToBeValidated.trim();
    if (!candidateName.equals(repository.getName())) {
      if (candidateName.length() == 0) {
        MessageUtil.displayMessage(bundle
            .getString("RepositoryGeneralProperties.Error.Name.Missing.txt"), bundle
            .getString("RepositoryGeneralProperties.Error.Name.Title.txt"), JOptionPane.ERROR_MESSAGE);
        return false;
      }
      try {
        repositoryService.validateRepositoryName(candidateName, repository
            .isProject());
      } catch (RepositoryExistsException e) {
        MessageUtil.displayMessage(Message.format(bundle
            .getString("RepositoryGeneralProperties.Error.Name.Duplicate.txt"),
            candidateName), bundle
            .getString("RepositoryGeneralProperties.Error.Name.Title.txt"), JOptionPane.ERROR_MESSAGE);
        return false;
      } catch (RepositoryException re) {
        // A repository error without a message is only printed, yet the name is still rejected.
        if (re.getMessage() != null) {
          MessageUtil.displayMessage(re.getMessage());
        } else {
          re.printStackTrace();
        }
        return false;
      }
    }
    return true;
  }

  @Override
  public void onParentOK() {
    // Only a name change triggers the console notification; a description-only change is
    // persisted, but the console is not told.
    boolean notifyConsole = false;
    boolean persistChanges = false;
    boolean updated = false;
    String newReposName = nameField.getText().trim();
    String oldReposName = repository.getName();
    // Trimmed text is compared, so adding spaces around the current name alone counts as no
    // change.
    if (!newReposName.equals(oldReposName)) {
      repository.setName(newReposName);
      notifyConsole = true;
      persistChanges = true;
    }
    String newReposDesc = descField.getText().trim();
    String oldReposDesc = repository.getDescription();
    if (!newReposDesc.equals(repository.getDescription())) {
      repository.setDescription(newReposDesc);
      persistChanges = true;
    }
    // The superclass handler runs after the Repository object already carries the new values and
    // before anything is sent to the service.
    super.onParentOK();
    if (persistChanges) {
      MdObjectStore folderStore = null;
      try {
        folderStore = Workspace.getMdFactory()
            .createObjectStore();
        int flags = 128;
        String repositoryId = repository.getId();
        // Find the repository's folder tree by its old name and rename it as well
        String xmlSelect = "<XMLSELECT search=\"Tree[@Name='" + oldReposName
            + "']" + "[SoftwareComponents/SoftwareComponent[@ClassIdentifier='"
            + "E5F27790-2149-11D6-8828-AA0004006D06" + "']]\"/>";
        List treeList = Workspace.getMdFactory().getOMIUtil()
            .getMetadataObjectsSubset(folderStore, repositoryId, "Tree",
                flags, xmlSelect);
        // The search uses oldReposName because the Repository object was already renamed above;
        // only a single hit is renamed, and zero or several matching trees are left untouched.
        if (treeList.size() == 1) {
          Tree tree = (Tree) treeList.get(0);
          tree.setName(newReposName);
          tree.updateMetadataAll();
        }
        // Disposed and cleared before the service call so the finally block does not dispose it a
        // second time.
        folderStore.dispose();
        folderStore = null;
        repositoryService.updateRepository(repository);
        // From here on a failure no longer rolls back the Repository object, since the service
        // already accepted the new values.
        updated = true;
        if (notifyConsole) {
          ((MainConsole) m_console).fireConsoleChange(0);
        }
        // Children are reread after the refresh and sent as (index, node) pairs; for example,
        // three children give (0,a), (1,b), (2,c) in one change event of kind 3, and no event is
        // fired when the parent has no children.
        Vector childList = new Vector(0);
        NodeInterface parentNode = (NodeInterface) m_node.getParent();
        parentNode.refresh();
        int count = parentNode.getChildCount();
        for (int i = 0; i < count; i++) {
          NodeInterface childNode = (NodeInterface) parentNode.getChildAt(i);
          IntObjPair ioPair = new IntObjPair(i, childNode);
          childList.add(ioPair);
        }
        if (childList.size() > 0) {
          m_plugin.firePluginChange(3,
              parentNode, childList);
        }
      } catch (MdException mx) {
        // Every handler puts the old name and description back on the Repository object, unless
        // updateRepository succeeded and only the console or tree refresh failed.
        repository.setName(oldReposName); // Restore previous values
        repository.setDescription(oldReposDesc);
        if (mx.getMessage() != null) {
          MessageUtil.displayMessage(mx.getMessage());
        } else {
          mx.printStackTrace();
        }
      } catch (java.rmi.RemoteException rx) {
        repository.setName(oldReposName); // Restore previous values
        repository.setDescription(oldReposDesc);
        Workspace.handleRemoteException(rx);
      } catch (Exception ex) {
        // Errors after the service update, such as a failing console or node refresh, are only
        // printed and never shown in a dialog.
        if (updated) {
          ex.printStackTrace();
          return;
        }
        repository.setName(oldReposName); // Restore previous values
        repository.setDescription(oldReposDesc);
        // An empty message counts as absent here, whereas the MdException branch checks only for
        // null.
        if (ex.getMessage() != null && ex.getMessage().length() > 0) {
          MessageUtil.displayMessage(ex.getMessage());
        } else {
          ex.printStackTrace();
        }
      } finally {
        // Still non-null only when an exception occurred before the store was disposed on the
        // normal path.
        if (folderStore != null) {
          try {
            folderStore.dispose();
          } catch (Exception dx) {
            dx.printStackTrace();
          }
        }
      }
    }
  }
}
