// Stand-in for the vendor's platform services configuration: the deployment sources.
package com.ralnoro.services.deployment;

public class PlatformServicesConfiguration
{
    private MetadataSourceInterface[] m_sources;

    public PlatformServicesConfiguration( MetadataSourceInterface[] sources, Object options )
    {
        m_sources = sources;
    }

    public MetadataSourceInterface[] getSources()
    {
        return m_sources;
    }
}
