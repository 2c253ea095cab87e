// Stand-in for the vendor's logging service: java.util.logging loggers by category.
package com.ralnoro.services.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingService implements LoggingServiceInterface
{
    public LoggerInterface getLogger( final String category )
    {
        final Logger logger = Logger.getLogger( category );
        return new LoggerInterface()
        {
            public boolean isDebugEnabled()
            {
                return logger.isLoggable( Level.FINE );
            }

            public void debug( Object message )
            {
                logger.fine( String.valueOf( message ) );
            }

            public void info( Object message )
            {
                logger.info( String.valueOf( message ) );
            }

            public void warn( Object message )
            {
                logger.warning( String.valueOf( message ) );
            }

            public void error( Object message )
            {
                logger.severe( String.valueOf( message ) );
            }

            public void warn( Object message, Object detail )
            {
                log( Level.WARNING, message, detail );
            }

            public void error( Object message, Object detail )
            {
                log( Level.SEVERE, message, detail );
            }

            private void log( Level level, Object message, Object detail )
            {
                Throwable t = message instanceof Throwable ? (Throwable) message : detail instanceof Throwable ? (Throwable) detail : null;
                Object text = message instanceof Throwable ? detail : message;
                logger.log( level, String.valueOf( text ), t );
            }
        };
    }
}
