// Stand-in for the vendor's deployment import exception: a deployment file that cannot be imported (bad file, name already used ...).
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;

public class ServiceDeploymentImportException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ServiceDeploymentImportException(final String message) {
        super(message);
    }

    public ServiceDeploymentImportException(final Throwable cause, final String message) {
        super(cause, message);
    }

    /** @return the innermost cause, or null when there is none. */
    public Throwable getRootException() {
        Throwable root = getCause();
        while (root != null && root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root;
    }
}
