package com.ralnoro.console.plugins.GridManager.Action;

import com.ralnoro.console.plugins.GridManager.GridServerNode;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Timer task that refreshes the node on each tick until the node's stop time has passed, then
 * stops the node's timer and auto-refresh.
 */
public class AutoRefreshAction extends TimerTask {

    private GridServerNode m_node =  null;
    
    protected static WAdminResource bundle = new WAdminResource(
            AutoRefreshAction.class);
    
    public AutoRefreshAction (NodeInterface node) {
        this.m_node = (GridServerNode) node;
    }

    @Override
    public void run() {
        
        long currentTime = System.currentTimeMillis();
        Workspace.getDefaultLogger().debug("Time of auto-refresh: " + currentTime);
        long stopTime = m_node.getStopTime();   
                
        // The stop time is inclusive: a tick landing exactly on it still refreshes.
        if (currentTime <= stopTime) {
                try {
                    // Runs the refresh on the Swing event thread and blocks this timer thread
                    // until it ends, so the next tick cannot start mid-refresh.
                    SwingUtilities.invokeAndWait(new Runnable ()
                    {
                        public synchronized void run(){
                            m_node.autoRefresh();
                        }
                    });
                    
                } catch (InterruptedException e1) {            
                    System.out.println(e1.getLocalizedMessage());
                } catch (InvocationTargetException e1) {
                    Workspace.getDefaultLogger().error("", e1.getCause());
                }                
         } else {
             Workspace.getDefaultLogger().debug("The current timer for "+ m_node.getName() + " is cancelled.");
             
             Timer timer = m_node.getAutoRefreshTimer();
             // Cancelling the timer stops every later tick, including this task's; a null timer is
             // skipped.
             if (timer != null) timer.cancel();
             m_node.cancelAutoRefrsh();  
         }
    }

}
