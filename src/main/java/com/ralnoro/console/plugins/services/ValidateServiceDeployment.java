/*
 * Checks that a software component's name is unique within the repository given at construction by
 * delegating to SoftwareComponents.isSoftwareComponentNameUnique. Input that is not a
 * SoftwareComponent, or a null repository ID, yields false without a message.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;

/**
 * This class is used to validate that the specified name is unique for all Service Deployment objects.
 */

public class ValidateServiceDeployment implements com.ralnoro.console.plugins.services.ValidateInterface
{

   private final String _repositoryId;
   private String _message;

   /**
    * 
    * @param repositoryId The id of the repository.
    */

   public ValidateServiceDeployment(final String repositoryId)
   {
      _repositoryId = repositoryId;
   }

   public boolean validate(final Root metadata) throws MdException
   {
      boolean isValid = false;

      if (metadata instanceof com.ralnoro.metadata.remote.SoftwareComponent)
      {
         com.ralnoro.metadata.remote.SoftwareComponent softwareComponent =
            (com.ralnoro.metadata.remote.SoftwareComponent)metadata;

         // Without the repository ID there is no way to validate.
         if (_repositoryId != null)
         {
            try
            {
               isValid = SoftwareComponents.isSoftwareComponentNameUnique(_repositoryId, softwareComponent);
               // The message is built after every completed check, whether it passed or not, so
               // its text applies only when validate returned false.
               setMessage(softwareComponent.getName());
            }
            catch (RemoteException e)
            {
               // Both remote and argument errors from the check reach the caller as MdException.
               throw new MdException(e);
            }
            catch (IllegalArgumentException e)
            {
               throw new MdException(e);
            }
         }
      }

      return isValid;
   }

   public String getMessage()
   {
      // Never returns null; before any check has completed it returns an empty string.
      return _message == null ? "" : _message;
   }

   private final void setMessage(final String softwareComponentName)
   {
      _message =
         Message.format(RB.getResources(),
            "ValidateServiceDeployment.serviceDeploymentNameNotUnique.fmt.txt", softwareComponentName);
   }
}
