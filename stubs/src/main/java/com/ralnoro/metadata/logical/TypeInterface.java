// Stand-in for the vendor's logical type: a public type of objects, read from LogicalTypes.cfg by Factory.
package com.ralnoro.metadata.logical;

public interface TypeInterface {

    /** The public type name, e.g. Folder. */
    String getName();

    /** The display name, e.g. Stored Process. */
    String getDisplayName();

    /** The metadata type of the objects of this type, e.g. Tree. */
    String getMetadataType() throws LogicalTypeException;

    /** The factory making the logical objects of this type. */
    ObjectFactoryInterface getObjectFactory();
}
