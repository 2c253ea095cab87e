/*
 * Copies a scanned metadata tree into lineage tables in a SAS library, then runs two bundled SAS
 * programs over those tables. export either uses the caller's JDBC connection or opens one through
 * createConnection. exportData then drops and recreates the output tables and walks the tree
 * through exportTree, exportGroup and exportFeature, which insert object, parent-child and
 * source-to-target rows. runSASCode submits the high-level and low-level scripts with the
 * library's libref filled in. export catches exceptions and records them in the error fields
 * instead of throwing, and its finally block closes the connection and disposes any app server
 * that was opened.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.LibraryUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAppServer;
import com.ralnoro.workspace.WsAppServerCodeException;
import com.ralnoro.workspace.WsAppServerFailException;
import com.ralnoro.workspace.WsAppServerLibraryException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

public class ExportData
{
	/**
	 * Connection used for every statement; it is either the caller's or one opened by
	 * createConnection, and export closes it in both cases.
	 */
	private Connection m_connection = null;
	/**
	 * Supplies user messages, the relationship type labels and the property name read in
	 * insertObject.
	 */
	private static WAdminResource bundle = new WAdminResource(ExportData.class);
	/**
	 * Set only by createConnection; while non-null, runSASCode submits through it and export
	 * disposes of it afterwards.
	 */
	private WsAppServer m_appServer;
	/**
	 * Used to submit SAS code only when m_appServer is null, which happens when the caller passed
	 * its own connection.
	 */
	private IWorkspace m_workspace;
	/**
	 * Its libref prefixes every output table name; createConnection replaces it with the
	 * client-side library returned by LibraryUtil.
	 */
	private SASLibrary outputLibrary = null;
	/**
	 * Set to true only after both SAS programs have been submitted, and set to false by export's
	 * catch.
	 */
	private boolean finishedCorrectly = false;
	/**
	 * Cleared at the start of each export and filled only when export catches an exception.
	 */
	private String errorStack = null;
	private String errorMessage = null;

	public ExportData()
	{
	}

	public boolean finishedCorrectly()
	{
		return finishedCorrectly;
	}

	public String getLastErrorMessage()
	{
		return errorMessage;
	}

	public String getLastErrorStack()
	{
		return errorStack;
	}

	/**
	 * Never throws; callers must check finishedCorrectly or getLastErrorMessage afterwards. A
	 * connection the caller passes in is still closed here, so the caller gives up ownership of
	 * it.
	 */
	public void export(SASLibrary _outputLibrary, Tree scanTree, Connection sqlConnection)
	{
		this.outputLibrary = _outputLibrary;
		errorStack = null;
		errorMessage = null;
		try
		{
			if (sqlConnection == null)
				createConnection();
			else
				m_connection = sqlConnection;

			exportData(scanTree);
		}
		catch (Exception e)
		{
			// The early return still runs the finally block, so cleanup happens on failure too.
			finishedCorrectly = false;
			e.printStackTrace();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			errorStack = sw.toString();
			errorMessage = e.toString();
			return;
		}
		finally
		{

			if (m_connection != null)
			{
				try
				{
					m_connection.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Nulling the field keeps a later export that uses a caller-supplied connection from
			// submitting SAS code through a disposed server.
			if(m_appServer != null){
				m_appServer.dispose();
				m_appServer = null;
			}
		}
	}
	  
	/**
	 * These properties are used only when the chosen app server has no SQL connection open yet:
	 * formats are not applied and numeric types are coerced.
	 */
	private Properties getConnectionProperties()
			throws MdException, RemoteException
			{
			    Properties connProps = new Properties();
			    String permFormats = "false";

			    connProps.put("applyFormats", permFormats);
			    connProps.put("coerceNumericTypes", "true");
			    return connProps;
			  }
	
	/**
	 * Starts at the default app server, resolves the client view of outputLibrary, then finds the
	 * server that gives interactive access to that library. Any missing step throws an Exception
	 * with a bundle message.
	 */
	private void createConnection() throws Exception, MdException, RemoteException, WsAppServerFailException, WsAppServerCodeException, WsAppServerLibraryException  
	{
		Properties connProps = getConnectionProperties();

		WsAppServer defAppServer = WsAppServer.createDefaultAppServer();
		if (defAppServer == null)
			throw new Exception(bundle.getString("ExportData.ConnectionFailed.txt"));
		try
		{
			outputLibrary = LibraryUtil.getClientLibrary(outputLibrary, defAppServer);
			if (outputLibrary == null)
				throw new Exception(bundle.getString("ExportData.LibraryNotFound.txt"));

			WsAppServer appServer = LibraryUtil.interactiveAccessPath(outputLibrary, defAppServer);
			if (appServer == null)
				throw new Exception(bundle.getString("ExportData.AppServerNotFound.txt"));

			m_appServer = appServer;
		}
		finally
		{
			// The default server is disposed unless it became the chosen server, including when an
			// exception left m_appServer unset.
			if (m_appServer != defAppServer)
				defAppServer.dispose();
		}

		// Reuses a SQL connection that is already open on the server rather than opening a second
		// one.
		if(m_appServer.isSQLConnectionOpen())
			m_connection = m_appServer.getSQLConnection();
		else
			m_connection = m_appServer.openSQLConnection(connProps);
	}
	
	public void setIWorkspace(IWorkspace workspace)
	{
		m_workspace = workspace;	
	}
	
	private void exportData(Tree scanTree) throws Exception
	{
		String tableCreate;
		
		Statement statement = m_connection.createStatement();
		
		try
		{
			// The &= operator does not short-circuit, so every drop is attempted even after one
			// fails. A missing table only produces the printed warning. HighLevel and LowLevel are
			// dropped here but are not created by this method.
			boolean dropped = dropTable(statement, outputLibrary.getLibref() + ".Artifacts");
			dropped &= dropTable(statement, outputLibrary.getLibref() + ".TableChildren");
			dropped &= dropTable(statement, outputLibrary.getLibref() + ".ArtifactRelationships");
			dropped &= dropTable(statement, outputLibrary.getLibref() + ".CubeChildren");
			dropped &= dropTable(statement, outputLibrary.getLibref() + ".InformationMapChildren");
			dropped &= dropTable(statement, outputLibrary.getLibref() + ".ReportChildren");
			dropped &= dropTable(statement, outputLibrary.getLibref() + ".StoredProcessChildren");
			dropped &= dropTable(statement, outputLibrary.getLibref() + ".HighLevel");
			dropped &= dropTable(statement, outputLibrary.getLibref() + ".LowLevel");
			if (!dropped)
				System.out.println(bundle.getString("ExportData.DeleteWarning.txt"));
		}
		catch(Exception e)
		{
			System.out.println(bundle.getString("ExportData.DeleteWarning.txt"));
		}
		
		// The seven columns match the seven values in insertObject; PhysicalPath is always
		// inserted as an empty string.
		tableCreate = "CREATE TABLE " + outputLibrary.getLibref() + ".Artifacts (ID varchar(20), Name varchar(100), Type varchar(100), Broken SMALLINT, ActualObjectID varchar(20), Path varchar(500), PhysicalPath varchar(500))";
		statement.executeUpdate(tableCreate);
		tableCreate = "CREATE TABLE " + outputLibrary.getLibref() + ".ArtifactRelationships (Artifact1 varchar(20), Artifact2 varchar(20), RelationshipType varchar(30), RelationshipSubtype varchar(30), Distance varchar(100))";
		statement.executeUpdate(tableCreate);
		tableCreate = "CREATE TABLE " + outputLibrary.getLibref() + ".TableChildren (ChildID varchar(20), ParentID varchar(20))";
		statement.executeUpdate(tableCreate);
		tableCreate = "CREATE TABLE " + outputLibrary.getLibref() + ".CubeChildren (ChildID varchar(20), ParentID varchar(20))";
		statement.executeUpdate(tableCreate);
		tableCreate = "CREATE TABLE " + outputLibrary.getLibref() + ".InformationMapChildren (ChildID varchar(20), ParentID varchar(20))";
		statement.executeUpdate(tableCreate);
		tableCreate = "CREATE TABLE " + outputLibrary.getLibref() + ".ReportChildren (ChildID varchar(20), ParentID varchar(20))";
		statement.executeUpdate(tableCreate);
		tableCreate = "CREATE TABLE " + outputLibrary.getLibref() + ".StoredProcessChildren (ChildID varchar(20), ParentID varchar(20))";
		statement.executeUpdate(tableCreate);
		
		// These two tables live in the work library, not in outputLibrary. After StartID and
		// FinishID, their typed columns follow the getColumnNumber indexes: 0 to 4 for the
		// high-level table and 0 to 7 for the low-level one.
		tableCreate = "CREATE TABLE work.HighLevelArtifactRelationships (StartID varchar(20), FinishID varchar(20), PhysicalTable varchar(20), Cube varchar(20), InformationMap varchar(20), StoredProcess varchar(20), Report varchar(20) )";
		statement.executeUpdate(tableCreate);
		tableCreate = "CREATE TABLE work.LowLevelArtifactRelationships (StartID varchar(20), FinishID varchar(20), Column varchar(20), Measure varchar(20), Hierarchy varchar(20), StoredProcess varchar(20), DataItem varchar(20), Filter varchar(20), Join varchar(20), Section varchar(20))";
		statement.executeUpdate(tableCreate);
		
		// Every row is inserted before the SAS programs are submitted, and finishedCorrectly
		// becomes true only if both steps complete.
		exportTree(scanTree,statement);
		runSASCode(statement);
		statement.close();
		finishedCorrectly = true;
	}
	
	/**
	 * Turns an SQLException into false so that a table missing on the first run does not stop the
	 * export.
	 */
	private boolean dropTable(Statement statement, String table)
	{
		try
		{
			statement.execute("DROP TABLE " + table);
			return true;
		}
		catch(SQLException e)
		{
			return false;
		}
	}

	/**
	 * Reads each script resource line by line and replaces %LIBREF% with the output libref. It
	 * submits through the app server if there is one, otherwise through the workspace. If neither
	 * is set, nothing is submitted and no error is raised. The high-level script always runs
	 * before the low-level one.
	 */
	private void runSASCode(Statement statement) throws Exception
	{
		StringBuffer code = new StringBuffer();
		URL url = ExportData.class.getResource("res/BILineageHighLevel.sas");
		InputStreamReader isr = new InputStreamReader(url.openStream());
		BufferedReader br = new BufferedReader(isr);
		String tmp;
		while ((tmp = br.readLine()) != null)
		{
			tmp = tmp.replaceAll("%LIBREF%", this.outputLibrary.getLibref());
			code.append(tmp + "\n");
		}
		br.close();
		isr.close();
		if(m_appServer != null)
			this.m_appServer.submitSASCode(code.toString());
		else if(m_workspace != null) 
			this.m_workspace.LanguageService().Submit(code.toString());
		
		code = new StringBuffer();
		url = ExportData.class.getResource("res/BILineageLowLevel.sas");
		isr = new InputStreamReader(url.openStream());
		br = new BufferedReader(isr);
		while ((tmp = br.readLine()) != null)
		{
			tmp = tmp.replaceAll("%LIBREF%", this.outputLibrary.getLibref());
			code.append(tmp + "\n");
		}
		br.close();
		isr.close();
		if(m_appServer != null)
			this.m_appServer.submitSASCode(code.toString());
		else if(m_workspace != null)
			this.m_workspace.LanguageService().Submit(code.toString());
	}

	private void insertParentChild(Group parent, Feature child, Statement statement) throws SQLException, RemoteException
	{
		// The table name comes from the parent's description with spaces removed. For example,
		// "Information Map" becomes InformationMapChildren. The result must name one of the
		// Children tables created in exportData, or the insert fails.
		String parentDesc = parent.getDesc().replaceAll(" ", "");
		parentDesc = processSQLStringForQuotes(parentDesc);
		String queryString = "INSERT INTO " + outputLibrary.getLibref() +  "." + parentDesc + "Children VALUES (\"" +  child.getFQID() + "\", \"" + parent.getFQID() + "\")";
		statement.executeUpdate(queryString);
	}
	
	/**
	 * Writes one ArtifactRelationships row per source. For ClassifierMap and FeatureMap, only the
	 * first target is used and the type is the Input label. For a Group, the group itself is the
	 * target, its members are the sources, and the type is the Parent label. RelationshipSubtype
	 * holds the target's metadata type.
	 */
	private void insertRelationship(Statement statement, Root object) throws SQLException, MdException, RemoteException
	{
		String queryString = "";
		String type = "";
		Root target = null;
		List sources = null;
		
		if(object instanceof ClassifierMap)
		{
			target = (Root)((ClassifierMap)object).getTransformationTargets().get(0);
			sources = ((ClassifierMap)object).getTransformationSources();
			type = bundle.getString("ExportData.Input.txt");
		}
		else if(object instanceof FeatureMap)
		{
			target = (Root)((FeatureMap)object).getFeatureTargets().get(0);
			sources = ((FeatureMap)object).getFeatureSources();
			type = bundle.getString("ExportData.Input.txt");
		}
		else if(object instanceof Group)
		{
			target = (Group)object;
			sources = ((Group)object).getMembers();
			type = bundle.getString("ExportData.Parent.txt");
		}
		
		for(int j=0; j<sources.size(); j++)
		{
			String sourceName = ((Root)sources.get(j)).getFQID();
			String targetName = target.getFQID();

			sourceName = processSQLStringForQuotes(sourceName);
			targetName = processSQLStringForQuotes(targetName);
			
			// The Distance value has a leading space followed by "source,target,type,1". For
			// example, source A, target B and type Input give " A,B,Input,1".
			queryString = "INSERT INTO " + outputLibrary.getLibref() + ".ArtifactRelationships VALUES(\"" +  sourceName + 
				"\", \"" + targetName + "\", \"" + processSQLStringForQuotes(type) + "\", \"" + 
				processSQLStringForQuotes(target.getCMetadataType()) + "\", \" " + processSQLStringForQuotes(((Root)sources.get(j)).getFQID() + "," + target.getFQID() + "," + type) + ",1\")";
			statement.executeUpdate(queryString);
		}
	}
	
	/**
	 * Inserts one row per transformation source. Each FQID goes into the column chosen by
	 * getColumnNumber for its type: a table source and a cube target fill slot 0 and slot 1. If
	 * both types map to the same slot, the source overwrites the target.
	 */
	private void insertHighLevelRelationship(Statement statement, ClassifierMap object) throws SQLException, MdException, RemoteException
	{	
		String queryString = "";
		Root target = null;
		List sources = null;
		
		target = (Root)(object).getTransformationTargets().get(0);
		sources = (object).getTransformationSources();
			
		for(int j=0; j<sources.size(); j++)
		{
			String[] typeColumns = new String[5];
			typeColumns[0] = "";
			typeColumns[1] = "";
			typeColumns[2] = "";
			typeColumns[3] = "";
			typeColumns[4] = "";
			
			// valueOf throws if the description is not an ObjectTypeEnum constant name. A type
			// whose index is -1 or 5 or more is out of range for this five-slot array.
			typeColumns[getColumnNumber(ObjectTypeEnum.valueOf(target.getDesc()))] = target.getFQID();	
			typeColumns[getColumnNumber(ObjectTypeEnum.valueOf(((Root)sources.get(j)).getDesc()))] = ((Root)sources.get(j)).getFQID();
			
			queryString = "INSERT INTO work.HighLevelArtifactRelationships VALUES(\"" + ((Root)sources.get(j)).getFQID() + "\", \"" + target.getFQID() +  
				"\", \"" + typeColumns[0] + "\", \"" + typeColumns[1] + "\", \"" + typeColumns[2] + "\", \"" + typeColumns[3] + "\", \"" + typeColumns[4] + "\")";
			statement.executeUpdate(queryString);
		}
	}
	
	/**
	 * Same scheme as the high-level insert, but for feature maps, with eight slots that match the
	 * typed columns of the low-level work table.
	 */
	private void insertLowLevelRelationship(Statement statement, FeatureMap object) throws SQLException, MdException, RemoteException
	{	
		String queryString = "";
		Root target = null;
		List sources = null;
		
		target = (Root)(object).getFeatureTargets().get(0);
		sources = (object).getFeatureSources();
			
		for(int j=0; j<sources.size(); j++)
		{
			String[] typeColumns = new String[8];
			typeColumns[0] = "";
			typeColumns[1] = "";
			typeColumns[2] = "";
			typeColumns[3] = "";
			typeColumns[4] = "";
			typeColumns[5] = "";
			typeColumns[6] = "";
			typeColumns[7] = "";
			
			typeColumns[getColumnNumber(ObjectTypeEnum.valueOf(target.getDesc()))] = target.getFQID();	
			typeColumns[getColumnNumber(ObjectTypeEnum.valueOf(((Root)sources.get(j)).getDesc()))] = ((Root)sources.get(j)).getFQID();
			
			queryString = "INSERT INTO work.LowLevelArtifactRelationships VALUES(\"" + ((Root)sources.get(j)).getFQID() + "\", \"" + target.getFQID() +  
				"\", \"" + typeColumns[0] + "\", \"" + typeColumns[1] + "\", \"" + typeColumns[2] + "\", \"" + typeColumns[3] + "\", \"" + typeColumns[4] + "\", \"" + 
				typeColumns[5] + "\", \"" + typeColumns[6] + "\", \"" + typeColumns[7] + "\")";
			statement.executeUpdate(queryString);
		}
	}
	
	/**
	 * Table-level and feature-level types share an index. For example, CUBE and MEASURE both give
	 * 1, so the same number selects a different column in each work table. Unmapped types give -1.
	 */
	private int getColumnNumber(ObjectTypeEnum columnType)
	{
		if(columnType == ObjectTypeEnum.PHYSICAL_TABLE || columnType == ObjectTypeEnum.NUMERIC_COLUMN || columnType == ObjectTypeEnum.CHARACTER_COLUMN)
			return 0;
		else if(columnType == ObjectTypeEnum.CUBE || columnType == ObjectTypeEnum.MEASURE)
			return 1;
		else if(columnType == ObjectTypeEnum.INFORMATION_MAP || columnType == ObjectTypeEnum.HIERARCHY)
			return 2;
		else if(columnType == ObjectTypeEnum.STORED_PROCESS)
			return 3;
		else if(columnType == ObjectTypeEnum.REPORT || columnType == ObjectTypeEnum.DATA_ITEM)
			return 4;
		else if(columnType == ObjectTypeEnum.FILTER)
			return 5;
		else if(columnType == ObjectTypeEnum.JOIN)
			return 6;
		else if(columnType == ObjectTypeEnum.SECTION)
			return 7;
		else
			return -1;
	}
	
	/**
	 * Broken is stored as 1 or 0. A missing actual-object property becomes an empty string. A name
	 * ending in ".srx" loses those four characters, so "Sales.srx" is stored as "Sales".
	 */
	private void insertObject(Statement statement, Root object) throws SQLException, RemoteException
	{
		String queryString = "";
		int broken = 0;
		if(MetadataUtility.isBroken(object))
			broken = 1;
		String actualObjectID = MetadataUtility.getProperty(object, bundle.getString("Constants.ActualObject.notrans"));
		if (actualObjectID == null)
			actualObjectID = "";
		String objectName = object.getName();
		
		objectName = processSQLStringForQuotes(objectName);
		
		if(objectName.endsWith(".srx"))
			objectName = objectName.substring(0,objectName.length()-4);
		
		queryString = "INSERT INTO " + outputLibrary.getLibref() + ".Artifacts VALUES(\"" +  processSQLStringForQuotes(object.getFQID()) + "\", \"" + objectName + 
			"\", \"" + processSQLStringForQuotes(object.getDesc()) + "\", " + broken + ", \"" + processSQLStringForQuotes(actualObjectID) + "\", \"" + processSQLStringForQuotes(MetadataUtility.getLocation(object)) + "\", \"\")";
		statement.executeUpdate(queryString);
	}
	
	///Traversal
	
	private void exportTree(Tree root, Statement statement) throws Exception
	{
		// Subtrees are handled first, so groups in deeper folders are written before this tree's
		// own groups. Members that are not Group are only printed.
		List trees = root.getSubTrees();
		for(int i = 0; i < trees.size(); i++)
			this.exportTree((Tree)(trees.get(i)),statement);
		List members = root.getMembers();
		for(int i = 0; i < members.size(); i++)
		{
			if(members.get(i) instanceof Group)
				this.exportGroup((Group)members.get(i), statement);
			else
				System.out.println("other type of member in tree: " + members.get(i));
		}
	}
	
	private void exportGroup(Group group, Statement statement) throws Exception
	{
		// Each feature's own rows are written before its row in the parent's Children table.
		List members = group.getMembers();
		for(int i = 0; i < members.size(); i++)
		{
			if(members.get(i) instanceof Feature)
			{	
				this.exportFeature((Feature)members.get(i), statement);	
				insertParentChild(group, (Feature)members.get(i), statement);
				
			}
			else
			{
				System.out.println("other type of member in group: " + members.get(i));
			}
		}
		
		// Only ClassifierMap transformations produce rows; each one writes both a high-level work
		// row and an ArtifactRelationships row.
		List maps = group.getTargetTransformations();
		for(int i = 0; i < maps.size(); i++)
		{
			if(maps.get(i) instanceof ClassifierMap)
			{
				this.insertHighLevelRelationship(statement, (ClassifierMap)maps.get(i));
				this.insertRelationship(statement, (ClassifierMap)maps.get(i));
			}
			else
			{
				System.out.println("other type of transformation in group: " + maps.get(i));
			}
		}	
		
		// The group's Artifacts row and its Parent relationships to its members come after all of
		// its features and transformations.
		insertObject(statement, group);	
		insertRelationship(statement, group);

	}
	
	private void exportFeature(Feature feature, Statement statement) throws Exception
	{
		// Each FeatureMap in which this feature is a target writes a low-level work row and
		// ArtifactRelationships rows, and the feature's own Artifacts row is written last.
		List maps = feature.getTargetFeatureMaps();
		for(int i = 0; i < maps.size(); i++)
		{		
			if(maps.get(i) instanceof FeatureMap)
			{	
				this.insertLowLevelRelationship(statement, (FeatureMap)maps.get(i));
				this.insertRelationship(statement, (FeatureMap)maps.get(i));
			}
			else
			{
				System.out.println("other type of map in feature: " + maps.get(i));
			}
		}
		insertObject(statement, feature);
	}
	
	/**
	 * Values are enclosed in double quotes in the SQL text, so any embedded quote is doubled: a"b
	 * becomes a""b. Null, and strings without quotes, are returned unchanged.
	 */
	private String processSQLStringForQuotes(String s)
	{
		if(s != null && s.contains("\""))
		{
			s = s.replace("\"", "\"\"");
		}
		return s;
	}
}
