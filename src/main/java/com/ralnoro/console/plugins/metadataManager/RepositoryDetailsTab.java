package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

/**
 * Registration details tab of a foundation or custom repository, shown beside
 * RepositoryGeneralTab. The repository's registration (path, type, engine, options, dates and
 * access) is the same as on ReposRegPropertyTab; the software component that represents the
 * repository is edited on the general tab.
 */
public class RepositoryDetailsTab extends ReposRegPropertyTab {

  private static final long serialVersionUID = 9200000001L;

  public RepositoryDetailsTab(PluginNavigationInterface plugin, NodeInterface node,
                              SoftwareComponent component, Repository repos)
  {
    super(plugin, node, repos);
  }
}
