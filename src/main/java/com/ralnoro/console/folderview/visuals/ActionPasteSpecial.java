package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.metadata.promotion.visuals.CopyPasteManager;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes the objects last copied into the folder of the node after the user has chosen how
 * (the paste manager's dialog), then shows the node's new contents.
 */
public class ActionPasteSpecial extends AbstractAction {

	private static final long serialVersionUID = 9200000001L;

	protected static WAdminResource bundle = new WAdminResource(ActionPasteSpecial.class);

	/** The node into whose container the objects are pasted. */
	protected BIAbstractNode _node;

	public ActionPasteSpecial(BIAbstractNode node) {
		_node = node;
		MnemonicModel.setActionTextAndMnemonic(this,
				bundle.getString("ActionPasteSpecial.Name.txt"),
				bundle.getString("ActionPasteSpecial.ShortDescription.txt"),
				Resources.getImageIcon(bundle.getString("ActionPasteSpecial.Icon.image"), 16));
	}

	public void actionPerformed(ActionEvent e) {
		try {
			if (CopyPasteManager.pasteSpecial(Workspace.getWorkspace(), _node.getContainerNode())) {
				_node.refresh();
			}
		} catch (Exception ex) {
			UtilGui.displayExceptionError(ex);
		}
	}
}
