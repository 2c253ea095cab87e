package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.GridManager.GridData;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Frame;

/**
 * Property dialog holding the column selection tab for a node's custom table view.
 */
public class GridCustomTableDialog extends WAPropertyDialog {
    
    private static final long serialVersionUID = 1L;
	Frame frame = null;
    NodeInterface node;
    GridData data;
    
    String strTitle = null;
    
    String viewType;
    
    WAPropertyTab columnTab;
    WAPropertyTab filterTab;
    
    private static WAdminResource bundle = new WAdminResource(
			GridCustomTableDialog.class);
	
	
    
    /**
     * Constructor for the GridCustomTableDialog class.
     * 
     * @param frame
     *            The parent frame
     * @param strTitle
     *            The title to be shown for the dialog
     * @param node
     *            The NodeInterface object owning the custom view
     * @param data
     *            The GridData object
     * @param viewType
     *         The view type of current table
     */
    
    public GridCustomTableDialog(Frame frame, String strTitle,
            NodeInterface node,
            GridData data,
            String viewType) {
        // The constructor only stores its arguments. The tab is built later, in initialize.
        super(frame, strTitle);
        this.frame = frame;
        this.node = node;
        this.data = data;
        this.strTitle = strTitle;
        this.viewType = viewType;
    }
    
    /**
     * Super call to initialize method to implement the GUI
     */
    public void initialize() {
        // The base dialog is initialized before the tab is added.
        super.initialize();
        setResizable(true);
        setHelpTopic(bundle.getString("GridManager.GridServerPropertyDialog.HelpTopic.txt.notrans"));
      
        // Create tab for column selection
        columnTab = new ColumnSelectionTab(data,node,viewType);
        // The tab reads node, data and viewType, so these fields must already be set. Its name,
        // taken from the resource bundle, becomes the tab title.
        addTab( columnTab.getName(), columnTab);
        
    }
    
    public void onOK() {
        // Adds nothing to the base OK handling.
        super.onOK();
    }
    
    
}
