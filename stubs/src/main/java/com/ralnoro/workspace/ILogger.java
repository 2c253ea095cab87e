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
}
