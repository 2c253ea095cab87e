package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.grid.provider.Connection;
import com.ralnoro.grid.provider.GridNumber;
import com.ralnoro.grid.provider.Host;
import com.ralnoro.grid.provider.JobSubmission;
import com.ralnoro.grid.provider.Manager;
import com.ralnoro.grid.provider.Queue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This class holds the grid host, queue and job data in memory, along with
 * the width and type of each property column for every view.
 * 
 */
public class GridData extends Observable{
   
    Connection			connection;	
	
    GridServerNode		node;		

    /** java object that will reference Grid Host*/
    ArrayList<Object> hostList = null;
    
    /** java object that will reference Grid Queue*/
    ArrayList<Object> queueList = null;
    
    /** java object that will reference Grid Job*/
    ArrayList<Object> jobList = null;
    
    protected Date loadTableDate=null;
    
    // the HashMap records all key resources.
    private HashMap<String, Integer> hostColumnWidth = null;	
    private HashMap<String, Integer> jobColumnWidth = null;
    private HashMap<String, Integer> queueColumnWidth = null;
    
    // String array contain all resources keys.
    private String[] jobKeyList = null;
    private String[] hostKeyList = null;
    private String[] queueKeyList = null;
    
    /**
     * Starting with empty vectors lets getDataVector and getValueSet run before any data is built.
     */
    private Vector<Vector<Object>> hostDataVector = new Vector<Vector<Object>>();
    private Vector<Vector<Object>> jobDataVector = new Vector<Vector<Object>>();
    private Vector<Vector<Object>> queueDataVector = new Vector<Vector<Object>>();
	
    // Column type codes: 0 string, 1 long, 2 absolute time, 3 double, 4 time interval
    private HashMap<String, Integer> hostColumnTypeMap = null;
    private HashMap<String, Integer> jobColumnTypeMap = null;
    private HashMap<String, Integer> queueColumnTypeMap = null;
    
    /**
     * Static integers used to identify the current view, so consistent data is displayed on a table.
     */
    private static final int HOSTVIEW = 1;
    /**
     * These codes must match the gridViewType values passed in by the view nodes; the host node
     * uses 1.
     */
    private static final int QUEUEVIEW = 2;
    private static final int JOBVIEW = 0;
    private FilterOptions filterOption = null;
    private String prefix = null; 

    public GridData(Connection connection, GridServerNode node,
    		String prefix, FilterOptions filterOption){
    	this.connection = connection;
    	this.node = node;
    	this.filterOption = filterOption;
    	this.prefix = prefix;
    }
    
    /**
     * Called when the grid data changes
     */
    public void dataChanged() {
        // Observable only calls observers after setChanged, so dropping it would make
        // notifyObservers do nothing.
        setChanged();
        notifyObservers();
    }
    
    /**
     * Call Manage API to create a list of host View and return it
     * 
     *@param      connection connection to a Grid server
     *@return     hostList return a list of host objects for further processing
     */
    public ArrayList<Object> getHostList(Connection connection){
    	
    	if (connection != null){
    		// A null connection skips the fetch and returns the previous list, which is still null
    		// before the first connected call.
    		ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
        	
            /**set thread class loader to current object's class loader*/
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
			// The context class loader is switched to this plugin's loader around the provider
			// call, and put back afterwards.
			Host [] hosts = connection.getHosts();           	

			// A null or empty host array gives an empty list, so after a connected call callers
			// get a non-null list.
			if(hosts != null && hosts.length != 0){
				hostList = new ArrayList<Object>(Arrays.asList(hosts));
			}else{
				hostList = new ArrayList<Object>();
			}
			
			/**set thread class loader to origin object's class loader*/
			Thread.currentThread().setContextClassLoader(oldLoader);
    	}
		
		return hostList;
	}
    
    /**
     * @return     hostList return a list of host objects
     */
    public ArrayList<Object> getHost(){
    	
		return hostList;
    }
    
    /**
     * Call Manage API to return a list of default display columns and return it
     * 
     *@param      listOfObjects a list of grid object
     *@return     list a list to specified properties
     */
    public ArrayList<String> getDefaultColumnList(ArrayList<Object> listOfObjects){
    	
    	// The list must be non-empty and hold Manager objects. Only the first element supplies the
    	// default labels.
    	Manager aMgr = (Manager) listOfObjects.get(0);
		String[] defaultColumn = aMgr.getDefaultColumnLabels(Locale.getDefault());
		ArrayList<String> list = new ArrayList<String>();
		
		for(int i = 0; i < defaultColumn.length; i++){
			list.add(defaultColumn[i].toString());
		}
		
		return list;
		
    }
    
   /**
    * Create jobList from connection that contain object referencing Grid job, and return it
    * 
    *@param      connection connection to a Grid server
    *@return     jobList a list of grid job objects
    */  
    public ArrayList<Object> getJobList(Connection connection){
    	
    	if (connection != null){
    		
            ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
        	
            /**set thread class loader to current object's class loader*/
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
            JobSubmission [] jobs = connection.getSubmittedJobs();
        	// Stamped when the jobs are fetched, so getLoadTableDate reports the last job load,
        	// not the last host or queue load.
        	loadTableDate = GridStringTool.getCurrentDate();
			
			if(jobs != null && jobs.length != 0){
				jobList = new ArrayList<Object>(Arrays.asList(jobs));
			}else{
				jobList = new ArrayList<Object>();
			}
			
			/**set thread class loader to origin object's class loader*/
			Thread.currentThread().setContextClassLoader(oldLoader);
    	}
		
		return jobList;
		
    }
    
    /**
     * @return     jobList return a list of job objects
     */
    public ArrayList<Object> getJob(){
    	return jobList;
    }
    
   /**
    * Create queueList from connection that contain object referencing Grid queue, and return it
    * 
    *@param      connection connection to a Grid server
    *@return     queueList a list of grid queue objects
    */  
    public ArrayList<Object> getQueueList(Connection connection){
    	
    	if (connection != null){
    		
            ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
        	
            /**set thread class loader to current object's class loader*/
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        	Queue[] queues = connection.getQueues();			

			if(queues != null && queues.length != 0){
				queueList = new ArrayList<Object>(Arrays.asList(queues));
			}else{
				queueList = new ArrayList<Object>();
			}
			
			/**set thread class loader to origin object's class loader*/
			Thread.currentThread().setContextClassLoader(oldLoader);
    	}
		
		return queueList;
		
    }
    
    /**
     * @return     queueList return a list of queue objects
     */
    public ArrayList<Object> getQueue(){
    	return queueList;
    }
    
    /**
     * @return     ArrayList return one of object lists based on the input
     */
	
    public ArrayList<Object> getListOfObjects(int viewType){
    	    // An unknown view type returns this new empty list. A known type returns the stored
    	    // field, which may still be null.
    	    ArrayList<Object> list = new ArrayList<Object>();
    	    switch(viewType){
    	    case GridData.JOBVIEW:
    	    	list = jobList;
    	    	break;
		case GridData.HOSTVIEW:
    	    	list = hostList;
    	    	break;
		case GridData.QUEUEVIEW:
    	    	list = queueList;
    	    	break;
			default:
				break;
    	    }
    	    
    	    return list;
    }
    
    public String getSelectedNameValue(int index, String key, Vector<Vector<Object>> v){
    	String value = "";
    	// Rows are the maps built by getDataArrayAndWidth, keyed by property name. A key missing
    	// from the row gives "". The index must be within the vector.
    	Map<String, Object> innerV = (Map<String, Object>)v.get(index);
		if (innerV.keySet().contains(key)) {
			value = innerV.get(key).toString();
		}
		return value;
    }
    
    public String[] getColumnNameList(Map<String, Integer> m){
    	// The TreeSet sorts the names, so {"Status", "Name"} comes back as ["Name", "Status"].
    	Set<String> keys = new TreeSet<String>(m.keySet());
    	return keys.toArray(new String[0]);
    }
    
    /**
     * Stores, for the given view, the least width possible for each column,
     * the column types, the column keys and a Vector holding each row's
     * property names and values in a HashMap.
     */
    
   public void getDataArrayAndWidth(ArrayList<Object> list, int viewName){    	    
	    
	    int row = list.size();   	    
	    
	    HashMap<String, Integer> columnTypeMap = new HashMap<String, Integer>();
	    HashMap columnWidth = new HashMap<String, Object>();	
    	// Each row added here is a HashMap of property name to value, not a Vector. Readers cast
    	// rows to Map.
    	Vector outterV = new Vector();
    	
    	for(int i = 0; i < row; i++) {
    		HashMap<String, Object> info = new HashMap();
		    Manager m = (Manager)list.get(i);
		    Map<String, Object> properties = m.getProperties(Locale.getDefault());
    	    Iterator<?> iter = properties.entrySet().iterator();
		    int t = 0;
    	    while (iter.hasNext()) {
    	      Map.Entry entry = (Map.Entry) iter.next();
    	      String key = (String) entry.getKey();
    	      Object value = entry.getValue();
    	      // The type is taken from the value's runtime class. The value is also used by
    	      // toString below, so properties must not hold null values.
    	      String className = entry.getValue().getClass().toString();
    	      int width = 0;
    	      info.put(key, value);
    		int currentWidth = this.getColumnWidthFromNameValue(key, value.toString());
    		// A width saved under "<prefix>.<key>.width" overrides the measured width. A saved 0,
    		// or no saved value, means the measured width is used.
    		String widString = prefix + "." + key + ".width";
    		int lastWidth = filterOption.getPropertyInt(widString, 0);
    		width = lastWidth == 0 ? currentWidth : lastWidth;
    		
			 // A column's width is the largest width over all rows, so widths of 40, 65 and 50
			 // keep 65. A key first seen in a later row starts with that row's width.
			 if( i == 0){
				 columnWidth.put(key, width);
		     }else{
		    	 Object w = columnWidth.get(key);
		    	 if (w == null) {
		    		 columnWidth.put(key, width);
		    	 }else
		    		 columnWidth.put(key, Math.max(width, Integer.parseInt(columnWidth.get(key).toString())));
		     }
     
		     // Codes follow the table above the type maps. A key keeps the type found in the last
		     // row that has it.
		     if (className.contains("com.ralnoro.grid.provider.GridNumber")) {
		    	 GridNumber number = ((GridNumber)value);
		    	 if ( number.isLong() ){
		    		 columnTypeMap.put(key, 1);
		    	 } else{
		    		 columnTypeMap.put(key, 3);
		    	 }
		     } else if(className.contains("com.ralnoro.grid.provider.GridTimeAbsolute")) {
			    columnTypeMap.put(key, 2);
		     } else if(className.contains("com.ralnoro.grid.provider.GridTimeInterval")) {
		  		  columnTypeMap.put(key, 4);
		  	 } else {
			   	 columnTypeMap.put(key, 0);
		     }
		     t++;
    	    }
    	    outterV.add(info);
    	}//row
    	
    	// The keys are the union over all rows, in HashMap order. Unlike getColumnNameList, they
    	// are not sorted.
    	Set<String> keyList = columnWidth.keySet();
    	String[] keys = keyList.toArray(new String[0]);
		    	
			// An unknown view name computes everything but stores none of it.
			switch(viewName){
	    	    case GridData.JOBVIEW:
	    	    	jobColumnWidth = columnWidth;
	    	    	jobDataVector = outterV;
	    	    	jobKeyList = keys;
	    	    	jobColumnTypeMap = columnTypeMap;
	    	    	break;
			case GridData.HOSTVIEW:
				hostColumnWidth = columnWidth;
				hostDataVector = outterV;
				hostKeyList = keys;
	    	    hostColumnTypeMap = columnTypeMap;
				break;
			case GridData.QUEUEVIEW:
				queueColumnWidth = columnWidth;
				queueDataVector = outterV;
				queueKeyList = keys;
	    	    queueColumnTypeMap = columnTypeMap;
				break;
	    	    }
		
	}
   
   public int getColumnWidthFromNameValue(String name, String value) {
	   int nameWidthInPixels = GridStringTool.getPixelWidthFromString(name);
	   int valueWidthInPixels = GridStringTool.getPixelWidthFromString(value);
	   // Ten pixels of padding go on the wider of name and value. A 40px name with a 72px value
	   // gives 82.
	   return Math.max(nameWidthInPixels, valueWidthInPixels)+10;
   }
    
    /**
     * @return     columnWidth store each property's name and justified length in HashMap
     */
	public HashMap<String, Integer> getColumnWidth(int viewName) {
			
	   // An unknown view, or a view not yet built by getDataArrayAndWidth, returns null.
	   HashMap m = null;
    	    
	   switch(viewName){
		case GridData.JOBVIEW:
    	    m = jobColumnWidth;
    	    break;
		case GridData.HOSTVIEW:
    	    m = hostColumnWidth;
    	    break;
		case GridData.QUEUEVIEW:
    	    m = queueColumnWidth;
    	    break;
	   }
	   
	   return m;
	   
	}
	
	/**
     * @return     jobColumnWidth store each property's name and justified length in HashMap
     */
	public HashMap<String, Integer> getJobColumnWidth() {
		return jobColumnWidth;
	}
	
	/**
     * @return     queueColumnWidth store each property's name and justified length in HashMap
     */
	public HashMap<String, Integer> getQueueColumnWidth() {
		return queueColumnWidth;
	}
	/**
     * @return     hostColumnWidth store each property's name and justified length in HashMap
     */
	public HashMap<String, Integer> getHostColumnWidth() {
		return hostColumnWidth;
	}
	
	 /**
     * @return     jobColumnTypeMap store each property's name and column type in HashMap
     */
	public HashMap<String, Integer> getJobColumnTypeMap(){
		return jobColumnTypeMap;
	}
	
	 /**
     * @return     queueColumnTypeMap store each property's name and column type in HashMap
     */
	public HashMap<String, Integer> getQueueColumnTypeMap(){
		return queueColumnTypeMap;
	}
	
	 /**
     * @return     hostColumnTypeMap store each property's name and column type in HashMap
     */
	public HashMap<String, Integer> getHostColumnTypeMap(){
		return hostColumnTypeMap;
	}
	
	/**
	 * This method read each column's value from HashMap and store them
	 * in List. When called from a filter the distinct values are returned,
	 * otherwise all values of the column.
	 */
	public List<Object> getValueSet(String columnName, int viewName, int columnType, boolean callFromFilter){
		// columnType uses the codes 0 to 4 from the type maps. callFromFilter picks the distinct
		// list over the full column list.
		int r = 0;
		List<Object> valueSet = new ArrayList<Object>();
		List<Object> columnValues = new ArrayList<Object>();
		Vector<Vector<Object>> v = getDataVector(viewName);
		
		while(r < v.size()){
			Map<String, Object> anObject = (Map<String, Object>)v.get(r);
			Object keyValue = null;
			// A row without the column counts as "".
			if (anObject.get(columnName) != null){
				keyValue = anObject.get(columnName).toString();
			}else{
				keyValue = "";
			}
			switch ( columnType ){
			case 0:
				columnValues.add(keyValue.toString());
				r++;
				// The distinct list keeps first-seen order.
				if (!valueSet.contains(keyValue.toString())){
					valueSet.add(keyValue.toString());
				}
				break;
			// Types 1 and 3 parse every value, so each row must hold a numeric string for this
			// column.
			case 1:
				columnValues.add(Long.parseLong(keyValue.toString()));
				r++;
				if (!valueSet.contains(Long.parseLong(keyValue.toString()))){
					valueSet.add(Long.parseLong(keyValue.toString()));
				}
				break;
			// For absolute times the distinct list is null, so a filter call returns null. A
			// non-filter call gets every value as a string.
			case 2:
				valueSet = null;
				if ( !callFromFilter )
					columnValues.add(keyValue);
				r++;
				break;
			case 3:
				columnValues.add(Double.parseDouble(keyValue.toString()));
				r++;
				if (!valueSet.contains(Double.parseDouble(keyValue.toString()))){
					valueSet.add(Double.parseDouble(keyValue.toString()));
				}
				break;
			case 4:
				columnValues.add(keyValue.toString());
				r++;
				if (!valueSet.contains(keyValue.toString())){
					valueSet.add(keyValue.toString());
				}
				break;
			// An unrecognised type yields empty lists.
			default:
				r++;
				break;
			}
		}
		if(callFromFilter){
			return valueSet;
		}
		else{
			return columnValues;
		}
	}
    /**
     * This only swaps the object lists and notifies observers. The row vectors, widths and key
     * lists are rebuilt by the observers, not here.
     */
    public void setData(ArrayList<Object> hostList, ArrayList<Object> queueList, ArrayList<Object> jobList){
   	 this.hostList = hostList;
   	 this.queueList = queueList;
   	 this.jobList = jobList;
   	 dataChanged();
    }
    
    public Date getLoadTableDate(){
    	return loadTableDate;
    }
    
    /**
     * All three lists are fetched before one notification, so observers see a consistent set.
     */
    public void autoRefresh(Connection c){
       if ( c != null) {
    	 ArrayList<Object> hostList = getHostList(c);
		 ArrayList<Object> queueList = getQueueList(c);
		 ArrayList<Object> jobList = getJobList(c); 
		 setData(hostList, queueList, jobList);
       }
    }
    
    /**
     * With a null connection the previous host list is kept and rebuilt.
     */
    public void refreshHost(Connection c){
    	hostList = getHostList(c);
    	getDataArrayAndWidth(hostList, GridData.HOSTVIEW);
    }
    
    public void refreshQueue(Connection c){
    	queueList = getQueueList(c);
    	getDataArrayAndWidth(queueList, GridData.QUEUEVIEW);
    }
    
    public void refreshJob(Connection c){
    	jobList = getJobList(c);
    	getDataArrayAndWidth(jobList, GridData.JOBVIEW);
    }
    
    /**
     * An unknown view returns null.
     */
    public String[] getColumnKeyList(int viewName){
   	    switch ( viewName ) {
   	    case GridData.JOBVIEW:
   	    	return getJobColumnKeyList();
   	    case GridData.HOSTVIEW:
   	    	return getHostColumnKeyList();
   	    case GridData.QUEUEVIEW:
   	    	return getQueueColumnKeyList();
   	    }
	    return null;
    }
    
    /**
     * @return     jobKeyList String array contain all resources keys
     */
    public String[] getJobColumnKeyList(){
    	return jobKeyList;
    }
    
    /**
     * @return     queueKeyList String array contain all resources keys
     */
    public String[] getQueueColumnKeyList(){
    	return queueKeyList;
    }
    
    /**
     * @return     hostKeyList String array contain all resources keys
     */
    public String[] getHostColumnKeyList(){
    	return hostKeyList;
    }
    
    public Vector<Vector<Object>> getDataVector(int viewName){
   	    switch ( viewName ) {
   	    case GridData.JOBVIEW:
   	    	return getJobVector();
   	    case GridData.HOSTVIEW:
   	    	return getHostVector();
   	    case GridData.QUEUEVIEW:
   	    	return getQueueVector();
   	    }
	    return null;
    }
    
    public Vector<Vector<Object>> getDataVector(int viewName, Vector<Integer> removeRowList){
    	Vector<Vector<Object>> oldV = getDataVector(viewName);
    	// The copy is shallow: the row maps are shared with the stored vector.
    	Vector<Vector<Object>> newV = new Vector<Vector<Object>>(oldV);
    	
    	// With nothing to remove, the stored vector itself is returned, not the copy.
    	if ( removeRowList.size() == 0)
    		return oldV;
    	
    	// Indices are removed from last to first, so with ascending indices such as [1, 3]
    	// removing row 3 first keeps row 1 in place.
    	for(int i = removeRowList.size(); i > 0; i--){
    		newV.remove(newV.get(removeRowList.get(i-1)));
    	}
    	
    	return newV;
    }
    /**
     * @return     jobVector vector with chosen property keys and values
     */
    public Vector<Vector<Object>> getJobVector(){
    	return jobDataVector;
    }
    
    /**
     * @return     hostVector vector with chosen property keys and values
     */
    public Vector<Vector<Object>> getHostVector(){
    	return hostDataVector;
    }
    
    /**
     * @return     queueVector vector with chosen property keys and values
     */
    public Vector<Vector<Object>> getQueueVector(){
    	return queueDataVector;
    }
    
    
    public boolean getSelectedVector(String columnName, int viewName){
    	Vector<Vector<Object>> newV = getDataVector(viewName);
    	for ( Object v : (Vector<?>) newV ){
    		Map<String, Object> m = (Map<String, Object>)v;
    		if (!( m.get(columnName) == null || m.get(columnName).toString().isEmpty() ))
    			return true;
    	}
    	return false;
    }
    
    
}
