// Stand-in for the vendor's server-management utility: reads "-name value" command-line arguments.
package com.ralnoro.management.util;

import java.util.Properties;

public class Util
{
   private Util()
   {
   }

   /**
    * The arguments as properties keyed by the option name without its dash: "-host h -log" gives
    * host=h and log="" (an option with no value).
    */
   public static Properties tokenize(String[] args)
   {
      Properties p = new Properties();
      for (int i = 0; i < args.length; i++)
      {
         if (args[i].startsWith("-") && args[i].length() > 1)
         {
            String key = args[i].substring(1);
            String value = "";
            if (i + 1 < args.length && !(args[i + 1].startsWith("-") && args[i + 1].length() > 1))
               value = args[++i];
            p.setProperty(key, value);
         }
      }
      return p;
   }
}
