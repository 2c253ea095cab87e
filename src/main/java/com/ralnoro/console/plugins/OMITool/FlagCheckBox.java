package com.ralnoro.console.plugins.OMITool;

import javax.swing.JCheckBox;

/**
 * Displays a check box for a specified flag used for authorization.
 *
 */
class FlagCheckBox extends JCheckBox {
   //---------------------
   // Private constants
   //---------------------

   /** Defines a stable serial version UID for this class. Change if necessary. */
   private static final long serialVersionUID = 9200000001L;

   //---------------------
   // Protected
   //---------------------

   /** The name and value of the authorization flag. */
   protected Pair m_pair;

   //---------------------
   // Constructors
   //---------------------

   /**
    * Constructs a check box for the given name and value of an authorization flag.
    * Sets the box to checked if the flag value is 268435456.
    *
    * @param pair the name and value of the authorization flag.
    */
   public FlagCheckBox(Pair pair) {

      m_pair = pair;
      // The label shows both parts, so a flag named "Read" with value 4 reads "Read (4)". A null
      // pair fails here with a NullPointerException.
      setText(pair.getName() + " (" + pair.getValue() + ")");

      // Only this exact value starts the box checked; any other value leaves it at the Swing
      // default, unchecked.
      if (pair.getValue() == 268435456)
         setSelected(true);
   }

   //---------------------
   // Public methods
   //---------------------

   /**
    * Returns the name and value of the authorization flag.
    * @return the name and value of the authorization flag.
    */
   public Pair getPair() {
      return m_pair;
   }
}
