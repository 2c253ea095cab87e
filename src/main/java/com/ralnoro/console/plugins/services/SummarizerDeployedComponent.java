/*
 * Builds an HTML summary of a DeployedComponent: a heading, a bordered two-column table of its
 * identifying attributes, then the service-type list from SummarizerServiceTypes. The instance
 * method is a type-checked entry point that forwards to the static method. Errors from the remote
 * getters are not thrown to the caller but passed to MessageUtil as error messages.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/**
 * A class to summarize DeployedComponent attributes in HTML.
 */
public final class SummarizerDeployedComponent implements SummarizerInterface
{
  //
  // Constructors
  //

  /**
   * Hidden constructor.
   */
  private SummarizerDeployedComponent()
  {
  }

  //
  // Public Static Methods
  //

  /* (non-Javadoc)
   * @see com.ralnoro.console.plugins.services.SummarizerInterface#summarize(java.lang.StringBuilder, com.ralnoro.metadata.remote.Root)
   */
  public void summarize( StringBuilder out, Root root ) throws MdException
  {
    // Must be a DeployedComponent.
    if ( out != null && root instanceof DeployedComponent )
    {
      // The instanceof check above makes this cast safe; a null or non-DeployedComponent root
      // appends nothing.
      final DeployedComponent dcp = (DeployedComponent)root;
      summarizeDeployedComponent( out, dcp );
    }
  }

  /**
   * Summarize a DeployedComponent in a StringBuilder.
   * 
   * @param out A StringBuilder in which to place the summary.
   * @param dcp The DeployedComponent to summarize.
   */
  public static void summarizeDeployedComponent( StringBuilder out,
                                                 DeployedComponent dcp )
    throws MdException 
  {
    // Holds the caught exception so that the finally block can report it once, whichever catch
    // ran.
    Exception exc = null;

    try
    {
      // A null component or builder appends nothing and reports nothing.
      if ( dcp != null && out != null )
      {
        // Append the heading before the table of attributes.
        out.append( RB.getStringResource( "SummarizerDeployedComponent.attributes.txt" ) );
        {
          out.append( "<table border=\"1\">" );
  
          // Each row fills HTML_TABLE_ROW with the label resource as {0} and the value as {1}; for
          // a major value of 3, the second cell reads 3.
          out.append( Message.format( HTML_TABLE_ROW,
                                      RB.getStringResource( "SummarizerDeployedComponent.classIdentifier.txt" ),
                                      dcp.getClassIdentifier() ) );
          // String.valueOf turns the major and minor values into text before they fill {1}.
          out.append( Message.format( HTML_TABLE_ROW,
                                      RB.getStringResource( "SummarizerDeployedComponent.major.txt" ),
                                      String.valueOf( dcp.getMajor() ) ) );
          out.append( Message.format( HTML_TABLE_ROW,
                                      RB.getStringResource( "SummarizerDeployedComponent.minor.txt" ),
                                      String.valueOf( dcp.getMinor() ) ) );
          out.append( Message.format( HTML_TABLE_ROW,
                                      RB.getStringResource( "SummarizerDeployedComponent.platform.txt" ),
                                      dcp.getPlatform() ) );
          out.append( Message.format( HTML_TABLE_ROW,
                                      RB.getStringResource( "SummarizerDeployedComponent.productName.txt" ),
                                      dcp.getProductName() ) );
          out.append( Message.format( HTML_TABLE_ROW,
                                      RB.getStringResource( "SummarizerDeployedComponent.softwareVersion.txt" ),
                                      dcp.getSoftwareVersion() ) );
          out.append( Message.format( HTML_TABLE_ROW,
                                      RB.getStringResource( "SummarizerDeployedComponent.vendor.txt" ),
                                      dcp.getVendor() ) );
          out.append( Message.format( HTML_TABLE_ROW,
                                      RB.getStringResource( "SummarizerDeployedComponent.vendorIdentifier.txt" ),
                                      dcp.getVendorIdentifier() ) );
          // The table is closed before the service types are appended, so their output follows the
          // table rather than sitting inside it.
          out.append( "</table>" );
        }
        //
        // Summarize the DeployedComponent ServiceTypes after the attributes.
        SummarizerServiceTypes.summarizeServiceTypes( out, dcp );
      }
    }
    catch ( IllegalArgumentException iaexc )
    {
      // The exception is recorded instead of rethrown, so the method returns normally; any HTML
      // appended before the failure stays in out.
      exc = iaexc;
    }
    catch ( RemoteException rexc )
    {
      exc = rexc;
    }
    finally
    {
      // MdException from the service-type summary and any other unchecked exception pass through
      // uncaught, leave exc null, and so are not shown here.
      if ( exc != null )
      {
        com.ralnoro.workspace.MessageUtil.displayMessage( exc.getLocalizedMessage(),
                                                      JOptionPane.ERROR_MESSAGE );
      }
    }
  }
  //
  // Private Static Constants
  //
  private static final String HTML_TABLE_ROW =
    "<tr><td align=\"right\" valign=\"top\">{0}</td><td align=\"left\" valign=\"top\">{1}</td></tr>";
}
