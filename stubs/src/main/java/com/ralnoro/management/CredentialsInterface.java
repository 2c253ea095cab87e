// Stand-in for the vendor's server-management library: an object that holds the user context it signs in with.
package com.ralnoro.management;

import java.rmi.RemoteException;
import com.ralnoro.services.user.UserContextInterface;

public interface CredentialsInterface
{
   UserContextInterface getUserContext() throws RemoteException;
}
