package com.ralnoro.console.testutil;

import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Starts the console as MainConsole.main does and logs in to the stand-in metadata server,
 * and answers modal dialogs for the tests.
 */
public class ConsoleFixture
{
    public static final String USER = "admin";
    public static final String PASSWORD = "admin123";

    /** Creates the console window on the event thread; message dialogs answer 0 (OK/Yes). */
    public static MainConsole start() throws Exception
    {
        MessageUtil.setTestAnswers( new int[0] );
        final AtomicReference<MainConsole> console = new AtomicReference<MainConsole>();
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                console.set( new MainConsole() );
                console.get().setVisible( true );
            }
        } );
        return console.get();
    }

    /** Starts the console and logs in as the ConnectUtil thread does. */
    public static MainConsole startConnected() throws Exception
    {
        final MainConsole console = start();
        onEdt( new Runnable()
        {
            public void run()
            {
                console.connectToRepositoryServer( USER, PASSWORD );
            }
        } );
        return console;
    }

    public static void onEdt( Runnable runnable ) throws Exception
    {
        SwingUtilities.invokeAndWait( runnable );
    }

    /** Closes the console as File > Exit does. */
    public static void exit( final MainConsole console ) throws Exception
    {
        if ( console != null )
        {
            onEdt( new Runnable()
            {
                public void run()
                {
                    console.exit();
                }
            } );
        }
    }

    /**
     * Waits for a showing dialog whose buttons include the text, and presses that button.
     * Runs on its own thread, so that the test can open the dialog on the event thread.
     */
    public static Thread pressWhenShown( final String buttonText )
    {
        Thread thread = new Thread( new Runnable()
        {
            public void run()
            {
                for ( int tries = 0; tries < 200; tries++ )
                {
                    Window[] windows = Window.getWindows();
                    for ( int i = 0; i < windows.length; i++ )
                    {
                        if ( windows[i] instanceof JDialog && windows[i].isShowing() )
                        {
                            AbstractButton button = findButton( (JDialog) windows[i], buttonText );
                            if ( button != null )
                            {
                                button.doClick();
                                return;
                            }
                        }
                    }
                    try
                    {
                        Thread.sleep( 50 );
                    }
                    catch ( InterruptedException ex )
                    {
                        return;
                    }
                }
            }
        } );
        thread.start();
        return thread;
    }

    /**
     * Waits for a showing dialog whose title contains the text, and runs the action on it on
     * the event thread (a modal dialog keeps the event thread running).
     */
    public static Thread onDialog( final String titlePart, final java.util.function.Consumer<JDialog> action )
    {
        Thread thread = new Thread( new Runnable()
        {
            public void run()
            {
                for ( int tries = 0; tries < 200; tries++ )
                {
                    Window[] windows = Window.getWindows();
                    for ( int i = 0; i < windows.length; i++ )
                    {
                        if ( windows[i] instanceof JDialog && windows[i].isShowing()
                             && String.valueOf( ( (JDialog) windows[i] ).getTitle() ).contains( titlePart ) )
                        {
                            final JDialog dialog = (JDialog) windows[i];
                            SwingUtilities.invokeLater( () -> {
                                try
                                {
                                    action.accept( dialog );
                                }
                                finally
                                {
                                    // a failed step must not leave a modal dialog blocking the test
                                    if ( dialog.isShowing() && dialog.isModal() )
                                    {
                                        dialog.dispose();
                                    }
                                }
                            } );
                            return;
                        }
                    }
                    try
                    {
                        Thread.sleep( 50 );
                    }
                    catch ( InterruptedException ex )
                    {
                        return;
                    }
                }
            }
        } );
        thread.start();
        return thread;
    }

    /** @return the first component of the type under the container, depth first, or null */
    public static <T> T find( java.awt.Container container, Class<T> type, String buttonText )
    {
        java.awt.Component[] children = container.getComponents();
        for ( int i = 0; i < children.length; i++ )
        {
            if ( type.isInstance( children[i] ) && ( buttonText == null
                 || buttonText.equals( ( (AbstractButton) children[i] ).getText() ) ) )
            {
                return type.cast( children[i] );
            }
            if ( children[i] instanceof java.awt.Container )
            {
                T found = find( (java.awt.Container) children[i], type, buttonText );
                if ( found != null )
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static AbstractButton findButton( java.awt.Container container, String text )
    {
        java.awt.Component[] children = container.getComponents();
        for ( int i = 0; i < children.length; i++ )
        {
            if ( children[i] instanceof AbstractButton && text.equals( ( (AbstractButton) children[i] ).getText() ) )
            {
                return (AbstractButton) children[i];
            }
            if ( children[i] instanceof java.awt.Container )
            {
                AbstractButton found = findButton( (java.awt.Container) children[i], text );
                if ( found != null )
                {
                    return found;
                }
            }
        }
        return null;
    }
}
