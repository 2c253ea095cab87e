package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.sql.Types;

/**
 * This utility class allows the creation and configuration of the
 * <code>Property</code> for the Initialization Data View.
 * <p>
 * This class cannot be instantiated.
 * 
 * @see com.ralnoro.metadata.remote.Property
 * 
 */
final class PropertyInitDataViewClass {

    /**
     * The name of, and attribute on, the Initialization Data View property for
     * a prototype.
     */
    public static final String ATTRIBUTE_PROPERTYNAME = "ServiceInitializationDataView";

    /**
     * Hidden constructor to prevent instantiation of this class.
     */
    private PropertyInitDataViewClass() {
    }

    /**
     * Creates a new <code>Property</code> associated with the prototype.
     * 
     * @param mdStore
     *            The object storage that will contain the Initialization Data
     *            View
     * @param metadataId
     *            The metadata ID whose first eight characters identify the
     *            repository.
     * @return The newly created <code>Property</code>, or <code>null</code>
     *         if no <code>Property</code> was created.
     * @throws MdException
     *             Something went wrong while creating the
     *             <code>Property</code>.
     */
    public static Property newProperty(final MdObjectStore mdStore, final String metadataId)
            throws MdException {

        Property newProperty = null;
        try {

            // The metadata ID must be non-null and at least 8 characters long. A shorter ID throws
            // an index exception, which is not wrapped in MdException.
            final String repositoryId = metadataId.substring(0, 8);
            final MdFactory factory = Workspace.getMdFactory();

            // Create a new Property.
            CMetadata createdMd = factory.createComplexMetadataObject(mdStore, null,
                    RB.getStringResource("PropertyInitDataViewClass.attributeName.txt"), "Property", //$NON-NLS-1$ //$NON-NLS-2$
                    repositoryId, null);
            // If the factory returns something other than a Property, null is returned. If it
            // returns something other than a PropertyType, the Property is returned without an
            // owning type.
            if (createdMd instanceof Property) {
                newProperty = (Property) createdMd;
                newProperty
                        .setDesc(RB.getStringResource("PropertyInitDataViewClass.attributeDesc.txt")); //$NON-NLS-1$
                newProperty.setPropertyName(ATTRIBUTE_PROPERTYNAME);

                // Create a new PropertyType.
                createdMd = factory.createComplexMetadataObject(mdStore, null, "", //$NON-NLS-1$
                        "PropertyType", repositoryId, null); //$NON-NLS-1$
                if (createdMd instanceof PropertyType) {
                    final PropertyType propertyType = (PropertyType) createdMd;
                    propertyType.setSQLType(Types.VARCHAR);

                    // Attach the type to the property.
                    newProperty.setOwningType(propertyType);

                }

            }
        }

        catch (RemoteException e) {
            throw new MdException(e);
        }

        catch (IllegalArgumentException e) {
            // Argument errors from the factory are also wrapped, so callers only have to handle
            // MdException.
            throw new MdException(e);
        }

        return newProperty;
    }

}
