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
        m_base = name;
        m_name = repository;
        m_protocol = protocol;
        m_repository = repository;
    }

    // ---- added for 017 services: the information service's repository definitions.
    // The 6-argument form is (host, port, domain, base, protocol, name); 002/011 pass the
    // repository's name as both base and name.

    private String m_base;
    private String m_proxy;
    private boolean m_isSecure;
    private boolean m_auto;
    private String m_description;
    private java.util.Map<String, String> m_advancedOptions = new java.util.LinkedHashMap<String, String>();
    private String m_hibDialect;
    private java.util.List<String> m_hibClasses = new java.util.ArrayList<String>();
    private final String m_resourceID = "RepositoryDef:" + java.util.UUID.randomUUID();

    public RepositoryDef( String host, String port, String domain, String base )
    {
        this( host, port, domain, base, "", "" );
    }

    public RepositoryDef( String host, String port, String domain, String base, String protocol )
    {
        this( host, port, domain, base, protocol, "" );
    }

    public void setHost( String host ) { m_host = host; }
    public void setPort( String port ) { m_port = port; }
    public void setDomain( String domain ) { m_domain = domain; }
    public void setName( String name ) { m_name = name; m_repository = name; }
    public void setProtocol( String protocol ) { m_protocol = protocol; }
    public String getBase() { return m_base; }
    public void setBase( String base ) { m_base = base; }
    public String getRepository() { return m_repository; }
    public String getProxy() { return m_proxy; }
    public void setProxy( String proxy ) { m_proxy = proxy; }
    public boolean getIsSecure() { return m_isSecure; }
    public void setIsSecure( boolean isSecure ) { m_isSecure = isSecure; }
    public boolean getAuto() { return m_auto; }
    public void setAuto( boolean auto ) { m_auto = auto; }
    public String getDescription() { return m_description; }
    public void setDescription( String description ) { m_description = description; }
    public java.util.Map getAdvancedOptions() { return m_advancedOptions; }
    public void setAdvancedOptions( java.util.Map options ) { m_advancedOptions = new java.util.LinkedHashMap<String, String>( options ); }
    public void addAdvancedOptions( String name, String value ) { m_advancedOptions.put( name, value ); }
    public String getHibDialect() { return m_hibDialect; }
    public void setHibDialect( String dialect ) { m_hibDialect = dialect; }
    public java.util.List getHibClasses() { return m_hibClasses; }
    public void setHibClasses( java.util.List classes ) { m_hibClasses = new java.util.ArrayList<String>( classes ); }
    public String getResourceID() { return m_resourceID; }
    public String getID() { return m_resourceID; }
    public String getLocalizedResourceTypeAndValue() { return "repository " + m_name; }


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

    /** @return the URL: the text that lists show of the definition */
    public String toString()
    {
        return getUrl();
    }
}
