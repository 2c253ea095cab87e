// Stand-in for the vendor's profile domain: where the profiles of a domain are kept.
package com.ralnoro.services.user;

public class ProfileDomain
{
    private String m_name;
    private String m_url;

    public ProfileDomain( String name )
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public String getUrl()
    {
        return m_url;
    }

    public void setUrl( String url )
    {
        m_url = url;
    }

    private String m_className;
    private String m_type;
    private String m_filter;

    public ProfileDomain( String name, String url, String className, String type, String filter )
    {
        m_name = name;
        m_url = url;
        m_className = className;
        m_type = type;
        m_filter = filter;
    }

    public String getClassName()
    {
        return m_className;
    }

    public void setClassName( String className )
    {
        m_className = className;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType( String type )
    {
        m_type = type;
    }

    public String getFilter()
    {
        return m_filter;
    }

    public void setFilter( String filter )
    {
        m_filter = filter;
    }

    /**
     * A domain URL is a URL with a scheme (e.g. ldap://host:389/base or file:///dir).
     * @throws com.ralnoro.services.SyntaxException when it is not.
     */
    public static void validateDomainURL( String url ) throws com.ralnoro.services.SyntaxException
    {
        if ( url == null || url.trim().length() == 0 )
        {
            throw new com.ralnoro.services.SyntaxException( "A domain URL is required." );
        }
        try
        {
            java.net.URI uri = new java.net.URI( url.trim() );
            if ( uri.getScheme() == null )
            {
                throw new com.ralnoro.services.SyntaxException( "The domain URL " + url + " has no scheme, e.g. ldap://host:389/base." );
            }
        }
        catch ( java.net.URISyntaxException e )
        {
            throw new com.ralnoro.services.SyntaxException( e, "The domain URL " + url + " is not valid: " + e.getReason() );
        }
    }

    public Object clone()
    {
        return new ProfileDomain( m_name, m_url, m_className, m_type, m_filter );
    }

    public boolean equals( Object o )
    {
        if ( !( o instanceof ProfileDomain ) )
        {
            return false;
        }
        ProfileDomain p = (ProfileDomain) o;
        return java.util.Objects.equals( m_name, p.m_name ) && java.util.Objects.equals( m_url, p.m_url )
            && java.util.Objects.equals( m_className, p.m_className ) && java.util.Objects.equals( m_type, p.m_type )
            && java.util.Objects.equals( m_filter, p.m_filter );
    }

    public int hashCode()
    {
        return java.util.Objects.hash( m_name, m_url );
    }
}
