/*
 * Represents one physical table as a Group in the scan store, located by a server/schema/table
 * path. The path is built from either a query-layer DataSourceTable or a repository CMetadata
 * table. Both constructors build that path and call createMetadataObject to find or create the
 * group. Only for a new group do they then add one Column member per source column and record the
 * identifier property and last-modified date, so an existing group is reused without change.
 * getColumn then looks columns up by name among the group's members.
 */
package com.ralnoro.console.plugins.bilineage.objects;

import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.FactoryUtility;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.oma.OMATable;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;

/**
 * A physical table is a reference to a single group object.
 *
 * The group metadata object holds the columns.
 *
 *
 */
public class PhysicalTable {
    // ########################## Private Class Members#########################################
    private Group rtableMetadataObject = null;
    /**
     * Set when the lookup finds an existing group; both constructors then skip column parsing.
     */
    private boolean tableHasBeenParsed = false;

	private static WAdminResource bundle = new WAdminResource(PhysicalTable.class);
    
    // ##################### Public Constructors and Accessors #####################
    /**
     * Physical Table
     * @param table
     * @throws Exception
     */
    public PhysicalTable(DataSourceTable table) throws Exception {

        // Generate the location of the table
        String name = table.getLabel();
        // For server "srv1", schema "lib" and table "ORDERS", the location is "srv1/lib/ORDERS";
        // the two leading levels become the parent trees.
        String _schema = table.getAbstractAccessPath().getSchema().getLabel();
        String _server = table.getAbstractAccessPath().getServer().getLabel();
        String location = _server + "/" + _schema + "/" + name;

        createMetadataObject(name, location);
		if (!tableHasBeenParsed)
		{
            // parse all associated columns of this library table
            List allColumns = table.getColumns();
            // Each source column's name and type become one Column member, in source order.
            for (int i = 0; i < allColumns.size(); i++)
                addColumn(((QualifiedColumn) allColumns.get(i)).getSasName(), ((QualifiedColumn) allColumns.get(i)).getSasType());
            // The date and identifier come from the underlying table, so getTable() must return an
            // OMATable or the cast throws out of the constructor.
            MetadataUtility.setObjectLastModifiedDate(this.getMetadataObject(), ((OMATable) table.getTable()).getJFSObject().getModifyDate());
            MetadataUtility.addProperty(bundle.getString("Constants.ActualObject.notrans"),
					  ((OMATable) table.getTable()).getOMAObject().getFQID(),
                          this.getMetadataObject());

         }
    }

    /**
     * Expects a TablePackage association whose name is the schema, and on it a DeployedComponents
     * association whose name is the server; an empty list makes get(0) throw.
     */
    public PhysicalTable(CMetadata table)  throws Exception {

        CMetadata metaLibrary = (CMetadata) table.getAssociatedObjects("TablePackage").get(0);

        // Generate the location of the PhysicalTable
        String name = table.getName();
        String _schema = metaLibrary.getName();
        String _server = ((CMetadata) metaLibrary.getAssociatedObjects("DeployedComponents").get(0)).getName();
        String location = _server + "/" + _schema + "/" + name;

        createMetadataObject(name, location);

        if (!tableHasBeenParsed) {

            // Parse all associated columns of this library table
            List allColumns = ((com.ralnoro.metadata.remote.PhysicalTable) table).getColumns();

            // Each entry is read both as CMetadata for its name and as a Column for its type.
            for (int i = 0; i < allColumns.size(); i++)
                addColumn(((CMetadata) allColumns.get(i)).getName(), ((com.ralnoro.metadata.remote.Column) allColumns.get(i)).getSASColumnType());
            // The identifier is written before the date here, the reverse of the other
            // constructor; the two writes are independent.
            MetadataUtility.addProperty(bundle.getString("Constants.ActualObject.notrans"),
					 table.getFQID(), this.getMetadataObject());
            MetadataUtility.setObjectLastModifiedDate(this.getMetadataObject(), table.getMetadataUpdated());


        }
    }

    // ####################   Public Accessors ##############################
    public Group getMetadataObject() { return rtableMetadataObject;}

    // ###################### Private Methods ################################
    private boolean createMetadataObject(String name, String location) {
        try {

            // The template is built from the location's tree levels under the "Physical Tables"
            // root, and its first "ParentTree" becomes "Trees" to match the group's tree
            // association.
            String template = MetadataUtility.buildTreePath(MetadataUtility.treeLevels(true, location), MetadataUtility.treeLevels(true, location).length - 1, "Physical Tables");

            template = template.replaceFirst("ParentTree", "Trees");
             rtableMetadataObject = (Group) MetadataUtility.locateMetadataObject(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(), template, "Group");

             if (rtableMetadataObject == null) {
              	ImpactDriver.addTable();
             	
            	// The parent tree is typed as a library and its parent as a server, matching the
            	// server/schema/table layout of the location.
            	Tree parentTree = MetadataUtility.findParentTree(location, "Physical Tables");
                // Mark the parent tree as a library and its parent as a server.
                parentTree.setTreeType(bundle.getString("FolderType.Library.notrans"));
                parentTree.getParentTree().setTreeType(bundle.getString("FolderType.Server.notrans"));

                // Create the metadata for the table object
                rtableMetadataObject = (Group) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null, name, "Group", Constants.getBILineageRepositoryID(), (String) null);
                // Add the library association
                rtableMetadataObject.getTrees().add(parentTree);
                rtableMetadataObject.setDesc(ObjectTypeEnum.PHYSICAL_TABLE.toString());
            }
            else {
			    // the table already exists, so its columns are not parsed again
                tableHasBeenParsed = true;
            }
        } catch (Exception e) { throw new RuntimeException(e); }

        // Any failure above is rethrown wrapped in RuntimeException, so a constructor stops rather
        // than carrying on with a missing group.
        return true;
    }

    /**
     * Case-insensitive linear scan returning the first matching member; null when nothing matches
     * or member access throws.
     */
    public Feature getColumn(String label) {
        try {
            AssociationList currentColumns = rtableMetadataObject.getMembers();
            for (int j = 0; j < currentColumns.size(); j++) {
                if (((Feature) currentColumns.get(j)).getName().equalsIgnoreCase(label)) {
                    return ((Feature) currentColumns.get(j));
                }
            }

            return null;
        } catch (Exception e) { e.printStackTrace(); return null;}
    }

    /**
     * Add Column
     */
    private void addColumn(String label, String SASType) {
        // There is no duplicate check; it is reached only for a newly created group, so a table
        // already in the store does not get its columns added twice.
        try {
            Column tempColumn = new Column (label, SASType);
            rtableMetadataObject.getMembers().add(tempColumn.getMetadataObject());
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
