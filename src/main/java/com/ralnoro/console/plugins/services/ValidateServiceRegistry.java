/*
 * Validates a DeployedComponent for the registry tree given at construction in two steps. First
 * its class identifier must pass isValidClassIdentifier, and only then is its name checked against
 * every DeployedComponent member of that tree. Either failure stores a message in _message. Input
 * that is not a DeployedComponent yields false with no message, and remote errors are rethrown as
 * MdException.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The DeployedComponents in a service registry must have a valid classIdentifier and unique names.
 * This validator verifies that the classIdentifier of a DeployedComponent is valid and that its
 * name is not a duplicate.
 */

public final class ValidateServiceRegistry implements ValidateInterface
{
   private final com.ralnoro.metadata.remote.Tree _tree;
   private String _message;

   public ValidateServiceRegistry(final com.ralnoro.metadata.remote.Tree tree)
   {
      _tree = tree;
   }

   public boolean validate(final Root metadata) throws MdException
   {
      boolean isValid = false;

      try
      {
         if (metadata instanceof DeployedComponent)
         {
            DeployedComponent deployedComponent = (DeployedComponent)metadata;

            String classIdentifier = deployedComponent.getClassIdentifier();

            // The name lookup runs only when the identifier is accepted, so an invalid identifier
            // is reported without querying the tree.
            if (isValidClassIdentifier(classIdentifier))
            {
               isValid = isNameUnique(_tree, deployedComponent);
            }
            else
            {
               _message =
                  Message.format(RB.getResources(), "ValidateServiceRegistry.invalidClassIdentifier.ex.fmt.txt",
                     classIdentifier);
            }
         }
      }
      catch (RemoteException e)
      {
         throw new MdException(e);
      }

      return isValid;
   }

   public boolean isNameUnique(final com.ralnoro.metadata.remote.Tree tree, final DeployedComponent deployedComponent)
      throws MdException
   {
      boolean isUnique = true;

      try
      {
         // The query is built from the stored _tree and asks for all of its members with no name
         // filter, so every DeployedComponent of the tree comes back and is filtered in the loop
         // below.
         String inXML = "<Tree Id=\"" + _tree.getFQID() + "\"><Members/></Tree>";

         String template = "<Templates><DeployedComponent Id=\"\" Name=\"\" /></Templates>";

         Document doc =
            Workspace.getMdFactory().getOMIUtil().getMetadata(inXML,
               "<Templates><DeployedComponent Id=\"\" Name=\"\" /></Templates>", 260);

         NodeList nodeList = doc.getElementsByTagName("DeployedComponent");
         int listSize = nodeList.getLength();

         String name = deployedComponent.getName();
         String fqid = deployedComponent.getFQID();

         for (int i = 0; i < listSize; i++)
         {
            org.w3c.dom.Element deployedComponentElement = (org.w3c.dom.Element)nodeList.item(i);

            // An element whose Id matches the component's FQID is the component itself and is
            // skipped. Any other element with the same name makes the result false: FQID A named
            // Foo clashes with element Id B named Foo, but not with Id A named Foo.
            if (!Strings.equal(fqid, deployedComponentElement.getAttribute("Id"), false, false))
            {
               if (Strings.equal(name, deployedComponentElement.getAttribute("Name"), false, false))
               {
                  isUnique = false;

                  _message =
                     Message.format(RB.getResources(), "ValidateServiceRegistry.invalidNameNotUnique.ex.fmt.txt", name);

                  break;
               }
            }
         }
      }
      catch (RemoteException e)
      {
         throw new MdException(e);
      }

      return isUnique;
   }

   public static boolean isValidClassIdentifier(final String classIdentifier)
   {
      // Returns true only when Strings.equal reports a match against the fixed identifier literal.
      return (Strings.equal(classIdentifier, "ABC1313131313", false, false) ||
             Strings.equal(classIdentifier, "ABC1313131313", false, false));
   }

   public String getMessage()
   {
      // Unlike the other validators, this returns null while no message has been stored.
      return _message;
   }
}
