// Stand-in for the vendor's type descriptor: the public type of an object (name, metadata type, display name, icon).
package com.ralnoro.services.information.publicobject;

import javax.swing.Icon;

public interface TypeDescriptorInterface {

    /** The public type name, e.g. Folder or Library. */
    String getTypeName();

    /** The display name of the type, as the Type columns show it. */
    String getType();

    /** The metadata type of objects of this type, e.g. Tree or SASLibrary. */
    String getMetadataType();

    Icon getIcon();
}
