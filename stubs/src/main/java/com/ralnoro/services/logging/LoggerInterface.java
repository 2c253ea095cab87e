// Stand-in for the vendor's service logger.
package com.ralnoro.services.logging;

public interface LoggerInterface
{
    public boolean isDebugEnabled();

    public void debug( Object message );

    public void info( Object message );

    public void warn( Object message );

    /** One of the two may be the Throwable to log. */
    public void warn( Object message, Object detail );

    public void error( Object message );

    /** One of the two may be the Throwable to log. */
    public void error( Object message, Object detail );
}
