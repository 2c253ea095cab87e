package com.ralnoro.console.plugins.bilineage.visuals.wadmin;

import com.ralnoro.graphics.components.pfd.PFDScrollView;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.wadmin.pfd.PFDPanel;
import com.ralnoro.wadmin.plugins.TransformInterface;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WorkspaceOMAView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.rmi.RemoteException;

/**
 * Read-only tab that shows impact analysis as a process flow diagram. Every lifecycle call is
 * passed on to the PFD panel, which holds the data, the view state and the child frames.
 */
public class ImpactAnalysisGraphTab extends WAPropertyTab {
	private static final long serialVersionUID = 1L;
	
	/** The panel into which goes any PFD that represents the metadata that's being displayed in this tab. */
	protected PFDPanel m_cmpPFDPanel;
	
	/** Flag for whether this is forward or reverse impact analysis. */
	protected boolean m_bForward;


	/**
	 * The object being analysed. It is handed to the panel at construction and never replaced.
	 */
	private CMetadata m_oObject;
	
	
	public ImpactAnalysisGraphTab(CMetadata oObject, boolean bForward) {
		m_oObject = oObject;
		m_cmpPFDPanel = new ImpactPFDPanel(m_oObject, bForward);
		// Links the panel back to this tab. Every constructor does this before wrapping the panel.
		m_cmpPFDPanel.setParentPanel(this);
		
		setHelpProduct("bilineage");
		setHelpTopic("lineage_graph");				

		// Assemble the tab
		setLayout(new BorderLayout());
		// Added with no constraint, so BorderLayout puts the scroll view in the centre and
		// stretches it to fill the tab.
		add(new PFDScrollView(m_cmpPFDPanel));
		// This is only a preferred size of 400 by 200. The centre region still grows with the tab.
		setPreferredSize(new Dimension(400, 200));
	}


	/**
	 * Same as the first constructor, but bLowLevel is passed through to the panel.
	 */
	public ImpactAnalysisGraphTab(CMetadata oObject, boolean bForward, boolean bLowLevel) {
		m_oObject = oObject;
		m_cmpPFDPanel = new ImpactPFDPanel(m_oObject, bForward, bLowLevel);
		m_cmpPFDPanel.setParentPanel(this);
		
		setHelpProduct("bilineage");
		setHelpTopic("lineage_graph");				

		// Assemble the tab
		setLayout(new BorderLayout());
		add(new PFDScrollView(m_cmpPFDPanel));
		setPreferredSize(new Dimension(400, 200));
	}


	/** Constructor for transformations */
	public ImpactAnalysisGraphTab(CMetadata oObject, TransformInterface oTransform, boolean bForward) {
		m_oObject = oObject;
		m_cmpPFDPanel = new ImpactPFDPanel(m_oObject, oTransform, bForward);
		m_cmpPFDPanel.setParentPanel(this);
		
		setHelpProduct("bilineage");
		setHelpTopic("lineage_graph");				

		// Assemble the tab
		setLayout(new BorderLayout());
		add(new PFDScrollView(m_cmpPFDPanel));
		setPreferredSize(new Dimension(400, 200));
	}



	/* ------------------------------------------------------------ */
	/**
	 * Populates the store through the PFD panel, once.
	 */
	public void populateStore() throws MdException, RemoteException {
		// Makes repeat calls do nothing. The flag is set only after the panel returns, so a failed
		// load is tried again on the next call.
		if (isStorePopulated()) { return; }

		m_cmpPFDPanel.populateStore();

		setStorePopulated(true);
	}


	/* ------------------------------------------------------------ */
	public void moveDataToView() throws MdException, RemoteException {
		// Change notifications are suspended while the PFD panel updates the visible diagram.
		setListeningForChanges(false);
		try {
			m_cmpPFDPanel.moveDataToView();
		} finally {
			setListeningForChanges(true);
		}
	}


	/* ------------------------------------------------------------ */
	/**
	 * There's nothing for this tab to store.
	 */
	public void moveDataToStore() throws MdException, RemoteException {}


	/* ------------------------------------------------------------ */
	public boolean validateData() {
		// The graph is read-only, so it's always valid
		return true;
	}


	/* ------------------------------------------------------------ */
	/**
	 * Called when the current workspace changes to let this tab enable/disable its active components for this
	 * workspace.
	 */
	@Override
	public void updateWorkspaceUIComponents(boolean bActive) {
		// The base class is updated first, then the panel.
		super.updateWorkspaceUIComponents(bActive);

		// Propagate this method call down to the PFD panel
		m_cmpPFDPanel.updateWorkspaceUIComponents(bActive);
	}


	/* ------------------------------------------------------------ */
	/**
	 * Clean up resources when the tab is being discarded.
	 * 
	 */
	public void saveSettingsAndCleanUp() {
		m_cmpPFDPanel.saveSettingsAndCleanUp();
	}


	/* ------------------------------------------------------------ */
	/** Give the workspace some hints on where to put the focus when it loads our tab. */
	public Component getDefaultFocusComponent() {
		return m_cmpPFDPanel;
	}


	/* ------------------------------------------------------------ */
	/**
	 * @return True if the tab can close. We pass this request on to our PFD panel, which closes its child frames.
	 */
	public boolean canClose() {
		// Whether the tab may close depends only on whether the panel could close all its child
		// frames.
		return m_cmpPFDPanel.closeAllChildFrames();
	}


	/* ------------------------------------------------------------ */
	/**
	 * Get the PFD panel used to display the graph.
	 * 
	 */
	public PFDPanel getPFDPanel() {
		return m_cmpPFDPanel;
	}


	/* ------------------------------------------------------------ */
	public void setOwningView(WorkspaceOMAView view) {
		m_cmpPFDPanel.setOwningView(view);
	}

	/**
	 * The owning view is stored by the panel, not by this tab.
	 */
	public WorkspaceOMAView getOwningView() {
		return m_cmpPFDPanel.getOwningView();
	}
}
