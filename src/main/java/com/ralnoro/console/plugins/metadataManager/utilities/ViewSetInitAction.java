/*
 * Menu action that builds a new SetInitDialog each time it fires. The dialog is shown only when
 * the query found at least one setinit; otherwise a "none found" message is displayed instead. The
 * constructor only sets the label, mnemonic and tooltip from the resource bundle.
 */
package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ViewSetInitAction extends AbstractAction {
  protected static WAdminResource bundle = new WAdminResource(ViewSetInitAction.class);
  private static final long serialVersionUID = 1L;

  public ViewSetInitAction(NodeInterface node, ConsoleInterface console) {

    UtilGui.setLabelAndMnemonicOnAction(this, bundle
        .getString("ViewSetInitAction.ActionName.txt"));
    this.putValue(javax.swing.Action.SHORT_DESCRIPTION, bundle
        .getString("ViewSetInitAction.Description.txt"));

  }

public void actionPerformed(ActionEvent e) {


  SetInitDialog dlg = new SetInitDialog();
  // The dialog has already queried the repository in its constructor, so the tab count is known
  // before anything is shown.
  if (dlg.containsSetinits()) {
      dlg.initializeDialog();
      dlg.show();
      // Dispose is called on both branches so the dialog's object store is released whether or not
      // it was shown.
      dlg.dispose();
   } else {
         MessageUtil.displayMessage(bundle
           .getString("ViewSetInitAction.NoSetinits.Found.txt"), 2);
         dlg.dispose();
     }

}
}
