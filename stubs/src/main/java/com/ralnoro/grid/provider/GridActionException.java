// Stand-in for the vendor's grid provider API: an action on a grid object failed.
package com.ralnoro.grid.provider;

public class GridActionException extends GridException
{
    private static final long serialVersionUID = 1L;

    public GridActionException(String message)
    {
        super(message);
    }

    public GridActionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
