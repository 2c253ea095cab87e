/*
 * Checks a Tree's name against the names of every software tree of the software component given at
 * construction. validate trims the candidate name, walks the component's trees and stops at the
 * first equal name, storing a message that names both the duplicate and the component. Input that
 * is not a Tree, or a null component, yields false. Metadata and remote errors are shown to the
 * user in a dialog and also yield false.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * The service deployment groups (software trees) within a service deployment must have unique names.
 * This validator verifies that the name of a group is not duplicated with another group of the
 * same service deployment.
 */

public class ValidateServiceDeploymentGroup implements ValidateInterface
{
   private final com.ralnoro.metadata.remote.SoftwareComponent _softwareComponent;
   private String _message;

   public ValidateServiceDeploymentGroup(final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent)
   {
      _softwareComponent = softwareComponent;
   }

   public boolean validate(final Root metadata)
   {
      boolean isValid = false;

      try
      {
         if ((metadata instanceof com.ralnoro.metadata.remote.Tree))
         {
            com.ralnoro.metadata.remote.Tree tree = (com.ralnoro.metadata.remote.Tree)metadata;

            // A null name becomes empty. Only the candidate is trimmed, and existing names are
            // compared as stored with case-sensitive equals, so "  Main " matches an existing
            // "Main" but "main" does not.
            String serviceDeploymentName = null == tree.getName() ? "" : tree.getName().trim();

            if ((_softwareComponent != null) && (serviceDeploymentName != null))
            {
               isValid = true;

               for (Iterator<com.ralnoro.metadata.remote.Tree> iter = _softwareComponent.getSoftwareTrees().iterator();
                  iter.hasNext();)
               {
                  // The loop reuses the variable tree; the candidate's name was already copied, so
                  // the input object is not needed again.
                  tree = iter.next();

                  if (serviceDeploymentName.equals(tree.getName()))
                  {
                     isValid = false;

                     setMessage(serviceDeploymentName, _softwareComponent.getName());

                     break;
                  }
               }
            }
         }
      }
      catch (MdException e)
      {
         MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
         isValid = false;
      }
      catch (RemoteException e)
      {
         MessageUtil.displayRemoteExceptionMessage(e);
         isValid = false;
      }

      return isValid;
   }

   public String getMessage()
   {
      return null == _message ? "" : _message;
   }

   private final void setMessage(final String serviceDeploymentName, final String softwareComponentName)
   {
      _message =
         Message.format(RB.getResources(),
            "ValidateServiceDeploymentGroup.serviceDeploymentGroupNameNotUnique.fmt.txt", serviceDeploymentName,
            softwareComponentName);
   }
}
