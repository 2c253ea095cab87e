// Stand-in for the vendor's grid provider API: the grid cannot be reached (cause UnknownHostException or ConnectException).
package com.ralnoro.grid.provider;

public class GridIOException extends GridException
{
    private static final long serialVersionUID = 1L;

    public GridIOException(String message)
    {
        super(message);
    }

    public GridIOException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
