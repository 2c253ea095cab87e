// Stand-in for the vendor's service deployment source.
package com.ralnoro.services.deployment;

import java.net.URL;

public interface MetadataSourceInterface
{
    public URL getURL();
}
