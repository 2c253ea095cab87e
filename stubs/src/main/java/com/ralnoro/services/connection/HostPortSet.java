// Stand-in for the vendor's platform connection services: an ordered set of host/port pairs.
package com.ralnoro.services.connection;

import java.util.LinkedHashSet;

public class HostPortSet extends LinkedHashSet<HostPortPair>
{
}
