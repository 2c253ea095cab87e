/*
 * Menu action that opens the metadata importer. It is built with a label, mnemonic and import icon
 * from the bundle. Each activation creates a new MetadataImporter parented to the workspace and
 * shows it modally unless its m_noTypes flag is set. The work lives in onImport, so code can start
 * an import without an ActionEvent.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.importmetadata;

import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.MetadataImporter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ImportAction extends AbstractAction {
  private static final long serialVersionUID = 9200000001L;
  protected static WAdminResource bundle = new WAdminResource(ImportAction.class);
  protected final static int messageType = 3;

  public ImportAction() {
    super();
    _initialize();
  }

  private void _initialize() {
    MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("ImportAction.Name.txt"),null, Images.getIcon(Images.IMPORT_METADATA_ICON));
  }

  public void onImport() {
    MetadataImporter importer =
      new MetadataImporter(Workspace.getWorkspace(),bundle.getString("ImportAction.Title.txt"));
     // With m_noTypes set, the importer is discarded without being displayed.
     if (!importer.m_noTypes) {
      importer.setModal(true);
      importer.show();
    }
  }



  public void actionPerformed(ActionEvent event) {
    // Delegates so that the menu path and direct callers share one code path.
    onImport();
  }


}
