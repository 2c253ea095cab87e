/*
 * Drives one lineage scan. The constructor clears the previous lineage repository and records the
 * session. getObjects then lists the reports, their target trees and the information maps under
 * the scan's folder, and scanFoundObjects parses each one. Finally it writes counts and timing as
 * properties on the scan tree and saves it. The session context, scan name, object stores and
 * counters are all static, so they are shared across instances and each new driver replaces the
 * session. getObjects must run successfully before scanFoundObjects or getScanSize, because the
 * lists stay null until it reaches the listing step.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.bilineage.objects.Report;
import com.ralnoro.console.plugins.bilineage.objects.Section;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.report.repository.DirectoryInterface;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.RepositoryException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

public class ImpactDriver
{
	/**
	 * This is overwritten by every constructor and read through getSessionContextInterface when
	 * information maps are built.
	 */
	private static SessionContextInterface m_sessionContext = null;
	private Tree scan;
	private OpRequestUI opRequestUI = null;
	private static String scanName = "";
	private boolean shouldAddScan = true;
	
	private static WAdminResource bundle = new WAdminResource(ImpactDriver.class);
	
	private static MdObjectStore objectStore;
	private static MdObjectStore scanObjectStore;
	
	
	private boolean getObjectsFailed = false;
	private String getObjectsFailedReason = null;
	
	public ImpactDriver( SessionContextInterface _sessionContext, Tree _scan, OpRequestUI _opRequestUI ) throws RemoteException  {
		// The object stores are made to exist before the repository is cleared and the session is
		// recorded.
		initialize();

		//
		// Get rid of the previous Impact models and always clear the old data out.
		//
		MetadataUtility.clearBILineageRepository();
		m_sessionContext = _sessionContext;
		scan = _scan;
		opRequestUI = _opRequestUI;
	}
	
	public static ImageIcon getSharedIcon( String localPropertyBundleEntry )
	{
	    return bundle.getImageIcon( localPropertyBundleEntry );
	}

	/***
	 * Creates the primary and scan object stores if they don't exist yet.
	 */
	private static void initialize()  throws RemoteException
	{
		// The stores outlive individual drivers until clearPrimaryStore or clearScanStore disposes
		// them, after which the next access creates new ones.
		if ( objectStore == null )
		{
			objectStore = FactoryUtility.getMdFactory().createObjectStore();
		}
		if ( scanObjectStore == null )
		{
			scanObjectStore = FactoryUtility.getMdFactory().createObjectStore();
		}
	}
	
	public static void clearPrimaryStore() throws RemoteException
	{
		if ( objectStore != null )
		{
			// The store is nulled after dispose so that a later getPrimaryObjectStore builds a
			// fresh store instead of returning a disposed one.
			objectStore.dispose();
			objectStore = null;
		}
	}
	
	public static void clearScanStore() throws RemoteException
	{
		if ( scanObjectStore != null )
		{
			scanObjectStore.dispose();
			scanObjectStore = null;
		}
	}
	
	public static MdObjectStore getPrimaryObjectStore()  
	{
        try {
            initialize();
        } catch (RemoteException exc) {
            // On failure the trace is printed and the current value is returned, which is null if
            // the store was never created.
            exc.printStackTrace();
        }
        
		return objectStore;
	}
	
	public static MdObjectStore getScanObjectStore()
    {
        try {
            initialize();
        } catch (RemoteException exc) {
            exc.printStackTrace();
        }	    
		return scanObjectStore;
	}
	
	
	/**
	 * These counters are incremented through the static add methods during parsing, reset by
	 * clearCounts at the start of getObjects, and written to the scan by scanFoundObjects.
	 */
	private static int brokenReports = 0;
	private static int tables = 0;
	private static int maps = 0;
	private static int reports = 0;
	private static int cubes = 0;
	private static int stps = 0;
	private static int brokenMaps = 0;
	
	private List foundObjects = null;
	private List mapsToScan = null;
	private List trees = null;
	
	/***
	 * Clears the static counts.
	 *
	 */
	public static void clearCounts(){
		tables = 0;
		maps = 0;
		reports = 0;
		cubes = 0;
		stps = 0;
		brokenReports = 0;
		brokenMaps = 0;
	}
	
	/*
	 * 
	 * Stored process increment
	 */
	public static void addSTP(){
		stps++;
	}
	
	/*
	 * 
	 * Table increment
	 */
	public static void addTable(){
		tables++;
	}

	/*
	 * 
	 * Cube increment
	 */
	public static void addCube(){
		cubes++;
	}
	
	/*
	 * 
	 * Map increment
	 */
	public static void addMap(){
		maps++;
	}
	
	/*
	 * 
	 * Report increment
	 */
	public static void addReport(){
		reports++;
	}
	
	/*
	 * 
	 * Broken Report increment
	 */
	public static void addBrokenReport(){
		brokenReports++;
	}
	
	/*
	 * 
	 * Broken Map increment
	 */
	public static void addBrokenMap(){
		brokenMaps++;
	}
	
	public static int getReports(){
		return reports;
	}
	
	public static int getBrokenReports(){
		return brokenReports;
	}
	
	public static int getBrokenMaps(){
		return brokenMaps;
	}
	
	public static int getTables(){
		return tables;
	}

	public static int getCubes(){
		return cubes;
	}

	public static int getMaps(){
		return maps;
	}
	
	public static int getSTPs(){
		return stps;
	}
	
	/*
	 * 
	 * The name of the current scan.
	 */
	public static String getScanName(){
		return scanName;
	}
	/*
	 * 
	 * The current scan.
	 */
	public Tree getScan(){
		return scan;
	}
	
	public boolean shouldAddScan(){
		return shouldAddScan;
	}
	
	private long currentTime = 0;		//How long collecting the objects took.
	private String selectedDir = null;	//Which folder the scan searched in.
	
	/*
	 * 
	 * Sums up the objects the scan is currently searching, then returns them.
	 * 
	 */
	public String getScanSize(){
		// This is valid only after getObjects has created the lists.
		return Integer.toString(foundObjects.size() + mapsToScan.size());
	}
	
	
	
	/**
	 * 
	 * Goes through all Resource Directories walking through for files to scan
	 * @throws RemoteException 
	 * @throws RepositoryException 
	 * 
	 */
	public void getObjects() throws RemoteException, RepositoryException
	{
		// Resetting first makes the properties written later reflect this scan alone.
		clearCounts();
		Date start = Calendar.getInstance().getTime();
		long startTime = start.getTime();
		
		scanName = scan.getName();
		selectedDir = scan.getDesc();
		Tree topLevelTree = null;
		try {
			// The first direct subtree named "Reports" becomes the root under which folder
			// subtrees are built.
			List members = scan.getSubTrees();
			for (int i=0;i<members.size();i++){
				if (((Tree)members.get(i)).getName().equals( "Reports" )){
					topLevelTree = (Tree)members.get(i);
					break;
				}
			}
			
			// Without a subtree named Reports, this flags a failure and returns, leaving the lists
			// null.
			if ( topLevelTree == null )
			{
				getObjectsFailed = true;
				getObjectsFailedReason = bundle.formatString( "ImpactDriver.LocationCouldNotBeScanned.Error.fmt", selectedDir);
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			getObjectsFailed = true;
			getObjectsFailedReason = bundle.formatString( "ImpactDriver.LocationCouldNotBeScanned.Error.fmt", selectedDir);
			return;
		}
		
		// For example, the description "Shared Data/Reports" becomes "/Shared Data/Reports" and
		// then "SAS Folders/Shared Data/Reports".
		if ( !selectedDir.startsWith( "/" ) )
			selectedDir = "/" + selectedDir;
		
		selectedDir = "SAS Folders" + selectedDir;
		
		// Build the sub trees for every level but the last.
		String[] treeLevels = null;
		
		treeLevels = selectedDir.split( "/" );
		
		// With that example the split gives three levels, and only "SAS Folders" and "Shared Data"
		// are created as nested subtrees. The last level is excluded.
		for (int i=0;i<treeLevels.length-1;i++)
		{
			topLevelTree = MetadataUtility.createSubTree( topLevelTree, treeLevels[ i ] );
		}

		// FileListing fills foundObjects and trees index by index, because scanFoundObjects pairs
		// entry i with tree i.
		foundObjects = new ArrayList();
		trees = new ArrayList();
		mapsToScan = new ArrayList();
		// Start the search at the top parent.
		try {
			DirectoryInterface directory = MetadataUtility.getDirectoryInterface( selectedDir, m_sessionContext );
			
			//Does not manage to get a directory if this happens.
			if ( directory == null )
			{
				getObjectsFailed = true;
				getObjectsFailedReason = bundle.formatString( "ImpactDriver.LocationCouldNotBeScanned.Error.fmt", selectedDir);
				return;
			}
			FileListing.getFileListing( directory, topLevelTree, foundObjects, trees, mapsToScan);
		} catch (FileNotFoundException e) {
			// Printed and flagged as a failure; timing is not recorded.
			e.printStackTrace();
			getObjectsFailed = true;
			getObjectsFailedReason = bundle.formatString( "ImpactDriver.LocationCouldNotBeScanned.Error.fmt", selectedDir);
			return;
		} catch( RepositoryException repositoryException ) {
			// Unlike the other failures, this one leaves the reason unset and passes the exception
			// on to the caller.
			getObjectsFailed = true;
			throw repositoryException;
		}

		Date end = Calendar.getInstance().getTime();
		long endTime = end.getTime();
		// The listing time is kept so that scanFoundObjects can add it to the analysis time.
		currentTime = endTime - startTime;
	}
	/***
	 * Analyze all of the reports and maps.
	 */
	public void scanFoundObjects(){
		Date start = Calendar.getInstance().getTime();
		long startTime = start.getTime();
			
		message( bundle.getString( "ImpactDriver.AnalyzingReports.txt" ) );
		for ( int i=0; i<foundObjects.size(); i++ ) {
			try {
				// A report is counted once it is constructed, even if parse then fails. Each
				// failure is printed and the loop continues.
				Report temp = new Report((EntryInterface)foundObjects.get(i), (Tree)trees.get(i));
				//Keep track of how many reports we are scanning.
				addReport();
				// Progress numbers reports first and maps after them. With 3 reports and 2 maps,
				// the reports show 1/5 to 3/5 and the maps show 4/5 and 5/5.
				message(bundle.formatString("ImpactDriver.AnalyzingMessage.txt", 
						new Integer(i+1), new Integer(foundObjects.size()+mapsToScan.size())));
				temp.parse();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Analyze the information maps.
        InformationMapFactory factory = InformationMapFactory.getInstance();
        
        for (int i=0;i<mapsToScan.size();i++){
        	InformationMap map;
			try {
				// The map is built from the static session context and the entry's metadata
				// object, which must be a BriefInformationMap. A failed map is printed and
				// skipped.
				map = factory.newInformationMap( ImpactDriver.getSessionContextInterface(),
						IntelligentQueryMetadataServiceFactory.newService(),
						(BriefInformationMap)((EntryInterface)mapsToScan.get(i)).getMetadataObject());
				message(bundle.formatString("ImpactDriver.AnalyzingMessage.txt", 
						new Integer(i+1+foundObjects.size()), new Integer(foundObjects.size()+mapsToScan.size())));
				Section.processMap(map, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		
		
		message( bundle.getString( "ImpactDriver.BuildingTree.txt" ) );
		
		Date end = Calendar.getInstance().getTime();
		long endTime = end.getTime();
		// The total covers both the listing done in getObjects and this analysis pass.
		long elapsedTime = currentTime + endTime - startTime;
		// Add all the incidental stuff.
		MetadataUtility.addProperty( bundle.getString( "ScanProperty.LAST_SCANNED.notrans" ), String.valueOf( new Date().getTime() ), scan );
		MetadataUtility.addProperty( bundle.getString( "ScanProperty.LENGTH_OF_SCAN.notrans" ), String.valueOf( elapsedTime ), scan );
		MetadataUtility.addProperty( bundle.getString( "ScanProperty.SCANNED_DIRECTORY.notrans" ), selectedDir, scan );
		MetadataUtility.addProperty( bundle.getString( "ScanProperty.REPORTS_FOUND.notrans" ), getReports() + "", scan );
		MetadataUtility.addProperty( bundle.getString( "ScanProperty.MAPS_FOUND.notrans" ), getMaps() + "", scan );
		MetadataUtility.addProperty( bundle.getString( "ScanProperty.TABLES_FOUND.notrans" ), getTables() + "", scan );
		MetadataUtility.addProperty( bundle.getString( "ScanProperty.CUBES_FOUND.notrans" ), getCubes() + "", scan );
		MetadataUtility.addProperty( bundle.getString( "ScanProperty.STPS_FOUND.notrans" ), getSTPs() + "", scan );
		
		
		// A failed update is only printed and does not set the failure flag.
		try {
			//Update the metadata.
			scan.updateMetadataAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * Gives the session context of the current scan.
	 * @return
	 */
	static public SessionContextInterface getSessionContextInterface(){
		return m_sessionContext;
	}
	
	private void message(String message)
    {
        // Without a UI, progress goes to standard output.
        if (opRequestUI != null)
        {
            opRequestUI.setMessage(message);
        } else{
            System.out.println(message);
        }
    }
	
	/**
	 * 
	 * Reports if we failed, and resets the flag.
	 * @return boolean
	 */
	public boolean getObjectsFailed(){
		// The flag is read and then reset, so a second call returns false until another failure
		// occurs. The reason text is not cleared.
		if ( !getObjectsFailed )
			return false;
		
		getObjectsFailed = false;
		return true;
	}
	
	/**
	 * 
	 * Gives the reason why the plugin failed to go through.
	 * @return
	 */
	public String getObjectsFailedReason(){
		return getObjectsFailedReason;
	}
}
