// Stand-in for the vendor's ISecurityAdmin: administers access control templates (ACTs) and their use.
package com.ralnoro.meta.SASOMI;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

public interface ISecurityAdmin {

    /** The ACTs of a context ("REPOSID:<id>"): rows {repository id, ACT id, ACT name, description}. */
    void GetAccessControlTemplateList(String credential, String context, int flags, VariableArray2dOfStringHolder list)
        throws GenericError;

    /**
     * Changes the permissions on a resource ("OMSOBJ:Type/Id"); rows {identity type, identity name, permission
     * letter (R, W ...), grant or deny flag, condition}. Flags 4 and 0 both remove the rows' grants here.
     */
    void SetAuthorizationsOnObj(String credential, String resource, int flags, String[][] rows) throws GenericError;

    /** Applies the ACT ("OMSOBJ:AccessControlTemplate/Id") to the resource. */
    void ApplyACTToObj(String credential, String resource, int flags, String act) throws GenericError;
}
