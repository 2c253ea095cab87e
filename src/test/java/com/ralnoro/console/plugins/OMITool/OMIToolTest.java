/*
 * Drives the OMI tool end to end: each test starts from a freshly reset metadata server and a
 * connected console, clicks the tool's menu item and finds the tool's JFrame by the MetadataPanel
 * it holds. The execute helper types request XML into the shared input area, selects a tab by its
 * index constant, clicks that tab's Execute button on the event thread and then reads the output
 * area. The id helper pulls an object identifier out of the returned XML, so later requests in the
 * same test can name that object. Error dialogs and the file chooser are answered from helper
 * threads that start before the click that opens them and are joined afterwards.
 */
package com.ralnoro.console.plugins.OMITool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The OMI tool, opened from the Tools menu of the logged-in console, sending its requests to the
 * stand-in metadata server.
 */
public class OMIToolTest
{
    /**
     * Indexes into the panel's tabbed pane; execute selects the tab and looks for its Execute
     * button at the same index, so these values must follow the tab order.
     */
    private static final int OBJECTS = 0, GET = 1, ADD = 2, UPDATE = 3, DELETE = 4, DO_REQUEST = 5;

    private MainConsole m_console;
    private JFrame m_frame;
    private MetadataPanel m_panel;
    /**
     * The default repository's FQID, used to build the DoRequest XML and to check the prefix of
     * newly created ids.
     */
    private String m_foundation;

    @BeforeEach
    public void openTool() throws Exception
    {
        // The store is reset before the console connects, so objects added by an earlier test
        // cannot show up in this test's searches or ids.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        m_foundation = m_console.getDefaultRepository().getFQID();
        // Menu index 3 is taken as the Tools menu, and only an item whose text matches exactly is
        // clicked; if there is no such item, m_panel stays null and the assertion below fails.
        JMenu tools = m_console.getJMenuBar().getMenu( 3 );
        for ( int i = 0; i < tools.getItemCount(); i++ )
        {
            if ( "OMI Tool...".equals( tools.getItem( i ).getText() ) )
            {
                final int item = i;
                // Clears the message list just before the click, so the single message that
                // openListsRepositoriesAndTypes counts is the one raised while the tool opens.
                MessageUtil.getMessages().clear();
                ConsoleFixture.onEdt( () -> tools.getItem( item ).doClick() );
            }
        }
        // Scans every frame for a showing JFrame whose first content component is a MetadataPanel;
        // if several match, the last one wins.
        for ( Frame frame : Frame.getFrames() )
        {
            if ( frame.isShowing() && frame instanceof JFrame
                 && ( (JFrame) frame ).getContentPane().getComponentCount() > 0
                 && ( (JFrame) frame ).getContentPane().getComponent( 0 ) instanceof MetadataPanel )
            {
                m_frame = (JFrame) frame;
                m_panel = (MetadataPanel) m_frame.getContentPane().getComponent( 0 );
            }
        }
        assertNotNull( m_panel, "Tools > OMI Tool opens the tool's window" );
    }

    @AfterEach
    public void close() throws Exception
    {
        if ( m_frame != null )
        {
            // Disposing the frame on the event thread takes it off screen, so the isShowing check
            // in the next test's scan skips this window.
            ConsoleFixture.onEdt( () -> m_frame.dispose() );
        }
        ConsoleFixture.exit( m_console );
    }

    /** Types the input, presses the tab's Execute button and returns the output text. */
    private String execute( int tab, String input ) throws Exception
    {
        ConsoleFixture.onEdt( () -> {
            // Every tab reads the same input area, so the text is set before the tab switch and
            // the click; the output is read once the event-thread block has run.
            m_panel.m_inText.setText( input );
            m_panel.m_tabbedPane.setSelectedIndex( tab );
            button( (Container) m_panel.m_tabbedPane.getComponentAt( tab ), "Execute" ).doClick();
        } );
        return m_panel.m_outText.getText();
    }

    /**
     * Looks only at the container's direct children, not at nested panels, and returns the first
     * JButton whose text is equal, or null.
     */
    private static JButton button( Container container, String text )
    {
        for ( Component c : container.getComponents() )
        {
            if ( c instanceof JButton && text.equals( ( (JButton) c ).getText() ) )
            {
                return (JButton) c;
            }
        }
        return null;
    }

    /**
     * Clicks only the boxes that are unticked and whose trimmed pair name equals the flag, so
     * calling it twice never clears a flag; every element is cast to FlagCheckBox.
     */
    private static void check( Vector checks, String flag ) throws Exception
    {
        for ( Object o : checks )
        {
            FlagCheckBox box = (FlagCheckBox) o;
            if ( box.getPair().getName().trim().equals( flag ) && !box.isSelected() )
            {
                ConsoleFixture.onEdt( () -> box.doClick() );
            }
        }
    }

    private static String id( String xml )
    {
        // Takes the first Id made of two eight-character groups of capitals and digits joined by a
        // dot, so Id="A5000001.B0000001" gives A5000001.B0000001; when nothing matches, the test
        // fails with the whole XML as its message.
        Matcher m = Pattern.compile( "Id=\"([A-Z0-9]{8}\\.[A-Z0-9]{8})\"" ).matcher( xml );
        assertTrue( m.find(), xml );
        return m.group( 1 );
    }

    @Test
    public void openListsRepositoriesAndTypes()
    {
        assertEquals( "Foundation", m_panel.m_getObjectsRepositoryCombo.getItemAt( 0 ).toString() );
        assertEquals( "Foundation", m_panel.m_addRepositoryCombo.getItemAt( 0 ).toString() );
        Vector types = new Vector();
        for ( int i = 0; i < m_panel.m_getObjectsTypeCombo.getItemCount(); i++ )
        {
            types.add( m_panel.m_getObjectsTypeCombo.getItemAt( i ) );
        }
        assertTrue( types.contains( "Tree" ) && types.contains( "Person" ) && types.contains( "RepositoryBase" ), types.toString() );
        // Exactly one message is expected, because the list was cleared just before the menu click
        // that opened the tool.
        assertEquals( 1, MessageUtil.getMessages().size(), "the warning is shown over the tool" );
    }

    @Test
    public void getMetadataObjectsWithFlagsAndOther() throws Exception
    {
        ConsoleFixture.onEdt( () -> m_panel.m_getObjectsTypeCombo.setSelectedItem( "Identity" ) );
        // With no flags ticked, the Identity search returns no Person elements; the second request
        // adds OMI_GET_METADATA and the Other value, and then Person objects come back with their
        // DisplayName.
        assertFalse( execute( OBJECTS, "" ).contains( "<Person" ), "Identity itself has no objects" );

        check( m_panel.m_getObjectsFlagsChecks, "OMI_GET_METADATA" );
        ConsoleFixture.onEdt( () -> {
            // The Other box is clicked before its text is set, and the value is only read later,
            // when execute clicks the button.
            m_panel.m_getObjectsckbOther.doClick();
            m_panel.m_getObjectstxtOther.setText( "24" ); // OMI_INCLUDE_SUBTYPES | OMI_ALL_SIMPLE
        } );
        String out = execute( OBJECTS, "" );
        assertTrue( out.contains( "<Person" ) && out.contains( "DisplayName=\"Administrator\"" ), out );
    }

    @Test
    public void getMetadataOfAnObject() throws Exception
    {
        ConsoleFixture.onEdt( () -> {
            m_panel.m_getObjectsTypeCombo.setSelectedItem( "Tree" );
            // The option text is an XMLSELECT search for the tree named Plug-ins, and
            // OMI_XMLSELECT is ticked alongside it; id then takes that tree's identifier from the
            // first Id in the output.
            m_panel.m_getObjectsOptionsText.setText( "<XMLSELECT search=\"@Name='Plug-ins'\"/>" );
        } );
        check( m_panel.m_getObjectsFlagsChecks, "OMI_XMLSELECT" );
        String tree = id( execute( OBJECTS, "" ) );

        // The GET tab has its own set of flag boxes; with OMI_ALL, the answer holds the tree's
        // TreeType and a nested object named Load unregistered plug-ins.
        check( m_panel.m_getFlagsChecks, "OMI_ALL" );
        String out = execute( GET, "<Tree Id=\"" + tree + "\"/>" );
        assertTrue( out.contains( "TreeType=\"ApplicationActions\"" ) && out.contains( "Name=\"Load unregistered plug-ins\"" ), out );
    }

    @Test
    public void addedObjectIsFoundByGetMetadataObjects() throws Exception
    {
        String out = execute( ADD, "<Tree Name=\"Added by the OMI tool\" TreeType=\"BIP Folder\"/>" );
        // substring(9) drops the first nine characters of the FQID; a new object's id must begin
        // with what remains, followed by a dot.
        assertTrue( id( out ).startsWith( m_foundation.substring( 9 ) + "." ), out );

        ConsoleFixture.onEdt( () -> m_panel.m_getObjectsTypeCombo.setSelectedItem( "Tree" ) );
        assertTrue( execute( OBJECTS, "" ).contains( "Name=\"Added by the OMI tool\"" ) );
    }

    @Test
    public void updatedAttributeIsReadBack() throws Exception
    {
        String tree = id( execute( ADD, "<Tree Name=\"To update\"/>" ) );
        execute( UPDATE, "<Tree Id=\"" + tree + "\" Desc=\"Changed by the OMI tool\"/>" );
        // The template names Desc with an empty value, so the answer carries the value that the
        // update just wrote.
        String out = execute( GET, "<Tree Id=\"" + tree + "\" Desc=\"\"/>" );
        assertTrue( out.contains( "Desc=\"Changed by the OMI tool\"" ), out );
    }

    @Test
    public void deletedObjectIsGone() throws Exception
    {
        String tree = id( execute( ADD, "<Tree Name=\"To delete\"/>" ) );
        // A successful delete prints this exact sentence instead of XML; reading the deleted id
        // back then gives a failure text in the output rather than an exception.
        assertEquals( "The metadata was deleted.", execute( DELETE, "<Tree Id=\"" + tree + "\"/>" ) );
        String out = execute( GET, "<Tree Id=\"" + tree + "\"/>" );
        assertTrue( out.startsWith( "The request failed:" ) && out.contains( "was not found" ), out );
    }

    @Test
    public void otherFlagsThatAreNoNumberStopTheDelete() throws Exception
    {
        String tree = id( execute( ADD, "<Tree Name=\"To keep\"/>" ) );
        ConsoleFixture.onEdt( () -> {
            m_panel.m_deleteckbOther.doClick();
            m_panel.m_deletetxtOther.setText( "abc" );
        } );
        // The thread is started before the delete so that it can press OK on the error that the
        // non-numeric flags raise; join waits for that press before the object is read back
        // unchanged.
        Thread ok = ConsoleFixture.pressWhenShown( "OK" );
        execute( DELETE, "<Tree Id=\"" + tree + "\"/>" );
        ok.join();
        String out = execute( GET, "<Tree Id=\"" + tree + "\" Name=\"\"/>" );
        assertTrue( out.contains( "Name=\"To keep\"" ), "the error about the flags stops the delete: " + out );
    }

    @Test
    public void doRequestAnswersFromTheStore() throws Exception
    {
        // DoRequest sends the XML exactly as typed: here a GetMetadataObjects request for Person
        // objects in the default repository, with flags 0.
        String out = execute( DO_REQUEST, "<GetMetadataObjects><Reposid>" + m_foundation + "</Reposid><Type>Person</Type>"
                + "<Objects/><NS>SAS</NS><Flags>0</Flags><Options/></GetMetadataObjects>" );
        assertTrue( out.contains( "<Person" ) && out.contains( "Name=\"admin\"" ), out );
        assertTrue( m_panel.m_btnSaveOutXML.isEnabled(), "the answer can be saved" );
    }

    @Test
    public void malformedInputShowsTheError() throws Exception
    {
        // The input lacks its closing />, so the output reports a request that is not valid, while
        // the tool's window stays open.
        String out = execute( GET, "<Tree Id=\"A5000001.B0000001\"" );
        assertTrue( out.startsWith( "The request failed:" ) && out.contains( "not valid" ), out );
        assertTrue( m_frame.isShowing() );
    }

    @Test
    public void clearEmptiesInputAndOutput() throws Exception
    {
        // An answer is produced first so that the save button is enabled; clearing the output must
        // then disable it again.
        execute( DO_REQUEST, "<GetTypes><Types/><Options/></GetTypes>" );
        ConsoleFixture.onEdt( () -> {
            m_panel.m_btnClearInput.doClick();
            m_panel.m_btnClearOutput.doClick();
        } );
        assertEquals( "", m_panel.m_inText.getText() );
        assertEquals( "", m_panel.m_outText.getText() );
        assertFalse( m_panel.m_btnSaveOutXML.isEnabled() );
    }

    /** Waits for the file chooser, picks the file and approves. */
    private static Thread chooseWhenShown( File file )
    {
        // Polls every 50 ms for up to 200 tries, searching the component tree of each showing
        // window for a JFileChooser; the selection and approval run later on the event thread, and
        // the thread just ends if no chooser appears or it is interrupted.
        Thread thread = new Thread( () -> {
            for ( int tries = 0; tries < 200; tries++ )
            {
                for ( Window w : Window.getWindows() )
                {
                    JFileChooser chooser = w.isShowing() ? find( w ) : null;
                    if ( chooser != null )
                    {
                        SwingUtilities.invokeLater( () -> {
                            chooser.setSelectedFile( file );
                            chooser.approveSelection();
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
        } );
        thread.start();
        return thread;
    }

    /**
     * Depth-first search that returns the first JFileChooser found at any depth, or null.
     */
    private static JFileChooser find( Container container )
    {
        for ( Component c : container.getComponents() )
        {
            JFileChooser found = c instanceof JFileChooser ? (JFileChooser) c
                : c instanceof Container ? find( (Container) c ) : null;
            if ( found != null )
            {
                return found;
            }
        }
        return null;
    }

    @Test
    public void saveWritesRemembersFolderAndAsksBeforeOverwriting( @TempDir File dir ) throws Exception
    {
        ConsoleFixture.onEdt( () -> m_panel.m_getObjectsTypeCombo.setSelectedItem( "Tree" ) );
        String first = execute( OBJECTS, "" );
        // Started before the click so it is already polling when the chooser opens; the join waits
        // until it has approved the file.
        Thread chooser = chooseWhenShown( new File( dir, "out" ) );
        ConsoleFixture.onEdt( () -> m_panel.m_btnSaveOutXML.doClick() );
        chooser.join();
        // The file was chosen as out but is read as out.xml, so saving adds the .xml extension
        // when none is given.
        File saved = new File( dir, "out.xml" );
        assertEquals( first, new String( Files.readAllBytes( saved.toPath() ), StandardCharsets.UTF_8 ) );
        // The folder of the chosen file is stored in the workspace's app defaults under
        // MetadataExport.DefaultLocation.path.
        assertEquals( dir.getAbsolutePath(),
                      Workspace.getWorkspace().getAppDefaultsFile().getPropertyString( "MetadataExport.DefaultLocation.path" ) );

        ConsoleFixture.onEdt( () -> m_panel.m_getObjectsTypeCombo.setSelectedItem( "Person" ) );
        // The Person answer differs from the Tree answer, so an overwrite would show in the file's
        // contents.
        assertFalse( first.equals( execute( OBJECTS, "" ) ) );
        chooser = chooseWhenShown( saved );
        // Choosing the existing out.xml raises an overwrite question, and this thread presses No;
        // the file must still hold the first answer.
        Thread no = ConsoleFixture.pressWhenShown( "No" );
        ConsoleFixture.onEdt( () -> m_panel.m_btnSaveOutXML.doClick() );
        chooser.join();
        no.join();
        assertEquals( first, new String( Files.readAllBytes( saved.toPath() ), StandardCharsets.UTF_8 ),
                      "answering No keeps the file" );
    }
}
