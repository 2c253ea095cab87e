package com.ralnoro.console.plugins;

/**
 * Thrown by a plug-in action while it runs; ConsoleAction shows its message.
 */
public class PluginActionException extends RuntimeException
{
    private static final long serialVersionUID = 9200000001L;

    public PluginActionException( String message )
    {
        super( message );
    }

    public PluginActionException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
