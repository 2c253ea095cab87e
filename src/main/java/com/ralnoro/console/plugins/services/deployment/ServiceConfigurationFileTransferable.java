package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.ServiceException;

import java.io.File;

/**
 * This transferable object is used to import service configuration files by
 * means of a transferable object.
 *
 */
final class ServiceConfigurationFileTransferable extends AbstractFileTransferable {

	/**
	 * Constructor
	 * 
	 * @throws IllegalArgumentException
	 */
	ServiceConfigurationFileTransferable() throws IllegalArgumentException {
        setTransferValidator(newFileValidator());
	}
    
    /**
     * This validator rejects only a null file; unlike ServiceConfigurationTransferValidator, it
     * does not parse the contents.
     */
    private TransferValidationInterface newFileValidator() {
    	return new TransferValidationInterface() {
			public void validateFile(final File file) throws ServiceException {
                if (file==null) {
                	throw new ServiceException(
                			"A file must be specified which contains a SAS Foundation Service's configuration."
                			);
                }
			}
    	};
    }

}
