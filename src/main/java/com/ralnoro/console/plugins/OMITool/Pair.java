package com.ralnoro.console.plugins.OMITool;

/**
 * The name and value of one OMI flag, as shown by a <code>FlagCheckBox</code>.
 *
 */
class Pair {

   //---------------------
   // Protected
   //---------------------

   /** The name of the flag, e.g. "OMI_GET_METADATA". */
   protected String m_name;

   /** The bit value of the flag, e.g. 256. */
   protected int m_value;

   //---------------------
   // Constructors
   //---------------------

   /**
    * Constructs the pair of a flag name and its value.
    *
    * @param name the name of the flag.
    * @param value the bit value of the flag.
    */
   public Pair(String name, int value) {
      m_name = name;
      m_value = value;
   }

   //---------------------
   // Public methods
   //---------------------

   /**
    * Returns the name of the flag.
    * @return the name of the flag.
    */
   public String getName() {
      return m_name;
   }

   /**
    * Returns the bit value of the flag.
    * @return the bit value of the flag.
    */
   public int getValue() {
      return m_value;
   }
}
