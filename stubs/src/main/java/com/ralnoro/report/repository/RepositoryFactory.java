// Stand-in for the vendor's report repository factory: the one report repository is the metadata server's
// folder tree ("SAS Folders", the BIP root folder), read through the session's metadata connection.
package com.ralnoro.report.repository;

import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.List;

public class RepositoryFactory {

    public RepositoryFactory(SessionContextInterface session) {
    }

    /** The report repositories of the session's server. */
    public List getReportRepositories() {
        List list = new ArrayList();
        list.add(new MetadataFolderRepository());
        return list;
    }
}
