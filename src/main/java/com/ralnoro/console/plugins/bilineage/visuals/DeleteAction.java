package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.bilineage.FolderNode;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.RootNode;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class performs a Delete of a scan
 */
public class DeleteAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private static WAdminResource bundle = new WAdminResource(DeleteAction.class);
	
	/** This is the root node */
	private RootNode root = null;
	
	/** These are the scan nodes */
	private FolderNode[] scans = null;
	
	/**
	 * This crates the action and sets the display text
	 */
	public DeleteAction(RootNode _root, FolderNode _scan) {
		// A single scan is wrapped in a one-element array, so both constructors share one code
		// path.
		this(_root, new FolderNode[] { _scan });
	}
	
	/**
	 * This crates the action and sets the display text
	 */
	public DeleteAction(RootNode _root, FolderNode[] _scans) {
		root = _root;
		scans = _scans;
		putValue(AbstractAction.NAME, bundle.getString("Common.DeleteAction.Name.txt"));
		putValue(AbstractAction.SMALL_ICON, bundle.getImageIcon("Common.DeleteAction.Icon.image"));
	}
	
	/**
	 * This is called when the event is fired. This asks for confirmation and deletes the scans.
	 */	
	public void actionPerformed(ActionEvent e) {
		String confirmation;
		String title;
		// The singular or plural wording is chosen by the number of scans.
		if (scans.length == 1) {
			confirmation = bundle.getString("DeleteAction.Confirm.txt");
			title = bundle.getString("DeleteAction.ConfirmTitle.txt");
		}
		else {
			confirmation = bundle.getString("DeleteAction.ConfirmMultiple.txt");
			title = bundle.getString("DeleteAction.ConfirmTitleMultiple.txt");
		}		
		if (JOptionPane.showConfirmDialog(Workspace.getWorkspace(), confirmation, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			OpRequestUI opRequestUI = new OpRequestUI(Workspace.getWorkspace(), bundle.getString("DeleteAction.PleaseWait.txt"),bundle.getString("DeleteAction.DeletingScan.txt"));
			// The progress and cancel dialog appears only after this delay, so short deletes show
			// none.
			opRequestUI.setDelayBeforeProgressCancelDialog(300);
			opRequestUI.execute(new Runnable() {
	            public void run () {
	        		Vector childList = new Vector();        		
	        		final StringBuffer failures = new StringBuffer();
	        		// A scan whose delete throws is logged, shown to the user and skipped, so only
	        		// removed scans are reported to listeners. The change event fires once, even when the list is
	        		// empty.
	        		for (int i=0; i<scans.length; i++) {
						Tree scanTree = scans[i].getTree();
		        		try 
		        		{
		        			MetadataUtility.deleteTree(scanTree);
		        			// Pairs each scan with its index under root, as the listeners expect.
		        			IntObjPair childPair = new IntObjPair(root.getIndex(scans[i]), scans[i]);	
		        			childList.add(childPair);
		        		} catch (Exception ex) {
		        			ex.printStackTrace();
		        			failures.append(ex.toString()).append('\n');
		        		}
		        	}
				    // Notify all listeners that the child has been removed
				    root.getPlugin().firePluginChange(0, root, childList);
				    if (failures.length() > 0) {
				    	SwingUtilities.invokeLater(new Runnable() {
				    		public void run() {
				    			JOptionPane.showMessageDialog(Workspace.getWorkspace(), failures.toString(), bundle.getString("Common.DeleteAction.Name.txt"), JOptionPane.ERROR_MESSAGE);
				    		}
				    	});
				    }
	            }
	        } );
		}
	}
}
