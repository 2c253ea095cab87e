// Stand-in for the vendor's management exception: no prototype of the requested kind is in the repository.
package com.ralnoro.workspace.mgmt.visuals;

public class PrototypeNotFoundException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PrototypeNotFoundException( String message )
    {
        super( message );
    }
}
