package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.services.webdav.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class is used to validate that a file to be transferred actually contains
 * a service configuration.
 *
 */
public class ServiceConfigurationTransferValidator implements
		TransferValidationInterface {
	
	private final ServiceProfile _serviceProfile;

	public ServiceConfigurationTransferValidator(final ServiceProfile serviceProfile) {
		_serviceProfile = serviceProfile;
	}
	
	/**
	 * This method validates a given file.  This implementation checks
	 * that the file contains a valid service configuration.
	 * 
	 * @param file The file to be processed.  May NOT be <code>null</code>.
	 * @throws ServiceException
	 */
	public void validateFile(final File file) throws ServiceException {
		if (file==null) {
        	throw new ServiceException(
        			"A file must be specified which contains a SAS Foundation Service's configuration."
        			);
        }
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				_serviceProfile.createConfig("configuration", 
						                      XMLUtil.convertStreamToDocument(fis));
			} catch (FileNotFoundException e) {
				throw new ServiceException(e);
			} finally {
				// Close errors are ignored because the outcome is already decided.
				if (null != fis) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
		    }
	}

}
