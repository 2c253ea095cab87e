// Stand-in for the vendor's service deployment read from a URL.
package com.ralnoro.services.deployment;

import java.net.URL;

public class URLMetadataSource implements MetadataSourceInterface
{
    private URL m_url;

    public URLMetadataSource( URL url )
    {
        m_url = url;
    }

    public URL getURL()
    {
        return m_url;
    }
}
