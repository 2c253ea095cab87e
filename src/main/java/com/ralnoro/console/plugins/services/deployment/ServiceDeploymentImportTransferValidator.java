/*
 * Validates a file offered for import: a null file is rejected, and any other file passes unless
 * the shared deployment-file check returns an exception, which is then thrown.
 */
package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ServiceDeploymentImportFile;

import java.io.File;

/**
 * Validate that file is a <code>ServiceDeployment</code> file.
 *
 */
public class ServiceDeploymentImportTransferValidator implements TransferValidationInterface
{
   public void validateFile(File file) throws ServiceException
   {
      if (null == file)
      {
         throw new ServiceException(RB.getStringResource("IllegalArgument.specifyDeploymentFile.ex.txt"));
      }
      else
      {
         // Delegate to the shared static validation.
         ServiceException serviceException = ServiceDeploymentImportFile.validateFile(file);
         // The shared check returns its failure instead of throwing it, so null means the file is
         // valid.
         if (null != serviceException)
         {
            throw serviceException;
         }
      }
   }
}
