package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceProfile;

import java.awt.datatransfer.Transferable;
import java.io.File;

/**
 * This transfer handler is used to import service configuration files by
 * means of a transferable object.
 * 
 *
 */
final class ServiceConfigurationFileTransferHandler extends FileTransferHandler {
	private static final long serialVersionUID = 1L;

    /**
     * Every candidate file is fully parsed with the given profile to decide whether it may be
     * accepted.
     */
    ServiceConfigurationFileTransferHandler(ServiceProfile serviceProfile) {
    	setTransferValidator(new ServiceConfigurationTransferValidator(serviceProfile));
    }
    
	/**
	 * Tests a transferable to determine whether data can be
	 * imported to a service configuration field from it.
	 *
	 * @return boolean -- true if file importable, else false
	 */
	protected boolean canImportTransferable(final Transferable transferable) {
		boolean isSupported = false;
		if (transferable instanceof ServiceConfigurationFileTransferable) {
			final ServiceConfigurationFileTransferable scfTransferable = (ServiceConfigurationFileTransferable)transferable;
			final File file = scfTransferable.getFile();
			final TransferValidationInterface transferValidator = getTransferValidator(); 
			if (null != file && null != transferValidator) {
				try {
					transferValidator.validateFile(file);
					isSupported = true;
				} catch (ServiceException e) {
					//no need to throw an Exception here since we are
					//only checking if this transfer handler can accept
					//the transferable.
					isSupported = false;
				}
			}
		}
		return isSupported;
	}

}
