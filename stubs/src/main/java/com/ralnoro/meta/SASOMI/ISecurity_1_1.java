// Stand-in for the vendor's security interface version 1.1: application-action authorizations from the metadata server stand-in.
package com.ralnoro.meta.SASOMI;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

public interface ISecurity_1_1 extends ISecurity {

    /**
     * One row per ApplicationAction under the software component's trees:
     * {ActionIdentifier, Name, "Y" or "N"}.
     */
    void GetApplicationActionsAuthorizations(String context, String softwareComponentId, String[][] options,
                                             VariableArray2dOfStringHolder authorizations) throws GenericError;
}
