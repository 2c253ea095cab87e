// Stand-in for the vendor's grid provider API: no provider of that module and vendor.
package com.ralnoro.grid.provider;

public class InvalidGridClassException extends GridException
{
    private static final long serialVersionUID = 1L;

    public InvalidGridClassException(String message)
    {
        super(message);
    }

    public InvalidGridClassException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
