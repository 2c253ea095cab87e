// Stand-in for the vendor's repository helper: facts about the repositories of the metadata server stand-in.
package com.ralnoro.metadata.remote;

/**
 * Reads the RepositoryBase objects of the repository manager.
 */
public class MdRepositoryUtil {

    private final MdServer m_server;

    MdRepositoryUtil(MdServer server) {
        m_server = server;
    }

    private MdServer.Obj repository(String reposId) {
        return m_server.get(MdServer.REPOSITORY_MANAGER + "." + MdServer.reposOf(reposId));
    }

    /** True when the repository (full or 8-character id) is a project repository. */
    public boolean isProjectType(String reposId) {
        MdServer.Obj r = repository(reposId);
        return r != null && r.attr("RepositoryType").equalsIgnoreCase("PROJECT");
    }

    /** The repository's name, or null when there is no such repository. */
    public String getRepositoryName(String reposId) {
        MdServer.Obj r = repository(reposId);
        return r == null ? null : r.attr("Name");
    }
}
