package com.ralnoro.console.plugins.OMITool;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The <code>OMIToolAction</code> class displays the Metadata panel (for the OMI Tool Plugin)
 * in a new frame, followed by a warning dialog.
 *
 */
public class OMIToolAction extends AbstractAction {

   //---------------------
   // Private constants
   //---------------------

   /** Defines a stable serial version UID for this class. Change if necessary. */
   private static final long serialVersionUID = 9200000001L;

   //---------------------
   // Protected
   //---------------------

   /** A reference to the interface of the console. */
   protected ConsoleInterface m_console;

   /** A locale-specific resource bundle for this class obtained from the default message catalog. */
   protected static WAdminResource bundle = new WAdminResource(OMIToolAction.class);

   //---------------------
   // Constructors
   //---------------------

   /**
    * Constructs an action for the given console.
    * @param console The interface of the console.
    */
   public OMIToolAction(ConsoleInterface console) {
      m_console = console;
      MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("OMIToolAction.Name.txt"),
         bundle.getString("OMIToolAction.ShortDescription.txt"), null);
   }

   //---------------------
   // Public methods
   //---------------------

   /**
    * Handles the Action event by showing the Metadata panel and a warning dialog.
    * @param e the event.
    */
   public void actionPerformed(final ActionEvent e) {

      // Every invocation builds a new frame and warning, so each menu selection opens another
      // window rather than reusing one.
      JFrame frame = new JFrame(bundle.getString("OMIToolAction.ShortDescription.txt"));
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

      final MetadataPanel dialog = new MetadataPanel(Workspace.getMdFactory());
      // This cast requires the console to also be a JFrame; otherwise a ClassCastException is
      // thrown before anything is shown.
      frame.setIconImage(((JFrame) m_console).getIconImage());
      frame.getContentPane().add(dialog);
      frame.pack();
      // Setting the size after pack overrides the packed size, so the frame always opens at 950 by
      // 650 whatever the panel prefers.
      frame.setSize(950, 650);
      WindowUtil.center(frame);

      MessageUtil.cMessageDialog msgDialog = new MessageUtil.cMessageDialog(frame, bundle.getString("MetadataPanel.Warning.txt"), bundle.getString("MetadataPanel.Warning.Title.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
      WindowUtil.center(msgDialog);

      // The frame is shown before the warning, which is owned by the frame, so the warning appears
      // over the panel it warns about.
      frame.show();
      msgDialog.show();
   }
}
