/*
 * Builds a navigation tree node for a deployed data package and fills it on demand with children
 * chosen by the package's runtime type. A RelationalSchema gets its tables, and a SASLibrary also
 * gets the tables of the DatabaseSchemas that use it plus its catalogs. A catalog gets its
 * entries, and an OLAP schema gets its cubes and shared dimensions. _populateNode wraps each child
 * metadata object with a preferred icon, stores the wrapper in m_childItems and passes it to
 * addChildNode, which unwraps it and creates the matching tree node class. Catalog children are
 * themselves nodes of this class, so they list their entries the same way when expanded.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Cube;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.DeployedDataPackage;
import com.ralnoro.metadata.remote.Directory;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.OLAPSchema;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASCatalog;
import com.ralnoro.metadata.remote.SASCatalogEntry;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.SharedDimension;
import com.ralnoro.plugins.common.GenericMetaNode;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.Icon;

public class DeployedDataPackageNode extends GenericParentNode {

    /**
     * Shared by all instances; icon keys are built from a metadata type name plus
     * ".Icon.16.image", so the available icons depend on which type names have keys in this
     * bundle.
     */
    private static WAdminResource bundle = new WAdminResource(DeployedDataPackageNode.class);

    /**
     * @param plugin Plugin
     * @param ddp DeployedDataPackage
     */
    public DeployedDataPackageNode(PluginNavigationInterface plugin, DeployedDataPackage ddp) {
        super(plugin, ddp);

        try {
            // The raw-string check guards the lookup: only when the bundle has a key for this
            // package's type is that one icon used for plain, collapsed and expanded states,
            // otherwise the icons are left as they are.
            if(bundle.getRawString(ddp.getCMetadataType() + ".Icon.16.image") != null) {
                Icon nodeIcon = bundle.getImageIcon(ddp.getCMetadataType() + ".Icon.16.image");
                setIcon(nodeIcon);
                setCollapsedIcon(nodeIcon);
                setExpandedIcon(nodeIcon);
            }

            // If the type lookup above throws a RemoteException, this registration is skipped too;
            // the exception goes to the workspace handler and the node is still constructed.
            Workspace.getMdFactory().addMdFactoryListener(this);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
    }

    /**
     * The instanceof order matters: a SASLibrary is also a RelationalSchema, so it first gets the
     * RelationalSchema tables and then its library-specific children inside that branch.
     */
    protected void _populateNode() {
        // Reset the editable metadata object so
        // it can be re-initiated when needed.
        m_editableMdObj = null;

        DeployedDataPackage ddp = (DeployedDataPackage)getMetadataObject();

        try {
            // For relational schemas
            if(ddp instanceof RelationalSchema ) {
                // The true flag is passed to every association getter in this method; a null list
                // is treated as having no tables.
                AssociationList tables = ((RelationalSchema)ddp).getTables(true);
                if (tables != null) {
                    Iterator tableIter = tables.iterator();
                    while (tableIter.hasNext()) {
                        DataTable currTable = (DataTable)tableIter.next();

                        // Wrap in a UMMetadataWrapper so we can specify a table icon as preferred.
                        UMMetadataWrapper tableWrap = new UMMetadataWrapper(currTable);
                        tableWrap.setIcon(bundle.getImageIcon("Table.Icon.16.image"));

                        // Each wrapper is recorded twice: in m_childItems for the table view, and
                        // through addChildNode, which builds a DataTableNode for the tree and
                        // keeps this wrapper's table icon.
                        m_childItems.add(tableWrap);
                        addChildNode(tableWrap);
                    }
                }

                /** For a SASLibrary, return contents of associated DatabaseSchemas
                    For a DatabaseSchema, the following return no data
                 */
                if(ddp instanceof SASLibrary) {
                    // Only entries of this list that are DatabaseSchemas contribute, and their
                    // tables join the same child list as the library's own, so both appear side by
                    // side.
                    AssociationList databaseShemas = ((SASLibrary)ddp).getUsingPackages(true);
                    // iterate through the associated DatabaseSchemas, getting tables
                    for (int k=0; k<databaseShemas.size(); k++) {
                        // check that the associated object is a DatabaseSchema
                        if (databaseShemas.get(k) instanceof DatabaseSchema) {
                            AssociationList pTables = ((DatabaseSchema)databaseShemas.get(k)).getTables(true);
                            if (pTables != null) {
                                Iterator tableIter = pTables.iterator();
                                while (tableIter.hasNext()) {
                                    DataTable currTable = (DataTable)tableIter.next();
                                    // Wrap in a UMMetadataWrapper so we can specify a table icon as preferred.
                                    UMMetadataWrapper tableWrap = new UMMetadataWrapper(currTable);
                                    tableWrap.setIcon(bundle.getImageIcon("Table.Icon.16.image"));

                                    m_childItems.add(tableWrap);
                                    addChildNode(tableWrap);
                                }
                            }
                        }
                    }

                    // check for Catalogs for SASLibrary
                    AssociationList catalogs = ((SASLibrary)ddp).getSASCatalogs( true );
                    // Unlike the tables, each catalog's icon key is built from the catalog's own
                    // metadata type, and addChildNode turns it into a nested
                    // DeployedDataPackageNode.
                    for(int k=0; k<catalogs.size(); k++) {
                        SASCatalog ctlg = (SASCatalog)catalogs.get(k);

                        // Wrap in a UMMetadataWrapper so we can specify a catalog icon as preferred.
                        UMMetadataWrapper catalogWrap = new UMMetadataWrapper(ctlg);
                        catalogWrap.setIcon(bundle.getImageIcon(ctlg.getCMetadataType() + ".Icon.16.image"));

                        m_childItems.add(catalogWrap);
                        addChildNode(catalogWrap);
                    }
                }
                else if (ddp instanceof DatabaseSchema) {
                    // nothing to add here .... 
                }
            }
            // For SAS catalogs
            else if(ddp instanceof SASCatalog) {
                SASCatalog ctlg = (SASCatalog)ddp;
                // addChildNode has no branch for SASCatalogEntry, so each entry becomes a
                // GenericMetaNode whose tree icon is looked up by the entry's type; the icon set
                // on the wrapper here is used by the table view item.
                AssociationList entries = ctlg.getSASCatalogEntries(true);
                if (entries != null) {
                    Iterator eIter = entries.iterator();
                    while (eIter.hasNext()) {
                        SASCatalogEntry currEntry = (SASCatalogEntry)eIter.next();

                        // Wrap in a UMMetadataWrapper so we can specify a catalogentry icon as preferred.
                        UMMetadataWrapper entryWrap = new UMMetadataWrapper(currEntry);
                        entryWrap.setIcon(bundle.getImageIcon("SASCatalogEntry.Icon.16.image"));

                        m_childItems.add(entryWrap);
                        addChildNode(entryWrap);
                    }
                }
            }
            else if (ddp instanceof Directory) {
            	// do nothing
            }
            else if (ddp instanceof OLAPSchema) {
                // The server supplies type descriptors; each descriptor's icon is fetched once,
                // before its loop, and shared by every wrapper of that kind.
                OMIServer server = Workspace.getWorkspace().getMetadataServer();

                OLAPSchema olapschema = (OLAPSchema)ddp;
                // Get cubes
                AssociationList entries = olapschema.getCubes(true);
                if (entries != null) {
                    // Create icon
                    TypeDescriptorInterface cubeDescriptor =             
                        server.getTypeDescriptor("Cube");
                    Icon cubeIcon = cubeDescriptor.getIcon();

                    Iterator eIter = entries.iterator();
                    while (eIter.hasNext()) {
                        Cube currEntry = (Cube)eIter.next();

                        // Wrap in a UMMetadataWrapper so we can specify an icon
                        UMMetadataWrapper cubeWrap = new UMMetadataWrapper(currEntry);
                        cubeWrap.setIcon(cubeIcon);

                        m_childItems.add(cubeWrap);
                        addChildNode(cubeWrap);
                    }
                }
                // Get shared dimensions
                AssociationList dimensions = olapschema.getDimensions(true);
                if (dimensions != null) {
                    // The descriptor is looked up whenever the list is non-null, even if it holds
                    // no SharedDimension.
                    TypeDescriptorInterface sharedDimensionDescriptor = 
                        server.getTypeDescriptor("SharedDimension");
                    Icon sharedDimensionIcon = sharedDimensionDescriptor.getIcon();

                    // Skip objects that aren't SharedDimensions
                    for (int i=0; i<dimensions.size(); i++) {
                        if (dimensions.get(i) instanceof SharedDimension) {
                            SharedDimension sharedDimension = 
                                (SharedDimension)dimensions.get(i);

                            // Wrap in a UMMetadataWrapper so we can specify 
                            // an icon
                            UMMetadataWrapper dimensionWrap = 
                                new UMMetadataWrapper(sharedDimension);
                            dimensionWrap.setIcon(sharedDimensionIcon);

                            m_childItems.add(dimensionWrap);
                            addChildNode(dimensionWrap);
                        }
                    }
                }
            }
        } catch(MdException exc) {
            // Any error ends population early but keeps the children already added; metadata
            // errors are shown to the user, remote and service errors are only logged, and the
            // item list is still handed to the table model and the node still marked populated.
            MessageUtil.displayMetadataExceptionMessage(exc,"Accessing");
            exc.printStackTrace();
        } catch (RemoteException re) {
            Workspace.getDefaultLogger().error("", re);
        } catch (ServiceException se) {
            Workspace.getDefaultLogger().error("", se);
        }

        // Set the table model item list to be m_childItems.
        m_tableModel.setItemList(m_childItems);

        // Set the is populated flag.
        _setPopulated(true);
    }

    /*
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode(java.lang.Object)
     */
    public NodeInterface addChildNode(Object object) {
        // Simplify access.
        Object metaobj = object;
        // Accepts either a raw metadata object or a UMMetadataWrapper; a wrapper is unwrapped and
        // its 16-pixel icon, when present, takes priority over the bundle defaults below.
        Icon icon = null;

        if(object instanceof UMMetadataWrapper) {
            metaobj = ((UMMetadataWrapper)object).getMetadataObject();
            icon = ((UMMetadataWrapper)object).getIcon(16);
        }

        //
        // Retrieve RDBMS table information.
        //
        if(metaobj instanceof DataTable) {
            DataTableNode dataTableNode =
                    new DataTableNode(getPlugin(), (DataTable)metaobj);
            // Fallback used when the object arrived unwrapped or its wrapper carried no icon.
            if(icon == null) icon = bundle.getImageIcon("Table.Icon.16.image");

            dataTableNode.setIcon(icon);
            dataTableNode.setCollapsedIcon(icon);
            dataTableNode.setExpandedIcon(icon);

            // Each branch adds the new node to m_childNodes and sets this node as its parent
            // before returning it.
            m_childNodes.add(dataTableNode);
            dataTableNode.setParent(this);

            return dataTableNode;
        }

        if(metaobj instanceof SASCatalog) {
            // The wrapper icon is not applied here; the nested node sets its own icon from the
            // bundle in its constructor.
            DeployedDataPackageNode cNode =
                new DeployedDataPackageNode( getPlugin(), (SASCatalog)metaobj );
            m_childNodes.add(cNode);
            cNode.setParent(this);

            return cNode;
        }

        if(metaobj instanceof Cube) {
            CMetadata meta = (CMetadata)metaobj;
            OLAPCubeNode node = new OLAPCubeNode(getPlugin(), meta);
            // Same fallback pattern as tables, with a Cube-specific key; shared dimensions below
            // follow it with their own key.
            if (icon == null) icon= bundle.getImageIcon("Cube.Icon.16.image");
            node.setCollapsedIcon(icon);
            node.setExpandedIcon(icon);
            node.setIcon(icon);
            m_childNodes.add(node);
            node.setParent(this);
            return node;            
        }
        if(metaobj instanceof SharedDimension) {
            CMetadata meta = (CMetadata)metaobj;
            OLAPDimensionNode node = new OLAPDimensionNode(getPlugin(), meta);
            if (icon == null) icon= bundle.getImageIcon("SharedDimension.Icon.16.image");
            node.setCollapsedIcon(icon);
            node.setExpandedIcon(icon);
            node.setIcon(icon);
            m_childNodes.add(node);
            node.setParent(this);
            return node;            
        }

        // Else, unrecognized object...
        //
        CMetadata meta = (CMetadata)metaobj;
        // Any object reaching this point must be CMetadata, or the cast throws ClassCastException;
        // if the type lookup for the icon throws a RemoteException, the node is still added, just
        // without that icon.
        GenericMetaNode node = new GenericMetaNode(getPlugin(), meta);
        try {
            node.setIcon(bundle.getImageIcon(meta.getCMetadataType() + ".Icon.16.image"));
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
        m_childNodes.add(node);
        node.setParent(this);

        return node;
    }

    /**
     * Generic child item add for child node expansion/collapse.
     * @param table table to associate as a child item of node.
     */
    public Object addChildItem(Object table) {
        // Unlike _populateNode, which hands m_childItems to the model in one call, this appends a
        // single wrapper to both m_childItems and the model's table data; the argument must be a
        // Root or the cast throws.
        UMMetadataWrapper metaItem = new UMMetadataWrapper((Root)table);
        metaItem.setIcon(bundle.getImageIcon("Table.Icon.16.image"));

        // Add new item to container's list of children.
        m_childItems.add(metaItem);

        // Sync the table model with the new child item.
        m_tableModel.getTableData().add(metaItem);

        return metaItem;
    }
}
