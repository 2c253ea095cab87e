// Stand-in for the vendor's grid provider API: an error of the grid provider.
package com.ralnoro.grid.provider;

public class GridException extends Exception
{
    private static final long serialVersionUID = 1L;

    public GridException(String message)
    {
        super(message);
    }

    public GridException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
