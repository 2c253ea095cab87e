// Stand-in for the vendor's launcher pick list: the bundle names listed one per line.
package com.ralnoro.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class PickList
{
    private List m_names = new ArrayList();

    public PickList( Reader reader ) throws IOException
    {
        BufferedReader in = new BufferedReader( reader );
        for ( String line = in.readLine(); line != null; line = in.readLine() )
        {
            if ( line.trim().length() > 0 && !line.trim().startsWith( "#" ) )
            {
                m_names.add( line.trim() );
            }
        }
        in.close();
    }

    public List getNames()
    {
        return m_names;
    }
}
