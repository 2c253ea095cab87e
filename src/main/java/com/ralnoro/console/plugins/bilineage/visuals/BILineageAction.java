/*
 * Swing action that opens a dialog of impact-analysis tabs for a metadata group or feature, in the
 * forward or the reverse direction. Each constructor picks the label, mnemonic and icon from the
 * resource bundle by direction, and for a feature also by low or high level. It then climbs the
 * parent chain to the nearest frame or dialog, which owns the property dialog. actionPerformed
 * shows a wait cursor, builds an ImpactAnalysisOMAView for whichever object was given and copies
 * its tabs into that dialog. In a finally block it restores the default cursor and shows the
 * dialog.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.visuals.wadmin.ImpactAnalysisOMAView;
import com.ralnoro.metadata.remote.Classifier;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAPropertyTabGroup;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * The action that is performed when the user initiates a forward or reverse impact analysis
 */
public class BILineageAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

    /**
     * Supplies the action labels for both directions and both levels.
     */
    private static WAdminResource bundle = new WAdminResource(BILineageAction.class);

	/** This is the group object we are working on */
	private Group groupObject = null;

	/** This is the feature object we are working on */
	private Feature featureObject = null;

	/** This is the table object we are working on */
	private Classifier tableObject = null;

	/** This is a flag as to whether we are forward or backword  */
	private boolean forward = true;

	/** This is a flag as to whether we are displaying a low level file (not a high level impact */
	private boolean lowLevel = false;

	/**
	 * Built once in the constructor and reused by every actionPerformed call, which adds the
	 * view's tabs to it.
	 */
	private WAPropertyDialog dialog = null;

	/**
	 * Group form: only the direction changes the label, and lowLevel keeps its default of false.
	 */
	public BILineageAction(Group _object, Component parent, boolean _forward) {
		forward = _forward;
		groupObject = _object;
		// Holds the label with its mnemonic marking removed, which becomes the dialog title.
		String actionNameNoMnemonics = "";
		// Reverse uses the ReverseAction text with the reverse icon; forward uses the
		// ForwardAction text with the scan icon.
		if (!forward) {
		    	MnemonicModel.setActionTextAndMnemonic(this, 
		    			bundle.getString("ImpactAnalysisAction.ReverseAction.txt"),
		    			bundle.getString("ImpactAnalysisAction.ReverseAction.txt"), 
		    			ImpactDriver.getSharedIcon("Plugin.ReserveImpact.image")); 
		    	actionNameNoMnemonics = MnemonicModel.getDisplayLabel(
		    			bundle.getString("ImpactAnalysisAction.ReverseAction.txt"));
		} else {
		    	MnemonicModel.setActionTextAndMnemonic(this, 
		    			bundle.getString("ImpactAnalysisAction.ForwardAction.txt"), 
		    			bundle.getString("ImpactAnalysisAction.ForwardAction.txt"), 
		    			ImpactDriver.getSharedIcon("Plugin.ScanIcon.image")); 
		    	actionNameNoMnemonics = MnemonicModel.getDisplayLabel(
		    			bundle.getString("ImpactAnalysisAction.ForwardAction.txt"));
		}
		
		// walk up to the enclosing frame or dialog
		Component temp = parent;
		// Precondition: parent is a JFrame or a java.awt.Dialog, or has one as an ancestor. The
		// loop ends only there; if the chain runs out, temp becomes null and getParent throws
		// NullPointerException.
		while (true) {
			if (temp instanceof JFrame) {
				dialog = new WAPropertyDialog((JFrame)temp, actionNameNoMnemonics, true);
				break;
			}
			// JDialog extends Dialog, so a Swing dialog ancestor also matches here.
			if (temp instanceof Dialog) {
				dialog = new WAPropertyDialog((Dialog)temp, actionNameNoMnemonics, true);
				break;
			}
			temp = temp.getParent();
		}
	}

	/**
	 * Feature form: one of four labels, chosen by direction and then by lowLevel. For example,
	 * forward with lowLevel true picks LowLevelForward with the scan icon; lowLevel is also passed
	 * on to the view.
	 */
	public BILineageAction(Feature _object, Component parent, boolean _forward, boolean _lowLevel) {
		featureObject = _object;
		forward = _forward;
		lowLevel = _lowLevel;
		String actionNameNoMnemonics = "";
		if (!forward) {
			if (lowLevel) {
		    	MnemonicModel.setActionTextAndMnemonic(this, 
		    			bundle.getString("ImpactAnalysisAction.LowLevelReverse.txt"),
		    			bundle.getString("ImpactAnalysisAction.LowLevelReverse.txt"), 
		    			ImpactDriver.getSharedIcon("Plugin.ReserveImpact.image")); 
		    	actionNameNoMnemonics = MnemonicModel.getDisplayLabel(
		    			bundle.getString("ImpactAnalysisAction.LowLevelReverse.txt"));
			} else {
		    	MnemonicModel.setActionTextAndMnemonic(this, 
		    			bundle.getString("ImpactAnalysisAction.HighLevelReverse.txt"),
		    			bundle.getString("ImpactAnalysisAction.HighLevelReverse.txt"), 
		    			ImpactDriver.getSharedIcon("Plugin.ReserveImpact.image")); 
		    	actionNameNoMnemonics = MnemonicModel.getDisplayLabel(
		    			bundle.getString("ImpactAnalysisAction.HighLevelReverse.txt"));
			}
		}
		else {
			if (lowLevel) {
			    	MnemonicModel.setActionTextAndMnemonic(this, 
			    			bundle.getString("ImpactAnalysisAction.LowLevelForward.txt"), 
			    			bundle.getString("ImpactAnalysisAction.LowLevelForward.txt"), 
			    			ImpactDriver.getSharedIcon("Plugin.ScanIcon.image")); 
			    	actionNameNoMnemonics = MnemonicModel.getDisplayLabel(
			    			bundle.getString("ImpactAnalysisAction.LowLevelForward.txt"));
			} else {
			    	MnemonicModel.setActionTextAndMnemonic(this, 
			    			bundle.getString("ImpactAnalysisAction.HighLevelForward.txt"), 
			    			bundle.getString("ImpactAnalysisAction.HighLevelForward.txt"), 
			    			ImpactDriver.getSharedIcon("Plugin.ScanIcon.image")); 
			    	actionNameNoMnemonics = MnemonicModel.getDisplayLabel(
			    			bundle.getString("ImpactAnalysisAction.HighLevelForward.txt"));
			}
		}
		
		// walk up to the enclosing frame or dialog
		Component temp = parent;
		// Same ancestor walk and the same precondition as the group constructor.
		while (true) {
			if (temp instanceof JFrame) {
				dialog = new WAPropertyDialog((JFrame)temp, actionNameNoMnemonics, true);
				break;
			}
			if (temp instanceof Dialog) {
				dialog = new WAPropertyDialog((Dialog)temp, actionNameNoMnemonics, true);
				break;
			}
			temp = temp.getParent();
		}
	}

	/**
	 * This method is called when the action actually occurs
	 */
	public void actionPerformed(ActionEvent e) {
		// The finally block restores the default cursor and shows the dialog even if building the
		// view throws.
		try 
		{
			// set wait
		    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	
		    ImpactAnalysisOMAView view = null;
		    // Each constructor sets only one of groupObject and featureObject, so one view is
		    // built. If the object passed in was null, view stays null and createView below
		    // throws.
		    if (groupObject != null) {
			    view = new ImpactAnalysisOMAView(groupObject, forward);
			}
		    if (featureObject != null)
		    	view = new ImpactAnalysisOMAView(featureObject, forward, lowLevel);
		    
		    if (tableObject != null) {
		    	ImpactAnalysisOMAView tableView = new ImpactAnalysisOMAView(tableObject, forward);
		    	WAPropertyTabGroup tabs = tableView.createView();
				dialog.setSize(new Dimension(550,550));
				for (int i=0; i<tabs.getTabCount(); i++)
				{
					WAPropertyTab temp = tabs.getTabAt(i);
					temp.setPreferredSize(new Dimension(550,550));
					dialog.addTab(tabs.getTitleAt(i), temp);
				}
		    	dialog.setResizable(true);
		    	dialog.show();
		    	return;
		    }
		    
			// Tabs are copied in the view's order with their titles, each given a preferred size
			// of 550 by 550 to match the dialog.
			WAPropertyTabGroup tabs = view.createView();
			dialog.setSize(new Dimension(550,550));
			for (int i=0; i<tabs.getTabCount(); i++)
			{
				WAPropertyTab temp = tabs.getTabAt(i);
				temp.setPreferredSize(new Dimension(550,550));
				dialog.addTab(tabs.getTitleAt(i), temp);
			}
			dialog.setResizable(true);

		} finally 
		{
			// set default
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Runs after the cursor reset, on the failing path too, so the dialog appears even
			// when no tabs were added.
			dialog.show();
		}
	}
}
