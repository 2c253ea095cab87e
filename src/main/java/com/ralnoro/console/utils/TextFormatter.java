package com.ralnoro.console.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats a log record as one line of text: time, level and message.
 */
public class TextFormatter extends Formatter
{
   public String format(LogRecord record)
   {
      StringBuffer sbf = new StringBuffer();
      sbf.append(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(record.getMillis())));
      sbf.append(' ').append(record.getLevel().getLocalizedName()).append(": ");
      sbf.append(formatMessage(record));
      sbf.append(System.getProperty("line.separator"));
      return sbf.toString();
   }
}
