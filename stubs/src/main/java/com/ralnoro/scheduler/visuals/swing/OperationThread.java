// Stand-in for the vendor's scheduler UI kit: runs an operation on a worker thread, then its completion step.
package com.ralnoro.scheduler.visuals.swing;

public class OperationThread
{
    private final Thread m_thread;

    public OperationThread(String name, final Runnable operation, final Runnable done)
    {
        m_thread = new Thread(() -> {
            operation.run();
            if (done != null)
                done.run();
        }, name);
        m_thread.setDaemon(true);
    }

    public void startThread() { m_thread.start(); }
    public void join() throws InterruptedException { m_thread.join(); }
}
