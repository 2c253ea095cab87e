// Stand-in for the vendor's prototype helpers: the properties of a prototype's property groups and
// whether this console can handle an object's definition version.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PropertyGroup;
import com.ralnoro.metadata.remote.Root;

public class PrototypeUtil
{
   /** The newest major definition version this console edits. */
   public static final int SUPPORTED_MAJOR_VERSION = 9;

   private PrototypeUtil()
   {
   }

   /** The properties of a group and of all its subgroups; none for no group. */
   public static List getAllPropertiesRecursive(PropertyGroup group) throws RemoteException, MdException
   {
      List lst = new ArrayList();
      if (group == null)
         return lst;
      lst.addAll(group.getGroupedProperties());
      for (PropertyGroup sub : group.getSubpropertyGroups())
         lst.addAll(getAllPropertiesRecursive(sub));
      return lst;
   }

   /** False when the object was defined by a newer major version than this console supports. */
   public static boolean isPrototypeCompatible(Root object, Component parent) throws MdException, RemoteException
   {
      if (!(object instanceof DeployedComponent))
         return true;
      return ((DeployedComponent) object).getMajor() <= SUPPORTED_MAJOR_VERSION;
   }

   /** The text of a prototype's name or description as it shows (the stored text; "" for none). */
   public static String getDisplayString(String text, com.ralnoro.metadata.remote.Prototype prototype)
   {
      return text == null ? "" : text;
   }

   /** The locale of a code such as "en_US" (language, country and variant split at "_"). */
   public static java.util.Locale getLocale(String code)
   {
      String[] parts = (code == null ? "" : code).split("_", 3);
      return parts.length == 1 ? new java.util.Locale(parts[0])
           : parts.length == 2 ? new java.util.Locale(parts[0], parts[1])
           : new java.util.Locale(parts[0], parts[1], parts[2]);
   }

   /** Deletes the prototype and the properties it owns from the metadata server. */
   public static void deletePrototype(com.ralnoro.metadata.remote.MdFactory factory,
                                      com.ralnoro.metadata.remote.Prototype prototype) throws MdException, RemoteException
   {
      List properties = prototype.getPrototypeProperties();
      for (int i = 0; properties != null && i < properties.size(); i++)
      {
         factory.deleteMetadataObject((com.ralnoro.metadata.remote.CMetadata) properties.get(i));
      }
      factory.deleteMetadataObject(prototype);
   }
}
