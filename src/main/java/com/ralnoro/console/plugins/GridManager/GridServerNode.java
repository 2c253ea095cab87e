package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GridManager.Action.CreateChangeLoginAction;
import com.ralnoro.console.plugins.GridManager.Action.GridServerOptionAction;
import com.ralnoro.console.plugins.GridManager.visual.CategoryAbstractTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryHostTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryIconTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryModuleNameTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryNameTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryPortTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.CategoryProviderTableColumn;
import com.ralnoro.console.plugins.GridManager.visual.GridServerCustomTableView;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.grid.provider.Connection;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.AuthenticationDomain;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.tree.TreeNode;

/**
 * A server tree node object.
 */
public class GridServerNode extends AbstractNode implements PropertyChangeListener
{
	// Data associated with the server tree node
	private int gmServerPortNum = 0;
	private String gmServerHostName = "";
	private String gmNameDesc = "";
	private String gmServerOptions = "";
	private String gmServerModule = "";
	private String gmServerVendor = "";
    private String gmServerName = "";
	
	private AuthenticationDomain gmDomain;
    
	/**
	 * These start empty, but initialize() sets both to null, so they are null after the
	 * two-argument constructor.
	 */
	private String gridUser = "";
    private String gridPass = "";
	
	private String m_strID = null;
	
	// Auto refresh settings
	private long m_autoTimer = 0;
	private int m_autoTimerIndex = 0;
	private long m_autoEndTimer = 0;
	private int m_autoEndTimerIndex = 0;
	private long m_stopTime = 0;
	private Timer m_timer = null;
	
    // Create property/value resource bundle for this class
    protected static WAdminResource bundle = new WAdminResource(GridServerNode.class);

	private String refID = null;
	private String connID = null;

	// The connection to the grid manager
    private Connection gridConnection;
	private GridData gridData;

    // Child nodes/items managed by the node
    protected Vector<GridServerNode> m_serverNodesList;
    protected Vector<GridServerItem> m_serverItemsList;
    
    //get the locale for creating default settings
	String locale = Locale.getDefault().toString();
	
	// Well we need this since apparently there is no way to get there otherwise
    protected ElementInterface[] m_elementList;
 
    // The application
    protected ConsoleInterface m_console = null;
    
    protected GridServerCustomTableView m_serverNodeTableView = null;
    protected CustomTableColumnInterface[] columnModels = null;

    ServerComponent server;

    // Plugin
    Plugin m_plugin;
    
    /**
     * Volatile so that a count written on one thread is seen by another; the increment in
     * autoRefresh is not atomic.
     */
    private volatile int refreshCount = 0;
    
    // Preference key for this class
    protected final static String PREFERENCE_KEY = "GridManager.ServerNodeCustomTableView";
    
    
	protected boolean GRID_NOT_CONNECTED = true;
	private FilterOptions m_filterOptions;
	
	CreateChangeLoginAction changeLoginActionFromToolBar = null;
    
	/**
	 * This constructor leaves both child lists null and does not call initialize(), so
	 * getChildCount returns 0 and refresh skips disposal.
	 */
	public GridServerNode(PluginNavigationInterface plugin)
	{
		super(plugin);
		m_plugin = (Plugin)plugin;
	}

	/**
	 * Class Constructor for the tree node.
	 * <dt><b>Syntax:</b>
	 * <dd>
	 * <code>public GridServerNode(PluginNavigationInterface plugin, ServerComponent server)</code>
	 * </dl>
	 * <dl>
	 * <dt><b>Parameters:</b>
	 * <dd>
	 * <code>plugin &nbsp;&nbsp;&nbsp; </code> is a <code>Plugin</code> object.
	 * </dl>
	 * <dl>
	 * <dt>
	 * <dd> <code>server &nbsp;&nbsp;&nbsp; </code> is a <code>ServerComponent</code> object.
	 * </dl>
	 * 
	 */
	public GridServerNode(PluginNavigationInterface plugin, ServerComponent server)
	{
		// The order matters: server must be assigned before setMetadataProperties reads it, and
		// the lists must exist before populateNodes fills them.
		super(plugin);
        m_plugin = (Plugin)plugin;
        this.server = server;

		// Create the Lists of tree child nodes and tree items
		// The m_serverNodesList will be the nodes for the Job, Host and Queue views
		// The m_serverItemsList will be the nodes for the Server View
		
        m_serverNodesList = new Vector<GridServerNode>(3);
        m_serverItemsList = new Vector<GridServerItem>(1);

		// An empty array keeps m_elementList non-null until getCustomView or a refresh replaces
		// it.
		m_elementList = new ElementInterface[0];
		
		// Initialize the node properties
		initialize();
		
        // Extract data from meta data and populate the object
	    setMetadataProperties();
	    
        // Populate the Grid Manager node and server item lists
        populateNodes();
	}
	
	/**
	 * Clears connection, credential and refresh state. It leaves m_autoEndTimer, m_stopTime and
	 * m_timer as they are.
	 */
	public void initialize()
	{
		connID = null;
		refID = null;
		gridConnection = null;
		gridData = null;
		
		GRID_NOT_CONNECTED = true;
		
		gridUser = null;
		gridPass = null;
		
	    m_autoTimer = 0;
	    m_autoTimerIndex = 0;
	    m_autoEndTimerIndex = 0;
	    refreshCount = 0;
	}
	
	/**
     * Creates table columns for the item view.
     *
     * @param elementList An array of <CODE>ElementInterface</CODE> objects used as source 
     *                    data for the item view.
     * @return            An array of <CODE>CustomTableColumnInterface</CODE> objects used 
     *                    by the item view to view the data.
     */
    protected CustomTableColumnInterface[] createServerNodeTableColumn(ElementInterface[] elementList)
    {    	
		// Each column gets the same index as its array slot, and that order is the order of the
		// table columns.
		columnModels = new CustomTableColumnInterface[6];
        columnModels[0] = new CategoryIconTableColumn(this, elementList, 0);
        columnModels[1] = new CategoryNameTableColumn(this, elementList, 1);
        columnModels[2] = new CategoryHostTableColumn(this, elementList, 2);
        columnModels[3] = new CategoryPortTableColumn(this, elementList, 3);
        columnModels[4] = new CategoryProviderTableColumn(this, elementList, 4);
        columnModels[5] = new CategoryModuleNameTableColumn(this, elementList, 5); 
	
        return columnModels;
    }
	
	
	/**
     * Returns the custom table view; when the console is connected the view is created
     * or refreshed first.
     */
    public CustomViewInterface getCustomView()
    {
    	// While the console is disconnected the existing view is returned unchanged, which is null
    	// if no view was ever created.
    	if (m_plugin.getConsole().isConnected())
    	{
        	m_elementList = m_serverItemsList.toArray(new ElementInterface[0]);
        	
        	// The view is created once; later calls rebuild its columns through
        	// refreshServerNodeTableView instead.
        	if (m_serverNodeTableView == null)
        	{
        		columnModels = createServerNodeTableColumn(m_elementList);
        		m_serverNodeTableView = new GridServerCustomTableView(this, columnModels, m_elementList.length,PREFERENCE_KEY);
        	}
        	else
        	{
        		refreshServerNodeTableView();
        	}
    	}
    	return m_serverNodeTableView;
    }
    
    /**
     * This node provides no list view data.
     *
     * @return   null
     */
    public TableModelInterface getListViewData()
    {
        return null;
    }

    public String getStatusLineText()
    {
        if (getHostName() != null)
            return GridStringTool.getString("GridManager.ConnectingTo.txt") + getHostName();
        else
            return GridStringTool.getString("GridManager.ConnectingToYourHost.txt");
    }
    
    /**
     * Returns the server name for the server tree item.
     * 
     * @return The server name.
     */
    public String getServerName()
    {
        return gmServerName;
    }

    /**
     * Returns the server id for the server tree item.
     * 
     * @return The server id.
     */
    public String getServerID()
    {
        return m_strID;
    }

        
	/**
	 * Returns the name description for the server.
	 * @return The name description
	 */
	public String getNameDesc()
	{
		return gmNameDesc;
	}
	
	/**
	 * Returns the name of the host machine for this tree item.
	 * @return The hostname
	 */
	public String getHostName()
	{
		return gmServerHostName;
	}
	
	/**
	 * Returns the port number for the host machine for this tree item.
	 * @return The port number
	 */
	public int getPortNumber()
	{
		return gmServerPortNum;
	}

	/**
	 * Returns the Provider for the server represented by this tree item object.
	 * @return The Provider
	 */
	public String getProvider()
	{
		return gmServerVendor;
	}

	/**
	 * Returns the ModuleName for the server represented by this tree item object.
	 * @return The ModuleName
	 */
	public String getModuleName()
	{
		return gmServerModule;
	}
    
    /**
	 * Returns the Options for the server represented by this tree item object.
	 * @return The ServerOptions
	 */
	public String getServerOptions()
	{
		return gmServerOptions;
	}
	

    /**
	 * Whether or not this tree item can have child nodes.
	 * 
	 * @return True if the tree node can have children.
	 */
	public boolean getAllowsChildren()
	{
		return true;
	}
	
	/**
	 * Returns the number of children associated with this tree node.
	 * 
	 * @return The number of children associated with this tree node.
	 */
	public int getChildCount()
	{
		if (m_serverNodesList != null)
			return m_serverNodesList.size();
		else
			return 0;
	}
	
    public Vector<GridServerNode> getChildNodes()
    {
        return m_serverNodesList;
    }


    /**
	 * Method used to get a child tree item at a specific index.
	 * 
	 * @return The child tree item at a specific index.
	 */
	public TreeNode getChildAt(int index)
	{
		return m_serverNodesList.elementAt(index);
	}

	/**
     * Get the Grid Connection object
     */
    public Connection getGridConnection() {
		return gridConnection;
	}
    
    /**
     * Get the application frame.
     * 
     * @return A JFrame object representing the application frame.
     */
    public JFrame getAppFrame(GridServerNode node)
    {
        // Get the application frame
        ConsoleInterface ci = node.getPlugin().getConsole();
        JFrame parent = null;
        
        // Returns null when the console is not a JFrame.
        if (ci instanceof JFrame)
        {
            parent = (JFrame) ci;
        }  
        
        return parent;
    }

    /**
     * Get the Grid Connection Reference ID
     */
    public String getRefID() {
		return refID;
	}

    /**
     * Get the Grid Connection ID
     */
	public String getConnectID() {
		return connID;
	}
	
	/**
     * Get the Grid Connection Authentication Domain
     */
	public AuthenticationDomain getDomain()
	{
		return gmDomain;
	}


	/**
	 * Set the Grid Connection
	 */
	public void setGridConnection(Connection connection) {
		gridConnection = connection;
	}

	/**
	 * Set the Grid Connection Reference ID
	 */
	public void setRefID(String id) {
		refID = id;
	}

	/**
	 * Set the Grid Connection ID
	 */
	public void setConnID(String connID) {
		this.connID = connID;
	}

	    
	/**
	 * Indicates whether this tree item is a leaf node.
	 * 
	 * @return true if tree item is leaf node
	 */
	public boolean isLeaf()
	{
		return false;
	}
	
    /**
     * Returns the icon to be place on the server tree item.
     * @param size The size of the icon to return.
     * @return An ImageIcon representing the server tree item icon.
     */
    public Icon getIcon(final int size)
    {
        return m_plugin.getIcon(size);
    }	
    
    public void consoleChange(ConsoleChangeEvent event)
    {
        switch (event.getEventType())
        {
			// Only event type 8 is handled. The children are re-announced only when at least one
			// exists.
			case 8:
				if (m_serverNodesList != null)
                {
                    if (m_serverNodesList.size() > 0)
					    m_plugin.firePluginChange(3, this, m_serverNodesList);
                }
                break; 
			default:
				break;
	 	}
	}  

    /**
     * Children are added in the order job (0), host (1), queue (2), the same numbering
     * GridStringTool.getViewName uses for view types.
     */
    private void populateNodes()
    {
		GridJobNode jNode = new GridJobNode(m_plugin, bundle.getString("GridManager.JobInformation.txt"),  this);
        m_serverNodesList.add(jNode);
        
		GridHostNode hNode = new GridHostNode(m_plugin, bundle.getString("GridManager.HostInformation.txt"),  this);
        m_serverNodesList.add(hNode);
                
		GridQueueNode qNode = new GridQueueNode(m_plugin, bundle.getString("GridManager.QueueInformation.txt"), this);
        m_serverNodesList.add(qNode);
                
        m_serverItemsList.add(new GridServerItem(this, this));        
    }    

	/**
	 * Get the Grid Data object. 
	 * @return The Grid Data object to be used to communicate with 
	 * the grid manager.
	 */
	public GridData getGriddata() {
		return gridData;
	}
	
	/**
	 * Set the Grid Data object. 
	 * @param data The Grid Data object to be used to communicate with 
	 * the grid manager.
	 */
	public void setGridData(GridData data) {
		gridData = data;
	}
	
	/**
     * Rebuilds the child nodes and refreshes the server table view.
     */
    public void refresh()
    {
    	// Each child is disposed before the lists are cleared, so its table view and console
    	// listener are released.
    	if (m_serverNodesList != null && m_serverItemsList != null)
    	{	    	
			for (int nodeIndex = 0; nodeIndex < m_serverNodesList.size(); nodeIndex++)
			{
				GridServerNode node = m_serverNodesList.get(nodeIndex);
				node.dispose();
            }

			m_serverNodesList.removeAllElements();
			m_serverItemsList.removeAllElements();
    	}
    
    	// While disconnected the lists stay empty, and the table view below is refreshed with zero
    	// rows.
    	if (getPlugin().getConsole().isConnected())
    	{
            populateNodes();
    	}
    	refreshServerNodeTableView();   
    }
    
    public void refreshServerNodeTableView()
    {
    	// The old columns are disposed before createServerNodeTableColumn replaces columnModels.
    	disposeColumns();
    	m_elementList = m_serverItemsList.toArray(new ElementInterface[0]);
        columnModels = createServerNodeTableColumn(m_elementList);

    	if (m_serverNodeTableView != null)
    	{
            // The table gets the new columns and row count before the view itself is refreshed.
            m_serverNodeTableView.getTable().refresh(columnModels, m_serverItemsList.size());
        	m_serverNodeTableView.refresh(columnModels);
    	}    	
    }

    public void refreshChildNodeTableColumnView() 
    {
    }

    /**
	 * Initializes the data associated with the tree item.
	 */
    private void setMetadataProperties()
    {
    	TCPIPConnection conn = null;

		try
		{
			m_strID = server.getId();
			gmServerName = server.getName();
			this.setName(gmServerName);
			gmNameDesc = server.getDesc();
			gmServerVendor = server.getVendor();        			
			
			AssociationList properties = server.getProperties();
			
			for (int propIndex = 0; propIndex < ((List)properties).size(); propIndex++)
			{
				Property prop = (Property)((List)properties).get(propIndex);
				
				// Property names match without regard to case. If a name repeats, the last value
				// wins.
				if (prop.getPropertyName().equalsIgnoreCase("Options"))
                {
					gmServerOptions = prop.getDefaultValue();
                } 
                else if (prop.getPropertyName().equalsIgnoreCase("ModuleName"))
                {
                    gmServerModule = prop.getDefaultValue();
                }
			}
			
            // Only the first source connection is used. An empty list or a connection of another
            // type throws, and the catch below handles it.
            if (server.getSourceConnections() != null) {
                conn = server.getSourceConnections().get(0);
                gmDomain = conn.getDomain();
                gmServerHostName = conn.getHostName();
                gmServerPortNum = conn.getPort();
            }
	
		}	
		catch (Exception e)
		{
			MessageUtil.displayMessage(e.getLocalizedMessage());
		}
	}
    
    public void disposeColumns()
    {
    	if (columnModels != null)
		{
			for (int index = 0; index < columnModels.length; index++)
			{
	    		// Every column must be a CategoryAbstractTableColumn, or the cast throws
	    		// ClassCastException.
	    		CategoryAbstractTableColumn column = (CategoryAbstractTableColumn)columnModels[index];
	    		column.dispose();
			}
			columnModels = null;
		}
    }
    
    public void dispose()
    {
    	if (m_serverNodeTableView != null)
    		m_serverNodeTableView.dispose();
    	getPlugin().getConsole().removeConsoleListener(this);
    }
    
    public synchronized List getPropertyTabs()
    {
    	return null;
    }
    
    public void propertyChange(PropertyChangeEvent evt)
    {
    }
    
	@SuppressWarnings("unchecked")
	public  ArrayList getObjectList(GridData data, String viewType){
		
  		// Any view type other than HostView or JobView, including QueueView, yields the queue
  		// list.
  		if (viewType.equalsIgnoreCase("HostView"))
  			return data.getHostList(getGridConnection());
  		else if (viewType.equalsIgnoreCase("JobView"))
  			return data.getJobList(getGridConnection());
  		else
  			return data.getQueueList(getGridConnection());
  	}
	
  	
  //read the source column preference from workspace
  //============================

    public ArrayList<Integer> getSourceColumnPreferences(String viewType)
  	{
  		return m_plugin.getWorkSpaceFile().getColumnIndexArray(getSettingPrefix(viewType));
  	}

  //read the target column preference from workspace
  //=================================

  	@SuppressWarnings("unchecked")
	public ArrayList getTargetColumnPreference(String viewType)
  	{
		// This key is not built with getSettingPrefix. It uses the connection ID and server name,
		// keeps spaces and uses the locale captured at construction. Example:
		// "GridManager.en_US.<conn>.HostView.<server>.TargetKeyList".
		String targetKeyList = "";
  		
  		ArrayList target = new ArrayList();
  		
  		// Get connection ID
    	String connID = com.ralnoro.console.plugins.GridManager.GridStringTool.getRealConnectID(this.getConnectID());
    	
    	//get the key list from the workspace file
    	targetKeyList = m_plugin.getWorkSpaceFile().getPropertyString("GridManager." + locale + "." + connID + "." + viewType + "." + this.getServerName() + ".TargetKeyList");
  		
    	
    	//convert target key list from string into array list
    	if (targetKeyList.length() > 0)
    	{
    		target = com.ralnoro.console.plugins.GridManager.GridStringTool.extractDataFromString(targetKeyList);
    		
    	}
    	
  		
    	return target;
  	}
  
  	/**
  	 * Returns false when the flag is absent.
  	 */
  	public boolean getWorkspaceFile(String viewType)
  	{
  		// Get connection ID
    	String connID = com.ralnoro.console.plugins.GridManager.GridStringTool.getRealConnectID(this.getConnectID());
    	
    	//get the source from workspace file flag from the workspace file
		return m_plugin.getWorkSpaceFile().getPropertyBoolean("GridManager." + locale + "." + connID + "." + viewType + "." + this.getServerName() + ".getSourceFromWorkspace", false);
    	
  	}
  	
  //get the column count from workspace file
  	//=================================
  	public int getColumnCount(String gridViewName)
  	{
  		// Returns 0 when the count is absent.
  		String getColumnCount = getSettingPrefix(gridViewName).concat(".TargetColumnCount");
  		
  		//Get number of column
		return m_plugin.getWorkSpaceFile().getPropertyInt(getColumnCount, 0);
  	}
  	
 
  	
  	//get the column heading list from workspace file. if no columns were selected, get the default values from the grid data.
  	//======================================

	public ArrayList<String> getDataResources(ArrayList dataList, String gridViewName) 
	{
		ArrayList<String> listOfColumnHeadings = new ArrayList<String>();
        
        String getSelectedColumnCount = getSettingPrefix(gridViewName).concat(".ColumnCount");
        int columnSelectionCount = m_plugin.getWorkSpaceFile().getPropertyInt(getSelectedColumnCount, 0);
        
        //1) initial display of grid manager
        if (columnSelectionCount == 0)
        {
        	// Read all default column heading values
        	listOfColumnHeadings = getGriddata().getDefaultColumnList(dataList);
        }
        //2) when user click on the toolbar grid columns button to select a different list of column display
        else
        {	
              //read workspace file to get the different list of column heading
        	  String sourceKeyList = m_plugin.getWorkSpaceFile().getPropertyString(getSettingPrefix(gridViewName).concat(".SelectedColumnNames"));
    	     
        
              // A non-zero count with an empty name list yields an empty list.
              if(sourceKeyList.length() > 0)
        	  {
        	   listOfColumnHeadings = com.ralnoro.console.plugins.GridManager.GridStringTool.extractDataFromString(sourceKeyList);
        	  }

        }
		return listOfColumnHeadings;
	 } 
  
  	//return the settings prefix built from the locale, gridViewName and server ID, without spaces
  	public String getSettingPrefix(String gridViewName)
  	{
  		//get current locale
  		String locale = Locale.getDefault().toString();
  		
    	// Keyed by server ID, not name. Spaces are stripped from the whole key: view "Job View"
    	// and ID "A 1" give "GridManager.en_US.JobView.A1".
    	String prefix = "GridManager."+locale+"."+gridViewName+"."+getServerID();
    	return GridStringTool.removeSpaces(prefix);
  		
  	}
    /**
     * Gets the filters for this tree item.
     */
    public List getFilters(int viewType)
    {
    	// A view type outside 0 to 2 maps to an empty view name, so the key contains "..".
    	String viewName = GridStringTool.getViewName(viewType);  	
  		return m_plugin.getWorkSpaceFile().getFilters(getSettingPrefix(viewName), viewType);
    }
	
    
    public List<GridServerOptionAction> getContextMenuActions()
    {	    	
    	List<GridServerOptionAction> contextMenuActionsList = new Vector<GridServerOptionAction>();
		contextMenuActionsList.add(new GridServerOptionAction(this));
    	return contextMenuActionsList;
    }
    
    /**
     * The returned list is always empty.
     */
    public List getContextMenuActions(int viewName)
    {	
    	List m_actionList = new Vector();
    	if (viewName < getChildCount())
    		m_serverNodesList.get(viewName);
    	
    	return m_actionList;
    }
    
    /**
     * Gets the tool bar actions for this tree item.
     */
    public List getToolBarActions()
    {
    	// Always returns null.
    	return null; 
    }  
   
    public String getGridUser(){
    	return gridUser;
    	}

    public String getGridPass(){
    	return gridPass;
    	}
    
    public void setGridUser(String user){
    	gridUser = user;
    	}

    public void setGridPass(String pass){
    	gridPass = pass;
    	}
	
	public void autoRefresh()
	{
		refreshCount++;
		
		if (refreshCount > 0)
			Workspace.getDefaultLogger().debug(getServerName() +":" + getName() + " has been refreshed "+ refreshCount + " Times");
		
		// gridData must be set through setGridData before the first refresh.
		gridData.autoRefresh(getGridConnection());
	}
	
	/**
	 * Resets the interval, end time and their indexes to 0. The Timer and the stop time are left
	 * as they are.
	 */
	public synchronized void cancelAutoRefrsh()
	{
		setSelectedTimer(0);
		setSelectedTimerIndex(0);
		setSelectedEndTimer(0);
		setSelectedEndTimerIndex(0);
        refreshCount = 0;
	}
       
        
	public long getSelectedTimer() {
    	return m_autoTimer;
    }
    
    public void setSelectedTimer(long ms){
    	m_autoTimer = ms;
    }
    
    public int getSelectedTimerIndex(){
    	return m_autoTimerIndex;
    }
    
    public void setSelectedTimerIndex(int index){
    	m_autoTimerIndex = index;
    }
    
    public long getSelectedEndTimer(){
    	return m_autoEndTimer;
    }
    
    public void setSelectedEndTimer(long time){
    	m_autoEndTimer = time;
    }
    
    public int getSelectedEndTimerIndex(){
    	return m_autoEndTimerIndex; 
    }
    
    public void setSelectedEndTimerIndex(int index){
    	m_autoEndTimerIndex = index;
    }
    
    public long getStopTime() {
		return m_stopTime;
	}

	public void setStopTime(long stopTime) {
		this.m_stopTime = stopTime;
	}
	
	public Timer getAutoRefreshTimer(){
    	return m_timer;
    }
    
    public void setAutoRefreshTimer(Timer timer){
    	m_timer = timer;
    }

    public String getId()
    {
        return m_strID;
    }

}
