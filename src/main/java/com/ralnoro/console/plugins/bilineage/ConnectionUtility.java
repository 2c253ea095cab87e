/*
 * Holds the single static connection to the metadata server for the plug-in's batch code.
 * createSessionContext runs the steps in order: it opens the connection, starts and validates the
 * foundation services, and builds a session from the first foundation repository. Only when that
 * session exists does it set up and initialize the logical-type factory. The connection object
 * kept in ms is shared with getIOMI and disconnect. The metadata factory must already be
 * registered in FactoryUtility, as BatchDriver does, before any method here runs.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.management.util.MetaServerConnection;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.FactoryConfiguration;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.unknown.UnknownType;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.WAdminResource;

import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Static utility for connecting to the metadata server
 */

public class ConnectionUtility
{
	// static members
	private static WAdminResource bundle = 
	  		   new WAdminResource(ConnectionUtility.class);
	
   /**
	 * Returns the first foundation repository found on the server.
	 * @param connectionHandle
	 * @return
	 * @throws MdException
	 * @throws RemoteException
	 */
	private static CMetadata getFoundationRepository(IOMI connectionHandle)
	   throws MdException, RemoteException
	{
		// The repository-manager id, flag value and search option are passed to the server as they
		// stand.
		String repos_manager_id = "A0000001.A0000001";
		int flags = 2440;
		String options = "<XMLSelect Search=\"@RepositoryType='FOUNDATION'\"/>";
		
		// Construct the GetMetadataObjects
		StringBuffer inXML = new StringBuffer();
		
		// This XML text is only printed; the request at the GetMetadataObjects call passes the
		// same values as separate arguments.
		inXML.append("<GetMetadataObjects><ReposId>");
		inXML.append(repos_manager_id);
		inXML.append("</ReposId><Type><RepositoryBase>"); 
		inXML.append("</Type><Ns>REPOS</Ns><Flags>");
		inXML.append(flags);
		inXML.append("</Flags><Options>");
		inXML.append(options);
		inXML.append("</Options></GetMetadataObjects>");
	
		// Invoke GetMetadataObject.
		StringHolder outXML = new StringHolder(); 
		
		// Request and response go to standard output, which BatchDriver redirects to its log file.
		System.out.println(inXML.toString());
		
		try {
		   connectionHandle.GetMetadataObjects(repos_manager_id, "RepositoryBase",
		                      outXML, "REPOS", flags, options);
		} catch (Exception e) {
		    // Any failure of the remote call reaches callers as an MdException.
		    throw new MdException(e);
		}
		
		String outXMLString = outXML.value;
		System.out.println(outXMLString);
		
		// Retrieve DOM
		Document doc = FactoryUtility.getMdFactory().getOMIUtil().parseXML(outXMLString);
		
		// Process the returned xml.  Get the first Repository.
		Node firstNode = doc.getFirstChild();
		// The children of the response's first node are scanned in document order. The first one
		// with an Id attribute that yields a metadata object is returned; its Name and Desc may be
		// missing and are then passed as null.
		NodeList secondLevelList = firstNode.getChildNodes();
		int length = secondLevelList.getLength();
		for (int k = 0; k < length; k++) {
			NamedNodeMap attributeMap = secondLevelList.item(k).getAttributes();
			Node idNode = attributeMap.getNamedItem("Id");
			if (idNode != null) {
				String name = null;
				String desc = null;
			
				String id = idNode.getNodeValue();
				Node nameNode = attributeMap.getNamedItem("Name");
				if (nameNode != null) {
					name = nameNode.getNodeValue();
				}
				Node descNode = attributeMap.getNamedItem("Desc");
				if (descNode != null) {
					desc = descNode.getNodeValue();
				}
				CMetadata metadata = FactoryUtility.getMdFactory().createSimpleMetadataObject(
					name, "Environment", id);
				if (metadata != null) {
					metadata.setDesc(desc, 2);
					return metadata;
				}
			}
		}
		
		// there are no environments
		return (CMetadata)null;
	}
	
   //----------------------------------------------------------------------------
	
	/**
	 * Connect to the metadata server
	 * @param m_user
	 * @param m_password
	 * @param m_host
	 * @param m_port
	 * @return the connection, or null if the connection failed
	 */
	private static IOMI connecttoMetadataServer(String m_user, String m_password, String m_host, String m_port)
	{
		IOMI omiConnection = null;
		try {
			// ms is assigned before connect is tried, so a failed connect still leaves ms set and
			// disconnect will still be called on it.
			ms = new MetaServerConnection(FactoryUtility.getMdFactory(), 
					                      m_host, m_port, m_user, 
					                      m_password,(String)null);
			ms.connect();
		} catch (Exception e) {
			e.printStackTrace();
			return (IOMI)null;
		}
		// Returns null both when an exception was thrown and when connect finished without a
		// connection.
		omiConnection = ms.getConnection();
		if (omiConnection == null) { //-- we failed to connect
			return (IOMI) null;
		}
		return omiConnection;
	}
	
   /**
    * Callers must have made a connection attempt first; until then ms is null.
    */
   public static IOMI getIOMI()
   {
   	  return ms.getConnection();
   }
   
   /**
    * setup the factory
    */
	 private static void setupFactory() 
	 {
	 	  //-- set up datatype framework
		  _factory = Factory.getInstance();

		  // LogicalTypes.cfg is looked up at the classpath root; a missing file only prints the
		  // BIM1 message and setup continues.
		  URL url = DeleteDriver.class.getResource("/LogicalTypes.cfg");					
	      if (url == null) {
	   	     System.out.println(bundle.getString("ConnectionUtility.BIM1.txt")); 
	      }  else {
	   	     System.out.println(bundle.formatString("ConnectionUtility.BIM2.fmt",url)); 
	   	     try {		   		
	   			// Opening and closing the stream only checks that the file can be read; an
	   			// IOException is printed with the BIM7 message.
	   			url.openStream().close();
	   			int size = 0;
	   			if (size == 0) {
	   		       System.out.println(bundle.getString("ConnectionUtility.BIM3.txt"));
	   	        } else {
	   	           System.out.println(bundle.formatString("ConnectionUtility.BIM4.fmt",String.valueOf(size))); 
	   			}
	   		 } catch (IOException e) {
	   		    System.out.println(bundle.getString("ConnectionUtility.BIM7.txt") + e.toString()); 		   		   
	   		 }
	      }
	   	                                         

	      //-- set up factory
	      String[] neededAttributes = {"Desc", "MetadataUpdated"};
	      // Types the factory does not know are handled by UnknownType, and objects are loaded
	      // with the Desc and MetadataUpdated attributes.
	      TypeInterface unknownTI = UnknownType.getInstance(_factory);
	      _factoryConfiguration = new FactoryConfiguration();
	      _factoryConfiguration.setNeededAttributes(neededAttributes);
	      _factoryConfiguration.setTypeInterfaceForUnknown(unknownTI);
	 }
	
	//-- private static data
	private static FactoryConfiguration _factoryConfiguration = null;
	private static Factory _factory = null;
    private static MetaServerConnection ms = null;
    /**
     * Assigned by createSessionContext; connecttoMetadataServer uses its own local variable of the
     * same name.
     */
    private static IOMI omiConnection = null;
    
    /**
     * @return the session context object
     */
    public static SessionContextInterface createSessionContext(String domain, String m_user, String m_password, String m_host, String m_port)
    {
    	//-- declare the return
    	SessionContextInterface m_sessionContext = null;
    	    			
    			
    	//-- wire up the connection stuff
    	try {
    		// With no connection, the foundation services are never started and null is returned.
    		omiConnection = connecttoMetadataServer(m_user, m_password, m_host, m_port);
			if (omiConnection != null) {
				
			   //-- set up foundation services for BIM
				ImpactFoundationServices.startServices();
			   // The services are started and validated before newSessionContext, which also
			   // queries the server for the first foundation repository.
			   ImpactFoundationServices.validateServices();
			   m_sessionContext = ImpactFoundationServices.newSessionContext(ConnectionUtility.getFoundationRepository(omiConnection), 
			   		    domain, m_user, m_password, m_host, m_port);
			   
			   if (m_sessionContext != null) {
				   // setupFactory assigns _factory and _factoryConfiguration, so it must run
				   // before initialize uses them.
				   setupFactory();						   
				   ImpactFoundationServices.getInformationService();
				   _factory.initialize(_factoryConfiguration);
			   }
			} 
		} catch (Exception e) {
			// Any exception in these steps yields a null context, which BatchDriver reports as a
			// connection failure.
			e.printStackTrace();
			m_sessionContext = null;
		}
		
		return m_sessionContext;
    }
    
    /**
     * Disconnect from the metadata server 
     *
     */
    public static void disconnect()
    {
      // Does nothing when no connection object was created, so exit1 can call it at any stage of
      // BatchDriver.main.
      if (ms != null) {
      	ms.disconnect();
      }	
    }
    
}
