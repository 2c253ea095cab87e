/*
 * Reads grid settings from a key=value text file or from constructor arguments, and either
 * constructor ends by opening a connection through Bridge. connectTo3rdPartyGrid initializes a
 * reference ID from module and provider, connects with it, and fetches the Connection that
 * getConnection later returns. Read and connect failures are printed, not thrown, so callers only
 * see them as a null connection.
 */
package com.ralnoro.console.plugins.GridManager.GridUtil;

import com.ralnoro.grid.provider.Connection;
import com.ralnoro.grid.provider.GridException;
import com.ralnoro.grid.provider.impl.Bridge;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Wrapper for grid connection
 *  
 *
 */
public class GridServerConnection 
{
	
	//Grid settings
	private String provider=null;
	private String vendor=null;
	private String host=null;
	private String module=null;
	private int port=0;
	private String options = null;
	
   	//Connection
	private Connection gridConnection=null;
	private String refID=null;
	private String connID=null;
 
	
	boolean fromMainThread=true;
	private String gmServerUserID;
	private String gmServerPassword;
	
    FileInputStream fis = null;
    BufferedInputStream bis = null;
    DataInputStream dis = null;    
	
	/**
	 * Constructor
	 * @param fileName  the property file for grid connection paramters
	 */
	public GridServerConnection(String fileName)
	{
		//Read the parameters
		try 
		{
	    	fis = new FileInputStream(fileName);
	         // Here BufferedInputStream is added for fast reading.
		    bis = new BufferedInputStream(fis);
		    dis = new DataInputStream(bis);
		    	    
		    // Reading stops when the buffered stream reports no more bytes. Each value is
		    // everything after the line's first '=': "port=8080" gives indexOf 4 and value "8080",
		    // while a line without '=' gives -1 and keeps the whole line.
		    while (dis.available() != 0) 
			{
		    	String line=dis.readLine();
		    	int startIndex=line.indexOf("=");
		    	
		    	// Keys are found by substring search in this order, so the first listed word that
		    	// occurs anywhere in the line wins. A line matching none, blank ones included,
		    	// overwrites options, so the last such line's value remains.
		    	if(line.contains("host"))
		    	{
		    		host=line.substring(startIndex+1, line.length());
		    	}	  
		    	else if(line.contains("port"))
		    	{
		    		String s=line.substring(startIndex+1, line.length());
		    		// A non-numeric port throws NumberFormatException, which neither catch clause
		    		// handles, so it escapes the constructor.
		    		port=Integer.parseInt(s);
		    	}	  		    	
		    	else if(line.contains("user"))
		    	{
		    		gmServerUserID=line.substring(startIndex+1, line.length());
		    	}   
		    	else if(line.contains("password"))
		    	{
		    		gmServerPassword=line.substring(startIndex+1, line.length());
		    	}   		    		
		    	else if(line.contains("provider"))
		    	{
		    		provider=line.substring(startIndex+1, line.length());
		    	}
		    	else if(line.contains("module"))
		    	{
		    		module=line.substring(startIndex+1, line.length());
		    	}
		    	else if(line.contains("vendor"))
		    	{
		    		vendor=line.substring(startIndex+1, line.length());
		    	}
		    	else
		    	{
		    		options=line.substring(startIndex+1, line.length());
		    	}	
		    	
		    }
		    fis.close();
		    bis.close();
		    dis.close();		
		    
		    // Connecting happens only after the whole file is read. If opening or reading fails,
		    // the catch blocks skip this call and the connection stays null.
		    connectTo3rdPartyGrid();
		    
		}
		 catch (FileNotFoundException e) 
		 {
			e.printStackTrace();
		 } 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		
		
		
	}

	public GridServerConnection(String host, 
								int port, 
								String gmServerUserId, 
								String gmServerPassword, 
								String provider,
								String vendor,
								String module,
								String options)
	{
		this.provider = provider;
		this.vendor = vendor;
		this.module = module;
		this.host = host;
		this.port = port;		
		this.options = options;		
	
		gmServerUserID = gmServerUserId;
		this.gmServerPassword = gmServerPassword;		
		
		connectTo3rdPartyGrid();
	}

	public void connectTo3rdPartyGrid()
	{
		// The context loader is swapped to this class's loader for the Bridge calls and restored
		// in finally, so the caller's thread gets its loader back even after a GridException.
		ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
		try 
		{
	        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

			refID = Bridge.initialize(module,provider);
			
			connID = Bridge.connect(refID,
										host,
										port,
										gmServerUserID,
										gmServerPassword,
										10000,
										options,true );	
			
			gridConnection = Bridge.getConnection(refID, connID);
			
			// The setters run only for a non-null connection, but refID and connID were already
			// written by the assignments above.
			if(gridConnection != null)
			{
				setRefID(refID);
				setConnID(connID);
				setGridConnection(gridConnection);
			}
			
	        Thread.currentThread().setContextClassLoader(oldLoader);
			
		} catch (GridException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			Thread.currentThread().setContextClassLoader(oldLoader);
		}
		
	}
	
	public void disconnectFromGrid(String refID, String connID)
	{
		// Unlike closeGridConnection, this leaves the thread's context class loader unchanged.
		Bridge.close(refID, connID);
	}

	public void closeGridConnection(String refID, String vendorName)
	{
   		ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
   		
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        
		Bridge.close(refID,vendorName);
		
        Thread.currentThread().setContextClassLoader(oldLoader);
	}


	/**
	 * Accessor to grid connection
	 */
	public Connection getConnection()
	{
		// Null until a connection succeeds.
		return gridConnection;
	}  
	
	public void setRefID(String refID)
	{
		this.refID = refID;
	}
	
	public void setConnID(String connID)
	{
		this.connID = connID;
	}	
	
	public void setGridConnection(Connection c)
	{
		gridConnection = c;
	}
}
