// Stand-in for the vendor's deployment exception: services outside a deletion still depend on services inside it.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;

public class DependentServicesException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public DependentServicesException(final String message) {
        super(message);
    }
}
