/*
 * Menu action that opens the metadata exporter. The constructor sets the action's label, mnemonic
 * and export icon from the resource bundle and images. Each activation builds a new
 * MetadataExporter parented to the workspace and shows it modally. If the exporter reports its
 * m_noTypes flag, it is not shown.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.importmetadata;

import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.MetadataExporter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExportAction extends AbstractAction {
  private static final long serialVersionUID = 9200000001L;
  protected final static int messageType = 3;

  protected static WAdminResource bundle = new WAdminResource(
		  ExportAction.class);

  public ExportAction() {
    super();
    _initialize();
  }

  private void _initialize() {

    // The null argument is passed through unchanged; the text and icon come from the bundle and
    // image registry.
    MnemonicModel.setActionTextAndMnemonic(
        this,
        bundle.getString("ExportAction.Name.txt"),
        null,
        Images.getIcon(Images.EXPORT_METADATA_ICON));
  }

  public void actionPerformed(ActionEvent event) {
    MetadataExporter exporter =
      new MetadataExporter(Workspace.getWorkspace(),bundle.getString("ExportAction.Title.txt"));
    // When the exporter sets m_noTypes during construction, it is never shown and is simply
    // dropped.
    if (!exporter.m_noTypes) {
      exporter.setModal(true);
      exporter.show();
    }
  }


}
