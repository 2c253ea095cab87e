// Stand-in for the vendor's scheduler UI kit: runs a task while showing progress; execute returns when the task is done.
package com.ralnoro.scheduler.visuals.swing;

import java.awt.Frame;

public class ProgressIndicator
{
    private final Frame m_frame;
    private String m_message;
    private final String m_title;
    private String m_errors;
    private int m_delay;

    public ProgressIndicator(Frame frame, String message, String title)
    {
        m_frame = frame;
        m_message = message;
        m_title = title;
    }

    public void setDelayBeforeProgressCancelDialog(int ms) { m_delay = ms; }
    public void setMessage(String msg) { m_message = msg; }

    /** Runs the task to completion on the calling thread, setting the status line meanwhile. */
    public void execute(Runnable task)
    {
        m_errors = null;
        if (m_frame instanceof com.ralnoro.workspace.Workspace)
            ((com.ralnoro.workspace.Workspace) m_frame).setStatusText(m_message);
        try
        {
            task.run();
        }
        catch (RuntimeException e)
        {
            m_errors = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
        }
    }

    public boolean hasErrors() { return m_errors != null; }
    public String getErrors() { return m_errors; }
}
