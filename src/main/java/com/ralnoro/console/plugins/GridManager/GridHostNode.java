/*
 * Builds and refreshes the host table shown when this tree node is selected for a grid server. The
 * parent node holds the connection, the settings prefix, the auto refresh timer and one GridData
 * shared by the server's views. getCustomView connects if needed, takes or creates that GridData,
 * loads the hosts and builds the table model and GridTableView once. Later refreshes reload hosts
 * through GridData.refreshHost and push them into the same model. If this node created the
 * GridData, it also observes it, so setData calls from auto refresh come back through update.
 */
package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GridManager.Action.CreateChangeLoginAction;
import com.ralnoro.console.plugins.GridManager.Interface.GridGUIConstants;
import com.ralnoro.console.plugins.GridManager.Interface.GridTableDisplay;
import com.ralnoro.console.plugins.GridManager.model.GridColumnSelectorModel;
import com.ralnoro.console.plugins.GridManager.model.GridTableModel;
import com.ralnoro.console.plugins.GridManager.visual.GridTablePane;
import com.ralnoro.console.plugins.GridManager.visual.GridTableView;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.grid.provider.Connection;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.Workspace;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This class will create and return corresponding grid table panel for host view.
 * 
 */
public class GridHostNode extends GridServerNode implements PropertyChangeListener ,Observer, GridTableDisplay,GridGUIConstants{
	Observable observable;
	
	// The grid data for this node
	private GridData         m_data;
	private Connection       m_connection;
	
	private GridColumnSelectorModel m_columnSelector;
	private FilterSelector   m_filterSelector;
	private GridTableModel   m_tableModel;	
	private CustomViewInterface        m_pane = null; 
	
	GridServerNode parentNode;
	Plugin m_plugin;
	ArrayList<Object> dataList = null;
	private String[] filterItems =null;
	String m_strPrefix = null;
	FilterOptions m_filterOption= null;
    /**
     * Feeds the parent's settings prefix, the column resources passed to getDataResources and the
     * refresh log line.
     */
    private final String gridViewName = "HostView";
    /**
     * Must equal GridData's host view code. gridViewName feeds the settings prefix and the
     * column resources.
     */
    private final int gridViewType = HOSTVIEW;
    /**
     * create grid host node in tree view
     *
     */
	public GridHostNode(PluginNavigationInterface plugin, String name, GridServerNode parentNode){
		
		super(plugin);
		m_plugin = (Plugin)plugin;
		if(plugin != null){
			setParent(parentNode);
			this.parentNode = parentNode;
			setName(name);
		}
	
		// The workspace filter options and the per-view prefix are handed on to GridData, the
		// column selector, the table view and the change-login action, so saved column widths and
		// choices are read and written under this prefix.
		m_filterOption = m_plugin.getWorkSpaceFile();
		m_strPrefix = parentNode.getSettingPrefix(gridViewName);
		
		// Registered with the console so this node receives its property change events.
		plugin.getConsole().addConsoleListener(this);
	}
	
	/**
     * set FilterSelector
     *
     */
    public boolean setFilter(FilterSelector filter) {
        // A non-null filter is stored and also given to the pane, so the pane must already exist
        // when a filter is set.
        if (filter != null) {
            m_filterSelector = filter;                
            ((GridTableView)m_pane).setFilter(m_filterSelector);
            return true;
        }
        else {
            return false;
        }
    }
	
    /**
     * Overridden method, do the necessary work when user click the node in tree view
     */
	public CustomViewInterface getCustomView() {
		
		// When the console is not connected nothing is built and the current pane, possibly null,
		// is returned.
		if(m_plugin.getConsole().isConnected()) {
			// A parent flagged as not connected first asks for credentials and opens a connection;
			// if that still leaves no connection, no view is shown.
			if (parentNode.GRID_NOT_CONNECTED) {
				GridConnection gridConnection = new GridConnection(m_plugin, parentNode);
				gridConnection.getGridCredentials();			
				gridConnection.createGridConnection(false);
			}
			m_connection = parentNode.getGridConnection();
			if (m_connection == null) {
				return null;
			}
			
			// The first child node to open creates the shared GridData and becomes its only
			// observer among nodes; later nodes reuse it without observing.
			m_data = parentNode.getGriddata();
			
			if (m_data == null) {
				m_data = new GridData(m_connection, parentNode,
		    			GridStringTool.removeSpaces(m_strPrefix), m_filterOption);
				observable = m_data;
				observable.addObserver(this);
				parentNode.setGridData(m_data);
			}	
			
		    if (m_pane == null)
		    {
		    	dataList = m_data.getHostList(m_connection);
		    	/**
		    	 * No active hosts: log it during auto refresh, otherwise tell the user.
		    	 */
		    	if (dataList.size() ==0) {
					if (parentNode.getAutoRefreshTimer() != null){
						Workspace.getDefaultLogger().debug(this.getServerName() + ":" +
							    bundle.getString("GridManager.NoActiveHosts.txt"));
					}else {
						JOptionPane.showMessageDialog(getAppFrame(parentNode), 
								bundle.getString("GridManager.NoActiveHosts.txt"));
					}  
					return null;
				}
		    	// dataList is non-empty here, so getListViewData builds the model on this first
		    	// call.
		    	GridTableModel listViewData = (GridTableModel)this.getListViewData();
		    	FilterSelector m_filterSelector = this.m_filterSelector;
		    	m_pane = new GridTableView(this,listViewData,
		    			m_filterSelector, this.gridViewType, 
		    			GridStringTool.removeSpaces(m_strPrefix),m_filterOption);
		    }
		    else {
		    	// A pane already exists, so its data is reloaded instead of building a new one.
		    	refreshChildNodeTableColumnView();
		    }
		}
		return m_pane;
	}

	@Override
	public TableModelInterface getListViewData() {
		// The model is built once, and only when hosts are loaded and m_data is set; the column
		// type map and key list read next are filled by getDataArrayAndWidth, so that call must
		// come first.
		if(m_tableModel == null && dataList !=null && dataList.size() > 0){
			ArrayList<String> keyList = parentNode.getDataResources(dataList,this.gridViewName);
			m_data.getDataArrayAndWidth(dataList, this.gridViewType);
	    	Map<String, Integer> nameTypeMap = m_data.getHostColumnTypeMap();
	    	String[] hostKeyList = m_data.getHostColumnKeyList();
	    	m_columnSelector = new GridColumnSelectorModel(keyList,
					Arrays.asList(hostKeyList), 
					GridStringTool.removeSpaces(m_strPrefix),
					m_filterOption, nameTypeMap);
			
	    	// The initial filter selects every host row.
	    	m_filterSelector = FilterOptions.getAllSelectedRule(this.gridViewType);
			m_tableModel = new GridTableModel(parentNode, 
					dataList, this.gridViewType, m_data, m_columnSelector,
					m_filterSelector);
		}
		return m_tableModel;
	}
	
    public void setCustomView(CustomViewInterface pane){
    	// The old model and pane stop receiving plugin change events before the new pane replaces
    	// them.
    	if (m_pane != null) {
    		m_plugin.removePluginChangeListener(m_tableModel);
        	m_plugin.removePluginChangeListener(m_pane);
    	}
    	
    	m_pane = pane;
    }
	
	/**
     * Overrided method to indicate whether this node accept any children.
     */
	public boolean getAllowsChildren() {
		return false;
	}
	
	/**
     * Override method to load all Meny item and button for this node, which will be shown 
     * when user right-click on the node in treeview
     */
	public List getContextMenuActions() {
		// A fresh change-login action is built on each call; the toolbar reuses this same list.
		List contextMenuActionsList = new Vector();
		String item = GridStringTool.getString("GridManager.ChangeLogin.txt");
        ImageIcon icon = Resources.getImageIcon("UserComputer", 16);
		CreateChangeLoginAction changeLogin = new CreateChangeLoginAction(item, icon, this,
				GridStringTool.removeSpaces(m_strPrefix),m_filterOption);
		contextMenuActionsList.add(changeLogin);
        MnemonicModel.setActionTextAndMnemonic(changeLogin, item, null, icon);
		return contextMenuActionsList;
	}
	
	/**
     * Overrided method to get toolbar actions
     */
	public List getToolBarActions() {
		return getContextMenuActions();
	}
	
    @Override
	public void refreshChildNodeTableColumnView() {
    	// Rebuild the JTable and data if the JTable is already built.
        if ( m_pane != null ) {
        	// refreshHost refetches hosts and rebuilds the data rows, widths and keys that
        	// setTableModel then reads.
        	m_data.refreshHost(m_connection);
        	m_tableModel.setTableModel(m_data);
        	// An empty result without auto refresh shows a dialog and returns early, so the view
        	// and the log line are skipped; with a timer the empty table is still refreshed.
        	if ( m_tableModel.getRowCount() == 0 && parentNode.getAutoRefreshTimer() == null) {
				JOptionPane.showMessageDialog(getAppFrame(parentNode), 
						bundle.getString("GridManager.NoActiveHosts.txt"));
				return;
			}
	        GridTableView gridTableView = (GridTableView)m_pane;
	        gridTableView.refresh();
        } else {
        	// Rebuild our view if it not already built.
        	this.getCustomView();
            // Clearing then restoring the tree selection makes the tree fire selection changes for
            // the same path, so the console shows the newly built view.
            MainConsole gConsole = (MainConsole)m_plugin.getConsole();
            JTree tree = gConsole.getTree();
            TreePath path = tree.getSelectionPath();
            tree.setSelectionPath(null);
            tree.setSelectionPath(path);
        }
    	Workspace.getDefaultLogger().debug("Grid server " + 
    			parentNode.getName() + "." + 
    			this.gridViewName + " refresh host table view successfully");
	}
    
    public String getConnectID(){
		return parentNode.getConnectID();
	}
	
	public String getServerName(){
		return parentNode.getServerName();
	}
	
	public void refresh(){
		refreshChildNodeTableColumnView();
	}
	
	public List getFilters(int viewType){
		return parentNode.getFilters(viewType);
	}
	
	public String getStatusLineText() {
		if (parentNode.getHostName() != null) {
			return GridStringTool.getString("GridManager.ConnectingTo.txt") +
			       parentNode.getHostName();
		}
		else
			return GridStringTool.getString("GridManager.ConnectingToYourHost.txt");
	}

	// Refresh everything - node data, and GUI.
	public void update(Observable o, Object arg) {
	    // Only GridData notifications are handled; getHost returns the stored list without
	    // fetching, and the refresh below fetches again from the connection.
	    if (o instanceof GridData) {
	        GridData data = (GridData)o;
	        dataList = data.getHost();
	        refreshChildNodeTableColumnView();
	    }
	}

	 /**
     * Get the data model for the table view.
     * 
     * @return GridTableModel
     */
    public GridTableModel getTableModel() {
        return m_tableModel;
    }
    
	 public String[] getFilterItems(){
	    	return filterItems;
	    }
	 
	 public GridTablePane getGridTablePane() {
		 return (GridTablePane)m_pane;
	 }
	 
	 /**
	  * Save out GridTableView properties
	  */
	 public void saveTableSettings(){
		 // With no pane, nothing is saved.
		 GridTableView customTableView = (GridTableView)m_pane;
		 if ( customTableView != null ) {
			 GridTablePane customTablePane = customTableView.getGridTablePane();
			 if ( customTablePane != null ) 
			     customTablePane.saveTableSettings();
		 }
		 return;
	 }
}
