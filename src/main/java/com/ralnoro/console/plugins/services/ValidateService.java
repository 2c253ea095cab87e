/*
 * Checks that a service component's name is not already used by another ServiceComponent or
 * DeployedComponent among the members of the tree supplied at construction. validate takes the
 * component's FQID and name and hands them to isValid. isValid builds an XML query for tree
 * members whose Name matches, fetches the matching elements through the workspace metadata
 * factory, and runs isNameUnique once per element type. isNameUnique stores a message in _message
 * only when it finds a clash, and a later passing check leaves it unchanged, so getMessage returns
 * the last failure text or null.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * This class is used to validate that the specified name is unique for all service objects in the service deployment.
 */

public final class ValidateService implements ValidateInterface
{

   private final com.ralnoro.metadata.remote.Tree _tree;
   private String _message;

   public ValidateService(final com.ralnoro.metadata.remote.Tree serviceDeploymentGroup)
   {
      _tree = serviceDeploymentGroup;
   }

   public boolean validate(final Root metadata) throws MdException
   {
      boolean isValid = true;

      try
      {
         // Any other Root type fails this cast with a ClassCastException; remote errors while
         // reading the ID or name are rethrown as MdException.
         ServiceComponent serviceComponent = (ServiceComponent)metadata;
         isValid = isValid(serviceComponent.getFQID(), serviceComponent.getName());
      }
      catch (RemoteException e)
      {
         throw new MdException(e);
      }

      return isValid;
   }

   public boolean isValid(final String serviceComponentID, final String serviceComponentName)
   {
      boolean isValid = true;

      try
      {
         // Example: for tree FQID T and name Svc the query is <Tree Id="T"><Members
         // search="@Name='Svc' "/></Tree>.
         StringBuilder template = new StringBuilder(250);

         template.append("<Tree Id=\"");
         template.append(_tree.getFQID());
         template.append("\"><Members search=\"@Name='");
         template.append(escapeXmlAttribute(serviceComponentName));
         template.append("' \"/></Tree>");

         String templateResults =
            "<Templates><DeployedComponent Id=\"\" Name=\"\" /><ServiceComponent  Id=\"\" Name=\"\" /></Templates>";

         Document doc = Workspace.getMdFactory().getOMIUtil().getMetadata(template.toString(), templateResults, 4);

         // ServiceComponent elements are checked first, and DeployedComponent elements are checked
         // only when that check passes, so the first clash found decides the result.
         isValid = isNameUnique(serviceComponentID, serviceComponentName, doc, "ServiceComponent");

         if (isValid)
         {
            isValid = isNameUnique(serviceComponentID, serviceComponentName, doc, "DeployedComponent");
         }
      }

      catch (MdException e)
      {
         // Metadata and remote errors are shown to the user in a dialog and turned into false
         // instead of reaching the caller.
         MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
         isValid = false;
      }
      catch (java.rmi.RemoteException e)
      {
         MessageUtil.displayRemoteExceptionMessage(e);
         isValid = false;
      }
      return isValid;
   }

   /**
    * Escapes the characters that would end or corrupt an XML attribute value.
    */
   private static String escapeXmlAttribute(final String value)
   {
      if (value == null)
      {
         return null;
      }

      // The ampersand is replaced first. Replacing it later would re-escape the entities made by
      // the other replacements, turning "<" into "&amp;lt;".
      return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   private boolean isNameUnique(final String serviceComponentID, final String serviceComponentName,
      final Document doc, final String elementTagName) throws MdException
   {
      boolean isValid = true;

      try
      {
         NodeList nodeList = doc.getElementsByTagName(elementTagName);
         int numItems = nodeList.getLength();
         org.w3c.dom.Element element = null;

         for (int i = 0; i < numItems; i++)
         {
            element = (org.w3c.dom.Element)nodeList.item(i);

            // The element whose Id equals the checked component's ID is the component itself and
            // is skipped, so an unchanged name never clashes with itself; names are compared with
            // case-sensitive equals.
            if (!serviceComponentID.equals(element.getAttribute("Id")))
            {
               if (serviceComponentName.equals(element.getAttribute("Name")))
               {
                  isValid = false;
                  _message =
                     Message.format(RB.getResources(),
                        "ValidateService.ServiceIsNotUniqueWithinGroup.fmt.txt", _tree.getName());
                  break;
               }
            }
         }
      }
      catch (java.rmi.RemoteException e)
      {
         throw new MdException(e);
      }

      return isValid;
   }

   public String getMessage()
   {
      return _message;
   }
}
