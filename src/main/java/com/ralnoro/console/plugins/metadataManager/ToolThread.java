/*
 * Runs the analyze or repair step on its own thread while keeping the panel's Swing work on the
 * event thread. At start it posts button disabling and timer start to the event queue, reads the
 * repair flag and action from the shared tool handler, and delegates the work to that handler. The
 * timer stop, button re-enable and completion callback are posted in a finally block, so they are
 * queued even if the handler throws.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.workspace.WAdminResource;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ToolThread extends Thread
{
  private static WAdminResource bundle = new WAdminResource(ToolThread.class);
  
  private ToolsWizard _wizard;
  private ToolHandler2 _toolHandler;
  private AbstractAnalysisRepairPanel _panel;
  private Logger _log;
  private boolean _repairNow = false;
  private String _action = null;
  
  public ToolThread(AbstractAnalysisRepairPanel panel, ToolsWizard wizard)
  {
    _wizard = wizard;
    _panel = panel;
    _toolHandler = _wizard.getToolHandler();
    _log = _toolHandler.getLogger();
  }

  public void run()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        _panel.disableButtons();
      }
    });
    
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        _panel.startTimer();
      }
    });    
    
    // The mode is read once per run, so later changes to the handler are not seen by this thread.
    // The repair-immediately flag wins; otherwise an action of "Repair" in any letter case
    // repairs, and anything else analyzes.
    _repairNow = _toolHandler.getRepairImmediately();
    _action = _toolHandler.getAction();

    try
    {
    // Process repair now.
    if (_repairNow)
    {
      repairMetadata();
    }
    // Action explicitly set to Repair.  Perform Repair
    else if (_action.equalsIgnoreCase("Repair"))
    {
      repairMetadata();
    }
    else
    {
      analyzeMetadata();
    }
    }
    finally
    {
    
    // invokeLater runs tasks in the order posted, so the timer stops before the buttons come back
    // and processingComplete runs last.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        _panel.stopTimer();
      }
    });     
    
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        _panel.enableButtons();
      }
    });

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
          _panel.processingComplete();
      }
    });    
    }
    
    // Reached only when the work returned normally; an exception skips this success log and leaves
    // run after the finally block.
    if (_log.isInfoEnabled())
    {
      if (_repairNow)
        _log.info(bundle.getString("ToolThread.FinishedRepairSuccess.Log.txt"));
      else if (_action.equalsIgnoreCase("Repair"))
        _log.info(bundle.getString("ToolThread.FinishedRepairSuccess.Log.txt"));
      else
        _log.info(bundle.getString("ToolThread.FinishedAnalyzeSuccess.Log.txt"));
    }    
  }
  
  public void analyzeMetadata()
  {
    _toolHandler.analyzeMetadata();
  }
  
  public void repairMetadata()
  {
    _toolHandler.repairMetadata();
  }
}
