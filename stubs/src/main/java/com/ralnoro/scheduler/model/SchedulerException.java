// Stand-in for the vendor's SchedulerException: the error raised by the scheduling services.
package com.ralnoro.scheduler.model;

import java.text.MessageFormat;

public class SchedulerException extends Exception
{
    public SchedulerException() { super(); }
    public SchedulerException(String msg) { super(msg); }

    /** The message is already formatted by the caller; the key and arguments locate it in the class's bundle. */
    public SchedulerException(String msg, Class<?> source, String key, Object[] args)
    {
        super(msg != null ? msg : MessageFormat.format(key, args));
    }
}
