// Stand-in for the vendor's security interface: who the connected user is, answered from the metadata server stand-in.
package com.ralnoro.meta.SASOMI;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

import org.omg.CORBA.StringHolder;

public interface ISecurity {

    /** The identity of the connected user as "OMSOBJ:Person/id", or one holding "UNKNOWN". */
    void GetIdentity(String context, StringHolder identity) throws GenericError;

    /**
     * Whether the connected user (credential handle "" = the connection's user) has the permission
     * on the resource "OMSOBJ:Type/Id"; inherited tells where the answer came from.
     */
    void IsAuthorized(String credHandle, String resource, String permission, StringHolder inherited,
                      org.omg.CORBA.BooleanHolder authorized)
        throws GenericError, com.ralnoro.meta.SASOMI.ISecurityPackage.NotTrustedUser,
        com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidResourceSpec,
        com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidCredHandle;

    /**
     * The authorizations on a resource "OMSOBJ:Type/Id": rows {IdentityType, IdentityName,
     * DisplayName, Permission, Explicit "G"/"D"/"", Effective "G"/"D"}. Flag 1: the resource is an
     * access control template and its pattern is read.
     */
    void GetAuthorizationsOnObj(String context, String resource, int flags,
                                VariableArray2dOfStringHolder authorizations) throws GenericError;

    /**
     * Sets explicit authorizations on a resource: rows {IdentityType, IdentityName, Permission,
     * "G"/"D" or "" to remove, Condition}. Flag 1: the rows go to the template's pattern.
     */
    void SetAuthorizationsOnObj(String context, String resource, int flags, String[][] authorizations)
        throws GenericError;
}
