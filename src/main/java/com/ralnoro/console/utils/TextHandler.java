package com.ralnoro.console.utils;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * A log handler that collects the records it is given, formatted, as text.
 */
public class TextHandler extends Handler
{
   private StringBuffer m_sbfText = new StringBuffer();

   public TextHandler(Formatter formatter)
   {
      setFormatter(formatter);
   }

   public void publish(LogRecord record)
   {
      if (isLoggable(record))
      {
         synchronized (m_sbfText)
         {
            m_sbfText.append(getFormatter().format(record));
         }
      }
   }

   /**
    * The text of the records collected so far.
    */
   public StringBuffer getText()
   {
      return m_sbfText;
   }

   public void flush()
   {
   }

   public void close()
   {
   }
}
