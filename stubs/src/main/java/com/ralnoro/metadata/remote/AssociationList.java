// Stand-in for the vendor's association list: the modifiable list of associated objects a typed getter returns (see MdObjectImpl).
package com.ralnoro.metadata.remote;

import java.util.List;

/**
 * The objects at the other end of one named association. Adding or removing marks the owner
 * changed; updateMetadataAll writes it.
 */
public interface AssociationList extends List {

    Object elementAt(int index);

    /** Removes every object from the association. */
    void removeAllElements();
}
