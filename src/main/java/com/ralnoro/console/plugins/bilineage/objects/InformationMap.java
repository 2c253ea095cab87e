/*
 * Finds or creates the metadata Group that stands for one information map in the scan store, keyed
 * by the map's slash-separated location. The constructor looks the group up by a tree-path
 * template. When no group is found, it creates one, attaches it to its parent tree and builds a
 * new classifier map targeting it, and only then records the last-modified date and identifier
 * property. Data items, filters and joins become group members through add methods that cache each
 * wrapper per instance, so a repeated key returns the same object. setBroken flags the map and
 * attaches a Broken property once per group.
 */
package com.ralnoro.console.plugins.bilineage.objects;

import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.FactoryUtility;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.WAdminResource;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * An Information Map is a reference to a single group object.
 *
 */
public class InformationMap {

	/**
	 * Shared resource bundle, read by key for the identifier property name and the property type
	 * label.
	 */
	private static WAdminResource bundle = new WAdminResource(InformationMap.class);
	
    /**
     * The text after the last slash becomes the group name; the full path locates the parent tree
     * and the lookup template.
     */
    private String location;
    /**
     * Per-instance caches that start empty even when the group already exists in the store; items
     * and filters are keyed by id, joins by the join text.
     */
    private HashMap referencedItems   = new HashMap();
    private HashMap referencedFilters = new HashMap();
    private HashMap referencedJoins   = new HashMap();
    
    private Group metadataObject = null;
    /**
     * Local flag set only by setBroken, independent of any Broken property already stored on the
     * group.
     */
    private boolean isBroken = false;
    /**
     * True only when createMetadataObject found an existing group.
     */
    private boolean mapParsed = false;

    /**
     * A new classifier map for a new group, or the first target transformation of an existing
     * group.
     */
    private ClassifierMap mapClassifierMap = null;
    
    public boolean hasMapBeenParsed() {return this.mapParsed;}

    public InformationMap(String location, String fqid, Date modifyDate) {
        this.location = location;
        createMetadataObject();
        
        // The date and identifier are written only for a newly created group, so a map found from
        // an earlier scan keeps its stored values.
        if (!mapParsed) {
            MetadataUtility.setObjectLastModifiedDate(this.getMetadataObject(), modifyDate);
		    MetadataUtility.addProperty(bundle.getString("Constants.ActualObject.notrans"), fqid, getMetadataObject());
		}
    }

    //################################ Public Accessors #######################################
    public Group getMetadataObject() { return metadataObject; }
    public ClassifierMap getClassifierMap() { return mapClassifierMap; }

    /**
     * Case-insensitive linear scan returning the first member whose name matches, so "sales" finds
     * a member named "SALES"; null when nothing matches or member access throws.
     */
    public Feature getDataItem(String label) {

        try {
            List currentColumns = metadataObject.getMembers();
            for (int j = 0; j < currentColumns.size(); j++) {
                if (((Feature) currentColumns.get(j)).getName().equalsIgnoreCase(label)) {
                    return ((Feature) currentColumns.get(j));
                }
            }

            return null;
        } catch (Exception e) { e.printStackTrace(); return null;}
    }

    //########################## Private Worker Methods ###########################################
    private boolean createMetadataObject() {
        try {
            // For "/Shared/Maps/Orders" the name is "Orders"; a location without a slash gives the
            // whole string, since lastIndexOf returns -1.
            String name = location.substring(location.lastIndexOf("/") + 1);
            // The template is built from the location's tree levels under the "Information Maps"
            // root, and its first "ParentTree" token is renamed to "Trees" to match the group's
            // tree association.
            String template = MetadataUtility.buildTreePath(MetadataUtility.treeLevels(true, location), MetadataUtility.treeLevels(true, location).length - 1, "Information Maps");
            template = template.replaceFirst("ParentTree", "Trees");

            metadataObject = (Group) MetadataUtility.locateMetadataObject(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(), template, "Group");

            // A null lookup result means the map is new, so the driver's map count is raised
            // before the group is created.
            if (metadataObject == null) {
            	ImpactDriver.addMap();
            	
            	// Locate the parent tree
               Tree parentTree = MetadataUtility.findParentTree(location, "Information Maps");

               metadataObject = (Group) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null, name, "Group", Constants.getBILineageRepositoryID(), (String) null);
               metadataObject.setDesc(ObjectTypeEnum.INFORMATION_MAP.toString());
               metadataObject.getTrees().add(parentTree);
                
               mapClassifierMap = MetadataUtility.createClassifierMap();
               mapClassifierMap.getTransformationTargets().add(metadataObject);
               
               mapParsed = false;
            }
            else {
                // get the classifier map
                mapClassifierMap = (ClassifierMap) metadataObject.getTargetTransformations().get(0);
                // If the existing group has no target transformation, the get(0) above throws and
                // the catch only prints it, leaving mapClassifierMap null and mapParsed false.
                mapParsed = true;
            }
        } catch (Exception e) { 
        	e.printStackTrace(); 
        }

        // Returns true whatever happened; a failure shows only as a null group or classifier map.
        return true;
    }
    /**
     * Returns the cached item for this id if present; otherwise it builds one at this map's
     * location, adds its feature as a member, pushes group changes with updateMetadataAll and
     * caches it. Returns null only on an exception.
     */
    public DataItem addDataItem(String name, String id) {
       try {

           Object temp = referencedItems.get(id);
           if (temp != null) {
              return (DataItem) temp;
           } else {
              DataItem tempColumn = new DataItem(location, name, id);
              metadataObject.getMembers().add(tempColumn.getMetadataObject());
              metadataObject.updateMetadataAll();
              referencedItems.put(id, tempColumn);
              return tempColumn;
           }

        } catch (Exception e) { e.printStackTrace(); }

        return null;
    }

    /**
     * Same caching as addDataItem, but the new member is not followed by updateMetadataAll.
     */
    public Filter addFilter(String name, String id) {
       try {

           Object temp = referencedFilters.get(id);
           if (temp != null) {
              return (Filter) temp;
           } else {
              Filter tempFilter = new Filter(location, name, id);
              metadataObject.getMembers().add(tempFilter.getMetadataObject());
              referencedFilters.put(id, tempFilter);
              return tempFilter;
           }

        } catch (Exception e) { e.printStackTrace(); }

        return null;
    }

    /**
     * The join text is both the cache key and the name given to the new Join.
     */
    public Join addJoin(String newJoin) {
       try {

           Object temp = referencedJoins.get(newJoin);
           if (temp != null) {
              return (Join) temp;
           } else {
              Join tempJoin = new Join(location, newJoin);
              metadataObject.getMembers().add(tempJoin.getMetadataObject());
              referencedJoins.put(newJoin, tempJoin);
              return tempJoin;
           }

        } catch (Exception e) { e.printStackTrace(); }

        return null;
    }

    public boolean isBroken() { return isBroken; }
    public void setBroken(String reason) {

       try {
           // The local flag is set before the store check, so isBroken() reports true even when no
           // new property is added.
           isBroken = true;
    	   // A group already marked broken in the store gets no second property, and the
    	   // broken-map count is not raised again.
    	   if (MetadataUtility.isBroken(metadataObject)) return;
             
    	   ImpactDriver.addBrokenMap();
    	   
           // The reason goes in the description of a property named "Broken", typed by a new
           // PropertyType whose name comes from the bundle.
           Property brokenProperty = (Property) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null, "Broken", "Property", Constants.getBILineageRepositoryID(), (String) null);
           brokenProperty.setDesc(reason);

           PropertyType brokenPropertyType = (PropertyType) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null, bundle.getString("Common.String.txt"), "PropertyType", Constants.getBILineageRepositoryID(), (String) null);
           brokenProperty.setOwningType(brokenPropertyType);

           metadataObject.getProperties().add(brokenProperty);

        } catch (Exception e) { e.printStackTrace(); }
    }
}
