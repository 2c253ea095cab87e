// Stand-in for the vendor's graphics components: a named graph style, identified by its number.
package com.ralnoro.graphics.components;

public class GraphStyle
{
   private int m_iStyle;

   public GraphStyle(int style)
   {
      m_iStyle = style;
   }

   public int getStyle()
   {
      return m_iStyle;
   }

   /** The style numbers and the names pages use for them. */
   public static class STYLE
   {
      private static final String[] NAMES = {"Default", "Analysis", "Journal", "Statistical", "Gantt"};

      public static int valueOfJSPAttribute(String name)
      {
         for (int i = 0; i < NAMES.length; i++)
         {
            if (NAMES[i].equalsIgnoreCase(name))
               return 100000 + i;
         }
         throw new IllegalArgumentException("No graph style " + name);
      }
   }
}
