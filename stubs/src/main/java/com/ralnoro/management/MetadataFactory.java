// Stand-in for the vendor's server-management library: the metadata object store the running servers
// read their definitions from.
package com.ralnoro.management;

import com.ralnoro.metadata.remote.MdObjectStore;

public class MetadataFactory
{
   private static MdObjectStore s_store;

   private MetadataFactory()
   {
   }

   public static MdObjectStore getStore()
   {
      return s_store;
   }

   public static void setStore(MdObjectStore store)
   {
      s_store = store;
   }
}
