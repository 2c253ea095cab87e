// Stand-in for the vendor's MetaUtilities: copies a batch server's metadata onto its info and registers it.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.server.ServerUtilities;

import java.rmi.RemoteException;

public class MetaUtilities
{
    public static void setBatchServerProperties(BatchServerInfo info, ServerComponent server) throws RemoteException
    {
        ServerUtilities.register(info);
    }

    // ---- added for 011 bilineage

    /** The name with the characters a job name may not hold replaced by "_" (trimmed, at most 60 characters). */
    public static String makeValidJobName(String name)
    {
        if (name == null)
            return null;
        StringBuilder sb = new StringBuilder();
        String invalid = DeployedFlow.getInvalidChars();
        for (char c : name.trim().toCharArray())
            sb.append(invalid.indexOf(c) >= 0 ? '_' : c);
        return sb.length() > 60 ? sb.substring(0, 60) : sb.toString();
    }

    /** A new user-written Job (not yet written) in the store, in the repository of that id. */
    public static com.ralnoro.metadata.remote.Job createUserWrittenJobObject(String name, String desc, String codeLocation,
            com.ralnoro.metadata.remote.MdObjectStore store, String reposId)
        throws RemoteException, com.ralnoro.metadata.remote.MdException
    {
        com.ralnoro.metadata.remote.Job job = (com.ralnoro.metadata.remote.Job) com.ralnoro.workspace.Workspace.getMdFactory()
            .createComplexMetadataObject(store, null, name, "Job", reposId, null);
        if (desc != null)
            job.setDesc(desc);
        job.setTransformRole("USERWRITTEN");
        return job;
    }
}
