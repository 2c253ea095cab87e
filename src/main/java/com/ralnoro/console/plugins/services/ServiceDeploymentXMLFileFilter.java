/*
 * File filter that accepts a file only when ServiceDeploymentImportFile.validateFile returns no
 * exception for it; the description comes from resources.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ServiceDeploymentImportFile;

import java.io.File;

public final class ServiceDeploymentXMLFileFilter extends XMLFileFilter {

    public ServiceDeploymentXMLFileFilter() {
        super(RB.getStringResource("ServiceDeploymentXMLFileFilter.description.txt"));//$NON-NLS-1$
    }

    @Override
    protected boolean isAcceptableFile(File file) {
        boolean isFileAcceptable = false;
        // Any non-null result rejects the file, and the reason for the rejection is discarded.
        final ServiceException exception = ServiceDeploymentImportFile.validateFile(file);

        isFileAcceptable = null == exception;

        return isFileAcceptable;
    }
}
