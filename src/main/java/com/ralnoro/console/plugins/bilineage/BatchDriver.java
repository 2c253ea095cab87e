/*
 * Runs a BI Lineage scan from the command line and exits with status 0 on success or 1 on any
 * failure. main reads the required arguments into static fields, redirects output to a log file,
 * and registers the metadata factory. It then connects through ConnectionUtility and makes sure
 * the root tree exists. Next it creates the named scan tree and runs an ImpactDriver over it,
 * deleting the tree again if object retrieval fails. Every error path goes through exit1, which
 * prints the message, disconnects and halts the JVM, so nothing after a failed step runs.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.management.util.Util;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.report.repository.RepositoryException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.util.Names;
import com.ralnoro.workspace.WAdminResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Properties;

public class BatchDriver 
{
	//-- static members
	private static MdFactory m_MdObjectFactory;
	/**
	 * Localized message bundle used for the error texts passed to exit1.
	 */
	private static WAdminResource bundle = new WAdminResource(BatchDriver.class);

	/**
	 * The connection and scan fields start empty and are filled by main; a missing argument halts
	 * the JVM in exit1 before any empty value is used.
	 */
	private static String m_host = "";
	private static String m_port = "";
	/**
	 * Not read from the arguments: every run authenticates against this fixed domain.
	 */
	private static String m_domain = "DefaultAuth";
	private static String m_user = "";
	private static String m_scanName = "";
	private static String m_scanDir = "";
	/**
	 * Set from ConnectionUtility.createSessionContext, which returns null when connecting fails.
	 */
	private static SessionContextInterface m_sessionContext = null;
/**
 * Driver:: Ctor.
 * 
 */
	public BatchDriver() {
		super();
	}
	
 //----------------------------------------------------------------------------
	
	public static void main(String[] args) {
		
		//-- get program arguments
		Properties argProperties = Util.tokenize(args);
		
		//-- check host and port
		if ( argProperties.containsKey("host") ){
			// Arguments are checked in a fixed order, so only the first missing one is reported.
			// These messages print before setLog runs, so they reach the original console output
			// rather than the log.
			m_host = argProperties.getProperty("host");
		} else {
			exit1("-host argument not provided!");
		}
		if ( argProperties.containsKey("port") ) {
			m_port = argProperties.getProperty("port");
		} else {
			exit1("-port argument not provided!");				
		}
		
		//-- check user name and password
		if ( argProperties.containsKey("userName") ) {
			m_user = argProperties.getProperty("userName");
		} else {
			exit1("-userName argument not provided!");				
		}
		// Only the presence of the password is checked here; its value is read again from
		// argProperties when connecting.
		if ( !argProperties.containsKey("password") ) {
			exit1("-password argument not provided!");				
		}
		
		//-- check tree name and location
		if ( argProperties.containsKey("scanName") ) {
			m_scanName = argProperties.getProperty("scanName");
		} else {
			exit1("-scanName argument not provided!");				
		}
		if ( argProperties.containsKey("startingLocation") ) {
			m_scanDir = argProperties.getProperty("startingLocation");
		} else {
			exit1("-startingLocation argument not provided!");				
		}
		
		//-- log file handling
		String strSeparator = java.io.File.separator;		
		// Only the file name part of -log is kept and the log always goes in the user's home
		// directory. For example, "-log /tmp/run/scan.log" on a '/' platform becomes
		// "<user.home>/scan.log".
		if ( argProperties.containsKey("log")) {
			String strLogFile = argProperties.getProperty("log");				
			if (strLogFile.lastIndexOf(strSeparator) != -1) {
				strLogFile = strLogFile.substring(strLogFile.lastIndexOf(strSeparator)+1);
			}
			setLog(System.getProperty("user.home") + strSeparator + strLogFile);
		} else {
			// Without -log, output goes to bilineagejob.log in the user's home directory.
			String strDefaultLogFile = System.getProperty("user.home") + strSeparator + "bilineagejob.log";
			setLog(strDefaultLogFile);
		}
		
		//-- validate on name
        if ( ! Names.validateOMRObjectName(m_scanName, false) ) {
        	// From here on, exit1 messages go to the log file, because output has already been
        	// redirected.
        	exit1(bundle.getString("Common.InvalidName.txt"));
        }

		//-- setup the md factory
		try {
			// The factory must be registered before getInstance below and before
			// ConnectionUtility, which reads it through FactoryUtility.getMdFactory.
			FactoryUtility.setMdFactory(new MdFactoryImpl()); 
		} catch (MdException exc) {
			exit1(exc.getLocalizedMessage());
		} catch (RemoteException exc) {
		   exit1(exc.getLocalizedMessage());
		}
		
        //-- get the md factory 
		try {
		  	m_MdObjectFactory = FactoryUtility.getMdFactory().getInstance();
			m_MdObjectFactory.setDebug(false);
			m_MdObjectFactory.setLoggingEnabled(false);
		} catch (RemoteException exc) {
		  	exit1(exc.getLocalizedMessage());
		}
		
		//-- start the processing
		try {
			//-- connect to the metadata server
			m_sessionContext = ConnectionUtility.createSessionContext(m_domain, m_user,
						(argProperties.containsKey("password")
						 		? argProperties.getProperty("password")
						 			: ""), m_host, m_port);
			// A null context covers every connection failure, since createSessionContext catches
			// its own exceptions and returns null.
			if (m_sessionContext == null) {
				exit1(bundle.getString("BatchDriver.ConnectionFailed.txt"));
			} else {
				//-- find impact root
		        Tree _tree = MetadataUtility.locateTree(Constants.getBILineageRepositoryID(), 
		        		ImpactDriver.getScanObjectStore(),Constants.ROOT_TREE_TEMPLATE);
				// When no tree matches the root template, it is created with ROOT_TREE_NAME, given
				// ROOT_TREE_TYPE and committed. Later runs then find it through the same template.
				if (_tree == null) { 
				   //-- create the Impact root tree
					_tree = (Tree) m_MdObjectFactory.createComplexMetadataObject(ImpactDriver.getScanObjectStore(),  //-- md store
		                  			(MdStore)null,                                   //-- is this a subobject?
		                  			Constants.ROOT_TREE_NAME,                       //-- tree name
		                  			"Tree",                                          //-- obj type
		                  			Constants.getBILineageRepositoryID(),   			 //-- repos id 
		                  			(String)null);                                   //-- repos id of subobject store
			   if (_tree == null) {
			   	  exit1(bundle.getString("Common.RootTreeFailure.txt"));				   	
			   }
			   _tree.setTreeType(Constants.ROOT_TREE_TYPE);
			   _tree.updateMetadataAll();
			  }
				
			  // A null scan tree ends the run with the UniqueName message.
			  Tree scanTree = MetadataUtility.createScanTree(m_scanName, m_scanDir);
			  if (scanTree == null) {
			  	  exit1(bundle.getString("Common.UniqueName.txt"));				   	
			  }
			  
			  //-- run the scan
			  ImpactDriver driver = new ImpactDriver(m_sessionContext, scanTree, null);
			  // A RepositoryException is printed but does not end the run; success or failure is
			  // decided by getObjectsFailed below.
			  try {
				  driver.getObjects();
			  }  catch (RepositoryException exc) {
				  System.out.println(exc.getLocalizedMessage());
			  }
			  if (driver.getObjectsFailed()) {
			  	String reason = driver.getObjectsFailedReason();
			  	if (reason != null) {
			  		System.out.println("ERROR: " + reason);
			  	}
			  	// The scan tree is deleted before exiting, so a failed scan leaves no tree behind
			  	// under the given name.
			  	MetadataUtility.deleteTree(scanTree);
			  	exit1(bundle.getString("BatchDriver.ObjectsFailed.txt"));
			  } else {
				  driver.scanFoundObjects();
			  }
			  
			}
		} catch (Exception exc) {
		    // Any other exception from connecting, tree creation or the scan becomes exit status 1
		    // with its message.
		    exit1(exc.getLocalizedMessage());	
		} finally {
		    // Runs when the try block ends normally or throws. An exit1 call inside it halts the
		    // JVM before this block is reached, so exit1 disconnects itself.
		    ConnectionUtility.disconnect();		
		}
		
		//-- now we can exit gracefully
		System.exit(0);
	}
	
	/**
	 *  Redirect standard output and error to the log file.
	 */
	 private static void setLog(String filename) 
	 { 
		//-- open the file
	 	try {
	 		File file = new File(filename);
	 		// Standard output and error share one stream to the named file, so both the messages
	 		// and the stack traces printed elsewhere end up in the log.
	 		PrintStream stream = new PrintStream(file);
	 		System.setOut(stream);
	 		System.setErr(stream);
	 	} catch (FileNotFoundException exc) {
	 		// If the file cannot be opened, the current streams stay in place and output keeps
	 		// going to the console.
	 		System.setOut(System.out);
	 		System.setErr(System.err);	 		
	 	}
	 }
	 
	 /**
	  * Error handling
	  */
	  private static void exit1(String message) {
	  	// The message is printed before disconnecting and exiting, so it reaches the log once
	  	// setLog has redirected output.
	  	System.out.println(message);
	  	ConnectionUtility.disconnect();
	  	System.exit(1);
	  }
}
