/*
 * Swing action that opens a search dialog for one folder node, taking its label, tooltip and icon
 * from the resource bundle.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.bilineage.visuals.SearchDialog;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SearchAction extends AbstractAction {

	static final long serialVersionUID = 1L;
	private static WAdminResource  bundle = new WAdminResource( SearchAction.class);
	private FolderNode node = null;
	private Frame frame = null;
	
	public SearchAction( Frame frame, FolderNode node) {
		super();
		
		this.frame = frame;
		this.node = node;
		
		// Sets the action's text, tooltip and icon from bundle strings in one call to the shared
		// mnemonic helper.
		MnemonicModel.setActionTextAndMnemonic(this, 
		   bundle.getString("SearchAction.Name.txt"), bundle.getString("SearchAction.ToolTip.txt"),
		   bundle.getImageIcon("SearchAction.TreeIcon.image"));
	}	
  	
	public void actionPerformed(ActionEvent e) {
		// Each use builds a fresh dialog for the stored frame and node, and any exception is only
		// printed.
		try {
			(new SearchDialog( frame, node)).setVisible( true);
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}	
}
