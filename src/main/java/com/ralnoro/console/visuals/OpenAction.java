package com.ralnoro.console.visuals;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Open: runs the Open action of the current target (tree node, list row or custom view), as CopyAction does for Copy.
 * Plug-in Open actions take their name, tip and icon from this class's "Common.OpenAction" keys.
 */
public class OpenAction extends CopyAction
{
   private static final long serialVersionUID = 1L;

   public OpenAction()
   {
      super();
      MnemonicModel.setActionTextAndMnemonic( this, bundle.getString( "Common.OpenAction.Name.txt" ),
                                              bundle.getString( "Common.OpenAction.ShortDescription.txt" ),
                                              Resources.getImageIcon( bundle.getString( "Common.OpenAction.Icon.image" ), 16 ) );
      this.putValue( ACCELERATOR_KEY, null );
   }

   /**
    * Returns the action of the list labelled like this one (ignoring case and the mnemonic marker).
    */
   protected ConsoleAction _getActionInList( List actionsList )
   {
      if ( actionsList != null ) {
         String label = Util.getLabelWithoutMnemonic( bundle.getString( "Common.OpenAction.Name.txt" ) );
         for ( int i = 0; i < actionsList.size(); i++ ) {
            Action action = (Action)actionsList.get( i );
            if ( action != null && label.equalsIgnoreCase( (String)action.getValue( Action.NAME ) ) ) {
               return new ConsoleAction( action );
            }
         }
      }
      return null;
   }
}
