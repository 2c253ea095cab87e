package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.services.NodeRoot;
import com.ralnoro.services.deployment.OperationMonitor;
import com.ralnoro.services.deployment.ServiceDeploymentImportException;
import com.ralnoro.workspace.MessageUtil;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

/**
 * Extends <code>OperationMonitor</code> to provide a custom refresh behavior as well
 * as op completion and any collected-error notification.
 *
 */
public class ServiceDeploymentImportMonitor extends OperationMonitor
{
   /**
    * The initialization constructor for an import monitor required to refresh
    * the installed services to reflect any changes triggered by the op.
    * Note that if a <code>null</code> node root is passed, no refresh will be
    * performed.
    *
    * @param nodeRoot The node to be refreshed when op is complete.
    */
   public ServiceDeploymentImportMonitor(NodeRoot nodeRoot)
   {
      // Allow the parent to do its one-time-only work for the monitor.
      super(ServiceDeploymentImportMonitor.class.getName());

      // Remember the node root to be refreshed.
      _nodeRefresher = new NodeRefresher(nodeRoot);
   }

   /**
    * Runs this monitor. Unlike the parent class, this custom monitor refreshes
    * the user interface and then notifies the user of any collected errors.
    */
   public final void run()
   {
      // Allow the UI to be updated before any error is reported.
      refreshUserInterface();

      // Any import exception means that one or more errors have occurred and we
      // need to notify the customer.
      if (!isOK())
      {
         // Collect the messages of all import exceptions, one per line.
         final StringBuilder messageBuffer = new StringBuilder(BUFFER_LENGTH);

         Throwable throwable = null;
         // Only ServiceDeploymentImportException messages are collected and other throwables are
         // dropped. If none are import exceptions the text stays empty and the notifier shows the
         // generic message.
         final Throwable[] throwables = getThrowables();
         final int numItems = throwables.length;
         // Every collected message, including the last, ends with the platform line separator.
         final String lineSeparator = System.getProperty("line.separator");
         for (int i = 0; i < numItems; i++)
         {
            throwable = throwables[i];
            // Hide any non-import exception stack traces, since they probably
            // just contain details of our implementation.
            if (throwable instanceof ServiceDeploymentImportException)
            {
               messageBuffer.append(throwable.getLocalizedMessage());
               messageBuffer.append(lineSeparator);
            }
         }

         final String importFailureMsg = messageBuffer.toString();
         // This is queued after the refresh from refreshUserInterface, so on the event dispatch
         // thread the refresh runs before the error dialog appears.
         EventQueue.invokeLater(new ImportFailureNotifier(importFailureMsg));
      }
   }

   /**
    * Schedules a refresh of the installed services on the event dispatch thread.
    */
   private final void refreshUserInterface()
   {
      if (null != _nodeRefresher)
      {
         // Runs on the event dispatch thread. This Thread subclass is never started; the queue
         // only calls its run method.
         EventQueue.invokeLater(_nodeRefresher);
      }
   }

   /**
    * The initial buffer length allocated to contain composite error message.
    */
   private static final int BUFFER_LENGTH = 200;

   /**
    * Reports the collected import failures to the user.
    */
   private static final class ImportFailureNotifier extends Thread
   {
      ImportFailureNotifier(String message)
      {
         // Remember the message to be reported.
         _message = message;
      }

      public void run()
      {
         // Report the generic failure message when no specific message was
         // collected; otherwise, report the collected messages.
         final String message =
            (_message == null || _message.length() == 0) ?
               RB.getStringResource("ServiceDeploymentImportMonitor.errorDlgMsg.txt") : _message;
         MessageUtil.displayMessage(message, JOptionPane.ERROR_MESSAGE);
      }

      /**
       * The string representation of the collated import exceptions.
       */
      private final String _message;
   }

   /**
    * Refreshes the installed services and clears the console status line.
    */
   private static final class NodeRefresher extends Thread
   {
      /**
       * The root may be null, which makes the refresher do nothing. _nodeRefresher itself is
       * therefore never null.
       */
      NodeRefresher(NodeRoot nodeRoot)
      {
         // Configure this instance to force a refresh on next run.
         setRootNode(nodeRoot);
      }

      /**
       * Refreshes the node root configured for this instance. A <code>null</code> root indicates
       * that no refresh should be performed.
       */
      public void run()
      {
         // Allow null roots.
         if (null != _nodeRoot)
         {
            // The refresh runs first and the status line is cleared only after it returns. A
            // missing plugin or console skips the clearing.
            _nodeRoot.refresh();
            final PluginNavigationInterface plugin = _nodeRoot.getPlugin();
            if ((null != plugin) && (null != plugin.getConsole()))
            {
               plugin.getConsole().setStatusLineText("");
            }
         }
      }

      /**
       * Sets the root node, where <code>null</code> indicates that no refresh should be performed.
       */
      private void setRootNode(NodeRoot nodeRoot)
      {
         // Allow null roots.
         _nodeRoot = nodeRoot;
      }
      
      /**
       * The root node to be refreshed, where <code>null</code> indicates that no refresh is
       * to be performed.
       */
      private NodeRoot _nodeRoot;
   }

   /**
    * Refreshes the installed services when the operation is complete.
    */
   private final NodeRefresher _nodeRefresher;
}
