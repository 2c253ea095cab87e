/*
 * A java.util.logging Formatter that writes each record as one line of fixed-width columns. The
 * columns are milliseconds since this class loaded, level, package, class, method, message and
 * parameters, followed by a stack trace when the record carries a throwable. initLogging installs
 * the formatter on the root logger's handlers. It then logs a start message at the effective level
 * of this package's logger.
 */
package com.ralnoro.console.folderview.visuals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class Log extends Formatter
{
    /**
     * Separator written between the fixed-width columns.
     */
    private static final char        DIVIDER       = '|';
    // The column with spaces for formatting the log
    private static final String      SPACES        = "                                                                      ";
    /**
     * Set when the class is initialised, so the times in the log are offsets from then, not clock
     * times.
     */
    private static final long        startTime     = System.currentTimeMillis();

    public static void initLogging() 
    {
        // The empty name selects the root logger; only handlers attached at this moment get the
        // formatter.
        Logger globalLogger = Logger.getLogger("");

        Handler[] handlers = globalLogger.getHandlers();
        for (int i=0; i<handlers.length; i++) 
        {
            handlers[i].setFormatter(new Log());
        }

        String thisPackage = Log.class.getName();
        // Package of this class, for example "com.ralnoro.console.folderview.visuals".
        thisPackage = thisPackage.substring(0, thisPackage.lastIndexOf('.'));
        Logger projectLogger = Logger.getLogger(thisPackage);
        Level level = null;
        Logger logger = projectLogger;
        // Walks up the parents until one has an explicit level, normally stopping at the root
        // logger, whose level the LogManager sets.
        while ((level = logger.getLevel()) == null)
        {
            logger = logger.getParent();
        }
        projectLogger.log(level, "Logging initialized, level = " + level.toString());
    }

    @Override
    public String format(LogRecord rec)
    {
        // For example, a record made 1234 ms after startTime becomes "    1234" in its 8-wide
        // column.
        String time = Long.toString(rec.getMillis() - startTime);
        String level = rec.getLevel().toString();
        String className = rec.getSourceClassName();
        String pkgName = null;
        if (className != null)
        {
            int lastDot = className.lastIndexOf('.');
            // A name with no dot, or ending in one, is kept whole, and the package column then
            // shows "null".
            if (lastDot > -1 && lastDot < className.length() - 1)
            {
                pkgName = className.substring(0, lastDot);
                className = className.substring(lastDot + 1);
            }
        }
        String methodName = rec.getSourceMethodName();
        String msg = rec.getMessage();
        Object[] params = rec.getParameters();
        Throwable th = rec.getThrown();
        StringBuffer sbuf = new StringBuffer();
        // The column widths are 8, 7, 20 and 23; "INFO" becomes "INFO   ", and "WARNING" fills its
        // 7 columns exactly.
        rightJustify(sbuf, time, 8);
        sbuf.append(DIVIDER);
        leftJustify(sbuf, level, 7);
        sbuf.append(DIVIDER);
        rightJustify(sbuf, pkgName, 20);
        sbuf.append(DIVIDER);
        leftJustify(sbuf, className, 23);
        sbuf.append(DIVIDER);
        sbuf.append(methodName);
        sbuf.append(" : ");
        // The raw message is written, so placeholders such as {0} are not filled in; parameters
        // follow instead, each after a space.
        sbuf.append(msg);
        if (params != null)
        {
            for (int i = 0; i < params.length; i++)
            {
                sbuf.append(' ');
                sbuf.append(String.valueOf(params[i]));
            }
        }
        // Each record ends with a newline, and the trace follows it when a throwable is present.
        if (th != null)
        {
            StringWriter sw = new StringWriter();
            th.printStackTrace(new PrintWriter(sw));
            sbuf.append('\n');
            sbuf.append(sw.toString());
        }
        else
        {
            sbuf.append('\n');
        }
        return sbuf.toString();
    }


    /**
     * Pads on the left or cuts from the left to exactly desiredLength, which must not exceed the
     * length of SPACES. For example, "123" at width 8 becomes five spaces plus "123".
     * "com.ralnoro.console.folderview.visuals" (34 chars) at width 20 becomes "e.folderview.visuals".
     */
    private void rightJustify(StringBuffer buf, String item, int desiredLength)
    {
        if (item == null)
        {
            item = "null";
        }
        int length = item.length();
        if (length > desiredLength)
        {
            item = item.substring(length - desiredLength);
        }
        else if (length < desiredLength)
        {
            item = Log.SPACES.substring(0, desiredLength - length) + item;
        }
        buf.append(item);
    }
    
    /**
     * Pads on the right but cuts from the left, like rightJustify;
     * "FolderviewMetadataFactoryListener" (33 chars) at width 23 becomes
     * "MetadataFactoryListener".
     */
    private void leftJustify(StringBuffer buf, String item, int desiredLength)
    {
        if (item == null)
        {
            item = "null";
        }
        int length = item.length();
        // Truncate item at the beginning if it is too long
        if (length > desiredLength)
        {
            item = item.substring(length - desiredLength);
        }
        // Pad item with spaces if it is too short
        else if (length < desiredLength)
        {
            item = item + Log.SPACES.substring(0, desiredLength - length);
        }
        buf.append(item);
    }
}
