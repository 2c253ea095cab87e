/*
 * Shows the setinit text stores of the foundation repository, one tab per store, in a dialog. The
 * constructor does all the loading. It looks up the repository, creates an object store, queries
 * the matching TextStore objects into that store, and adds one SetInitDetailsTab per result, built
 * with the workspace server host and port. Callers then check containsSetinits, call
 * initializeDialog, show the dialog and dispose it. Disposing releases the object store that holds
 * the query results. Only the load direction of data exchange is handled; saving has nothing to
 * write back.
 */
package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATabbedPanel;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JPanel;

public class SetInitDialog extends WAStandardDialog {

  private static final long serialVersionUID = 1L;
  private static WAdminResource bundle = new WAdminResource(
      SetInitDialog.class);

  protected WATabbedPanel tabPanel;
  MetadataRepositoryService repositoryService;
  Repository repository;
  /**
   * Stays null until createTabsFromTextStores creates it, and stays null if that creation throws,
   * which is why dispose checks it.
   */
  MdObjectStore setinitObjectStore = null;

  /**
   * SetInitDialog Constructor
   */
  public SetInitDialog() {
    // The title comes from a static method because instance methods cannot be called while the
    // superclass constructor arguments are evaluated.
    super(Workspace.getWorkspace(), getFrameTitle(), true);
    repositoryService = MetadataServiceLoader.getRepositoryService();
    repository = repositoryService.getFoundationRepository();
    // Create the tabbed pane
    tabPanel = new WATabbedPanel();
    setMainPanel(tabPanel);
    // Add the tabs
    createTabsFromTextStores(repository);
    setHelpProduct("metadatamanager");
    setHelpTopic("setinit");

  }

  /**
   * Initialize the dialog.
   */
  protected void initializeDialog() {
    setOKButtonVisible(true);
    setCancelButtonVisible(false);
    setResizable(true);
    setPreferredSize(new Dimension(700, 700));
    setLocationRelativeTo(Workspace.getWorkspace());
    // The OK/Cancel visibility, size and location are set before the superclass initialization
    // runs; the widgets are laid out after it.
    super.initialize();
    layoutWidgets();
  }

  /**
   * Layout the dialog.
   */
  protected void layoutWidgets() {
    super.layoutWidgets();
    // Create the main panel for the tab panel.
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new GridBagLayout());
    // Layout the widgets.
    mainPanel.add(tabPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
            0, 10, 10, 10), 0, 0));
    // Create a glue for additional layout flexibility.
    JPanel eaterPanel = new JPanel();
    // The filler row has the same weights as the tab panel, so GridBagLayout splits extra height
    // evenly between the tabs and this empty panel.
    mainPanel.add(eaterPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
            0, 10, 10, 10), 0, 0));
    add(mainPanel);
  }

  /**
   * Perform DataExchange. When called with bSaveToModel == false, the
   * tabs are loaded from the model; saving does nothing.
   */
  public boolean doDataExchange(boolean bSaveToModel) {
    if (!bSaveToModel) {
      for (int i = 0; i < tabPanel.getTabCount(); i++) {
        // The cast relies on addTabs having added only SetInitDetailsTab instances; a tab of any
        // other type would throw ClassCastException here.
        SetInitDetailsTab tab = (SetInitDetailsTab) tabPanel.getTabAt(i);
        tab.doDataExchange(false);
      }
    }
    return true;

  }

  /**
   * Create the tabs showing the TextStores
   *
   * @param repository
   */
  public void createTabsFromTextStores(Repository repository) {

    // Selects TextStore objects named 'Setinit text' that contain a Document whose TextRole is
    // 'setinit'.
    String XMLSELECT = "<XMLSELECT search=\"TextStore[@Name='Setinit text'][Objects/Document[@TextRole='setinit']]\"/>";
    int FLAGS = 67109256;
    List<TextStore> textStores = null;

    try {
      // A fresh object store receives the retrieved objects and is kept in a field so that dispose
      // can release it.
      setinitObjectStore =
        Workspace.getWorkspace().getMdObjectFactory().createObjectStore();
      textStores = Workspace.getWorkspace().getMdObjectFactory().
          getOMIUtil().getMetadataObjectsSubset(setinitObjectStore,
              repository.getId(), "TextStore", FLAGS, XMLSELECT, false);

      String host =Workspace.getWorkspace().getServerName();
      String port =Workspace.getWorkspace().getServerPort();

      // An empty result adds no tabs, and the action then reports that no setinits were found
      // instead of opening the dialog.
      for (TextStore txtStore :textStores){
        addTabs(tabPanel,txtStore, host, port);
      }
    } catch (MdException e) {
      // A metadata error is shown to the user and construction continues with whatever tabs were
      // already added, possibly none.
      MessageUtil.displayMetadataExceptionMessage(e, "Reading");
    } catch (RemoteException e) {
      // A remote failure is rethrown unchecked, so it escapes the constructor and no dialog object
      // is returned.
      throw new RuntimeException(e);
    }

  }

  protected void addTabs(WATabbedPanel tabPanel, TextStore textStore, String host, String port){
    WAPropertyTab tab =  new SetInitDetailsTab(textStore, host, port);
    // The tab title is taken from the tab's own name.
    tabPanel.addTab(tab.getName(), tab);
  }


  protected static String getFrameTitle() {
    return bundle.getString("SetInitDialog.Frame.Title.txt");
  }

  public boolean containsSetinits() {



    // True as soon as at least one text store produced a tab.
    if(tabPanel.getTabCount()<= 0){
      return false;
    }
    return true;

  }

  public void dispose(){
    if (setinitObjectStore != null){
      try {
        // A failure to release the store is only printed, so super.dispose still runs.
        setinitObjectStore.dispose();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    super.dispose();
  }
}
