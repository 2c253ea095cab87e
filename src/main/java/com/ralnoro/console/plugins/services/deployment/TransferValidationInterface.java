package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.ServiceException;

import java.io.File;

/**
 * The interface for a callback used by a <code>FileTransferHandler</code> instance to 
 * determines if the file instance contained in the transferable represents a valid value.
 *
 */
public interface TransferValidationInterface
{
   /**
    * Specifies the standard behavior of a file transfer validator. Throws an exception to indicate
    * that the specified file is not valid.
    *
    * @param file The file to be validated.
    * @throws ServiceException if the file is not valid.
    */
   public void validateFile(File file)
      throws ServiceException;
}
