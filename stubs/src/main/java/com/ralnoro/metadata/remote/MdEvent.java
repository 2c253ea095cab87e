// Stand-in for the vendor's per-object event: names the metadata object the server stand-in changed.
package com.ralnoro.metadata.remote;

import java.util.EventObject;

public class MdEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public MdEvent(CMetadata object) {
        super(object);
    }

    /** An event naming the kind of change (for example "NAME" or "WRITECHANGE") as its source. */
    public MdEvent(String change) {
        super(change);
    }

    /** The object that changed. */
    public CMetadata getObject() {
        return (CMetadata) getSource();
    }
}
