// Stand-in for the vendor's PathUrl: a folder path in URL form ("SBIP://METASERVER/Shared Data/x(Folder)") and as shown.
package com.ralnoro.services.information.metadata;

public class PathUrl
{
    private String m_url;

    public PathUrl(String url)
    {
        m_url = url;
    }

    /** The path without the scheme, server and type suffix. */
    public String getDisplayPath()
    {
        String p = m_url;
        int scheme = p.indexOf("://");
        if (scheme >= 0)
        {
            p = p.substring(scheme + 3);
            int slash = p.indexOf('/');
            p = slash >= 0 ? p.substring(slash) : "/";
        }
        int type = p.lastIndexOf('(');
        if (type > 0 && p.endsWith(")"))
            p = p.substring(0, type);
        return p;
    }

    public String toString() { return m_url; }

    // ---- added for 011 bilineage

    /** The URL of a path from the root folder ("/Shared Data/x") on that server. */
    public static PathUrl newPathUrlFromAbsolutePath(com.ralnoro.services.information.ServerInterface server, String path)
    {
        String p = path.replace('\\', '/');
        return new PathUrl("SBIP://METASERVER" + (p.startsWith("/") ? "" : "/") + p);
    }

    /** Sets the type suffix, e.g. "Folder" gives "...(Folder)". */
    public void setType(String type)
    {
        String base = m_url;
        if (base.endsWith(")") && base.lastIndexOf('(') > 0)
            base = base.substring(0, base.lastIndexOf('('));
        m_url = base + "(" + type + ")";
    }
}
