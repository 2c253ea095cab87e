/*
 * Finds or creates the lineage-repository Group that stands for one stored process, optionally a
 * Feature inside it, and then stamps the group's last-modified date. The constructor turns the
 * location into a folder path and calls createMetadataObject. Only if that succeeds and low-level
 * creation was requested does it call createFeatureMetadataObject; each method searches the scan
 * object store before creating anything. hasBeenParsed records whether the group already existed,
 * and the date is written only when it did not. When the caller passes no date, it is read from
 * the server object found by the original path.
 */
package com.ralnoro.console.plugins.bilineage.objects;

import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.FactoryUtility;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Date;

/**
 * This class represents a stored process in the lineage repository
 */
public class StoredProcess {
  /** This is the metadata object we work with */
  private Group metadataObject = null;
  /**
   * Stays null unless the constructor gets createLowLevel true and the group step succeeded.
   */
  private Feature featureMetadataObject = null;
  
  /**
   * Set by createMetadataObject when the group is found rather than created; the constructor then
   * leaves that group's modified date alone.
   */
  private boolean hasBeenParsed = false;
  
  
  /**
   * Supplies the resource key of the property that stores the fully qualified id.
   */
  private static WAdminResource bundle = new WAdminResource(StoredProcess.class);

  /**
   * Constructor for metadata group
   */
  public StoredProcess(String _name, String _location, String fqid, boolean createLowLevel, Date modifiedDate) {
    // Set only for a location with the SBIP: prefix, so the server lookup of the modified date can
    // happen only for those.
    PathUrl path = null;
    if (_location.startsWith("SBIP:")) {
    	path = new PathUrl(_location);
    	_location = _location.substring(7, _location.length());
    	_location = _location.substring(_location.indexOf("/"), _location.length());
    }
    if (_location.endsWith("(StoredProcess)")) {
    	_location = _location.substring(0,_location.lastIndexOf("(StoredProcess)"));
    }
    // Every location, prefixed or not, gets this root folder in front before any tree lookup.
    _location = "SAS Folders" + _location;
    // On failure the constructor returns early, creating no Feature and writing no date.
    if (!createMetadataObject(_name, _location, fqid))
      return;
    if (createLowLevel)
      createFeatureMetadataObject(_name, _location, fqid);
    
    // Only a newly created group gets a date; an existing one keeps what it has.
    if (!hasBeenParsed) {
    	if (modifiedDate==null && path!=null) {
    	    // Any failure here, including a missing session or server, is swallowed, and the date
    	    // stays null.
    	    try {
        	    SessionContextInterface session = ImpactDriver.getSessionContextInterface();
        	    ServerInterface server = session.getUserContext().getAuthServer();
        	    // This local metadataObject is the server object, not the Group field.
        	    MetadataInterface metadataObject = server.getObjectByPath(path);
        	    if (metadataObject!=null)
        	    	modifiedDate = metadataObject.getModifyDate();
    	    } catch (Throwable t) {
    	    }
    	}
    	// modifiedDate can still be null here when none was passed and the lookup found none.
    	MetadataUtility.setObjectLastModifiedDate(getMetadataObject(), modifiedDate);
    }
  }

  /**
   * This method returns the metadata object
   */
  public Group getMetadataObject() {
    return metadataObject;
  }

  
  /**
   * This method returns the metadata Feature object
   */
  public Feature getFeatureMetadataObject() {
    return featureMetadataObject;
  }


  /**
   * This method creates the metadata object
   */
  private boolean createMetadataObject(String name, String location, String fqid) {
    // Returns true both when the group is found and when it is created, and false only after an
    // exception has been printed.
    try {
      /////////////////////////////////////////////////////
      // Search for an existing stored process
      /////////////////////////////////////////////////////
      String template = MetadataUtility.buildTreePath(MetadataUtility.treeLevels(true, location), MetadataUtility.treeLevels(true, location).length-1, "Stored Processes");
      // replaceFirst takes a regular expression, but ParentTree has no special characters, so only
      // its first literal occurrence in the built path becomes Trees.
      template = template.replaceFirst("ParentTree", "Trees");
      
      // A null result means no group exists for this path yet, which leads to the create branch.
      metadataObject = (Group)MetadataUtility.locateMetadataObject(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(), template, "Group");
      if (metadataObject==null) {
        /////////////////////////////////////////////////////
        // Get the parent tree object
        /////////////////////////////////////////////////////
        Tree parentTree = MetadataUtility.findParentTree(location, "Stored Processes");
  
        /////////////////////////////////////////////////////
        // Does not exist so create it
        /////////////////////////////////////////////////////
        metadataObject = (Group)FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore)null, name, "Group", Constants.getBILineageRepositoryID(), (String)null);
        // The new group is linked to the tree found for its folder and tagged as a stored process
        // in its description.
        metadataObject.getTrees().add(parentTree);
        metadataObject.setDesc(ObjectTypeEnum.STORED_PROCESS.toString());
        // Reached only on creation, so a group that is found again is not reported to ImpactDriver
        // a second time.
        ImpactDriver.addSTP();
        // The fully qualified id is stored as a property only when the group is created.
        MetadataUtility.addProperty(bundle.getString("Constants.ActualObject.notrans"), fqid, getMetadataObject());
      }
      else
      {
        hasBeenParsed = true;
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * This method creates the Feature metadata object
   */
  private boolean createFeatureMetadataObject(String name, String location, String fqid) {
    // Called only after createMetadataObject returned true, so metadataObject is non-null here;
    // the constructor ignores this method's result.
    try {
      /////////////////////////////////////////////////////
      // Search for an existing Feature Object
      /////////////////////////////////////////////////////
      String template = "<XMLSELECT search=\"*[@Name='" + name + "']" + "[Groups/Group[@Name='" + name + "']/Trees/Tree" + MetadataUtility.getParentTreePath(location, "@Name='Stored Processes' and @TreeType='ImpactScanRoot'") + "]\"/>";
      featureMetadataObject = (Feature)MetadataUtility.locateMetadataObject(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(), template, "Feature");
      if (featureMetadataObject == null) {
        /////////////////////////////////////////////////////
        // Does not exist, so create it
        /////////////////////////////////////////////////////
        featureMetadataObject = (Feature)FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore)null, name, "Feature", Constants.getBILineageRepositoryID(), (String)null);
        featureMetadataObject.setDesc(ObjectTypeEnum.STORED_PROCESS.toString());
        // Only a newly created Feature is added to the group's members; a found one is left as it
        // is.
        metadataObject.getMembers().add(featureMetadataObject);
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
