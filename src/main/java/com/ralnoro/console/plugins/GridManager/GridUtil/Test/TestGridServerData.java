/*
 * Drives GridServerData against a live grid and prints what it finds, either for three property
 * files or for one set of -name=value flags. Each instance opens a GridServerConnection and keeps
 * its Connection. testGridConnection must return true before any test method, because only it
 * creates the GridServerData they all use. Each test method fetches one list, takes column names
 * from its richest object, fills the row table and prints it. writeXML reads back the table and
 * names that the matching test method stored, so it must run after that method.
 */
package com.ralnoro.console.plugins.GridManager.GridUtil.Test;

import com.ralnoro.console.plugins.GridManager.GridUtil.GridServerConnection;
import com.ralnoro.console.plugins.GridManager.GridUtil.GridServerData;
import com.ralnoro.grid.provider.Connection;

import java.util.ArrayList;

public class TestGridServerData 
{
	Connection connection=null;
	GridServerData data=null;
	
	private static final int HOSTVIEW=0;
	private static final int QUEUEVIEW=1;
	private static final int JOBVIEW=2;

	/**
	 * Constructor taking the property file
	 */
	public TestGridServerData(final String fileName )
	{
		GridServerConnection c=new GridServerConnection(fileName);
		connection=c.getConnection();
	}
		
	/**
	 * Constructor with grid required attributes
	 * @param host
	 * @param port
	 * @param user
	 * @param password
	 * @param providor
	 * @param vendor
	 */
	public TestGridServerData(final String host, final int port, final String user, final String password, final String providor, final String vendor )
	{
		// Module and options are always passed as null from this constructor.
		GridServerConnection c=new GridServerConnection(host,port,user,password, providor,vendor,null,null);
		connection=c.getConnection();
	}
	
	
	public boolean testGridConnection()
	{
		boolean connected=true;
		
		// GridServerConnection leaves the connection null when reading or connecting fails, and
		// that case is reported as false.
		if(connection!=null)
		{
			data=new GridServerData(connection);
		}
		else
		{
			connected =false;
		}
		
		return connected;
	}
	
	/**
	 * Test host content
	 */
	public void testHost()
	{
		String[][] hostData=null;
    	
    	String[] hostColumn=null;
    	int row;
    	int cols,i,j,index;
    	System.out.println("Test Host Data:");
		// getHostList returns a non-null list whenever the connection is non-null, which
		// testGridConnection ensured, so a.size() never sees null here.
		ArrayList a=data.getHostList(connection); 

		if( a.size()==0)
		{
			System.out.println("Empty data");
			return;
		}   
		
		// Column names come from whichever host has the most properties, and ties keep the earlier
		// one; sizes 3, 5, 5 pick index 1.
		data.getTotalColumnNameList(a, HOSTVIEW );
    	hostColumn=data.getHostColumnName();
    	cols=hostColumn.length;
    	
    	if( cols==0)
    	{
    		System.out.println("");
    		return;
    	}
    	
    	
    	// Cells are matched to columns by case-insensitive key. A host lacking one of the columns
    	// leaves that cell null, which prints as "null".
    	hostData=data.getProperties(a ,hostColumn , HOSTVIEW);
    	
    	hostColumn=data.getHostColumnName();
		
    	row=a.size();
    	System.out.println("Total Row: "+ row);
		System.out.println("Total Column: "+ cols);
		
		for( i=0; i< a.size(); i++)
    	{
			for( j=0; j< cols; j++)
	    	{
    			// getProperties makes every row exactly cols wide, so indexing up to cols stays in
    			// bounds.
    			System.out.print(" "+hostData[i][j]);
        	}
			System.out.println("");
    	}
		
		System.out.println("Host Column Name Array:");
		for( index=0; index < hostColumn.length; index++)
		{
			System.out.print(hostColumn[index]+",");
		}
		System.out.println("");
	}
	
	/**
	 * Test Job 
	 */
	
	public void testJob()
	{
		String[][] jobData=null;
    	
    	String[] jobColumn =null;
    	
    	int row;
    	int cols,i,j,index;
    	System.out.println("Test Job Data:");
		ArrayList a=data.getJobList(connection);   

		if( a.size()==0)
		{
			System.out.println("Empty data");
			return;
		}   	
    	
		data.getTotalColumnNameList(a, JOBVIEW );
		jobColumn=data.getJobColumnName();
    	cols=jobColumn.length;
    	
    	if( cols==0)
    	{
    		System.out.println("");
    		return;
    	}
    	
    	
    	// Stores the table as the job view's data, which writeXML later reads for JOBVIEW.
    	jobData=data.getProperties(a ,jobColumn , JOBVIEW);    	
		
		jobColumn=data.getJobColumnName();
    	
    	row=a.size();
    	System.out.println("Total Row: "+ row);
		System.out.println("Total Column: "+ cols);
		
		for( i=0; i< a.size(); i++)
    	{
			for( j=0; j< cols; j++)
	    	{
    			System.out.print(" "+jobData[i][j]);
        	}
			System.out.println("");
    	}
		
		System.out.println("Job Column Name Array:");
		for( index=0; index < jobColumn.length; index++)
		{
			System.out.print(jobColumn[index]+",");
		}
		System.out.println("");
		
		
	}	
	
    /**
     * Test queue 
     */
	public void testQueue()
	{
		String[][] queueData=null;
    	
    	String[] queueColumn =null;
    	
    	System.out.println("Test QUEUE Data:");
		ArrayList a=data.getQueueList(connection);    
		
		if( a.size()==0)
		{
			System.out.println("Empty data");
			return;
		}   
		

		// Sets the queue column names as a side effect; the getter below reads them back.
		data.getTotalColumnNameList(a, QUEUEVIEW);
		queueColumn=data.getQueueColumnName();
    	
		//No properties available for the queues
		if(queueColumn==null || queueColumn.length==0)
		{
			System.out.println("");
			return;
		}

		// Unlike the host and job tests, the totals are printed before the data table is built.
		System.out.println("Total Row: "+ a.size());
		System.out.println("Total Column: "+ queueColumn.length);
		
		queueData=data.getProperties(a ,queueColumn , QUEUEVIEW);
		
		queueColumn=data.getQueueColumnName();
		// Row widths are taken from the data array itself, and cells are separated by "||" rather
		// than spaces.
		for(int i=0;i<queueData.length;i++)
		{
			for(int j=0;j<queueData[i].length;j++)
			{
				System.out.print(queueData[i][j]+"||");
			}
			System.out.println("");
		}
		
		System.out.println("Queue Column Name Array:");
		for( int index=0; index < queueColumn.length; index++)
		{
			System.out.print(queueColumn[index]+",");
		}
		System.out.println("");		
		
		
	}		
	
    /**
     * write data into xml structure 
     * @param header  
     *      the title string for table
     * @param viewType
     *      the type flag for data (Job/Queue/Host) 
     */
	public String writeXML(String header, int viewType)
	{
    	StringBuffer xmlbuffer= new StringBuffer(); 
		String[][] dataArray=null;
    	String[] columnName=null;
		
    	switch (viewType)
		{
		case HOSTVIEW:
		{
	    	dataArray=data.getHostDataArray();
	    	columnName=data.getHostColumnName();					
			break;
		}
		case QUEUEVIEW:
		{
			dataArray=data.getQueueDataArray();
	    	columnName=data.getQueueColumnName();			

			break;
		}
		case JOBVIEW:
		{
			dataArray=data.getJobDataArray();
	    	columnName=data.getJobColumnName();	
			break;
		}
		}	    	
    	
        // The header is placed unchanged inside the Name attribute.
        xmlbuffer.append("<TableData Name=\""+ header +  "\">\n"); 
            
        // A view whose test method never ran, or returned before getProperties, still holds a null
        // array. It gets one blank Column element instead of rows.
        if(dataArray==null || dataArray.length==0)
        {
        	xmlbuffer.append("<Column name=\" \"" + " value=\" \" />\n");
        }
        else
        {
	        // Each row becomes a Row element indexed from 0, with one Column per cell. A host row
	        // holding "n1" and "up" under columns Name and State gives two Column elements with
	        // those name/value pairs.
	        for(int row = 0; row < dataArray.length;row++)
	        {
	    		
	            String rowIndex=Integer.toString(row);

	            xmlbuffer.append("<Row index=\"" + rowIndex + "\">\n");
	    		
	    		for( int col=0; col< dataArray[row].length;col++)
	    		{
	                xmlbuffer.append("<Column name=\""+ columnName[col] + "\"" + " value=\"" + dataArray[row][col] + "\" />\n");
	    		}
	    		
	    		xmlbuffer.append("</Row>\n");
	    	}
        }
        
        xmlbuffer.append("</TableData>\n");
               
		return xmlbuffer.toString();
	}
	
	public static void main(String[] args)
	{
		// Exactly three arguments are taken as three property files. Each file's tables are built
		// and printed before their XML, as with the flags below.
		if( args.length==3)
		{
			// Each file gets its own instance and connection. A failed connection only prints a
			// message, and the loop goes on to the next file.
			for(int i=0; i< 3; i++)
			{
				TestGridServerData test=null;
				String fileName=args[i].toString();
				test= new TestGridServerData(fileName);
				
				if( test.testGridConnection())
				{
				    System.out.println("Test for "+ fileName+":");
					test.testHost();
					test.testJob();
					test.testQueue();
					System.out.println("Job XML:");
					System.out.println(test.writeXML("Job Information", JOBVIEW));
					System.out.println("Queue XML:");
					System.out.println(test.writeXML("Queue Information", QUEUEVIEW));
					System.out.println("Host XML:");			
					System.out.println(test.writeXML("Host Information", HOSTVIEW));
				}	
				else
				{
					System.out.println("Grid Connection failed.");
				}				
				
			}			
		}
		else
		{
			// Any other argument count, zero included, is parsed as flags. Unknown arguments are
			// ignored, and missing flags leave host, user, password, provider and vendor null and
			// port 0.
			TestGridServerData test=null;
		 	 
			String host=null;
			int port=0;
			String user=null;
			String password=null;
			String provider=null;
			String vendor=null;

			//Read parameters from input string
			for( int i=0; i< args.length; i++)
			{
				if( args[i].startsWith("-host="))
				{
					// Each substring offset equals its prefix length: "-host=" is 6 characters, so
					// "-host=gridhead" gives "gridhead". "-password=" and "-provider=" are 10
					// characters, and "-vendor=" is 8.
					host= args[i].substring(6, args[i].length());
				}
				else if(args[i].startsWith("-port="))
				{
					String s=args[i].substring(6, args[i].length());
					// "-port=6444" yields 6444, while a non-numeric value throws
					// NumberFormatException out of main.
					port=Integer.parseInt(s);
				}
				else if( args[i].startsWith("-user="))
				{
					user= args[i].substring(6, args[i].length());
				}
				else if( args[i].startsWith("-password="))
				{
					password=args[i].substring(10, args[i].length());
				}				
				else if( args[i].startsWith("-provider="))
				{
					provider=args[i].substring(10, args[i].length());
				}
				else if( args[i].startsWith("-vendor="))
				{
					vendor=args[i].substring(8, args[i].length());
				}
			}	
			
			// Unlike the file mode, no "Test for" heading is printed before the results.
			test= new TestGridServerData( host,  port,  user,  password,  provider,  vendor );
			if( test.testGridConnection())
			{
				test.testHost();
				test.testJob();
				test.testQueue();
				System.out.println("Job XML:");
				System.out.println(test.writeXML("Job Information", JOBVIEW));
				System.out.println("Queue XML:");
				System.out.println(test.writeXML("Queue Information", QUEUEVIEW));
				System.out.println("Host XML:");			
				System.out.println(test.writeXML("Host Information", HOSTVIEW));
			}
			else
			{
				System.out.println("Grid Connection failed.");
			}
		}
	}
}
