// Stand-in for the vendor's Swing widgets: an undecorated modal window that holds a CalendarPanel.
package com.ralnoro.swing.visuals;

import java.awt.Dialog;

import javax.swing.JDialog;

public class CalendarPopupDialog extends JDialog
{
   public CalendarPopupDialog(Dialog owner, String title, CalendarPanel panel)
   {
      super(owner, title, true);
      setUndecorated(true);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      getContentPane().add(panel);
      pack();
   }
}
