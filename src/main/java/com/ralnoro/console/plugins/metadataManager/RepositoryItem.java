/*
 * Console tree element standing for one metadata repository under a server node; name, path,
 * engine and description are read straight from the wrapped Repository, and setName changes that
 * object in place. getPropertyTabs decides whether properties can be shown at all by checking the
 * metadata server's status and the user's administrator rights. It then returns either tabs built
 * directly on the repository, for projects or repositories whose effective access is offline, or
 * tabs built on the repository's single matching software component, which it also keeps as the
 * metadata object.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class RepositoryItem implements ElementInterface {
  protected static final WAdminResource bundle = new WAdminResource(
      RepositoryItem.class);
  protected Root m_metadataObject = null;
  protected Repository m_repos;
  protected NodeInterface m_node;

  public RepositoryItem(NodeInterface serverNode, Repository repos) {
    m_node = serverNode;
    m_repos = repos;
  }

  @Override
  public String getName() {
    return m_repos.getName();
  }

  public void setName(String reposName) {
    m_repos.setName(reposName);
  }

  /**
   * Only the 16-pixel size has an image; any other size yields null.
   */
  public Icon getIcon(int size) {
    Icon icon = null;
    if (size == 16) {
      icon = Images.getIcon(Images.REPOSITORY_ICON);
    }
    return icon;
  }

  public Repository getRepository() {
    return m_repos;
  }

  public void setRepository(Repository repos) {
    m_repos = repos;
  }

  @Override
  public NodeInterface getNode() {
    return m_node;
  }

  public String getPath() {
    return m_repos.getPath();
  }

  public String getEngine() {
    return m_repos.getEngine();
  }

  public String getDesc() {
    return m_repos.getDescription();
  }

  /**
   * The checks run in this order, so a repository reporting several types is labelled by the first
   * match; if none matches, the unknown label is returned.
   */
  public String getLocalizedType() {
    if (m_repos.isFoundation()) {
      return bundle.getString("RepositoryType.PresentationLabel.Foundation.txt");
    } else if (m_repos.isCustom()) {
      return bundle.getString("RepositoryType.PresentationLabel.Custom.txt");
    } else if (m_repos.isProject()) {
      return bundle.getString("RepositoryType.PresentationLabel.Project.txt");
    } else {
      return bundle.getString("RepositoryType.PresentationLabel.Unknown.txt");
    }
  }

  public String getContext() {
    return null;
  }

  public void delete() {
  }

  public void persist() {
  }

  /**
   * Stays null until getPropertyTabs takes the software-component branch, which stores the result
   * of Server.createNewEditableObject here.
   */
  public Root getMetadataObject() {
    return m_metadataObject;
  }

  /**
   * Returns null rather than an empty list whenever tabs cannot be shown: the server is offline or
   * unreachable (with no message), it is paused for administrators and the user is not one, the
   * repository state rules it out, no single software component is found, or any exception occurs.
   */
  public List getPropertyTabs() {
    List propertyTabs = new ArrayList();
    com.ralnoro.console.plugins.metadataManager.MetadataServer m_server = new com.ralnoro.console.plugins.metadataManager.MetadataServer(
        m_node.getPlugin().getConsole());
    // A fresh MetadataServer is built from the console on every call, so the status is read anew
    // each time properties are requested.
    int metadataServerStatus = m_server.serverStatus();
    boolean isAdmin = false;
    if ((metadataServerStatus == MetadataServer.STATUS_OFFLINE)
        || (metadataServerStatus == MetadataServer.STATUS_NOCONNECTION)) {
      return null;
    } else {
      // Administrator rights are queried only once the server is known to be reachable.
      isAdmin = IdentityUtil.isAdministrator(Workspace.getMdFactory());
      if (!isAdmin && (metadataServerStatus == MetadataServer.STATUS_ADMIN)) {
        MessageUtil
            .displayMessage(bundle
                .getString("RepositoryNode.GetPropertyTabs.PausedforAdmin.NoPermission.txt"));
        return null;
      }
    }
    try {
      if (m_repos.isProject()
          || (m_repos.getEffectiveAccess() == Repository.Access.OFFLINE)) {
        // With effective access OFFLINE this test always passes; a project whose state is
        // "offline" in any letter case, but whose effective access is not OFFLINE, gets the
        // offline error instead of tabs.
        if (!m_repos.getState().equalsIgnoreCase("OFFLINE")
            || (m_repos.getEffectiveAccess() == Repository.Access.OFFLINE)) {
          ReposGeneralPropertyTab generalTab = new ReposGeneralPropertyTab(
              m_node.getPlugin(), m_node, m_repos);
          propertyTabs.add(generalTab);
          ReposRegPropertyTab regTab = new ReposRegPropertyTab(m_node
              .getPlugin(), m_node, m_repos);
          propertyTabs.add(regTab);
          return propertyTabs;
        } else {
          MessageUtil
              .displayMessage(bundle
                  .getString("RepositoryProperties.StatusOffline.Error.txt"));
          return null;
        }
      } else {
        int flags = 385;
        String xmlSelect = "<XMLSELECT search=\"@ClassIdentifier = '"
            + "E5F27790-2149-11D6-8828-AA0004006D06" + "'\"/>";
        SoftwareComponent softwareComponent = null;
        MdObjectStore propertyStore = Workspace.getMdFactory()
            .createObjectStore();
        // The repository must have exactly one matching software component
        try {
          List softwareComponents = Workspace.getMdFactory().getOMIUtil()
              .getMetadataObjectsSubset(propertyStore, m_repos.getId(),
                  "SoftwareComponent", flags, xmlSelect);
          if (softwareComponents.size() == 1) {
            softwareComponent = (SoftwareComponent) softwareComponents.get(0);
          } else {
            // Zero or several matches are routed into the handler below with an empty message,
            // which leads to a printed stack trace instead of a dialog.
            throw new MdException("");
          }
        } catch (MdException e) {
          if (e.getMessage().length() > 0) {
            MessageUtil.displayMessage(e.getMessage());
          } else {
            e.printStackTrace();
          }
          return null;
        } catch (RemoteException re) {
          Workspace.handleRemoteException(re);
          return null;
        }
        // Set before the tabs are built, so it stays set even if a tab constructor then fails.
        m_metadataObject = Server.createNewEditableObject(softwareComponent);
        RepositoryGeneralTab generalTab = new RepositoryGeneralTab(m_node
            .getPlugin(), m_node, softwareComponent, m_repos);
        propertyTabs.add(generalTab);
        RepositoryDetailsTab regTab = new RepositoryDetailsTab(m_node
            .getPlugin(), m_node, softwareComponent, m_repos);
        propertyTabs.add(regTab);
        return propertyTabs;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
