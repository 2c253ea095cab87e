// Stand-in for the vendor's logging service type.
package com.ralnoro.services.logging;

import java.rmi.RemoteException;

public interface LoggingServiceInterface
{
    public LoggerInterface getLogger( String category ) throws RemoteException;
}
