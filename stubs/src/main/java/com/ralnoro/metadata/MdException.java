// Stand-in for the vendor's local metadata API: a metadata request failure.
package com.ralnoro.metadata;

public class MdException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MdException(String message)
    {
        super(message);
    }

    public MdException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
