// Stand-in for the vendor's logger interface.
package com.ralnoro.workspace;

public interface ILogger
{
    public boolean isDebugEnabled();

    public void debug( Object message );

    public void info( Object message );

    public void warn( Object message );

    public void error( Object message );

    public void error( Object message, Throwable t );

    /** Logs an error with its cause first (added for 011 bilineage). */
    default void error( Throwable t, Object message )
    {
        error( message, t );
    }

    default void warn( Throwable t, Object message )
    {
        warn( message + ( t == null ? "" : ": " + t ) );
    }

    /** Levels of log( level, message ) (added for 011 bilineage). */
    int DEBUG = 0;
    int INFO = 1;
    int WARN = 2;
    int ERROR = 3;

    default void log( int level, Object message )
    {
        if ( level >= ERROR )
            error( message );
        else if ( level == WARN )
            warn( message );
        else if ( level == INFO )
            info( message );
        else
            debug( message );
    }
}
