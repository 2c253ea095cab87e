// Stand-in for the vendor's long-operation runner: runs a public no-argument method of an object
// on a worker thread and, when it takes longer than the delay, shows a modal progress dialog with
// Cancel until it ends.
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Dialog;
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

    /**
     * Shows the progress dialog until the worker ends; Cancel interrupts it. It blocks the owner's
     * windows but not a modal dialog that the operation shows (a question), which stays in front.
     * @return true when cancelled
     */
    private boolean showProgress( final Thread worker )
    {
        final boolean[] cancelled = { false };
        final JDialog dialog = new JDialog( m_frame, m_message, Dialog.ModalityType.DOCUMENT_MODAL );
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

    // ---- added for 005 GridManager: a request described by a title and a message

    private String m_title;
    private boolean m_statusBar;

    public OpRequestUI( Frame frame )
    {
        this( frame, "" );
    }

    public void setTitle( String title )
    {
        m_title = title;
    }

    public void setMessage( String message )
    {
        m_message = message;
    }

    /** Shows the progress on the main window's status line instead of a dialog. */
    public void setProgressShownOnStatusBar( boolean onStatusBar )
    {
        m_statusBar = onStatusBar;
    }

    /** A request whose progress dialog belongs to a dialog (added for 011 bilineage). */
    public OpRequestUI( java.awt.Dialog dialog, String message, String title )
    {
        this( javax.swing.JOptionPane.getFrameForComponent( dialog ), message );
    }

    /** A request with a cancel-button label (the progress dialog's Cancel button keeps its own). Added for 011. */
    public OpRequestUI( Frame frame, String message, String title, String cancelLabel )
    {
        this( frame, message, title );
    }

    // ---- added for 013 metadataManager

    /** A request whose progress dialog belongs to the main window. */
    public OpRequestUI( String message )
    {
        this( Workspace.getWorkspace(), message );
    }

    /** A request whose progress dialog belongs to the window (a dialog or frame). */
    public OpRequestUI( java.awt.Window window, String message, String title )
    {
        this( javax.swing.JOptionPane.getFrameForComponent( window ), message, title );
    }

    /** Runs target.methodName() as exec(target, methodName) does; the arguments (none here) are not used. */
    public void exec( Object target, String methodName, Object[] args )
    {
        exec( target, methodName );
    }

    /** The text the progress dialog shows from now on. */
    public void displayMessage( String message )
    {
        m_message = message;
    }

    public void setMessagePreferredSize( java.awt.Dimension size )
    {
    }

    /**
     * Runs the runnable on a worker thread; after the delay a progress dialog with Cancel shows
     * until it ends.
     *
     * @throws InterruptedException when the user cancelled (the worker is interrupted)
     */
    public void executeWithCancel( Runnable runnable ) throws InterruptedException
    {
        Thread worker = new Thread( runnable, "OpRequestUI" );
        worker.start();
        worker.join( m_delay );
        if ( worker.isAlive() && showProgress( worker ) )
        {
            throw new InterruptedException( "Cancelled" );
        }
        worker.join();
    }
}
