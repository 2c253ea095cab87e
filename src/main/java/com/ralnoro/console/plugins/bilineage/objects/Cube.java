/*
 * Represents a physical cube from an information map as a "Group" metadata object in the lineage
 * repository, filed under a server/schema/cube tree path, together with a classifier map that
 * targets that Group. Both constructors work out server, schema and cube name labels, using bundle
 * text for any part they cannot find, and then call createMetadataObject. That method either finds
 * an existing Group by tree path or creates a new one. Only a newly created Group is filled by
 * parseCube, which adds Measure and Hierarchy features as its members. getMeasure and getHierarchy
 * later search those members by description and by case-insensitive name.
 */
package com.ralnoro.console.plugins.bilineage.objects;

import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.FactoryUtility;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.oma.OMACalculatedMeasure;
import com.ralnoro.iquery.metadata.physical.oma.OMACube;
import com.ralnoro.iquery.metadata.physical.oma.OMAHierarchy;
import com.ralnoro.iquery.metadata.physical.oma.OMAMeasure;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.workspace.WAdminResource;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

public class Cube
{

	/**
	 * Group for the cube; its members list holds the measure and hierarchy features that parseCube
	 * adds.
	 */
	private Group									cubeMetadataObject									= null;
	
	/**
	 * For a new Group this map is created with the Group as a transformation target; for an
	 * existing Group it is read back from the Group's first target transformation.
	 */
	private ClassifierMap							cubeClassifierMap									= null;

	/**
	 * Set only when createMetadataObject finds an existing Group, so the constructors skip
	 * parseCube and do not add the same members a second time.
	 */
	private boolean									cubeParsed											= false;

    /**
     * Shared by all instances; it supplies the fallback labels and the tree-type strings.
     */
    private static WAdminResource					bundle													= new WAdminResource(Cube.class);


	/**
	 * A cube object which contains a list of measures and hierarchies
	 * 
	 * @param cube the physical cube to associate to the object
	 * @param map the information map the cube is used in
	 * @throws Exception in case the objects being handed in result in errors
	 */
	public Cube(com.ralnoro.iquery.metadata.physical.Cube cube, com.ralnoro.iquery.metadata.business.InformationMap map) throws Exception
	{
		// Default values
		String name = cube.getCubeName();

		// These defaults remain unless a data source cube or an access path supplies real labels.
		String _schema = bundle.getString("Cube.UnknownSchema.txt");
		
		String _server = bundle.getString("Cube.UnknownServer.txt");
		
		// A named cube takes its labels from the first DataSourceCube in the map that is based on
		// it; an unnamed cube uses the first access path of the cube itself.
		if (name != null)
		{
			// A NullPointerException from a missing access path, schema or server is printed and
			// not rethrown. If the schema label was already read when the server lookup fails, the
			// schema value is kept and the server stays at its default.
			try
			{
				// Find Data Source Cube than relates to the cube
				List dataSources = map.getObjectsBasedOn(cube,
						DataSourceCube.class);
				
				// Only the first matching data source is used, even when the map has several.
				if (!dataSources.isEmpty())
				{
					// Get schema name from Data Source Cube
					DataSourceCube dsCube = (DataSourceCube)dataSources.get(0);
					_schema = dsCube.getAccessPath().getSchema().getLabel();
					_server = dsCube.getAccessPath().getServer().getLabel();
				}
			} catch (NullPointerException npe) {
				System.out.println("Problem processing cube: " + cube.getCubeName());
				npe.printStackTrace();
			}
		} else {
			// Unknown cube
			if (cube.getAccessPaths().size() > 0)
			{
				// This branch reads the schema and server without null checks, so an access path
				// that lacks either one throws out of the constructor.
				_schema = ((AccessPath)cube.getAccessPaths().get(0)).getSchema().getLabel();
				_server = ((AccessPath)cube.getAccessPaths().get(0)).getServer().getLabel();
			}
		}

		if (name == null)
		{
			// The name is defaulted only after the branch above, because that branch tests the
			// real name for null.
			name = bundle.getString("Cube.NoLabel.txt");
		}

		// For example, server "S1", schema "Sales" and name "Orders" give "S1/Sales/Orders".
		// createMetadataObject splits this into tree levels for its lookup and its parent tree.
		String location = _server + "/" + _schema + "/"+ name;
		
		createMetadataObject(name, location);
		
		// createMetadataObject prints its own exceptions instead of throwing them, so this check
		// is the only way a failure reaches the caller.
		if (!createdOk())
		{
			throw new Exception("Unable to find or create cube metadata object: " + location);
		}
		// Members are added only to a newly created Group.
		if (!cubeParsed)
		{
			parseCube(cube);
		}
	}

	/**
	 * Takes the labels from the data source cube's own access path. Server, schema and name each
	 * fall back to bundle text on their own when the access path or that part is null.
	 */
	public Cube(com.ralnoro.iquery.metadata.business.DataSourceCube dsCube) throws Exception
	{
		// Default values
		String name = dsCube.getCube().getCubeName();
		
		String schema = null;

		String server = null;
		
		AccessPath accessPath = dsCube.getAccessPath();
		
		if (accessPath != null)
		{
			if (accessPath.getSchema() != null)
			{
				schema = accessPath.getSchema().getLabel();
			}
			if (accessPath.getServer() != null)
			{
				server = accessPath.getServer().getLabel();
			}
		}

		if (schema == null)
		{
			schema = bundle.getString("Cube.UnknownSchema.txt");
		}
		if (server == null)
		{
			server = bundle.getString("Cube.UnknownServer.txt");
		}
		if (name == null)
		{
			name = bundle.getString("Cube.NoLabel.txt");
		}

		String location = server + "/" + schema + "/"+ name;

		createMetadataObject(name, location);
		
		if (!createdOk())
		{
			throw new Exception("Unable to find or create cube metadata object: " + location);
		}
		if (!cubeParsed)
		{
			parseCube(dsCube.getCube());
		}
	}
	
	public Group getMetadataObject()
	{
		return cubeMetadataObject;
	}
	
	public ClassifierMap getClassifierMap()
	{
		return cubeClassifierMap;
	}

	/**
	 * Builds a lookup template from the tree levels of the location under the "Cubes" root and
	 * replaces the first "ParentTree" in it with "Trees" before the search.
	 */
	private boolean createMetadataObject(String name, String location)
	{

		try
		{
			// See if object already exists
			String template = MetadataUtility.buildTreePath(MetadataUtility.treeLevels(true, location), MetadataUtility.treeLevels(true, location).length - 1,
						"Cubes");
			// Need to insert additional trees information in front of Trees element
			template = template.replaceFirst("ParentTree", "Trees");
			cubeMetadataObject = (Group) MetadataUtility.locateMetadataObject(Constants.getBILineageRepositoryID(),ImpactDriver.getScanObjectStore(),
					template, "Group");
			// No Group was found. The cube count is incremented and the parent tree is found. The
			// parent tree is typed as an OLAP schema and its own parent as a server. A Group with
			// the CUBE description is then linked to that tree, and a new classifier map is made
			// to target it.
			if (cubeMetadataObject == null)
			{
				// Didn't exist, so create one and a corresponding classifier map
				// Increment count of cubes
				ImpactDriver.addCube();
				Tree parentTree = MetadataUtility.findParentTree(location, "Cubes");
				parentTree.setTreeType(bundle.getString("FolderType.OLAPSchema.notrans"));
				parentTree.getParentTree().setTreeType(bundle.getString("FolderType.Server.notrans")); // Server may not be set
				cubeMetadataObject = (Group) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null, name, "Group",
				    Constants.getBILineageRepositoryID(), (String) null);
				cubeMetadataObject.getTrees().add(parentTree);
				cubeMetadataObject.setDesc(ObjectTypeEnum.CUBE.toString());

				cubeClassifierMap = MetadataUtility.createClassifierMap();
				cubeClassifierMap.getTransformationTargets().add(cubeMetadataObject);
			}
			else
			{
				// The flag is set before the map is read. If the Group has no target
				// transformations, get(0) throws and the exception is caught, which leaves the map
				// null, so createdOk fails and the constructor throws.
				cubeParsed = true;
				cubeClassifierMap = (ClassifierMap)cubeMetadataObject.getTargetTransformations().get(0);
			}
		}
		catch (Exception e)
		{
			// Exceptions stop here; the return value reports any failure through createdOk.
			e.printStackTrace();
		}

		// Failures are printed; false is returned when the Group or map is left null.
		return createdOk();
	}

	/**
	 * Both the Group and its classifier map are required; the constructors throw when either one
	 * is null.
	 */
	private boolean createdOk()
	{
		return cubeMetadataObject != null && cubeClassifierMap != null;
	}

	
	/**
	 * Add a new hierarchy to the cube object
	 * 
	 * @param newHier hierarchy object to be added
	 * @return the metadata object that was created
	 */
	private Feature addHierarchy(OMAHierarchy newHier)
	{
		// Errors are printed and null is returned, so parseCube goes on to the next hierarchy.
		try
		{
			Hierarchy tempHier = new Hierarchy(newHier.getLabel());
			cubeMetadataObject.getMembers().add(tempHier.getMetadataObject());
			return tempHier.getMetadataObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Add a measure to the cube level
	 * 
	 * @param label the name of the object to add
	 * @param expType the expression type of the object to add
	 * @return the metadata object that was created
	 */
	private Feature addMeasure(String label, int expType)
	{
		// Errors are printed and null is returned, so parseCube goes on to the next measure.
		try
		{
			Measure tempMeasure = new Measure(label, expType);
			cubeMetadataObject.getMembers().add(tempMeasure.getMetadataObject());
			return tempMeasure.getMetadataObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Adds every measure, and then every hierarchy of every dimension, as members of the Group.
	 * For an OMACube it also records the modify date and the FQID property.
	 */
	private void parseCube(com.ralnoro.iquery.metadata.physical.Cube cube) throws MetadataException, RemoteException, ServiceException
	{

		// Measures
		List measures = cube.getMeasures();
		for (int i = 0; i < measures.size(); i++)
		{
			if (measures.get(i) instanceof OMAMeasure)
			{
				addMeasure(((OMAMeasure) measures.get(i)).getLabel(), ((OMAMeasure) measures.get(i)).getExpressionType());
			}
			else
			{
				// Any measure that is not an OMAMeasure is cast to OMACalculatedMeasure; a measure
				// of any other type throws ClassCastException out of the constructor.
				addMeasure(((OMACalculatedMeasure) measures.get(i)).getLabel(), ((OMACalculatedMeasure) measures.get(i)).getExpressionType());
			}
		}
		
		// Hierarchies (within dimensions)
		List dimensions = cube.getDimensions();
		for (int i = 0; i < dimensions.size(); i++)
		{
			// Hierarchies sit inside dimensions, and each one is cast to OMAHierarchy.
			List hierarchies = ((Dimension) dimensions.get(i)).getHierarchies();
			for (int j = 0; j < hierarchies.size(); j++)
			{
				addHierarchy(((OMAHierarchy) hierarchies.get(j)));
			}
		}

		// Date Last Modified
		if (cube instanceof OMACube)
		{
			// Only an OMACube supplies the last-modified date and the actual-object id.
			MetadataUtility.setObjectLastModifiedDate(getMetadataObject(), ((OMACube) cube).getJFSObject().getModifyDate());
			MetadataUtility.addProperty(bundle.getString("Constants.ActualObject.notrans"), ((OMACube) cube).getOMAObject().getFQID(), getMetadataObject());}
		
	}
		
	/**
	 * Scans the members in order and returns the first one whose description resolves to MEASURE
	 * and whose name matches the label, ignoring case. It returns null when nothing matches or
	 * when an exception occurs. Because valueOf returns null for an unknown description, such
	 * members never match.
	 */
	public Feature getMeasure(String label)
	{

		try
		{
			AssociationList currentMembers = cubeMetadataObject.getMembers();

			for (Iterator currentMembersIterator = currentMembers.iterator(); currentMembersIterator.hasNext();)
			{
				Feature currentMember = (Feature) currentMembersIterator.next();
				if
				((ObjectTypeEnum.valueOf(currentMember.getDesc()) == ObjectTypeEnum.MEASURE) &&
				(currentMember.getName().equalsIgnoreCase(label)))
				{
					return currentMember;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Works the same way as getMeasure but matches the HIERARCHY description; it returns null when
	 * nothing matches or when an exception occurs.
	 */
	public Feature getHierarchy(String label)
	{

		try
		{
			AssociationList currentMembers = cubeMetadataObject.getMembers();

			for (Iterator currentMembersIterator = currentMembers.iterator(); currentMembersIterator.hasNext();)
			{
				Feature currentMember = (Feature) currentMembersIterator.next();
				if
				((ObjectTypeEnum.valueOf(currentMember.getDesc()) == ObjectTypeEnum.HIERARCHY) &&
				(currentMember.getName().equalsIgnoreCase(label)))
				{
					return currentMember;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}}
