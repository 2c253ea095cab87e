// Stand-in for the vendor's repository list: the repositories that the metadata server's
// GetRepositories request returns (Id, Name, RepositoryType).
package com.ralnoro.workspace;

import com.ralnoro.meta.SASOMI.IOMI;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Repository
{
    private String m_id;
    private String m_name;
    private String m_type;
    private String m_desc;

    public Repository( String id, String name, String type, String desc )
    {
        m_id = id;
        m_name = name;
        m_type = type;
        m_desc = desc;
    }

    /** @return the repositories of the server that the handle reaches */
    public static Repository[] getRepositories( IOMI handle ) throws Exception
    {
        StringHolder out = new StringHolder();
        handle.GetRepositories( out, 1, "" );
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse( new InputSource( new StringReader( out.value ) ) ).getElementsByTagName( "Repository" );
        List list = new ArrayList();
        for ( int i = 0; i < nodes.getLength(); i++ )
        {
            Element e = (Element) nodes.item( i );
            list.add( new Repository( e.getAttribute( "Id" ), e.getAttribute( "Name" ), e.getAttribute( "RepositoryType" ),
                    e.getAttribute( "Desc" ) ) );
        }
        return (Repository[]) list.toArray( new Repository[list.size()] );
    }

    /** @return the full id, "A0000001." and the repository id */
    public String getFQID()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    /** @return FOUNDATION, PROJECT or CUSTOM */
    public String getType()
    {
        return m_type;
    }

    public String getDesc()
    {
        return m_desc;
    }
}
