// Stand-in for the vendor's per-object listener: told when the metadata server stand-in changes the object.
package com.ralnoro.metadata.remote;

import java.util.EventListener;

public interface MdObjectListener extends EventListener {

    void MdObjectModified(MdEvent e);
}
