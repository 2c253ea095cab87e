package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.ServiceException;

import java.awt.datatransfer.Transferable;
import java.io.File;

/**
 * The <code>FileTransferHandler</code> implementation customized to handle
 * <code>ServiceDeployment</code> files.
 *
 */
final class ServiceDeploymentFileTransferHandler extends FileTransferHandler
{
   /**
    * This method overrides the parent class to provides the <code>ServiceDeployment</code>-specific 
    * validation of the property value (which is a File instance).
    *
    * @param transferable The property value.
    * @return true if the value is valid.
    */
   @Override
   protected boolean canImportTransferable(Transferable transferable)
   {
      // Stays false unless the transferable is a deployment-file transferable holding a file, a
      // validator is set, and validation throws nothing.
      boolean canImport = false;
      if (transferable instanceof ServiceDeploymentFileTransferable)
      {
     	 ServiceDeploymentFileTransferable sdfTransferable = (ServiceDeploymentFileTransferable) transferable;
         File file = sdfTransferable.getFile();
         TransferValidationInterface transferValidator = this.getTransferValidator();
         if ((null != file) && (null != transferValidator))
         {
            try
            {
               // Validation may have side effects: the export validator creates a missing file
               // while only checking whether the transfer can be accepted.
               transferValidator.validateFile(file);
               canImport = true;
            }
            catch(ServiceException ex)
            {
               // An invalid file cannot be imported.
               canImport = false;
            }
         }
      }
      
      return canImport;
   }

   /**
    * Creates a new instance that validates the specified deployment file
    * transfer will succeed.
    *
    * @param transferValidator The transfer validator.
    */
   ServiceDeploymentFileTransferHandler(TransferValidationInterface transferValidator)
   {
      super();

      // With no validator set, every transferable is rejected.
      this.setTransferValidator(transferValidator);
   }

   /**
    * Serial version identifier for class compatibility.
    */
   private static final long serialVersionUID = 1L;
}
