// Stand-in for the vendor's IWorkspace: a session on a workspace server (here, over this machine's files).
package com.ralnoro.iom.SAS;

public interface IWorkspace
{
    void Close() throws com.ralnoro.iom.SASIOMDefs.GenericError;

    // ---- added for 011 bilineage (a session of the workspace server stand-in, see WorkspaceSession)

    default IDataService DataService() throws com.ralnoro.iom.SASIOMDefs.GenericError
    {
        throw new com.ralnoro.iom.SASIOMDefs.GenericError("This workspace has no data service.");
    }

    default ILanguageService LanguageService() throws com.ralnoro.iom.SASIOMDefs.GenericError
    {
        throw new com.ralnoro.iom.SASIOMDefs.GenericError("This workspace has no language service.");
    }
}
