/*
 * Shows the jobs of one grid server as a table in the console tree and keeps that table current.
 * getCustomView opens the parent's grid connection if needed and reuses the parent's GridData,
 * creating it if absent and observing it. It then fetches the job list and builds the table model
 * through getListViewData before wrapping it in a GridTableView. Later reloads from refresh,
 * update or a repeated getCustomView go through refreshChildNodeTableColumnView, which reloads
 * jobs into the existing model or, while no view exists, builds one. The context menu and toolbar
 * share one action list.
 */
package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GridManager.Action.CreateChangeLoginAction;
import com.ralnoro.console.plugins.GridManager.Action.CreateGraphAction;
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

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * GridJobNode is the node to display job data of the grid
 */
public class GridJobNode extends GridServerNode implements PropertyChangeListener,
        Observer, GridTableDisplay {
    /**
     * The parent must be non-null, since its setting prefix for "JobView" is read unconditionally;
     * the node also registers itself as a console listener.
     */
    public GridJobNode(PluginNavigationInterface plugin,String strName, GridServerNode parent) {
        super(plugin);
        m_plugin = (Plugin) plugin;
        if (plugin != null) {
            setParent(parent);
            parentNode = parent;
            setName(strName);
        }
        m_filterOption = m_plugin.getWorkSpaceFile();
        m_strPrefix = parent.getSettingPrefix(gridViewName);
        plugin.getConsole().addConsoleListener(this);
    }

    /**
     * Returns null when no grid connection can be had or the server has no jobs; when the console
     * is disconnected it returns whatever view already exists, possibly null.
     */
    public CustomViewInterface getCustomView() {
        if (m_plugin.getConsole().isConnected()) {
            // When the parent is flagged as not connected, credentials are asked for and a
            // connection is opened before the connection is read below.
            if (parentNode.GRID_NOT_CONNECTED) {
                final GridConnection gridconnection = new GridConnection(m_plugin, parentNode);
                gridconnection.getGridCredentials();
                gridconnection.createGridConnection(false);
            }
            m_connection = parentNode.getGridConnection();
            if (m_connection == null) return null;

            m_data = parentNode.getGriddata();

            // The GridData is stored on the parent so later calls reuse it, and only the node that
            // creates it registers as its observer, which is how update gets called.
            if (m_data == null) {
                m_data = new GridData(this.m_connection, parentNode, GridStringTool.removeSpaces(m_strPrefix), m_filterOption);
                observable = m_data;
                observable.addObserver(this);
                parentNode.setGridData(m_data);
            }

            // Only the first successful call builds the view; once m_pane is set, every later call
            // reloads the data instead.
            if (m_connection != null && m_pane == null) {
                dataList = m_data.getJobList(this.m_connection);
                // With no jobs, an auto-refreshing server only logs while a manual request shows a
                // dialog; m_pane stays null either way, so the next call tries again.
                if(dataList.size()==0)
                {
                	if(parentNode.getAutoRefreshTimer() != null)
    				{
    					Workspace.getDefaultLogger().debug(getServerName()
    						+ ":"
    						+ bundle.getString("GridManager.NoActiveJobs.txt"));
    				}
    				else
    				{
    					JOptionPane.showMessageDialog(this.getAppFrame(parentNode),bundle.getString("GridManager.NoActiveJobs.txt"));
    				}
    				return null;
                }
                // Java evaluates arguments left to right, so getListViewData runs before
                // m_filterSelector is read and has already assigned it.
                m_pane = new GridTableView(this, (GridTableModel) this.getListViewData(),
                        m_filterSelector, gridViewType, GridStringTool.removeSpaces(m_strPrefix),  m_filterOption);
                		
            } else {
                this.refreshChildNodeTableColumnView();
            }
            
        }

        return m_pane;
    }

    /**
     * Builds the job table model from the current job list on first use
     * 
     * @return TableModelInterface
     */
    public TableModelInterface getListViewData() {
		// The model is built once, and only from a non-empty list; later calls return the cached
		// model even if dataList has changed, since reloads go through setTableModel instead.
		if (m_tableModel == null && dataList != null && dataList.size() > 0) {
			ArrayList columLabelKeyList = parentNode.getDataResources(dataList, gridViewName);
        	// This prepares the job data for the job view type and runs before the column type map
        	// and key list are read from the same GridData.
        	m_data.getDataArrayAndWidth(dataList, gridViewType);
			  
			Map<String,Integer> keyTypeMap = m_data.getJobColumnTypeMap();				
			String[] keyColumnDisplay = m_data.getJobColumnKeyList();
			 
			 // The selector pairs the parent's column labels with the displayed job keys and their
			 // types, and it is keyed by the setting prefix with spaces removed.
			 m_columnSelector = new GridColumnSelectorModel(columLabelKeyList, Arrays.asList(keyColumnDisplay), GridStringTool.removeSpaces(m_strPrefix),  m_filterOption, keyTypeMap);
				 
			 // The filter starts with every rule for the job view selected, and the same selector
			 // is handed to the GridTableView.
			 m_filterSelector = FilterOptions.getAllSelectedRule(gridViewType);
			 m_tableModel = new GridTableModel(parentNode,dataList, gridViewType, m_data, m_columnSelector, m_filterSelector);
				
		}
        return m_tableModel;

    }

    /**
     * Before the view is swapped, the old model and pane are removed as plugin change listeners;
     * if there is no current pane, nothing is removed.
     */
    public void setCustomView(CustomViewInterface pane) {
        if (m_pane != null) {
            m_plugin.removePluginChangeListener(m_tableModel);
            m_plugin.removePluginChangeListener(m_pane);

        }
        m_pane = pane;
    }

    public void refresh()
    {
        this.refreshChildNodeTableColumnView();
    }

    /**
     * This node does not allow children
     * 
     * @return boolean
     */
    public boolean getAllowsChildren() {
        return false;
    }

    /**
     * Create ChangeLogin and Gantt chart graph Actions
     * 
     * @return List
     */
    public List getContextMenuActions() {
        List contextMenuActionsList = new Vector();
        final String strChangeLogin = GridStringTool.getString("GridManager.ChangeLogin.txt");
        final ImageIcon icon = Resources.getImageIcon("UserComputer", 16);
        final AbstractAction ChangeLogin = new CreateChangeLoginAction(strChangeLogin, icon, this, GridStringTool.removeSpaces(m_strPrefix), m_filterOption);
        MnemonicModel.setActionTextAndMnemonic(ChangeLogin, strChangeLogin, null, icon);

        contextMenuActionsList.add(ChangeLogin);

    	// The two graph actions are created once and cached in fields, so repeated menu requests
    	// reuse them, while the change-login action is rebuilt on each call; true builds the
    	// by-host graph and false the by-status one.
    	if (graphByHostName == null) {        		
			ImageIcon graphIcon = Resources.getImageIcon("GanttChart_host", 16);
			String createGraphByHost = Messages.getString("GridManager.CreateGraphByHost.txt"); 
			graphByHostName = new CreateGraphAction(createGraphByHost, graphIcon, this,true);
			MnemonicModel.setActionTextAndMnemonic(graphByHostName, createGraphByHost, null, graphIcon);
		}
		contextMenuActionsList.add(graphByHostName);
			
		if (graphByStatus == null) {
			ImageIcon topIcon = Resources.getImageIcon("GanttChart_jobStatus", 16);
			String createGraphByStatus = Messages.getString("GridManager.CreateGraphByStatus.txt"); 
			graphByStatus = new CreateGraphAction(createGraphByStatus, topIcon, this,false);
			MnemonicModel.setActionTextAndMnemonic(graphByStatus, createGraphByStatus, null, topIcon);					
		}
		contextMenuActionsList.add(graphByStatus);

        return contextMenuActionsList;
    }

	/**
	 * Tool bar actions are the same as the context menu actions
	 * 
	 * @return List
	 */
	public List<AbstractAction> getToolBarActions() {        
		// Each call returns a new list, but the graph actions in it are the same cached instances.
		return getContextMenuActions(); 	        
	}

    /**
     * Refresh the table column view
     */
    public void refreshChildNodeTableColumnView() {
        // With a view present, jobs are reloaded over the stored connection and pushed into the
        // model. Zero rows with no auto-refresh timer shows a dialog and returns early, skipping
        // both the view refresh and the log line.
        if (m_pane != null) {
            m_data.refreshJob(this.m_connection);
            m_tableModel.setTableModel(m_data);
            if(m_tableModel.getRowCount()==0&&parentNode.getAutoRefreshTimer()==null)
			{
				JOptionPane.showMessageDialog(this.getAppFrame(parentNode),bundle.getString("GridManager.NoActiveJobs.txt"));
				return;
			}
            ((GridTableView)m_pane).refresh();

        } else {
            // With no view yet, one is built; clearing and restoring the tree selection makes the
            // tree report a selection change so the console shows the new view.
            this.getCustomView();
            // reselect the current tree path so the console shows the new view
            JTree tree = ((MainConsole) m_plugin.getConsole()).getTree();
            TreePath path = tree.getSelectionPath();
            tree.setSelectionPath(null);
            tree.setSelectionPath(path);            
        }
        Workspace.getDefaultLogger().debug("Grid server " + parentNode.getName()	+ "." + this.gridViewName + " refresh job table view successfully");
    }

    /**
     * Get the connect ID from its parent node
     * 
     * @return String
     */
    public String getConnectID() {
        return parentNode.getConnectID();

    }

    /**
     * Get the server name from its parent node
     * 
     * @return String
     */
    public String getServerName() {

        return parentNode.getServerName();
    }

    /**
     * Get the string on the bottom bar
     * 
     * @return String
     */
    public String getStatusLineText() {
        if (parentNode.getHostName() != null) {
            return GridStringTool.getString("GridManager.ConnectingTo.txt") + parentNode.getHostName();
        } else {
            return GridStringTool.getString("GridManager.ConnectingToYourHost.txt");
        }
    }

    /**
     * Update the data to the latest when the observed GridData notifies
     * 
     * @param o
     *            notifying Observable
     * @param arg
     *            argument passed to the notifyObservers method
     */
    public void update(Observable o, Object arg) {
        // Only GridData notifications are handled; the new job list replaces dataList, which
        // getListViewData reads if the model is not yet built.
        if (o instanceof GridData) {
            GridData data = (GridData) o;
            dataList = data.getJob();
            this.refreshChildNodeTableColumnView();
        }

    }

    public GridTableModel getGridTableModel() {
        return m_tableModel;
    }

    public ArrayList<Object> getDataList() {
        return dataList;
    }

    /**
     * Gives the last load time in epoch milliseconds, or 0 before any GridData is attached.
     */
    public long getLoadTableTime() {
    	if(m_data!=null)
    	{
    		return m_data.getLoadTableDate().getTime();
    	}
    	else
    	{
    		return 0;
    	}
    }

    public GridTableModel getTableModel() {
        return this.m_tableModel;
    }

    public GridTableView getGridTableView() {
        return (GridTableView)m_pane;
    }
    
    /**
     * Settings are saved only when both the view and its inner table pane exist.
     */
    public void saveTableSettings() {
        GridTableView customTableView = (GridTableView)m_pane;
        if(customTableView!=null)
        {
        	GridTablePane customTablePane = customTableView.getGridTablePane();
        	if (customTablePane != null) {
                customTablePane.saveTableSettings();
            }  	
        }    	
    }

    Observable observable;
    private GridData m_data;
    private Connection m_connection;
    private GridColumnSelectorModel m_columnSelector;
    private FilterSelector m_filterSelector;
    private GridTableModel m_tableModel;
    /**
     * Whether this is null decides between building a view and reloading the existing one.
     */
    private CustomViewInterface m_pane = null;
    private String m_strPrefix = null;
    GridServerNode parentNode;
    Plugin m_plugin;
    ArrayList<Object> dataList = null;
    FilterOptions m_filterOption = null;
	CreateGraphAction graphByHostName = null;
	CreateGraphAction graphByStatus = null;
	
	/**
	 * Used for the setting prefix, for the column labels from the parent and in the refresh log
	 * message.
	 */
	private final String gridViewName = "JobView";
    /**
     * View type JOBVIEW selects job data in GridData, in the filter rules and in the table model.
     * The queue node uses QUEUEVIEW.
     */
    private final int gridViewType = GridGUIConstants.JOBVIEW;
}
