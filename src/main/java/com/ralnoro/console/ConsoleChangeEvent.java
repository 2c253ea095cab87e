package com.ralnoro.console;

import java.util.EventObject;

/**
 * A console event. The type codes: 0 repository changed, 1 repository added or restored,
 * 2 repository removed, 3 connected, 4 disconnected or server stopped, 6 paused offline,
 * 7 resumed or reset, 8 node selected, 9 and 13 save settings and drop views, 12 server
 * stopping, 14 paused for administration, 15 search started or finished.
 */
public class ConsoleChangeEvent extends EventObject
{
    private static final long serialVersionUID = 9200000001L;

    protected int m_eventType;

    /**
     * Creates a console event.
     *
     * @param source the console
     * @param eventType the event code
     */
    public ConsoleChangeEvent( Object source, int eventType )
    {
        super( source );
        m_eventType = eventType;
    }

    /**
     * @return the event code
     */
    public int getEventType()
    {
        return m_eventType;
    }
}
