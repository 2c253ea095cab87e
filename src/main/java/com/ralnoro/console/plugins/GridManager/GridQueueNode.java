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
 * GridQueueNode is the node to display Queue data of the grid
 */
public class GridQueueNode extends GridServerNode implements PropertyChangeListener,
        Observer, GridTableDisplay {

    /**
     * Construct a <code>GridQueueNode</code> object.
     * @param plugin -
     *          Instance of <code>Plugin</code>.
     * @param strName -
     *          Name of the node
     * @param parent -
     *          Instance of <code>GridServerNode</code>.
     */
    public GridQueueNode(PluginNavigationInterface plugin,
            String strName, GridServerNode parent) {
        // The node sits under a server node and registers itself as a console listener. Its
        // settings prefix is derived from the parent and the "QueueView" name.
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
	 * Creates the grid table view for this node.
	 * @return Instance of <code>CustomViewInterface</code>, or null if there is no connection or no queues.
	 */

    public CustomViewInterface getCustomView() {
        if (m_plugin.getConsole().isConnected()) {
            // If the grid is not connected, this asks for credentials and opens a connection
            // before the parent's connection is read below.
            if (parentNode.GRID_NOT_CONNECTED) {
                final GridConnection gridconnection = new GridConnection(m_plugin,parentNode);
                gridconnection.getGridCredentials();
                gridconnection.createGridConnection(false);
            }
            m_connection = parentNode.getGridConnection();
            // Without a grid connection this returns null and no view is shown.
            if (m_connection == null) return null;

            // GridData is shared through the parent node. Only the node that creates it becomes an
            // observer and stores it on the parent.
            m_data = parentNode.getGriddata();

            if (m_data == null) {
                m_data = new GridData(
                        this.m_connection,parentNode,GridStringTool.removeSpaces(m_strPrefix), m_filterOption );
                observable = m_data;
                observable.addObserver(this);
                parentNode.setGridData(m_data);
            }

            // The table view is built once. Any later call refreshes the existing view.
            if (m_connection != null && m_pane == null) {                                                                                                                                         
                dataList = m_data.getQueueList(this.m_connection);
                if(dataList.size()==0)
                {
                	// While the auto-refresh timer runs, an empty queue list is only logged, so
                	// timed refreshes never open a dialog. In both cases null is returned.
                	if(parentNode.getAutoRefreshTimer() != null)
    				{
    					Workspace.getDefaultLogger().debug(getServerName()
    						+ ":"
    						+ bundle.getString("GridManager.NoActiveQueues.txt"));
    				}
    				else
    				{
    					JOptionPane.showMessageDialog(this.getAppFrame(parentNode),bundle.getString("GridManager.NoActiveQueues.txt"));
    				}
                	return null;
                }
                // getListViewData is evaluated before m_filterSelector, because arguments are
                // evaluated left to right. That call is what assigns the filter selector passed
                // next.
                m_pane = new GridTableView(this, (GridTableModel) this
                        .getListViewData(), m_filterSelector, gridViewType, GridStringTool.removeSpaces(m_strPrefix), m_filterOption
                        );
             
            }

            else {
                this.refreshChildNodeTableColumnView();
            }
        }

        return m_pane;
    }

    /**
     * Builds the queue table model from the current queue list on first use
     * 
     */
    public TableModelInterface getListViewData() {
    	// The model is built once and only from a non-empty queue list. Otherwise the current
    	// value, possibly null, is returned.
    	if(m_tableModel == null && dataList != null && dataList.size() > 0 ) {
    		ArrayList columLabelKeyList = parentNode.getDataResources(dataList, gridViewName);
        	// This runs before the queue column type map and key list are read; keep this order.
        	m_data.getDataArrayAndWidth(dataList, gridViewType);
			  
			Map<String,Integer> keyTypeMap = m_data.getQueueColumnTypeMap();				
			String[] keyColumnDisplay = m_data.getQueueColumnKeyList();
		 
			m_columnSelector = new GridColumnSelectorModel(columLabelKeyList, Arrays.asList(keyColumnDisplay), GridStringTool.removeSpaces(m_strPrefix),  m_filterOption, keyTypeMap);
				 
			// Filters start with every rule selected for view type 2.
			m_filterSelector = FilterOptions.getAllSelectedRule(gridViewType);
			m_tableModel = new GridTableModel(parentNode,dataList, gridViewType, m_data, m_columnSelector,m_filterSelector);
				
    	}
        return m_tableModel;

    }

    public void refresh()
    {
        this.refreshChildNodeTableColumnView();
    }
    
    /**
	 * Sets the grid table view for this node.
	 * @param pane the new view
	 */
    public void setCustomView(CustomViewInterface pane) {
        // Before the view is replaced, the old model and pane stop listening to plugin changes.
        if (m_pane != null) {
            m_plugin.removePluginChangeListener (m_tableModel);
            m_plugin.removePluginChangeListener(m_pane);

        }
        m_pane = pane;
    }

    /**
     * Checks whether the node allows children.
     * 
     * @return <code>true</code> if the node allows children;
     *         <code>false</code> if does not allow children.
     */
    public boolean getAllowsChildren() {
        return false;
    }

    /**
     * Creates the Context Menu Actions.
     * @return Context Menu Actions.
     */
    public List getContextMenuActions() {	    	
       
    	// A new list and a new Change Login action are made on every call. Queues offer no graph
    	// actions.
    	List<CreateChangeLoginAction> contextMenuActionsList = new Vector<CreateChangeLoginAction>();
        
        final String strChangeLogin = GridStringTool.getString("GridManager.ChangeLogin.txt");
        final ImageIcon icon = Resources.getImageIcon("UserComputer", 16);
        final CreateChangeLoginAction ChangeLogin = new CreateChangeLoginAction(strChangeLogin, icon, this, GridStringTool.removeSpaces(m_strPrefix), m_filterOption);
        MnemonicModel.setActionTextAndMnemonic(ChangeLogin, strChangeLogin, null, icon);
        
        contextMenuActionsList.add(ChangeLogin);

        return contextMenuActionsList;
    }
    
    /**
     * Creates the Tool Bar Menu Actions.
     * @return Tool Bar Menu Actions.
     */
    public List getToolBarActions() {	    	
       
    	return getContextMenuActions ();	    
      
    }

    /**
     * Refresh the table column view
     */
    public void refreshChildNodeTableColumnView() {
        if (m_pane != null) {
            // With a view present, the queue data is reloaded from the connection and pushed into
            // the model.
            m_data.refreshQueue(this.m_connection);
            m_tableModel.setTableModel(m_data);
            // With no rows and no auto-refresh timer, a dialog is shown and the view is not
            // refreshed.
            if(m_tableModel.getRowCount()==0&&parentNode.getAutoRefreshTimer()==null)
			{
				JOptionPane.showMessageDialog(this.getAppFrame(parentNode),bundle.getString("GridManager.NoActiveQueues.txt"));
				return;
			}
            ((GridTableView)m_pane).refresh();

        } else {
            // With no view yet, one is built. This may leave m_pane null if there is no connection
            // or no queues.
            this.getCustomView();
            // reselect the current tree path so the console shows the new view
            JTree tree = ((MainConsole) m_plugin.getConsole()).getTree();
            TreePath path = tree.getSelectionPath();
            // Selecting the same path again fires no JTree event. Clearing it first makes the
            // console redisplay the node.
            tree.setSelectionPath(null);
            tree.setSelectionPath(path);            
        }
        Workspace.getDefaultLogger().debug("Grid server " + parentNode.getName()
                + "." + this.gridViewName
                + " refresh queue table view successfully");
    }

    /**
     * get the connect ID from its parent node
     * 
     * @return String
     */
    public String getConnectID() {
        return parentNode.getConnectID();

    }

    /**
     * get the server name from its parent node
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
            return GridStringTool.getString("GridManager.ConnectingTo.txt")
                    + parentNode.getHostName();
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
        // Notifications from other observables are ignored. The queue list is replaced before the
        // view refreshes.
        if (o instanceof GridData) {
            GridData data = (GridData) o;
            dataList =  data.getQueue();
            
            this.refreshChildNodeTableColumnView();
        }

    }

    public GridTableModel getTableModel() {
        return this.m_tableModel;
    }
    public GridTablePane getGridTablePane() {
        return (GridTablePane) m_pane;
    }

    /**
     * When no view has been built, this does nothing.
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

    private CustomViewInterface m_pane = null;

    GridServerNode parentNode;

    Plugin m_plugin;

    ArrayList dataList = null;

    FilterOptions m_filterOption = null;

    String m_strPrefix = null;
	
    /**
     * The view name keys both the settings prefix and the column resources.
     */
    private final String gridViewName = "QueueView";
    /**
     * View type QUEUEVIEW selects queue data in GridData, in the filter rules and in the table
     * model. The job node uses JOBVIEW.
     */
    private final int gridViewType = GridGUIConstants.QUEUEVIEW;
}
