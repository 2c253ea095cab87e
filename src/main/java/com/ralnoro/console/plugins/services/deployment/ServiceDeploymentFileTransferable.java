package com.ralnoro.console.plugins.services.deployment;

/**
 * The <code>AbstractFileTransferable</code> implementation customized to
 * handle <code>ServiceDeployment</code> files.
 *
 */
final class ServiceDeploymentFileTransferable extends AbstractFileTransferable
{
   /**
    * Creates a new instance that uses the specified transfer validator.
    *
    * @param transferValidator The deployment file transfer validator to use.
    */
   ServiceDeploymentFileTransferable(TransferValidationInterface transferValidator) 
      throws IllegalArgumentException
   {
      super();
      
      // No null check is made here; the value goes straight to the inherited setter.
      this.setTransferValidator(transferValidator);
   }
}
