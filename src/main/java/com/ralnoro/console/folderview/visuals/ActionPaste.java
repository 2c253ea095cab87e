package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.metadata.promotion.visuals.CopyPasteManager;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes the objects last copied into the folder of the node, then shows the node's new
 * contents.
 */
public class ActionPaste extends AbstractAction {

	private static final long serialVersionUID = 9200000001L;

	protected static WAdminResource bundle = new WAdminResource(ActionPaste.class);

	/** The node into whose container the objects are pasted. */
	protected BIAbstractNode _node;

	public ActionPaste(BIAbstractNode node) {
		_node = node;
		MnemonicModel.setActionTextAndMnemonic(this,
				bundle.getString("ActionPaste.Name.txt"),
				bundle.getString("ActionPaste.ShortDescription.txt"),
				Resources.getImageIcon(bundle.getString("ActionPaste.Icon.image"), 16));
	}

	public void actionPerformed(ActionEvent e) {
		try {
			CopyPasteManager.paste(_node.getContainerNode());
			_node.refresh();
		} catch (Exception ex) {
			UtilGui.displayExceptionError(ex);
		}
	}
}
