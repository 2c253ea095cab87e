// Stand-in for the vendor's user services: the user cancelled a credentials prompt.
package com.ralnoro.services.user;

public class CallbackCancelledException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CallbackCancelledException(String message)
    {
        super(message);
    }
}
