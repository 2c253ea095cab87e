package com.ralnoro.console.plugins.GridManager.GridUtil;

import com.ralnoro.grid.provider.Connection;
import com.ralnoro.grid.provider.Host;
import com.ralnoro.grid.provider.JobSubmission;
import com.ralnoro.grid.provider.Manager;
import com.ralnoro.grid.provider.Queue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Holds host, queue and job tables, each with its own column-name array. Both are picked by the
 * view codes below.
 */
public class GridServerData 
{

	/**
	 * These codes must match the ones the callers pass (TestGridServerData repeats them). Any
	 * other value makes getDataCollection return null and stores nothing.
	 */
	private static final int HOSTVIEW=0;
	private static final int QUEUEVIEW=1;
	private static final int JOBVIEW=2;
	
	Connection connection;

	String[][] hostC =null;
	String[][] queueC = null;
	String[][] jobC = null;
    String[] hostColumnName = null;
    String[] queueColumnName=null;
    String[] jobColumnName = null;
	

	int maxColumnIndex=0;
	
	public GridServerData(Connection connection)
	{
		this.connection = connection;
	}

	/**
	 * Retrieve the list of Host Manager for the specific grid connection
	 */
	public ArrayList getHostList(Connection connection)
	{
		// The argument is used, not the field. Returns null when it is null, and an empty list
		// when the provider gives null or no hosts.
		ArrayList hostList=null;
		
		if( connection!=null)
		{
			ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
	        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
	    
			Host[] hosts =connection.getHosts();
			
			if( hosts!=null && hosts.length!=0)
			{
				hostList=new ArrayList(Arrays.asList(hosts));
			}
			else
			{
				hostList=new ArrayList();
			}
			
			Thread.currentThread().setContextClassLoader(oldLoader);		
			
		}
		
		return hostList;
	}

    /**
     * Return the corresponding data collection based on the input parameter
     */
    public String[][] getDataCollection(final int viewName)
    {
    	String[][] c=null;
    	// An unknown viewName falls through and returns null.
    	switch(viewName)
    	{
    		case HOSTVIEW:
    			c=hostC;
    			break;
    		case QUEUEVIEW:
    			c=queueC;
    			break;
    		case JOBVIEW:
    			c=jobC;
    			break;
    	}
    	return c;
    }
	
	/**
	 * Retrieve list of jobs (Job Manager)
	 */
	public ArrayList getJobList(Connection connection)
	{
		ArrayList jobList=null;
		
		if( connection!=null)
		{
			ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
	        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
	        
			JobSubmission[] jobs=connection.getSubmittedJobs();			
			
			if( jobs!=null && jobs.length!=0)
			{
				jobList=new ArrayList(Arrays.asList(jobs));				
			}
			else
			{
				jobList=new ArrayList();
			}
			
			Thread.currentThread().setContextClassLoader(oldLoader);			
		}
		return jobList;
	}
	
	/**
	 * Retrieve the list of Queues on grid server(Queue Manager)
	 */
	public ArrayList getQueueList(Connection connection)
	{
		ArrayList queueList=null;
		
		if( connection!=null)
		{
			ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
	        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
			Queue[] queues= connection.getQueues();
			
			if( queues!=null && queues.length!=0)
			{
				queueList=new ArrayList(Arrays.asList(queues));	
			}
			else
				queueList=new ArrayList();
			
			Thread.currentThread().setContextClassLoader(oldLoader);			
		}
		return queueList;
	}

	
	/**
	 * Takes the default labels of the first object only. The list must be non-empty and hold
	 * Manager objects.
	 */
	public ArrayList getDefaultColumnList(final ArrayList listOfObjects)
	{
      	Manager aMgr = (Manager) listOfObjects.get(0);
    	String [] defaultColumn=aMgr.getDefaultColumnLabels(Locale.getDefault()) ;
    	ArrayList list=new ArrayList();
    	for( int i=0; i< defaultColumn.length;i++)
    	{
    		list.add(defaultColumn[i].toString());
       	}
    	return list;
	}
	
    
	/**
	 * Process the list of host/job/queue, 
	 * get the full list of attribute names of the object at the given index
	 * @param listOfObjects
	 */
	public ArrayList getTotalColumnList(final ArrayList listOfObjects, final int index)
	{
				
		// Keys come back in the map's iteration order, which sets the column order. index must be
		// a valid position in the list.
		ArrayList keyList= new ArrayList();
       	Manager aMgr1 = (Manager)listOfObjects.get(index);
        // Obtain properties from the manager.
      	Map properties=aMgr1.getProperties(Locale.getDefault());		
		
    	Iterator iter = properties.entrySet().iterator();
        boolean haveMore = iter.hasNext();
        while (haveMore)
        {
          Map.Entry entry = (Map.Entry)iter.next();
          String key = (String)entry.getKey();
          keyList.add(key);
          haveMore = iter.hasNext();
        }    
    	
		return keyList;
	}
		  
	/**
	 * Build the full list of column name and relative index
	 * @param listOfObjects
	 *     list of Object need to get detail properties
	 * @param viewName
	 *     hostView/Queue View/ JobView
	 */
	public void getTotalColumnNameList(final ArrayList listOfObjects, final int viewName)
	{
    	// Picks the object with the most properties; on a tie the earliest wins. For sizes 3, 5, 5
    	// the choice is index 1. Columns come only from that object, so a key that only other
    	// objects have gets no column. An empty list still asks for index 0, which throws
    	// IndexOutOfBoundsException.
    	int maxSize=0;
    	int maxSizeIndex=0;
    	for( int i=0; i< listOfObjects.size(); i++)
    	{
       		Manager aMgr = (Manager)listOfObjects.get(i);
       		Map properties=aMgr.getProperties(Locale.getDefault());
    		
    		int thisSize=properties.size();
    		if(thisSize >maxSize)
    		{
    			maxSize=thisSize;
    			maxSizeIndex=i;
    		}
    	}
    	
    	ArrayList keyList= getTotalColumnList(listOfObjects,maxSizeIndex);	  
    	
    	String[] str = new String[keyList.size()];

    	keyList.toArray(str);
    	
		switch(viewName)
		{
			case HOSTVIEW:
				hostColumnName = str;
				break;
			case QUEUEVIEW:
				queueColumnName = str;
				break;
			case JOBVIEW:
				jobColumnName = str;
				break;
		}		
	}
	
	/**
	 * Retrieve the properties associated with the list of object
	 * The logic is to check every object, get all properties
	 * The values of the given columns will be stored into one string array (with the same order with host/job/queue)
	 * 
	 * @param list
	 * 		A list of host/queue/job/ to pass along
	 */
    public String[][] getProperties(final ArrayList list , final String[] columnName , final int viewName)
    {
    	// Rows follow list order and columns follow columnName order. A cell whose column has no
    	// matching key stays null.
    	int row=list.size();
    	int col=columnName.length;
    	
    	
    	String[][] dataArray = new String[row][col];

    	for( int i=0; i< row; i++)
    	{
       		Manager m = (Manager)list.get(i);
    		// Obtain properties from the manager.
          	Map properties=m.getProperties(Locale.getDefault());

        	Iterator iter = properties.entrySet().iterator();
            boolean haveMore = iter.hasNext();
            int index=0;
            while (haveMore)
            {
              Map.Entry entry = (Map.Entry)iter.next();
              String key = (String)entry.getKey();
              String value=entry.getValue().toString();
  
              if( key.startsWith("Computational")) {}
             	  
              for( int j=0; j< columnName.length;j++)
          	  {
              	  // Matching ignores case, so a key "State" fills a column "STATE". Every column
              	  // equal to the key, ignoring case, gets the value.
              	  if( columnName[j].toString().equalsIgnoreCase(key))
              	  {
              		  dataArray[i][j]=value;
              	  }
              }
              
              index++;
              haveMore = iter.hasNext();
            }    		
    	}
	    		
		// The table is kept so getDataCollection and the get*DataArray accessors return it later.
		// An unknown viewName returns it without storing it.
		switch(viewName)
		{
			case HOSTVIEW:
				hostC = dataArray;
				break;
			case QUEUEVIEW:
				queueC = dataArray;
				break;
			case JOBVIEW:
				jobC = dataArray;
				break;
		}	    	
    	return dataArray;
	}
    
    public String[][] getHostDataArray()
    {
    	return hostC;
    }
    
    public String[][] getJobDataArray()
    {
    	return jobC;
    }
    
    public String[][] getQueueDataArray()
    {
    	return queueC;
    }
    
    public String[] getHostColumnName()
    {
    	return hostColumnName;
    }
	
    public String[] getQueueColumnName()
    {
    	return queueColumnName;
    }
    
    public String[] getJobColumnName()
    {
    	return jobColumnName;
    }    
}
