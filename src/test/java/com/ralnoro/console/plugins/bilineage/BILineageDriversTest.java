/*
 * Runs ScanDriver's main class in a separate JVM for each command and checks the exit code, the
 * job log and the stored results. All runs in a test share the temporary directory. user.home
 * points there, server.xml keeps the metadata server's state from one run to the next, and sasdata
 * is the database the export writes, which the test then reads over JDBC. The runs happen strictly
 * one after another because state passes between them only through these files.
 */
package com.ralnoro.console.plugins.bilineage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.util.SasPasswordString;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The BI Lineage command-line programs (ScanDriver -type new|export|delete), each run as its own
 * process against the stand-in metadata server; the server's content is kept between the runs in a
 * state file, the export's library in a file database of the workspace server stand-in.
 */
public class BILineageDriversTest
{
    /**
     * A new directory for each test, so one test's server state, database and log never reach
     * another.
     */
    @TempDir
    Path m_dir;

    /**
     * A name/value argument list; position 7 is the value after -password, which the first test
     * replaces.
     */
    private static final String[] LOGIN = { "-host", "localhost", "-port", "8561", "-userName", "admin", "-password", "admin123" };

    /**
     * Both are set by run; m_log stays empty when the driver wrote no log file.
     */
    private int m_exit;
    private String m_log;

    @BeforeEach
    public void clean()
    {
        m_log = "";
    }

    /** Runs ScanDriver with the login and the arguments; sets the exit code and the log. */
    private void run( String... args ) throws Exception
    {
        // Uses the test JVM's own java executable and class path, and points the driver's home,
        // server state and database into the temporary directory.
        List<String> cmd = new ArrayList<String>( Arrays.asList( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
            "-Duser.home=" + m_dir, "-Dmetadata.server.state=" + m_dir.resolve( "server.xml" ),
            "-Dworkspace.server.database=" + m_dir.resolve( "sasdata" ), "-cp", System.getProperty( "java.class.path" ),
            ScanDriver.class.getName() ) );
        cmd.addAll( Arrays.asList( args ) );
        // Standard error is merged into standard output and everything is read and discarded, so
        // the child cannot block on a full pipe.
        Process p = new ProcessBuilder( cmd ).redirectErrorStream( true ).start();
        p.getInputStream().transferTo( java.io.OutputStream.nullOutputStream() );
        // A driver that has not ended after 120 seconds fails the test here, and exitValue is read
        // only after it has ended.
        assertTrue( p.waitFor( 120, TimeUnit.SECONDS ), "the driver ends" );
        m_exit = p.exitValue();
        File log = m_dir.resolve( "bilineagejob.log" ).toFile();
        m_log = log.exists() ? new String( Files.readAllBytes( log.toPath() ), StandardCharsets.UTF_8 ) : "";
    }

    /**
     * Joins two argument lists, first then more; for example with({"-type","delete"},
     * {"-scanName","X"}) gives -type delete -scanName X.
     */
    private String[] with( String[] first, String... more )
    {
        List<String> all = new ArrayList<String>( Arrays.asList( first ) );
        all.addAll( Arrays.asList( more ) );
        return all.toArray( new String[0] );
    }

    @Test
    public void newScanExportAndDeleteFromTheCommandLine() throws Exception
    {
        // as a deployed job runs it: the password in the encoded form that the deployed job wizard writes
        String[] login = LOGIN.clone();
        // Only the password value in the copy is replaced by SasPasswordString.encode's output;
        // the shared LOGIN keeps the plain password that the later runs use.
        login[7] = SasPasswordString.encode( "sas002", "admin123" );
        // Upper-case NEW is accepted, while the later runs use lower-case export and delete.
        run( with( new String[] { "-type", "NEW" }, with( login, "-scanName", "Nightly", "-startingLocation", "/Users/BI Demo" ) ) );
        assertEquals( 0, m_exit, m_log );
        String state = new String( Files.readAllBytes( m_dir.resolve( "server.xml" ) ), StandardCharsets.UTF_8 );
        // The scan is checked in the server's state file text: the scan name, and a report and a
        // map whose name attributes are recorded.
        assertTrue( state.contains( "Value=\"Nightly\"" ), "the scan tree is stored" );
        assertTrue( state.contains( "Value=\"Sales Summary" ) && state.contains( "Value=\"Orders Map\"" ),
            "the report and the information map are recorded" );

        run( with( new String[] { "-type", "export", "-domain", "DefaultAuth" },
            with( LOGIN, "-scanName", "Nightly", "-libraryName", "BI Lineage Export", "-libraryLocation", "/Users/BI Demo" ) ) );
        assertEquals( 0, m_exit, m_log );
        // Opens the H2 file database that the export wrote, at the path passed to the child as
        // workspace.server.database.
        try ( Connection c = DriverManager.getConnection( "jdbc:h2:" + m_dir.resolve( "sasdata" ), "sas", "" ) )
        {
            ResultSet rs = c.createStatement().executeQuery(
                "SELECT StartName, FinishName FROM BILOUT.HIGHLEVEL WHERE FinishType = 'Report' ORDER BY StartName" );
            List<String> sources = new ArrayList<String>();
            while ( rs.next() )
                sources.add( rs.getString( 1 ) );
            // Sorted by StartName, the report's two sources are the table CUSTOMERS and the map.
            assertEquals( Arrays.asList( "CUSTOMERS", "Orders Map" ), sources, "the report reads the map and a table" );
            rs = c.createStatement().executeQuery( "SELECT COUNT(*) FROM BILOUT.LOWLEVEL" );
            rs.next();
            assertTrue( rs.getInt( 1 ) > 0, "item-level lineage is exported" );
        }

        run( with( new String[] { "-type", "delete" }, with( LOGIN, "-scanName", "Nightly" ) ) );
        assertEquals( 0, m_exit, m_log );
        state = new String( Files.readAllBytes( m_dir.resolve( "server.xml" ) ), StandardCharsets.UTF_8 );
        assertTrue( !state.contains( "Value=\"Nightly\"" ), "the scan is deleted" );
    }

    @Test
    public void badArgumentsAndMissingScansExitWithOne() throws Exception
    {
        // Login alone, without -type, must exit with 1.
        run( LOGIN );
        assertEquals( 1, m_exit, "no -type" );

        // Deleting a scan that does not exist exits with 1 and logs not found.
        run( with( new String[] { "-type", "delete" }, with( LOGIN, "-scanName", "NoSuchScan" ) ) );
        assertEquals( 1, m_exit );
        assertTrue( m_log.contains( "not found" ), m_log );

        // A wrong password also exits with 1.
        run( with( new String[] { "-type", "new", "-host", "localhost", "-port", "8561", "-userName", "admin", "-password", "wrong",
            "-scanName", "S", "-startingLocation", "/Users/BI Demo" } ) );
        assertEquals( 1, m_exit, m_log );
    }
}
