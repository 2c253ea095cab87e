// Stand-in for the vendor's information service: holds the repository definitions and
// connects user contexts to them.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationService implements InformationServiceInterface
{
    private Map m_options = new HashMap();
    private List m_repositoryDefs = new ArrayList();

    public void setOption( int option, Object value )
    {
        m_options.put( Integer.valueOf( option ), value );
    }

    public void clearRepositoryDefs()
    {
        m_repositoryDefs.clear();
    }

    public boolean addRepositoryDef( RepositoryDef repositoryDef )
    {
        return m_repositoryDefs.add( repositoryDef );
    }

    public List getRepositoryDefs()
    {
        return m_repositoryDefs;
    }

    public void connect( UserContextInterface userContext, RepositoryDef repositoryDef )
    {
        if ( userContext == null || userContext.getAuthServer() == null )
        {
            throw new ServiceException( "The user is not logged in." );
        }
        userContext.getRepositories().add( repositoryDef );
    }
}
