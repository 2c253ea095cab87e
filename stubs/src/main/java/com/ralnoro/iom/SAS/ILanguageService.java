// Stand-in for the vendor's ILanguageService: runs SAS code in a workspace session.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface ILanguageService {

    void Submit(String code) throws GenericError;

    /** The log of the code submitted so far. */
    String FlushLog(int max) throws GenericError;
}
