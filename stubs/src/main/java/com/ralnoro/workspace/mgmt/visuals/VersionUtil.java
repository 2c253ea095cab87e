// Stand-in for the vendor's version messages.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Component;

import com.ralnoro.workspace.MessageUtil;

public class VersionUtil
{
   private VersionUtil()
   {
   }

   /** Tells the user that the object needs a newer version of the product for this action. */
   public static void displayActionMessage(Component parent, String product)
   {
      MessageUtil.displayMessage("This object was defined by a newer version of " + product
         + "; the action is not available in this version.");
   }
}
