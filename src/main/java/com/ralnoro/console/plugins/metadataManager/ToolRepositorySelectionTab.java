package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.swing.visuals.CheckBoxTree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Wizard tab that lists repositories in a check box tree; validateData hands the checked
 * repositories to the tool handler.
 */
public class ToolRepositorySelectionTab extends AbstractCheckBoxTreePanel
{
  private static final long serialVersionUID = 9200000001L;
  private static WAdminResource bundle = new WAdminResource(ToolRepositorySelectionTab.class);
  private ToolsWizard _wizard;
  private DefaultMutableTreeNode _rootNode;
  // a list for storing the top level repositories
  private List _treeObjectsList;
  private ToolHandler2 _toolHandler;
  protected ConsoleInterface m_console;
  protected MetadataRepositoryService repositoryService;

  // No default constructor.
  private ToolRepositorySelectionTab(ToolsWizard wizard)
  {
    super(new CheckBoxTree());
    _wizard = wizard;
    _toolHandler = _wizard.getToolHandler();
    //get repository service from the wizard
    repositoryService = _wizard.getRepositoryService();
  }

  public ToolRepositorySelectionTab(ToolsWizard wizard, ConsoleInterface console)
  {
    this(wizard);
    m_console = console;
    _initialize();
    _layoutWidgets();
  }

  protected void _initialize()
  {
    setHelpProduct("metadatamanager");
    setDescription(bundle.getString("ToolRepositorySelectionTab.Description.txt"));
    super.initialize(_wizard.getLogger());
  }

  public void _layoutWidgets()
  {
    super.layoutWidgets();
    add(new JPanel(), new GridBagConstraints(0, 3, 0, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
  }

  /**
   * Builds the tree of repositories and returns its root node.
   *
   * @return the root node of the tree
   */
  protected TreeNode createTree()throws MdException, RemoteException
  {
    // The list is filled only on the first call and reused afterwards, so repositories added on
    // the server later do not appear.
    if (_treeObjectsList == null)
    {
      _treeObjectsList = new ArrayList();

      // get the objects to put in the tree
      _populateReposList();

    }
    // With an empty list no root is built, and _rootNode is returned as it was, which is null if
    // it was never built.
    if (_treeObjectsList.size() > 0)
    {
      // sort list
      sortRepositories(_treeObjectsList);

      // create the root node
      _rootNode = new DefaultMutableTreeNode();

      // now add the objects to the tree
      addObjectsToTree(_treeObjectsList);
    }

    return _rootNode;
  }

  /**
   * Fills _treeObjectsList with every repository whose effective access is not OFFLINE. If the
   * service call throws, an error message is shown and the list stays empty.
   */
  protected void _populateReposList()
  {
    List<Repository> repositories = null;
    String strType = bundle.getString("ToolsWizard.WizardError.txt");
    try{
      MetadataRepositoryService repositoryService = _wizard.getRepositoryService();
      repositories = repositoryService.getRepositories();
    }
    catch(Exception exc)
    {
      MessageUtil.displayMessage(
        bundle.getString("ToolRepositorySelectionTab.GetRepositoriesError.txt"), strType, 
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    Iterator iter = repositories.iterator();

    while(iter.hasNext())
    {
      Repository repos = (Repository)iter.next();
      // Include only repositories that could be used by service
      if (repos.getEffectiveAccess() != Repository.Access.OFFLINE)
      {
        _treeObjectsList.add(repos);
      }
    }
    
    // This tests the service result before filtering, so the message appears only when the service
    // returned no repositories at all.
    if (repositories.size()<=0)
    {
      // There are no repositories
      MessageUtil.displayMessage(
        bundle.getString("ToolRepositorySelectionTab.NoRepositories.txt"), strType,
          JOptionPane.ERROR_MESSAGE);      
    }
  }

  /**
   * Add the specified objects to the tree.
   */
  private void addObjectsToTree(List objectList)
  {
    Iterator iter = objectList.iterator();

    while (iter.hasNext())
    {
      Object item = iter.next();

      if (item instanceof Repository)
      {
        Repository repObject = (Repository)item;

        RepositoryTreeObjectNode node = new RepositoryTreeObjectNode(repObject);
        _rootNode.add(node);
      }
    }
  }

  /**
   * Order is foundation repositories first, then custom ones, then all others; repositories of the
   * same kind are ordered by name.
   */
  private void sortRepositories(List reposList)
  {
    Collections.sort(reposList, new RepositoryComparator());
  }

  /**
   * Sorts repositories. Makes sure foundation and custom repositories
   * are first in the list, and sorts repositories of the same kind by name.
   */
  class RepositoryComparator implements Comparator<Object>
  {
    /**
     * Overrides compare method of Comparator. Examines objects and
     * sorts them.
     *
     * @param obj1 Object
     * @param obj2 Object
     * @return int
     */
    public int compare(Object obj1, Object obj2)
    {
      // Nulls sort before any object.
      if (obj1 == obj2)
      {
        return 0;
      }

      if (obj1 == null)
      {
        return -1;
      }

      if (obj2 == null)
      {
        return 1;
      }
      
      return runCompare(obj1, obj2);
    }

    /**
     * Runs the compare.
     *
     * @param obj1 Object
     * @param obj2 Object
     * @return int
     */
    private int runCompare(Object obj1, Object obj2)
    {
      Repository repos1 = null;
      Repository repos2 = null;

      // Objects that are not repositories sort before repositories.
      if (obj1 instanceof Repository)
      {
        repos1 = (Repository)obj1;
      }
      else
      {
        return -1;
      }

      if (obj2 instanceof Repository)
      {
        repos2 = (Repository)obj2;
      }
      else
      {
        return 1;
      }

      // handle foundation, custom, and project reposistories
      if ((repos1.isFoundation() && repos2.isFoundation()) || 
          (repos1.isCustom() && repos2.isCustom()) ||
          (repos1.isProject() && repos2.isProject()))
      {
        // The Collator uses the default locale, so names follow that locale's ordering rules
        // rather than raw character codes.
        Collator collator = Collator.getInstance();
        return collator.compare(repos1.getName(), repos2.getName());
      }

      if (repos1.isFoundation())
      {
        return -1;
      }
      else if (repos2.isFoundation())
      {
        return 1;
      }
      else if (repos1.isCustom())
      {
        return -1;
      }
      else
      {
        // Reached when neither repository is foundation and repos1 is not custom, so repos1 goes
        // after repos2; for example, a project repository follows a custom one.
        return 1;
      }
    }
  }

  public boolean validateData()
	{
    List selectedReposList = validateReposObjects();

    if (selectedReposList == null)
    {
      // An error occurred, or the next function is not allowed
      return false;
    }

    if (selectedReposList.size() == 0)
    {
      // there were no objects selected
      MessageUtil.displayMessage(
        bundle.getString("ToolRepositorySelectionTab.SelectItems.txt"),
        bundle.getString("ToolsWizard.WizardError.txt"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    _toolHandler.setRepositorySelectedList(selectedReposList);

    return true;
  }

  private List validateReposObjects()
  {
    // A null return stops validateData without a message, unlike an empty list, which asks the
    // user to select something.
    if (!_canClickNext)
    {
      // the Next button has been disabled for the check box tree
      return null;
    }

    List selectedReposArray = new ArrayList();

    Object selectedItems[] = _tree.getCheckedObjects();

    for (int i = 0, size = selectedItems.length; i < size; i++)
    {
      Object obj = selectedItems[i];

      // Only repository nodes count; other checked objects are ignored.
      if (obj instanceof RepositoryTreeObjectNode)
      {
        RepositoryTreeObjectNode repNode = (RepositoryTreeObjectNode)obj;
        Repository repos = repNode.getRepository();
        selectedReposArray.add(repos);
      }
    }

    return selectedReposArray;
  }
}
