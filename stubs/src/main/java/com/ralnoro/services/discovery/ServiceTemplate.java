// Stand-in for the vendor's service lookup template: the interfaces a service must implement.
package com.ralnoro.services.discovery;

public class ServiceTemplate
{
    private Class[] m_types;

    public ServiceTemplate( Class[] types )
    {
        m_types = types;
    }

    public Class[] getTypes()
    {
        return m_types;
    }
}
