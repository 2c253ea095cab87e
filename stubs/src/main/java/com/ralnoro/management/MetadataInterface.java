// Stand-in for the vendor's server-management library: an object defined in the metadata store.
package com.ralnoro.management;

import java.util.logging.Logger;

public interface MetadataInterface
{
   String getID();
   String getName();
   Logger getLogger();
}
