// Stand-in for the vendor's long-operation runner: runs a public no-argument method of an object
// on a worker thread and, when it takes longer than the delay, shows a modal progress dialog with
// Cancel until it ends.
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.UIManager;

public class OpRequestUI
{
    private Frame m_frame;
    private String m_message;
    private int m_delay = 500;
    private Throwable m_error;

    /**
     * @param frame the owner of the progress dialog
     * @param message the text the progress dialog shows
     */
    public OpRequestUI( Frame frame, String message )
    {
        m_frame = frame;
        m_message = message;
    }

    /** @param millis how long the operation may run before the progress dialog shows */
    public void setDelayBeforeProgressCancelDialog( int millis )
    {
        m_delay = millis;
    }

    /**
     * Runs target.methodName() and returns when it has ended or was cancelled. An exception of the
     * method is shown to the user.
     */
    public void exec( final Object target, String methodName )
    {
        final Method method;
        try
        {
            method = target.getClass().getMethod( methodName );
        }
        catch ( NoSuchMethodException ex )
        {
            throw new IllegalArgumentException( "No public method " + methodName + "() in " + target.getClass(), ex );
        }
        final Thread worker = new Thread( new Runnable()
        {
            public void run()
            {
                try
                {
                    method.invoke( target );
                }
                catch ( InvocationTargetException ex )
                {
                    m_error = ex.getCause();
                }
                catch ( IllegalAccessException ex )
                {
                    m_error = ex;
                }
            }
        }, "OpRequestUI " + methodName );
        worker.start();
        try
        {
            worker.join( m_delay );
            if ( worker.isAlive() && showProgress( worker ) )
            {
                return;
            }
            worker.join();
        }
        catch ( InterruptedException ex )
        {
            worker.interrupt();
            Thread.currentThread().interrupt();
        }
        if ( m_error != null )
        {
            Workspace.getDefaultLogger().error( "", m_error );
            MessageUtil.displayMessage( m_error.toString(), m_message, JOptionPane.ERROR_MESSAGE );
        }
    }

    /** Shows the modal progress dialog until the worker ends; Cancel interrupts it. @return true when cancelled */
    private boolean showProgress( final Thread worker )
    {
        final boolean[] cancelled = { false };
        final JDialog dialog = new JDialog( m_frame, m_message, true );
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate( true );
        JButton cancel = new JButton( UIManager.getString( "OptionPane.cancelButtonText" ) );
        cancel.addActionListener( e -> {
            cancelled[0] = true;
            worker.interrupt();
            dialog.dispose();
        } );
        JPanel panel = new JPanel( new BorderLayout( 8, 8 ) );
        panel.setBorder( BorderFactory.createEmptyBorder( 12, 12, 12, 12 ) );
        panel.add( new JLabel( m_message ), BorderLayout.NORTH );
        panel.add( bar, BorderLayout.CENTER );
        panel.add( cancel, BorderLayout.SOUTH );
        dialog.getContentPane().add( panel );
        dialog.pack();
        dialog.setLocationRelativeTo( m_frame );
        Timer timer = new Timer( 50, e -> {
            if ( !worker.isAlive() )
            {
                dialog.dispose();
            }
        } );
        timer.start();
        dialog.setVisible( true );
        timer.stop();
        return cancelled[0];
    }

    /**
     * @param frame the owner of the progress dialog
     * @param message the text the progress dialog shows
     * @param title the title of the progress dialog (the message names the operation)
     */
    public OpRequestUI( Frame frame, String message, String title )
    {
        this( frame, message );
    }

    /** Runs the runnable like exec runs a method. */
    public void execute( Runnable runnable )
    {
        exec( new RunnableTask( runnable ), "run" );
    }

    /** Runs the runnable like exec runs a method, then the monitor (when given) on the calling thread. */
    public void execute( Runnable runnable, Runnable monitor )
    {
        execute( runnable );
        if ( monitor != null )
        {
            monitor.run();
        }
    }

    /** A public holder of a runnable, so that exec can call its run() method. */
    public static class RunnableTask
    {
        private final Runnable m_runnable;

        public RunnableTask( Runnable runnable )
        {
            m_runnable = runnable;
        }

        public void run()
        {
            m_runnable.run();
        }
    }
}
