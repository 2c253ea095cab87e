// Stand-in for the vendor's server search filter: finds server definitions (ServerComponent by default).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.FilterInterface;

public class ServerFilter implements FilterInterface {

    private String m_type = "ServerComponent";
    private String m_name;
    private String m_reposId;

    public void setType(String type) {
        m_type = type;
    }

    public String getType() {
        return m_type;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public void setOMRRepository(String reposId) {
        m_reposId = reposId;
    }

    public String getOMRRepository() {
        return m_reposId;
    }
}
