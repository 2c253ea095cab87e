// Stand-in for the vendor's platform connection factory: connections for a signed-in user.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

public interface PlatformConnectionFactoryInterface extends ConnectionFactoryInterface {

    ConnectionInterface getConnection(UserContextInterface user) throws ConnectionFactoryException;
}
