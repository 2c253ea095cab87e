package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.IOException;

/**
 * Validate that file is writeable, if exists, and can be created if does not exist.
 *
 */
public class ServiceDeploymentExportTransferValidator implements TransferValidationInterface {

	public ServiceDeploymentExportTransferValidator() {
		super();
	}

	@Override
	public void validateFile(File file) throws ServiceException {
        if (file == null) {
        	throw new ServiceException(RB.getStringResource("IllegalArgument.specifyDeploymentFile.ex.txt"));
        }
        // A missing file is created here as the test that it can be written, so a passing check
        // leaves an empty file behind.
        if (!file.exists()) {
        	// Make sure we can create the file
        	try {
				// createNewFile returns false when the file appeared between the exists check and
				// this call; that case gets the same message as an I/O failure.
				if (!file.createNewFile()) {
					throw new ServiceException(Message.format(RB.getResources(), "IllegalArgument.canNotCreateFile.ex.fmt.txt", file.getAbsolutePath()));
				}
			} catch (IOException e) {
				throw new ServiceException(Message.format(RB.getResources(), "IllegalArgument.canNotCreateFile.ex.fmt.txt", file.getAbsolutePath()));
			}
        }
        else {
            // An existing deployment file must be writable.
        	if (!file.canWrite()) {
        		throw new ServiceException(Message.format(RB.getResources(), "ESCD.exportFileNotWritable.fmt.txt", file.getAbsolutePath()));
        	}

            // Do not try to write a deployment file on top of a directory of the same name.
            if (file.isDirectory()) {
                throw new ServiceException(Message.format(RB.getResources(), "IllegalArgument.specifyFileNotDirectory.ex.fmt.txt", file.getAbsolutePath()));
            }
        }

	}
}
