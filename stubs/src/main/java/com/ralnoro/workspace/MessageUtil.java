// Stand-in for the vendor's message dialogs: shows the message in a JOptionPane. Tests can
// queue answers with setTestAnswers; the messages are then recorded instead of shown.
package com.ralnoro.workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

public class MessageUtil
{
    private static LinkedList s_answers;
    private static List s_messages = new ArrayList();

    private MessageUtil()
    {
    }

    /** From now on no dialog shows: each message is recorded and gets the next answer (0 when none is left). */
    public static void setTestAnswers( int[] answers )
    {
        s_answers = new LinkedList();
        for ( int i = 0; i < answers.length; i++ )
        {
            s_answers.add( Integer.valueOf( answers[i] ) );
        }
    }

    /** @return the messages recorded since setTestAnswers */
    public static List getMessages()
    {
        return s_messages;
    }

    public static int displayMessage( Object message )
    {
        return displayMessage( message, "", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION );
    }

    public static int displayMessage( Object message, int messageType )
    {
        return displayMessage( message, "", messageType, JOptionPane.DEFAULT_OPTION );
    }

    public static int displayMessage( Object message, int messageType, int optionType )
    {
        return displayMessage( message, "", messageType, optionType );
    }

    public static int displayMessage( Object message, String title )
    {
        return displayMessage( message, title, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION );
    }

    public static int displayMessage( Object message, String title, int messageType )
    {
        return displayMessage( message, title, messageType, JOptionPane.DEFAULT_OPTION );
    }

    /**
     * @param message the text or component
     * @param title the dialog title
     * @param messageType a JOptionPane message type
     * @param optionType a JOptionPane option type
     * @return the JOptionPane answer
     */
    public static int displayMessage( Object message, String title, int messageType, int optionType )
    {
        if ( s_answers != null )
        {
            s_messages.add( message );
            return s_answers.isEmpty() ? 0 : ( (Integer) s_answers.removeFirst() ).intValue();
        }
        if ( optionType == JOptionPane.DEFAULT_OPTION )
        {
            JOptionPane.showMessageDialog( Workspace.getWorkspace(), message, title, messageType );
            return JOptionPane.OK_OPTION;
        }
        return JOptionPane.showConfirmDialog( Workspace.getWorkspace(), message, title, optionType, messageType );
    }

    public static int displayDetailsMessage( String message, String details )
    {
        return displayMessage( message + "\n\n" + details, "", JOptionPane.ERROR_MESSAGE );
    }

    /** A message with a component (e.g. a scrolled log) below it; in test mode the message text is recorded. */
    public static int displayDetailsMessage( String message, int messageType, java.awt.Component details )
    {
        if ( s_answers != null )
        {
            return displayMessage( message, "", messageType );
        }
        return displayMessage( new Object[] { message, details }, "", messageType );
    }

    public static int displayRemoteExceptionMessage( RemoteException ex )
    {
        return displayMessage( ex.getLocalizedMessage(), "", JOptionPane.ERROR_MESSAGE );
    }

    public static int displayServiceExceptionMessage( Exception ex )
    {
        return displayMessage( ex.getLocalizedMessage(), "", JOptionPane.ERROR_MESSAGE );
    }

    public static int displayMetadataExceptionMessage( Exception ex, String title )
    {
        return displayMessage( ex.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE );
    }

    /**
     * A modal message dialog (a JOptionPane in a JDialog) that is shown by show(). With test
     * answers set (setTestAnswers) show() only records the message.
     */
    public static class cMessageDialog extends javax.swing.JDialog
    {
        private static final long serialVersionUID = 1L;

        private Object m_message;

        public cMessageDialog( java.awt.Frame owner, Object message, String title, int messageType, int optionType )
        {
            super( owner, title, true );
            m_message = message;
            final JOptionPane pane = new JOptionPane( message, messageType, optionType );
            pane.addPropertyChangeListener( JOptionPane.VALUE_PROPERTY, e -> {
                if ( pane.getValue() != JOptionPane.UNINITIALIZED_VALUE )
                {
                    dispose();
                }
            } );
            getContentPane().add( pane );
            pack();
        }

        @SuppressWarnings( "deprecation" )
        public void show()
        {
            if ( s_answers != null )
            {
                s_messages.add( m_message );
                return;
            }
            super.show();
        }
    }

    // ---- added for 017 services (message with a list of items)

    public static int displayListMessage( String message, java.util.List items, int messageType )
    {
        return displayListMessage( message, items, "", messageType, JOptionPane.DEFAULT_OPTION );
    }

    /** Shows the message above a scrolling list of the items. */
    public static int displayListMessage( String message, java.util.List items, String title, int messageType, int optionType )
    {
        if ( s_answers != null )
        {
            return displayMessage( message + " " + items, title, messageType, optionType );
        }
        javax.swing.JPanel panel = new javax.swing.JPanel( new java.awt.BorderLayout( 5, 5 ) );
        panel.add( new javax.swing.JLabel( message ), java.awt.BorderLayout.NORTH );
        javax.swing.JList list = new javax.swing.JList( items.toArray() );
        list.setVisibleRowCount( Math.min( 8, Math.max( 1, items.size() ) ) );
        panel.add( new javax.swing.JScrollPane( list ), java.awt.BorderLayout.CENTER );
        return displayMessage( panel, title, messageType, optionType );
    }

    /**
     * A message whose answers are the buttons' texts.
     *
     * @return the index of the button chosen (-1 when the dialog is closed)
     */
    public static int displayMessage( Object message, String title, int messageType, javax.swing.JButton[] buttons )
    {
        if ( s_answers != null )
        {
            s_messages.add( message );
            return s_answers.isEmpty() ? 0 : ( (Integer) s_answers.removeFirst() ).intValue();
        }
        String[] options = new String[buttons.length];
        for ( int i = 0; i < buttons.length; i++ )
        {
            options[i] = buttons[i].getText();
        }
        return JOptionPane.showOptionDialog( Workspace.getWorkspace(), message, title, JOptionPane.DEFAULT_OPTION,
                                             messageType, null, options, options.length > 0 ? options[0] : null );
    }

    /** A message with a title and a component (e.g. a scrolled log) below it; in test mode the message text is recorded. */
    public static int displayDetailsMessage( String message, String title, int messageType, int optionType,
                                             java.awt.Component details )
    {
        if ( s_answers != null )
        {
            return displayMessage( message, title, messageType, optionType < 0 ? JOptionPane.DEFAULT_OPTION : optionType );
        }
        return displayMessage( new Object[] { message, details }, title, messageType,
                               optionType < 0 ? JOptionPane.DEFAULT_OPTION : optionType );
    }
}
