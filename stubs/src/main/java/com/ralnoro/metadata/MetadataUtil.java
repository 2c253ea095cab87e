// Stand-in for the vendor's local metadata API: object queries, answered by the workspace factory's store.
package com.ralnoro.metadata;

import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.Workspace;

import java.util.List;

public class MetadataUtil
{
    /**
     * Objects of one type in a repository; the repository may be given by its id or its FQID.
     */
    public static List getMetadataObjectsSubset(MdObjectStore store, String repository, String type, int flags,
        String options) throws MdException
    {
        String reposFQID = repository.indexOf('.') < 0 ? "A0000001." + repository : repository;
        try
        {
            return Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, reposFQID, type, flags, options);
        }
        catch (Exception e)
        {
            throw new MdException(e);
        }
    }
}
