// Stand-in for the vendor's repository definition: where and how a repository is reached.
package com.ralnoro.services.information;

public class RepositoryDef
{
    private String m_host;
    private String m_port;
    private String m_domain;
    private String m_name;
    private String m_protocol;
    private String m_repository;

    public RepositoryDef( String host, String port, String domain, String name, String protocol, String repository )
    {
        m_host = host;
        m_port = port;
        m_domain = domain;
        m_name = name;
        m_protocol = protocol;
        m_repository = repository;
    }

    public String getHost()
    {
        return m_host;
    }

    public String getPort()
    {
        return m_port;
    }

    public String getDomain()
    {
        return m_domain;
    }

    public String getName()
    {
        return m_name;
    }

    public String getProtocol()
    {
        return m_protocol;
    }

    public String getUrl()
    {
        return m_protocol + "://" + m_host + ":" + m_port + "/" + m_repository;
    }
}
