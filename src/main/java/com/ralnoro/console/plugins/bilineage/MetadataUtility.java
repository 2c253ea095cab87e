package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.ISecurityAdmin;
import com.ralnoro.meta.SASOMI.ISecurityAdminHelper;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.meta.SASOMI.IServerHelper;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.UtilMetadata;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Classifier;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.report.repository.DirectoryInterface;
import com.ralnoro.report.repository.Repository;
import com.ralnoro.report.repository.RepositoryFactory;
import com.ralnoro.report.repository.RepositoryNotFoundException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsRepositoryUtil;
import com.ralnoro.workspace.mgmt.RepositoryUtil;
import com.ralnoro.workspace.mgmt.visuals.FolderUtil;

import java.awt.Cursor;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contains utility methods to facilitate working with the metadata.
 * 
 */
public class MetadataUtility {

	protected static final WAdminResource bundle = new WAdminResource(MetadataUtility.class);

	/** Constants specific to the BILineage repository */
	private static final String REPOSITORY_DEFAULTACT_NAME = "Default ACT";

	/**
	 * Used as the repository name, its description, and the name of its System tree.
	 */
	public static final String BILINEAGE_NAME = "BILineage";

	/**
	 * The path, engine and options feed both repository creation and the Status probe in
	 * biLineagePathExists, so both always describe the same location.
	 */
	private static final String BILINEAGE_PATH = "MetadataRepositories/BILineage";

	private static final String BILINEAGE_ENGINE = "BASE";

	private static final String BILINEAGE_OPTIONS = "";
	
	/** Indicates if the Directory existance check is inconclusive. */
	public static final Boolean BILINEAGE_DIRECTORY_INCONCLUSIVE = null;

	/**
	 * Creates a new tree for the scan.
	 * 
	 * @param name
	 *            The name of the scan to create.
	 * @param directory
	 *            The directory that is to be scanned for metadata.
	 * @return The created tree if there was not an existing scan with that
	 *         name, null otherwise.
	 * @throws Exception
	 *             If unable to create the new scan.
	 */
	public static Tree createScanTree(String name, String directory) throws Exception {
		clearBILineageRepository();
		Tree parent = MetadataUtility.locateTree(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(),
				"<XMLSELECT search=\"@Name='ImpactRoot' and @TreeType='ImpactRoot'\"/>");
		if (parent == null) {
			throw new Exception(bundle.getString("Common.RootTreeFailure.txt"));
		}

		List subTrees = parent.getSubTrees();

		for (int i = 0; i < subTrees.size(); i++) {
			// Scan names are compared without regard to case. A duplicate makes this method return
			// null without creating anything.
			if (((Tree) subTrees.get(i)).getName().equalsIgnoreCase(name)) {
				return null;
			}
		}

		Tree result = createSubTree(parent, name); /* Scan Root */
		result.setDesc(directory);
		result.setTreeType("ScanRoot");

		Tree _tree;
		// These five category trees are the ImpactScanRoot trees that buildTreePath and findTree
		// match by name through rootTreeName.
		_tree = (Tree) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null, "Cubes", "Tree",
				Constants.getBILineageRepositoryID(), null);
		_tree.setTreeType("ImpactScanRoot");
		_tree.setParentTree(result);

		_tree = (Tree) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null, "Information Maps",
				"Tree", Constants.getBILineageRepositoryID(), null);
		_tree.setTreeType("ImpactScanRoot");
		_tree.setParentTree(result);

		_tree = (Tree) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null, "Physical Tables",
				"Tree", Constants.getBILineageRepositoryID(), null);
		_tree.setTreeType("ImpactScanRoot");
		_tree.setParentTree(result);

		_tree = (Tree) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null, "Reports", "Tree",
				Constants.getBILineageRepositoryID(), null);
		_tree.setTreeType("ImpactScanRoot");
		_tree.setParentTree(result);

		_tree = (Tree) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null,
				"Stored Processes", "Tree", Constants.getBILineageRepositoryID(), null);
		_tree.setTreeType("ImpactScanRoot");
		_tree.setParentTree(result);

		// createSubTree already saved the scan root once, so this saves its new Desc and TreeType
		// together with the category trees.
		result.updateMetadataAll();

		return result;
	}

	/**
	 * Deletes all traces of the given metadata object.
	 * 
	 * @param metadataObject
	 *            The object to delete.
	 * @throws MdException
	 *             The object could not be deleted.
	 * @throws RemoteException
	 *             The CORBA connection could not be reached.
	 */
	public static void deleteMetadata(Root metadataObject) throws MdException, RemoteException {
		// The template names the object's own type; for a Tree it is
		// <TEMPLATES><Tree/></TEMPLATES>.
		String template = "<TEMPLATES><" + metadataObject.getCMetadataType() + "/></TEMPLATES>";
		FactoryUtility.getMdFactory().deleteMetadataObjects(metadataObject, template);
	}

	/**
	 * Deletes the specified tree and all objects contained within it,
	 * including associations and properties.
	 * 
	 * @param root
	 *            The tree to delete.
	 * @throws MdException
	 * @throws RemoteException
	 */
	public static void deleteTree(Tree root) throws MdException, RemoteException {
		List trees = root.getSubTrees();
		// Always takes element 0. The loop ends only once deleting that subtree takes it out of
		// this same list. The member, map and property loops below depend on the same removal.
		while (trees.size() > 0 && trees.get(0) != null) {
			deleteTree((Tree) trees.get(0));
		}

		List members = root.getMembers();
		int skipped = 0;
		while (members.size() > skipped && members.get(skipped) != null) {
			if (members.get(skipped) instanceof Group) {
				deleteGroup((Group) members.get(skipped));
			} else {
				System.out.println("other type of member in tree: " + members.get(skipped));
				skipped++;
			}
		}

		List props = root.getProperties();
		while (props.size() > 0 && props.get(0) != null) {
			if (props.get(0) instanceof Property) {
				deleteProperty((Property) props.get(0));
			} else {
				System.out.println("other type of member in tree: " + props.get(0));
			}
		}
		deleteMetadata(root);
	}

	/**
	 * Deletes the specified group, all features contained within it, and all
	 * traces of the elements, including associations and properties.
	 * 
	 * @param group
	 *            The group to delete.
	 * @throws MdException
	 * @throws RemoteException
	 */
	private static void deleteGroup(Group group) throws MdException, RemoteException {
		List members = group.getMembers();

		while (members.size() > 0 && members.get(0) != null) {
			if (members.get(0) instanceof Feature) {
				deleteFeature((Feature) members.get(0));
			} else {
				System.out.println("other type of object: " + members.get(0));
			}
		}

		List maps = group.getTargetTransformations();
		while (maps.size() > 0 && maps.get(0) != null) {
			if (maps.get(0) instanceof ClassifierMap) {
				deleteMetadata((ClassifierMap) maps.get(0));
			} else {
				System.out.println("other type of object: " + maps.get(0));
			}
		}

		List props = group.getProperties();
		while (props.size() > 0 && props.get(0) != null) {
			if (props.get(0) instanceof Property) {
				deleteProperty((Property) props.get(0));
			} else {
				System.out.println("other type of member in tree: " + props.get(0));
			}
		}
		deleteMetadata(group);
	}

	/**
	 * Deletes the specified property and all traces of it.
	 * 
	 * @param prop
	 *            The property to delete.
	 * @throws MdException
	 * @throws RemoteException
	 */
	private static void deleteProperty(Property prop) throws MdException, RemoteException {
		// addProperty gives every property its own PropertyType. For those properties, deleting
		// the owning type first removes nothing another property still uses.
		deleteMetadata(prop.getOwningType());
		deleteMetadata(prop);
	}

	/**
	 * Deletes the specified feature and all traces of it.
	 * 
	 * @param feature
	 *            The feature to delete.
	 * @throws MdException
	 * @throws RemoteException
	 */
	private static void deleteFeature(Feature feature) throws MdException, RemoteException {
		List maps = feature.getTargetFeatureMaps();
		while (maps.size() > 0 && maps.get(0) != null) {
			if (maps.get(0) instanceof FeatureMap) {
				deleteMetadata((FeatureMap) maps.get(0));
			} else {
				System.out.println("other type of object: " + maps.get(0));
			}
		}
		deleteMetadata(feature);
	}

	public static FeatureMap createFeatureMap() throws RemoteException {
		// Created in the scan store but not saved here; the caller must call updateMetadataAll.
		try {
			return (FeatureMap) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null,
					MetadataUtility.bundle.getString("FeatureMap.Name.txt"), "FeatureMap", Constants.getBILineageRepositoryID(), null);
		} catch (MdException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Removes everything up to and including the first "/", so "Foundation/Shared" becomes
	 * "Shared"; without a slash the path is unchanged. The first report repository that yields a
	 * directory wins.
	 */
	public static DirectoryInterface getDirectoryInterface(String startingDir, SessionContextInterface m_sessionContext) {
		DirectoryInterface result = null;
		try {
			startingDir = startingDir.substring(startingDir.indexOf("/") + 1);
			RepositoryFactory factory = new RepositoryFactory(m_sessionContext);
			List repos = factory.getReportRepositories();
			for (int i = 0; i < repos.size(); i++) {
				try {
					result = ((Repository) repos.get(i)).getDirectory(startingDir);
					if (result != null)
						return result;
				} catch (RepositoryNotFoundException rnfe) {
					Workspace.getDefaultLogger().warn(rnfe.getLocalizedMessage());
					System.out.println("WARNING: " + rnfe.getLocalizedMessage());
				}
			}
		} catch (Exception e) {
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
			e.printStackTrace();
		}
		return result;
	}

	public static String getRepositoryNameForDirectoryInterface(String startingDir, SessionContextInterface m_sessionContext) {
		try {
			RepositoryFactory factory = new RepositoryFactory(m_sessionContext);
			List repos = factory.getReportRepositories();
			for (int i = 0; i < repos.size(); i++) {
				DirectoryInterface homeDir = ((Repository) repos.get(i)).getDirectory(((Repository) repos.get(i)).getHomeDirectory());
				// Only the home directory's name is compared. Returns null when nothing matches or
				// on any failure.
				if (homeDir.getName().equals(startingDir)) {
					return ((Repository) repos.get(i)).getName();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Like createFeatureMap, the object is not saved here.
	 */
	public static ClassifierMap createClassifierMap() throws RemoteException {
		try {
			return (ClassifierMap) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null,
					MetadataUtility.bundle.getString("ClassifierMap.Name.txt"), "ClassifierMap", Constants.getBILineageRepositoryID(), null);
		} catch (MdException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Splits the location string into an array of strings representing the
	 * original tree structure.
	 * 
	 * @param includeMap
	 *            If true, the last level of the Tree will be included in the
	 *            array.
	 * @param location
	 * @return An array of strings with the top level folder at result[0] and
	 *         the deepest element at result[result.length - 1].
	 */
	public static String[] treeLevels(boolean includeMap, String location) {
		String fullPath = location;
		if (!includeMap) {
			fullPath = location.substring(0, location.lastIndexOf("/"));
		}
		if (fullPath.startsWith("SBIP://")) {
			fullPath = fullPath.substring(7);
		}
		return fullPath.split("/");
	}

	/**
	 * Creates a subTree of the given tree.
	 * 
	 * @param parentTree
	 *            The parent tree that the new tree will be created under.
	 * @param treeName
	 *            The name of the tree to create.
	 * @return The tree that was created.
	 * @throws RemoteException
	 */
	public static Tree createSubTree(Tree parentTree, String treeName) throws RemoteException {

		Tree metadataObject;
		try {
			metadataObject = (Tree) FactoryUtility.getMdFactory().createComplexMetadataObject(parentTree.getObjectStore(), null,
					treeName, "Tree", Constants.getBILineageRepositoryID(), null);
		} catch (MdException e) {
			throw new RemoteException(e.getMessage(), e);
		}
		// A failed save is printed and swallowed, and the unsaved tree is still returned.
		metadataObject.setParentTree(parentTree);
		try {
			metadataObject.updateMetadataAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return metadataObject;
	}

	/**
	 * Returns all the trees connected to the SoftwareComponent of the
	 * foundation repository. In essence it finds the top level folders of the
	 * metadata hierarchy.
	 * 
	 * @return Vector of Tree objects.
	 */
	public static Vector getSASFolders() {
		Vector result = new Vector(); // Initialize the vector for trees.
		try {
			// Locate the SoftwareComponent of the foundation repository.
			SoftwareComponent _softwareComponent = null;
			_softwareComponent = (SoftwareComponent) UtilMetadata.locateSoftwareComponent(MetadataUtility.getFoundationRepository()
					.getFQID(), ImpactDriver.getPrimaryObjectStore());

			// Load the top-level trees under the SoftwareComponent.
			final String TREES_TEMPLATE = "<Templates>" + "<SoftwareComponent>" + "<SoftwareTrees/>" + "</SoftwareComponent>"
					+ "</Templates>";

			int flags = 2060;

			// Loads the SoftwareTrees association of the component before it is iterated below.
			FactoryUtility.getMdFactory().getOMIUtil().getMetadataAllDepths(_softwareComponent, null, null, TREES_TEMPLATE, flags, false);

			Iterator it = _softwareComponent.getSoftwareTrees().iterator();
			while (it.hasNext()) {
				Tree t = (Tree) it.next();
				result.add(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure yields an empty vector, the same result as having no folders.
		return result;
	}

	/**
	 * Finds a tree in the given repository whose id is prefixed with "A0000001.". The template
	 * passes through normalizeXMLSelect first, so names containing quotes or '&' can be used.
	 */
	public static Tree locateTree(String repositoryFQID, MdObjectStore objectStore, String template) {
		try {
			String normalizedTemplate = normalizeXMLSelect(template);
			int flags = 392;
			List trees = FactoryUtility.getMdFactory().getOMIUtil()
					.getMetadataObjectsSubset(objectStore, "A0000001." + repositoryFQID, "Tree", flags, normalizedTemplate, false);
			int count = trees.size();
			// Zero matches and duplicate matches both return null. Callers cannot tell "missing"
			// apart from "ambiguous" or from a failed query.
			if (count != 1) {
				return null;
			} else {
				return (Tree) trees.get(0);
			}
		} catch (Exception e) {
			Workspace.getDefaultLogger().error("Error while getting scans list", e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same lookup rules as locateTree, but for any metadata type: null unless exactly one object
	 * matches.
	 */
	public static Root locateMetadataObject(String repositoryFQID, MdObjectStore objectStore, String template, String type) {
		try {
			String normalizedTemplate = normalizeXMLSelect(template);
			int flags = 392;
			List objects = FactoryUtility.getMdFactory().getOMIUtil()
					.getMetadataObjectsSubset(objectStore, "A0000001." + repositoryFQID, type, flags, normalizedTemplate, false);
			int count = objects.size();
			if (count != 1) {
				return null;
			} else {
				return (Root) objects.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the full match list, possibly empty. null means the query itself failed, unlike the
	 * empty list for no matches.
	 */
	public static List getAllObjects(String repositoryFQID, MdObjectStore objectStore, String template, String type) {
		try {
			String normalizedTemplate = normalizeXMLSelect(template);
			int flags = 392;
			return FactoryUtility.getMdFactory().getOMIUtil()
					.getMetadataObjectsSubset(objectStore, "A0000001." + repositoryFQID, type, flags, normalizedTemplate, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds an xml select string that can be used to locate a parent tree
	 * (based on the file's path) which contains the identifier for the current
	 * scan.
	 * 
	 * @param location
	 *            The path to the object, including the object's name.
	 * @param topLevelTreeType
	 *            The xml select predicate for the top level tree.
	 * @return The xml select string.
	 */
	public static String getParentTreePath(String location, String topLevelTreeType) {
		StringBuffer result = new StringBuffer("");
		String[] levels = MetadataUtility.treeLevels(false, location);

		result.append("[@Name='");
		result.append(levels[levels.length - 1]);
		result.append("']");

		// Chains parents from the deepest level up. For levels [A,B,C] the result is
		// [@Name='C']/ParentTree/Tree[@Name='B']/ParentTree/Tree[@Name='A'], followed by the
		// top-level predicate and the current scan's ScanRoot.
		for (int i = levels.length - 2; i >= 0; i--) {
			result.append("/ParentTree/Tree[@Name='");
			result.append(levels[i]);
			result.append("']");
		}
		result.append("/ParentTree/Tree[");
		result.append(topLevelTreeType);
		result.append("]/ParentTree/Tree[@Name='");
		result.append(ImpactDriver.getScanName());
		result.append("' and @TreeType='");
		result.append("ScanRoot");
		result.append("']");

		return result.toString();

	}

	/**
	 * Creates a location string for a given object without including the main
	 * directory (e.g. /Folders) or the root path (e.g. MetadataRepositories).
	 * 
	 * @param object
	 *            The metadata object to create the string for.
	 * @return The location of the object in the format: /<folder name>/<sub
	 *         folder name>/<sub folder name>/.../The last item is either the
	 *         report name or the last folder name in the directory.
	 */
	public static String getLocation(Root object) {
		StringBuffer resultBuffer = new StringBuffer("");

		try {
			if (object.getTrees().size() > 0) {
				Tree temp = (Tree) object.getTrees().get(0);

				// Walks up from the object's first tree, prepending each name. The top tree, which
				// has no parent, is never added. For example, Sales under Reports under Shared
				// under Folders under a parentless top gives "Folders/Shared/Reports/Sales/".
				do {
					resultBuffer.insert(0, temp.getName() + "/");
					temp = temp.getParentTree();
				} while (temp != null && temp.getParentTree() != null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = resultBuffer.toString();
		// Drops the first two segments, so the example becomes "Reports/Sales/" with its trailing
		// slash kept. An object with no trees yields "", because indexOf returns -1 and
		// substring(0) leaves it unchanged.
		result = result.substring(result.indexOf("/") + 1);
		result = result.substring(result.indexOf("/") + 1);
		return result;
	}

	/**
	 * Returns the first element in the response that has an Id attribute, wrapped as an
	 * Environment object, or null when none has one.
	 */
	public static CMetadata getFoundationRepository() throws MdException, RemoteException {
		String repos_manager_id = "A0000001.A0000001";
		int flags = 2440;
		String options = "<XMLSelect Search=\"@RepositoryType='FOUNDATION'\"/>";

		StringBuffer inXML = new StringBuffer();
		inXML.append("<GetMetadataObjects><ReposId>");
		inXML.append("A0000001.A0000001");
		inXML.append("</ReposId><Type><RepositoryBase>");
		inXML.append("</Type><Ns>REPOS</Ns><Flags>");
		inXML.append(flags);
		inXML.append("</Flags><Options>");
		inXML.append(options);
		inXML.append("</Options></GetMetadataObjects>");

		StringHolder outXML = new StringHolder();
		System.out.println(inXML.toString());

		try {
			IOMI connectionHandle = FactoryUtility.getMdFactory().getConnection().getCMRHandle();
			connectionHandle.GetMetadataObjects(repos_manager_id, "RepositoryBase", outXML, "REPOS", flags, options);
		} catch (Exception e) {
			throw new MdException(e);
		}

		String outXMLString = outXML.value;
		System.out.println(outXMLString);

		Document doc = FactoryUtility.getMdFactory().getOMIUtil().parseXML(outXMLString);
		Node firstNode = doc.getFirstChild();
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
				CMetadata metadata = FactoryUtility.getMdFactory().createSimpleMetadataObject(name, "Environment", id);
				if (metadata != null) {
					metadata.setDesc(desc, 2);
					return metadata;
				}
			}
		}

		return null;
	}

	/**
	 * Cache shared by all callers of getBILineageRepository; it is set and cleared only by the
	 * methods below.
	 */
	private static CMetadata BILineageRepository = null;

	public static void clearBILineageRepository() {
		// The next getBILineageRepository call queries the server again.
		BILineageRepository = null;
	}

	/**
	 * Returns the BILineage Repository Object that will be used by
	 * this plug-in to store all metadata used and created by the Impact
	 * analysis. The repository is created if it does not exist yet.
	 * 
	 * @return CMetadata object set to the BILineage Repository object, if found
	 *         or created (null otherwise).
	 */
	public static CMetadata getBILineageRepository() throws MdException, RemoteException, Exception {

		// The cached repository object is reused until clearBILineageRepository runs. Every
		// matching row overwrites the cache and calls initBILRepositoryRootTree again, so the last
		// match wins.
		CMetadata metadata = BILineageRepository;
		if (metadata == null)

		{

			String repos_manager_id = "A0000001.A0000001";
			int flags = 2440;
			String options = "<XMLSelect Search=\"@Name='" + BILINEAGE_NAME + "'\"/>";
			StringBuffer inXML = new StringBuffer();
			inXML.append("<GetMetadataObjects><ReposId>");
			inXML.append("A0000001.A0000001");
			inXML.append("</ReposId><Type><RepositoryBase>");
			inXML.append("</Type><Ns>REPOS</Ns><Flags>");
			inXML.append(flags);
			inXML.append("</Flags><Options>");
			inXML.append(options);
			inXML.append("</Options></GetMetadataObjects>");

			StringHolder outXML = new StringHolder();

			try {
				IOMI connectionHandle = FactoryUtility.getMdFactory().getConnection().getCMRHandle();
				if (connectionHandle == null) {
					return null;
				}
				connectionHandle.GetMetadataObjects(repos_manager_id, "RepositoryBase", outXML, "REPOS", flags, options);
			} catch (Exception e) {
				throw new MdException(e);
			}

			Document doc = FactoryUtility.getMdFactory().getOMIUtil().parseXML(outXML.value);
			Node firstNode = doc.getFirstChild();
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
					metadata = FactoryUtility.getMdFactory().createSimpleMetadataObject(name, "Environment", id);
					if (metadata != null) {
						metadata.setDesc(desc, 2);
						BILineageRepository = metadata;
						initBILRepositoryRootTree();
					}
				}
			}
		}

		// Creation is tried only when the lookup found nothing. A null connection handle already
		// returned null above and never reaches this point.
		if (metadata == null) {
			metadata = createBILineageRepository();
			BILineageRepository = metadata;
		}

		return metadata;
	}

	private static CMetadata createBILineageRepository() throws Exception {
		CMetadata metadata = null;
		boolean isUnrestricted = IdentityUtil.isUnrestricted(FactoryUtility.getMdFactory());
		// Only an unrestricted identity, with a foundation repository present, creates the
		// repository. Otherwise null is returned and the cache stays empty, so the next call
		// queries again.
		if (isUnrestricted && (MetadataUtility.getFoundationRepository() != null)) {
			MainConsole mainConsole = (MainConsole) (Object) Workspace.getWorkspace();
			IOMI m_omiConnection = mainConsole.getOMIConnection();
			com.ralnoro.workspace.Repository repository = new com.ralnoro.workspace.Repository(m_omiConnection);

			repository.setName(MetadataUtility.BILINEAGE_NAME);
			repository.setDesc(MetadataUtility.BILINEAGE_NAME);
			repository.setEngine(MetadataUtility.BILINEAGE_ENGINE);
			repository.setExtendedAccess(0);
			repository.setPath(MetadataUtility.BILINEAGE_PATH);
			repository.setOptions(MetadataUtility.BILINEAGE_OPTIONS);
			repository.setType("CUSTOM");

			// if an attempt to determine if the directory exists is inconclusive (no connection OR bad parse) a value of null is returned
			Boolean exists = biLineagePathExists(FactoryUtility.getMdFactory());
			// request creation of the directory unless it is known to exist
			if (exists != BILINEAGE_DIRECTORY_INCONCLUSIVE && exists)
				repository.persist();
			else {
				// Reached both when the directory is known to be missing and when the check is
				// inconclusive (null). The != test against the null constant runs first, so the
				// Boolean is never unboxed while null.
				repository.persist(true);
			}

			mainConsole.fireConsoleChange(1);

			// Now setup the objects in the new repository
			initializeRepository(FactoryUtility.getMdFactory(), repository);

			// Now force the var to get the newly initialized object
			metadata = getBILineageRepository();

			/* Remove the read permissions of the standard groups from the repository's default ACT */
			String fqid = metadata.getFQID();
			// Keeps the part after the first dot. For example, "X.Y" gives "Y", the form the ACT
			// list query expects after "REPOSID:".
			String shortBILineageId = fqid.substring(fqid.indexOf('.') + 1, fqid.length());
			ISecurityAdmin iSecAdmin = ISecurityAdminHelper.narrow(m_omiConnection);
			// Runs only after initializeRepository, because the default ACT is created there by
			// createRepositoryACTs.
			String bilineageDACT = "OMSOBJ:AccessControlTemplate/" + MetadataUtility.getActId(iSecAdmin, REPOSITORY_DEFAULTACT_NAME, shortBILineageId);
			String removals[][] = { { "IdentityGroup", "SASUSERS", "R", "", "" },
					{ "IdentityGroup", "SASAdministrators", "R", "", "" },
					{ "IdentityGroup", "SAS System Services", "R", "", "" } };
			// Drops the R permission for the three standard groups from the default ACT. PUBLIC
			// follows in a separate call with a different mode value.
			iSecAdmin.SetAuthorizationsOnObj("", bilineageDACT, 4, removals);

			String removals2[][] = { { "IdentityGroup", "PUBLIC", "R", "", "" } };
			iSecAdmin.SetAuthorizationsOnObj("", bilineageDACT, 0, removals2);
		}

		return metadata;

	}

	// Create the folders and ACTs of the new repository
	private static void initializeRepository(MdFactory m_Factory, com.ralnoro.workspace.Repository repository) {
		String strReposid = repository.getFQID();
		try {
			MetadataUtility.createBIPTreeCustom(m_Factory, repository);
			RepositoryUtil.createRepositoryACTs(m_Factory, repository);
			String upgradeRelease = RepositoryUtil.getUpgradeReleaseBasedonServerVersion(m_Factory, strReposid);
			String upgradeFixPack = RepositoryUtil.getUpgradeFixpackBasedonServerVersion(m_Factory, strReposid);
			RepositoryUtil.createUpdateRecord(m_Factory, repository, upgradeRelease, upgradeFixPack);

			String strReposId = repository.getFQID();
			// locateTree adds its own "A0000001." prefix, nine characters, so the same nine
			// characters are removed from the full id here.
			Tree _tree = MetadataUtility.locateTree(strReposId.substring(9),
					ImpactDriver.getPrimaryObjectStore(), "<XMLSELECT search=\"@Name='" + BILINEAGE_NAME + "' and @TreeType='System'\"/>");
			String objID = _tree.getFQID();
			IOMI omiConnection = (m_Factory.getConnection()).getCMRHandle();
			ISecurityAdmin iSecAdmin = ISecurityAdminHelper.narrow(omiConnection);
			if (iSecAdmin == null) {
				throw new MdException(bundle.getString("RepositoryUtil.ISecurityAdmin.Connection.Error.txt"));
			}
			String shortBilineageId = strReposId.substring(strReposId.indexOf('.') + 1, strReposId.length());
			String strAdminACT = "OMSOBJ:AccessControlTemplate/" + MetadataUtility.getActId(iSecAdmin, REPOSITORY_DEFAULTACT_NAME, shortBilineageId);
			String strFolder = "OMSOBJ:Tree/" + objID;
			// The System tree named BILineage was added by createBIPTreeCustom above, so it must
			// exist before the ACT can be applied. Any failure in these steps is printed and
			// swallowed.
			iSecAdmin.ApplyACTToObj("", strFolder, 0, strAdminACT);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the repository's root System folder, named after the repository, and links it to the
	 * foundation BI service. The descriptions are escaped for XML before being embedded.
	 */
	private static void createBIPTreeCustom(MdFactory m_Factory, com.ralnoro.workspace.Repository repos) throws Exception {

		/* Initialize variables required for CMR call */
		String strReposId = repos.getFQID();
		String strReposName = repos.getName();

		// If tree already exists, just return
		if (WsRepositoryUtil.BIPTreeExists(m_Factory, strReposId)) {
			// Makes repeated initialization harmless: an existing tree is left as it is.
			return;
		}

		// Look up the Foundation based BI Service
		String bipServiceId = RepositoryUtil.getFoundationRepositoryBIPService(m_Factory);
		String scCustomDesc = m_Factory.getOMIUtil().cleanStringForXML(MetadataUtility.bundle.getString("RepositoryUtil.BILineage.Description.txt"));
		String reposFolderDesc = m_Factory.getOMIUtil().cleanStringForXML(
				MetadataUtility.bundle.formatString("RepositoryUtil.BILineageFolder.Description.txt", strReposName));

		// Create new custom BIP 'tree' in the custom repository,
		// pairing the repository with the foundation-based BI service
		StringBuffer inXMLBuffer = new StringBuffer();
		inXMLBuffer
				.append("<SoftwareComponent Name=\""
						+ "BIP Service"
						+ "\" Desc=\""
						+ scCustomDesc
						+ "\" ClassIdentifier=\"E5F27790-2149-11D6-8828-AA0004006D06\" IsLicensed=\"0\" Major=\"9\" Minor=\"2\" ProductName=\"SAS\" Platform=\"Java\" PublicType=\"RootFolder\" UsageVersion=\"1000000.0\" >");
		inXMLBuffer.append("<SoftwareTrees>");

		inXMLBuffer.append("<Tree Name=\"" + strReposName + "\" Desc=\"" + reposFolderDesc
				+ "\" TreeType=\"System\" PublicType=\"Folder\" UsageVersion=\"1000000.0\">");
		inXMLBuffer.append("<SoftwareComponents>");
		inXMLBuffer.append("<SoftwareComponent Objref=\"" + bipServiceId + "\" />");
		inXMLBuffer.append("</SoftwareComponents>");
		inXMLBuffer.append("</Tree>");

		inXMLBuffer.append("</SoftwareTrees>");
		inXMLBuffer.append("</SoftwareComponent>");

		String inXML = inXMLBuffer.toString();

		try {
			StringHolder outXML = new StringHolder();
			m_Factory.getOMIUtil().addMetadata(inXML, strReposId.substring(strReposId.indexOf('.') + 1, strReposId.length()), outXML,
					268435456);
		} catch (Exception e) {
			throw e;
		}

		// Need to fire create and modified events for the repository folder tree
		MdObjectStore newStore = Factory.getInstance().getMdFactory().createObjectStore();
		// A temporary object store is used only to find the new root folder's id and is disposed
		// at once. The created and modified events then name that folder as a Tree.
		String rootFolderId = RepositoryUtil.getRepositoryFolder(newStore, strReposId).getFQID();
		newStore.dispose();

		Map folderMap = new HashMap();
		folderMap.put(rootFolderId, "Tree");

		m_Factory.fireMdObjectsCreated(new MdFactoryEvent(m_Factory, folderMap));

		m_Factory.fireMdObjectsModified(new MdFactoryEvent(m_Factory, folderMap));
	}

	/**
	* Determine if the physical path to the global BILineage repository exists.  If the response to the {@code Status} command contains a non-empty
	* {@code ReposId} attribute, assume the directory exists; otherwise an {@code Exists} value of "No" means it does not exist.  
	* 
	* @param factory the Model Factory used to communicate with the Metadata Server
	* @return a Boolean indicator, or {@code true} if directory exists, {@code false}  if directory does not exist, or {@code BILINEAGE_DIRECTORY_INCONCLUSIVE}
	* if the existance check is inconclusive
	* @throws a MdException indicating a metadata problem occurred
	*
	*/
	private static Boolean biLineagePathExists(MdFactory factory) throws MdException {
		Boolean reposID = BILINEAGE_DIRECTORY_INCONCLUSIVE;
		IServer serverConn = null;
		//attempt the connection - this could be null which indicates the repository creation wil most likely fail
		try {
			// An MdException from MakeIServerConnection is not caught here and leaves this method.
			// Only a RemoteException or a null connection count as inconclusive.
			serverConn = MakeIServerConnection(factory.getConnection().getCMRHandle());
		} catch (RemoteException re) {
			return BILINEAGE_DIRECTORY_INCONCLUSIVE;
		}
		if (serverConn == null) {
			return BILINEAGE_DIRECTORY_INCONCLUSIVE;
		}
		StringHolder output = new StringHolder();
		String input = "<ReposId Path=\"" + BILINEAGE_PATH + "\" Engine=\"" + BILINEAGE_ENGINE + "\" Options=\"" + BILINEAGE_OPTIONS + "\"/>";
		try {
			serverConn.Status(input, output, "");
			String outputStr = output.value;
			// lastIndexOf reads the last ReposId attribute in the Status response. A response
			// without any ReposId counts as inconclusive, not as "missing".
			int beginReposIdIndex = outputStr.lastIndexOf("ReposId=");
			if (beginReposIdIndex == -1) {
				return BILINEAGE_DIRECTORY_INCONCLUSIVE;
			}
			// "ReposId=" is 8 characters, so beginQuoteIndex lands on the opening quote. A gap of
			// more than 1 to the next quote means the value is non-empty. For example, ReposId=""
			// gives a gap of 1 and falls through to the Exists check.
			int beginQuoteIndex = beginReposIdIndex + 8;
			int endQuoteIndex = outputStr.indexOf('\"', beginQuoteIndex + 1);
			if (endQuoteIndex - beginQuoteIndex > 1) {
				reposID = true;
				return reposID;
			}
			int beginExistsIndex = outputStr.indexOf("Exists=");
			if (beginExistsIndex == -1) {
				return BILINEAGE_DIRECTORY_INCONCLUSIVE;
			}
			// "Exists=" is 7 characters, and the same gap test applies. Only a value of No, in any
			// case, yields false. An empty value or any other value stays inconclusive.
			beginQuoteIndex = beginExistsIndex + 7;
			endQuoteIndex = outputStr.indexOf('\"', beginQuoteIndex + 1);
			if (endQuoteIndex - beginQuoteIndex > 1) {
				String exists = outputStr.substring(beginQuoteIndex + 1, endQuoteIndex);
				if (!exists.equalsIgnoreCase("No")) {
					// any value other than "No" is treated as inconclusive
					return BILINEAGE_DIRECTORY_INCONCLUSIVE;
				} else {
					reposID = false;
					return reposID;
				}
			} else {
				return BILINEAGE_DIRECTORY_INCONCLUSIVE;
			}
		} catch (Exception e) {
			return BILINEAGE_DIRECTORY_INCONCLUSIVE;
		}
	}

	/**
	 * Returns null for a null connection. It throws MdException when the connection cannot be
	 * narrowed to IServer, or on any other failure.
	 */
	private static IServer MakeIServerConnection(IOMI OMRConnection) throws MdException {
		try {
			if (OMRConnection == null) {
				return null;
			}
			org.omg.CORBA.Object obj = OMRConnection._duplicate();
			IServer iServer = IServerHelper.narrow(obj);
			if (iServer == null) {
				throw new MdException(bundle.getString("MdOMRConnectionImpl.UnableToConnectToServer.msg.txt")
						+ bundle.getString("MdOMRConnectionImpl.MsgSeperator.msg.txt") + "UNKNOWN");
			}
			return iServer;
		} catch (Exception exception) {
			throw new MdException(exception);
		}

	}

	/**
	 * Returns the ACT ID given its ACT name and the target Repository id stored in the specified OMR.
	 * Returns an empty string if no ACT with that name is found.
	 */
	private static String getActId(ISecurityAdmin iSecAdmin, String name, String repositoryID) throws Exception {
		String actId = "";
		VariableArray2dOfStringHolder actList = new VariableArray2dOfStringHolder();

		int flags = 0;

		try {
			iSecAdmin.GetAccessControlTemplateList("", "REPOSID:" + repositoryID, flags, actList);
		} catch (Exception e) {
			throw new Exception(bundle.formatString("RepositoryUtil.ACTQuery.Exception.txt", e.getMessage()));
		}
		// Column 2 holds the ACT name, compared exactly, and column 1 its id. The first match
		// wins, and "" is returned when none matches.
		for (int i = 0; i < actList.value.length; i++) {
			if ((actList.value[i][2]).equals(name)) {
				actId = actList.value[i][1].toString();
				break;
			}
		}
		return actId;
	}

	/**
	 * Creates the ImpactRoot tree only when it is missing and the identity is unrestricted. A
	 * restricted user leaves the repository without one.
	 */
	public static void initBILRepositoryRootTree() {
		Tree _tree = MetadataUtility.locateTree(Constants.getBILineageRepositoryID(), ImpactDriver.getPrimaryObjectStore(),
				"<XMLSELECT search=\"@Name='ImpactRoot' and @TreeType='ImpactRoot'\"/>");
		if (_tree == null && IdentityUtil.isUnrestricted(FactoryUtility.getMdFactory())) {
			try {
				_tree = (Tree) Workspace.getMdFactory().createComplexMetadataObject(ImpactDriver.getPrimaryObjectStore(), null,
						"ImpactRoot", "Tree", Constants.getBILineageRepositoryID(), null);
				_tree.setTreeType("ImpactRoot");
				_tree.updateMetadataAll();
			} catch (Exception e) {
				Workspace.getDefaultLogger().error(bundle.getString("Common.RootTreeFailure.txt"));
				// On failure the workspace cursor is put back to the default before returning.
				Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
		}
	}

	/**
	 * Determines the appropriate icon to use given the object type.
	 * 
	 * @param metadataObject
	 *            The object type to get the icon for.
	 * @return The image icon, or null if there is not one associated with the
	 *         given type.
	 * @throws RemoteException
	 */
	public static ImageIcon getObjectIcon(Root metadataObject) throws RemoteException {
		if (metadataObject instanceof Group) {
			Group group = (Group) metadataObject;
			// The group's Desc must hold an ObjectTypeEnum constant name. Enum.valueOf throws for
			// any other text and for null.
			ObjectTypeEnum groupType = ObjectTypeEnum.valueOf(group.getDesc());
			if ((groupType == ObjectTypeEnum.REPORT || groupType == ObjectTypeEnum.INFORMATION_MAP)
					&& isBroken(metadataObject)) {
				return bundle.getImageIcon("Common.Broken.16.image");
			} else if (groupType == ObjectTypeEnum.REPORT) {
				return bundle.getImageIcon("Common.Report.16.image");
			} else if (groupType == ObjectTypeEnum.INFORMATION_MAP) {
				return bundle.getImageIcon("Common.InfoMap.16.image");
			} else if (groupType == ObjectTypeEnum.PHYSICAL_TABLE) {
				return bundle.getImageIcon("Common.Table.16.image");
			} else if (groupType == ObjectTypeEnum.CUBE) {
				return bundle.getImageIcon("Common.Cube.16.image");
			} else if (groupType == ObjectTypeEnum.STORED_PROCESS) {
				return bundle.getImageIcon("Common.StoredProcess.16.image");
			}

			/*
			 * Else null
			 */

		} else if (metadataObject instanceof Feature) {
			Feature feature = (Feature) metadataObject;
			ObjectTypeEnum featureType = ObjectTypeEnum.valueOf(feature.getDesc());

			if (featureType == ObjectTypeEnum.DATA_ITEM) {
				return bundle.getImageIcon("Common.DataItem.16.image");
			} else if (featureType == ObjectTypeEnum.SECTION) {
				return bundle.getImageIcon("Common.Section.16.image");
			} else if (featureType == ObjectTypeEnum.NUMERIC_COLUMN) {
				return bundle.getImageIcon("Common.Num_Column.16.image");
			} else if (featureType == ObjectTypeEnum.CHARACTER_COLUMN) {
				return bundle.getImageIcon("Common.Char_Column.16.image");
			} else if (featureType == ObjectTypeEnum.HIERARCHY) {
				return bundle.getImageIcon("Common.Hierarchy.16.image");
			} else if (featureType == ObjectTypeEnum.MEASURE) {
				return bundle.getImageIcon("Common.Measure.16.image");
			} else if (featureType == ObjectTypeEnum.FILTER) {
				return bundle.getImageIcon("Common.Filter.16.image");
			} else if (featureType == ObjectTypeEnum.JOIN) {
				return bundle.getImageIcon("Common.Join.16.image");
			} else if (featureType == ObjectTypeEnum.STORED_PROCESS) {
				return bundle.getImageIcon("Common.StoredProcess.16.image");
			}

			/*
			 * Else null
			 */
		}
		return null;
	}

	/**
	 * Returns the proper display name for the specified object. If the
	 * 'DisplayName' property contains a value, then it is returned. If it does
	 * not, then the object's name value is returned.
	 * 
	 * @throws RemoteException
	 */
	public static String getObjectDisplayName(Root object) throws RemoteException {
		String displayName = getProperty(object, "DisplayName");
		// getProperty returns "" rather than null when the property is missing. A blank or
		// whitespace-only DisplayName therefore also falls back to the object name.
		if (displayName == null || displayName.trim().length() == 0) {
			displayName = object.getName();
		}
		return displayName;
	}

	/**
	 * Returns the proper display name for an object based on the type of that objtect
	 * 
	 * @param objectType the type of the object
	 * @return String with the proper name
	 */
	public static String getObjectDisplayType(ObjectTypeEnum objectType) {
		String result = "";
		if (objectType == ObjectTypeEnum.CHARACTER_COLUMN) {
			result = bundle.getString("Feature.Description.Char_Column.txt");
		} else if (objectType == ObjectTypeEnum.CUBE) {
			result = bundle.getString("Group.Description.Cube.txt");
		} else if (objectType == ObjectTypeEnum.DATA_ITEM) {
			result = bundle.getString("Feature.Description.DataItem.txt");
		} else if (objectType == ObjectTypeEnum.FILTER) {
			result = bundle.getString("Feature.Description.Filter.txt");
		} else if (objectType == ObjectTypeEnum.HIERARCHY) {
			result = bundle.getString("Feature.Description.Hierarchy.txt");
		} else if (objectType == ObjectTypeEnum.INFORMATION_MAP) {
			result = bundle.getString("Group.Description.InfoMap.txt");
		} else if (objectType == ObjectTypeEnum.JOIN) {
			result = bundle.getString("Feature.Description.Join.txt");
		} else if (objectType == ObjectTypeEnum.MEASURE) {
			result = bundle.getString("Feature.Description.Measure.txt");
		} else if (objectType == ObjectTypeEnum.NUMERIC_COLUMN) {
			result = bundle.getString("Feature.Description.Num_Column.txt");
		} else if (objectType == ObjectTypeEnum.PHYSICAL_TABLE) {
			result = bundle.getString("Group.Description.Table.txt");
		} else if (objectType == ObjectTypeEnum.REPORT) {
			result = bundle.getString("Group.Description.Report.txt");
		} else if (objectType == ObjectTypeEnum.SECTION) {
			result = bundle.getString("Feature.Description.Section.txt");
		} else if (objectType == ObjectTypeEnum.STORED_PROCESS) {
			result = bundle.getString("Group.Description.StoredProcess.txt");
		}
		return result;
	}

	/**
	 * Determines if the metadata object is an incomplete object.
	 * 
	 * An object without any properties is considered incomplete.
	 * 
	 * @param t
	 *            The root object that is to be tested.
	 * @return <code>true</code> if the object has no properties or its
	 *         properties could not be read, <code>false</code> otherwise.
	 */
	public static boolean isIncomplete(Root t) {
		try {
			// A failure reading the properties counts as incomplete.
			return t.getProperties().isEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Checks to see if the given metadata object is broken.
	 * 
	 * @param metadataObject
	 *            The object to test for brokeness.
	 * @return True if the object is broken or its properties could not be
	 *         read, false otherwise.
	 */
	public static boolean isBroken(Root metadataObject) {
		try {
			if (metadataObject.getProperties().size() > 0) {
				for (int i = 0; i < metadataObject.getProperties().size(); i++) {
					// Only the presence of a property named Broken matters, not its value. A read
					// failure counts as broken, while getBrokenDesc returns null in that case.
					if (((Property) metadataObject.getProperties().get(i)).getName().equals("Broken")) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Gets the description for the "Broken" property.
	 * 
	 * @param metadataObject
	 *            The object to check for brokeness.
	 * @return The description for the "Broken" property if the object is
	 *         broken, null otherwise.
	 */
	public static String getBrokenDesc(Root metadataObject) {
		try {
			if (metadataObject.getProperties().size() > 0) {
				for (int i = 0; i < metadataObject.getProperties().size(); i++) {
					if (((Property) metadataObject.getProperties().get(i)).getName().equals("Broken")) {
						return ((Property) metadataObject.getProperties().get(i)).getDesc();
					}
				}
				return null;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Finds the parent tree object for the specified location.
	 * 
	 * @param location
	 *            The path to the parent tree.
	 * @param rootTreeName
	 *            The name of the root tree that contains this object type.
	 * @return The parent folder for the item, null if it does not exist.
	 */
	public static Tree findParentTree(String location, String rootTreeName) {
		return findTree(MetadataUtility.treeLevels(false, location), MetadataUtility.treeLevels(false, location).length - 1, rootTreeName);
	}

	/**
	 * Finds the specified tree. If it does not exist, then it creates the
	 * object in the temporary OMR.
	 * 
	 * @param levels
	 *            The levels in the path to the tree.
	 * @param length
	 *            The index of levels to get the directory name. It is assumed
	 *            that length will be < levels.length.
	 * @param rootTreeName
	 *            The name of the root tree that contains this object type.
	 * @return The tree object for the location.
	 */
	private static Tree findTree(String[] levels, int length, String rootTreeName) {
		try {
			Tree result = null;

			result = MetadataUtility.locateTree(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(),
					buildTreePath(levels, length, rootTreeName));
			if (result != null) {
				return result;
			} else if (length == 0) {
				// The top path level has no folder parent, so it hangs off the ImpactScanRoot tree
				// named rootTreeName under the current scan's ScanRoot. That tree must already
				// exist, as createScanTree makes it.
				result = (Tree) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null,
						levels[length], "Tree", Constants.getBILineageRepositoryID(), null);
				StringBuffer template = new StringBuffer("<XMLSELECT search=\"*[@Name='");
				template.append(rootTreeName);
				template.append("' and @TreeType='");
				template.append("ImpactScanRoot");
				template.append("'][ParentTree/Tree[@Name='");
				template.append(ImpactDriver.getScanName());
				template.append("' and @TreeType='");
				template.append("ScanRoot");
				template.append("']]\"/>");
				result.getParentTrees().add(
						MetadataUtility.locateTree(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(),
								template.toString()));
				result.updateMetadataAll();
				return result;
			}

			result = (Tree) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null, levels[length],
					"Tree", Constants.getBILineageRepositoryID(), null);
			// Builds the missing path top-down by recursion. The lookup for index length-1 either
			// finds that parent or creates it, and all ancestors below it, before this tree is
			// attached.
			result.getParentTrees().add(findTree(levels, length - 1, rootTreeName));
			result.updateMetadataAll();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds a property to the specified metadata object.
	 * 
	 * @param propertyName
	 *            The name of the property.
	 * @param propertyValue
	 *            The value of the property
	 * @param metadataObject
	 *            The object to assign the property to.
	 */
	public static void addProperty(String propertyName, String propertyValue, Root metadataObject) {
		try {
			// Each call creates a new Property and a new PropertyType, both in the scan store.
			Property property = (Property) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), null,
					propertyName, "Property", Constants.getBILineageRepositoryID(), null);
			property.setDesc(propertyValue);
			PropertyType propertyType = (PropertyType) FactoryUtility.getMdFactory().createComplexMetadataObject(
					ImpactDriver.getScanObjectStore(), null, MetadataUtility.bundle.getString("Common.String.txt"), "PropertyType",
					Constants.getBILineageRepositoryID(), null);
			property.setOwningType(propertyType);
			property.updateMetadataAll();
			// The property is saved before it is attached, and the owner is saved afterwards.
			// Errors are printed and swallowed.
			metadataObject.getProperties().add(property);
			metadataObject.updateMetadataAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the xml select string for retrieving the tree object with the
	 * specified tree path.
	 * 
	 * @param levels
	 *            The levels in the path, with index 0 being the top
	 *            directory level and index length being the tree to find.
	 * @param length
	 *            The index of the tree to find within levels.
	 * @param rootTypeName
	 *            The name of the root tree that contains this object type.
	 * @return The xml select string for retrieving the tree.
	 */
	public static String buildTreePath(String[] levels, int length, String rootTypeName) {
		// Index 0 matches a tree directly under the category tree, e.g.
		// *[@Name='A'][ParentTree/Tree[@Name='Reports' and
		// @TreeType='ImpactScanRoot']/ParentTree/Tree[@Name='scan' and @TreeType='ScanRoot']].
		if (length == 0) {
			return new StringBuilder().append("<XMLSELECT search=\"*[@Name='").append(levels[length]).append("'][ParentTree/Tree[@Name='")
					.append(rootTypeName).append("' and @TreeType='").append("ImpactScanRoot").append("']/ParentTree/Tree[@Name='")
					.append(ImpactDriver.getScanName()).append("' and @TreeType='").append("ScanRoot").append("']]\"/>").toString();
		}

		// For levels [A,B,C] and length 2 this gives
		// *[@Name='C'][ParentTree/Tree[@Name='B']/ParentTree/Tree[@Name='A']/ParentTree/Tree[category]/ParentTree/Tree[scan
		// root]]. Only the first ParentTree step goes without a leading slash.
		StringBuffer result = new StringBuffer("<XMLSELECT search=\"*[@Name='" + levels[length] + "']");
		if (length != 0) {
			result.append("[");
		}

		for (int i = length - 1; i >= 0; i--) {
			if (i != length - 1) {
				result.append("/");
			}
			result.append("ParentTree/Tree[@Name='");
			result.append(levels[i]);
			result.append("']");
		}

		result.append("/ParentTree/Tree[@Name='");
		result.append(rootTypeName);
		result.append("' and @TreeType='");
		result.append("ImpactScanRoot");
		result.append("']/ParentTree/Tree[@Name='");
		result.append(ImpactDriver.getScanName());
		result.append("' and @TreeType='");
		result.append("ScanRoot");
		result.append("']]\"/>");

		return result.toString();
	}

	/**
	 * Gets the value contained by the specified property.
	 * 
	 * @param metadataObject
	 *            The object that contains the property.
	 * @param propertyName
	 *            The name of the property to get.
	 * @return The value associated with the property withthe specified name, or
	 *         an empty string if the property could not be found or if
	 *         <code>metadataObject</code> does not have a property with that
	 *         name.
	 */
	public static String getProperty(Root metadataObject, String propertyName) {
		try {
			for (int i = 0; i < metadataObject.getProperties().size(); i++) {
				// addProperty never replaces a property of the same name. With repeats, the first
				// in list order is returned.
				if (((Property) metadataObject.getProperties().get(i)).getName().equals(propertyName)) {
					return ((Property) metadataObject.getProperties().get(i)).getDesc();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Follows the property named by the Constants.ActualObject.notrans key to a PhysicalTable.
	 * Returns null for an empty id, no match, or any failure.
	 */
	public static Classifier getTable(Group group) {
		try {
			if (group.getProperties().size() > 0) {
				for (int i = 0; i < group.getProperties().size(); i++) {
					if (((Property) group.getProperties().get(i)).getName().equals(bundle.getString("Constants.ActualObject.notrans"))) {
						String id = ((Property) group.getProperties().get(i)).getDesc();

						if (id.equals("")) {
							return null;
						}

						String template = "<XMLSELECT search=\"*[@ID='" + id + "']\"/>";
						// The first 8 characters of the stored id are taken as the repository id.
						// For example, "ABCDEFGH.IJKL" searches repository "ABCDEFGH".
						Root o = MetadataUtility.locateMetadataObject(id.substring(0, 8), ImpactDriver.getPrimaryObjectStore(), template,
								"PhysicalTable");
						if (o != null)
							return (Classifier) o;
					}
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Gets the date that the specified object was last modified at.
	 * 
	 * @param object
	 *            The object whose last modified at date is being retrieved.
	 * @return The date, or null if the date is not set.
	 */
	public static Date getObjectLastModifiedDate(Root object) {
		try {
			String lastModifiedTimestamp = getProperty(object, "LAST_MODIFIED");
			// The property holds milliseconds since the epoch as a decimal string; "1000" gives
			// one second past the epoch. A missing property returns "", which fails to parse and
			// gives null.
			return new Date(Long.parseLong(lastModifiedTimestamp));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Sets the last modified at date for the specified object.
	 * 
	 * @param object
	 *            The object whose date is being set.
	 * @param lastModifiedSASDate
	 *            The date formatted in a directly parseable format by the
	 *            SASDateTimeFormat.
	 */
	public static void setObjectLastModifiedDate(Root object, String lastModifiedSASDate) {
		try {
			Date lastModifiedDate = null;
			// A null or blank input stores an empty value. A ParseException stores nothing at all.
			if (lastModifiedSASDate != null && lastModifiedSASDate.trim().length() > 0) {
				SASFormat format = SASDateTimeFormat.getInstance("DATETIME", Locale.US);
				lastModifiedDate = (Date) format.parseObject(lastModifiedSASDate);
			}

			setObjectLastModifiedDate(object, lastModifiedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the last modified at date for the specified object.
	 * 
	 * @param object
	 *            The object whose date is being set.
	 * @param lastModifiedDate
	 *            The date that was last modified.
	 */
	public static void setObjectLastModifiedDate(Root object, Date lastModifiedDate) {
		// Writes the value in the same millisecond form that getObjectLastModifiedDate reads. A
		// null date becomes "", which reads back as null.
		String lastModifiedDateString = (lastModifiedDate == null) ? "" : String.valueOf(lastModifiedDate.getTime());
		MetadataUtility.addProperty("LAST_MODIFIED", lastModifiedDateString, object);
	}

	/**
	 * Displays a select folder dialog that is similar to the WebUI's directory
	 * selection dialog.
	 * 
	 * @param parent
	 *            The frame that should be blocked when the dialog is shown.
	 * @param title
	 *            The title of the dialog
	 * @param initialPath
	 *            The initial path to start at in the navigation panel.
	 * @param userContext
	 *            The userContext to use during the directory selection
	 * @return The path for the selected folder or null if the dailog was
	 *         cancelled
	 */
	@Deprecated
	public static PathUrl promptForRepositoryFolder(Frame parent, String title, String initialPath, UserContextInterface userContext) {
		PathUrl returnPath = null;

		InformationServicesSelectorPanel promptPanel = new InformationServicesSelectorPanel(initialPath, userContext, null, true);
		promptPanel.setSelectionMode(BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY);
		promptPanel.setMultiSelectionEnabled(false);

		BaseRemoteFileModelInterface fileModel = new InformationServicesNavigationModel(userContext, true);

		List selectedItems = InformationServicesSelectorPanel.showDialog(parent, title, true, JFileChooser.FILES_AND_DIRECTORIES, initialPath,
				fileModel, true, true);
		if (selectedItems.size() > 0) {
			// Only the first selected path is returned. An empty selection gives null.
			returnPath = new PathUrl((String) selectedItems.get(0));
		}
		return returnPath;
	}

	/**
	 * Displays a select folder dialog that is similar to the WebUI's directory
	 * selection dialog, but does not allow selection of the repository folder.
	 * 
	 * @param parent
	 *            The frame that should be blocked when the dialog is shown.
	 * @param initialPath
	 *            The initial path to start at in the navigation panel.
	 * @param reposId
	 *            ID of the repository to search
	 * @return The path for the selected folder or null if the dailog was
	 *         cancelled
	 */
	public static PathUrl promptForFolder(Frame parent, String initialPath, String reposId) {
		PathUrl returnPath = null;
		RepositoryInterface reposInterface = null;
		ServerInterface server;
		try {
			server = Workspace.getWorkspace().getUserContext().getAuthServer();
			String reposName = server.getRepositoryName(reposId);
			// With a null reposId or an unknown repository name, the panel is built with a null
			// repository.
			if ((reposId != null) && (reposName != null)) {
				reposInterface = server.getRepository(reposName);
			}
		} catch (ServiceException se) {
			se.printStackTrace();
			return returnPath;
		} catch (RemoteException re) {
			re.printStackTrace();
			return returnPath;
		}
		InformationServicesSelectorPanel promptPanel = new InformationServicesSelectorPanel(initialPath, server, reposInterface, null);
		promptPanel.setShowDirectoriesOnly(false);
		promptPanel.setMultiSelectionEnabled(false);
		promptPanel.setRootFolderSelectable(false);
		promptPanel.setSelectionMode(InformationServicesSelectorPanel.DIRECTORIES_ONLY);

		// parent must be a JFrame or null; the cast fails for any other Frame.
		RemoteFileSelectorDialog promptDialog = new RemoteFileSelectorDialog((JFrame) parent, bundle.getString("Common.SelectLocation.txt"),
				true, JFileChooser.FILES_AND_DIRECTORIES, promptPanel);
		promptDialog.setAllowNonExistentSelections(false);
		promptDialog.setVisible(true);

		ArrayList filenames = (ArrayList) promptPanel.getReturnedInformation(true);
		if (!promptPanel.isCancelled() && filenames.size() > 0) {
			returnPath = new PathUrl((String) filenames.get(0));
		}
		return returnPath;
	}

	/**
	 * Searches through the information contained by the tree looking for groups
	 * to place directly in the foundObjects vector.
	 * 
	 * Sub trees are searched recursively first. The groups that are direct
	 * members of the tree are then searched on separate threads, and the
	 * results of each thread are added to foundObjects once it has finished.
	 * 
	 * @param currentTree
	 *            The tree to start the search at.
	 * @param foundObjects
	 *            The vector of objects to place found groups into.
	 * @param searchString
	 *            The name of the object that is being searched for.
	 * @param objectType
	 *            The type of the objects within the tree that are to be found.
	 * @param onlyBroken
	 *            If true, then only broken objects should be included in the
	 *            results.
	 */
	public static void searchTree(Tree currentTree, Vector foundObjects, Pattern searchString, ObjectTypeEnum objectType, boolean onlyBroken)
			throws Exception {
		List threads = new ArrayList();

		List trees = currentTree.getSubTrees();
		// Subtrees are searched completely, including their own threads, before this tree's groups
		// start.
		for (int i = 0; i < trees.size(); i++) {
			searchTree((Tree) trees.get(i), foundObjects, searchString, objectType, onlyBroken);
		}

		List members = currentTree.getMembers();
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i) instanceof Group) {
				GroupSearchThread temp = new GroupSearchThread((Group) members.get(i), searchString, objectType, onlyBroken);
				temp.start();
				threads.add(temp);
			}
		}

		// Polls the oldest thread every 100 ms. Results are appended in thread start order,
		// whatever order the threads finish in.
		while (threads.size() > 0) {
			if (((Thread) threads.get(0)).isAlive()) {
				Thread.sleep(100);
			} else {
				foundObjects.addAll(((GroupSearchThread) threads.remove(0)).getFoundObjects());
			}
		}
	}

	/**
	 * Gets a metadata folder from a metadata repository path.
	 * 
	 * @param user
	 *            The UserContext we want to retrieve this folder with.
	 * @param path
	 *            The path of the folder we want to retrieve.
	 * @return The Tree folder located at the path in this user's context.
	 */
	public static Tree getFolder(com.ralnoro.services.user.UserContextInterface user, String path) throws ServiceException, RemoteException {
		ServerInterface server = user.getAuthServer();
		PathUrl url = PathUrl.newPathUrlFromAbsolutePath(server, path);
		url.setType("Folder");
		MetadataInterface metadata = server.getObjectByPath(url);
		if (metadata != null) {
			// The path is resolved a second time here; null is returned only when the first lookup
			// found nothing.
			return (Tree) server.getObjectByPath(url).getRepositoryEntity();
		}
		return null;
	}

	/**
	 * Reads the user's HomeFolder path and returns it.
	 */
	public static String getUserHomeFolder(UserContextInterface user) throws ServiceException, MdException, RemoteException {
		ServerInterface server = user.getAuthServer();
		FolderInterface myFolder = server.getHomeFolder(null, UserFolderType.MYFOLDER, null, true);
		// Stays null when there is no home folder or its entity is not a CMetadata, and it is
		// passed to getPath as null.
		Tree tree = null;

		if (myFolder != null) {
			Object treeObject = myFolder.getRepositoryEntity();
			if (treeObject instanceof CMetadata) {
				tree = (Tree) treeObject;
			}
		}
		return getPath(tree);
	}

	/**
	 * Gets a metadata folder's path.
	 * 
	 * @param folder
	 * @return The path in metadata for this folder.
	 */
	public static String getPath(Tree folder) throws MdException, RemoteException {
		return FolderUtil.getDisplayPathFromTree(folder);
	}

	/**
	 * normalizeXMLSelect(String strInput)
	 * 
	 * Takes the search expression between the first and last quote of the
	 * passed in xml select string and normalizes it (ie, escape the XML
	 * entities), then rebuilds the xml select string around it. Used for when
	 * you get your xml select string from outside source such as cube name,
	 * report name which might have quotes or '&' or '&lt;' or '&gt;' in them
	 * 
	 * 
	 * @param strInput
	 *            The string to be normalized.
	 * @return The normalized string.
	 */
	public static String normalizeXMLSelect(String strInput) {
		// Search for the beginning and ending point of the information that we
		// need to be working on
		int codeStartLoc = strInput.indexOf("\"");
		// Only text between the first and last double quote is escaped. A string with no quote or
		// only one is returned unchanged.
		int codeEndLoc = strInput.lastIndexOf("\"");

		String strNormalized = strInput;

		// See if this string is proper for normalization
		if ((codeStartLoc == -1) || (codeStartLoc == codeEndLoc)) {
			return strNormalized;
		}

		// normalize the returned value separately and rebuilt the xmlselect
		// string
		String strClean = XMLUtil.normalize(strInput.substring(codeStartLoc + 1, codeEndLoc));

		// The result is always rebuilt as an XMLSELECT search element, so anything outside the
		// quotes in the input is dropped.
		strNormalized = "<XMLSELECT search=\"" + strClean + "\"/>";

		return strNormalized;
	}
}
