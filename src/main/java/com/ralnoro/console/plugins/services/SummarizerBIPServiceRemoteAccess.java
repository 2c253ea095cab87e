package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;

import java.rmi.RemoteException;

/**
 * A class to summarize the remote access switch of a BIP Service.
 */
public final class SummarizerBIPServiceRemoteAccess implements SummarizerInterface
{
  //
  // Constructors
  //

  /**
   * Hidden constructor.
   */
  private SummarizerBIPServiceRemoteAccess()
  {
  }

  //
  // Public Static Methods
  //

  /* (non-Javadoc)
   * @see com.ralnoro.console.plugins.services.SummarizerInterface#summarize(java.lang.StringBuilder, com.ralnoro.metadata.remote.Root)
   */
  public void summarize( StringBuilder out, final Root r ) throws MdException
  {
    // Must be a ServiceComponent.
    if ( out != null && r instanceof ServiceComponent )
    {
      final ServiceComponent asc = (ServiceComponent)r;
      summarizeBIPServiceRemoteAccess( out, asc );
    }
  }

  /**
   * Writes the localized heading and a one-row table, and does nothing if either argument is null.
   */
  public static void summarizeBIPServiceRemoteAccess( StringBuilder out, final ServiceComponent asc )
    throws MdException
  {
    if ( asc != null && out != null )
    {
      // Summarize the contents of the Remote Access Switch

      // Create the Remote Access heading.
      out.append( RB.getStringResource( "SummarizerBIPServiceRemoteAccess.remoteAccess.txt" ) );
      out.append( "<TABLE>" );
      // If this throws, the closing TABLE tag is never appended, so the builder keeps an open
      // table.
      summarizeRemoteAccess( out, asc );
      out.append( "</TABLE>" );
    }
  }

  private static void summarizeRemoteAccess( StringBuilder out, final ServiceComponent asc )
    throws MdException
  {
    if ( out != null && asc != null )
    {
      try
      {
        out.append( "<TR><TD ALIGN=\"LEFT\" VALIGN=\"TOP\">" );
        // Only a value of exactly 1 counts as enabled; 0 or any other value shows the disabled
        // text.
        out.append( ( asc.getIsRemotelyAccessible() == 1 ) ?
          RB.getStringResource( "SummarizerBIPServiceRemoteAccess.remoteAccessEnabled.txt" ) :
          RB.getStringResource( "SummarizerBIPServiceRemoteAccess.remoteAccessDisabled.txt" ) );
        out.append( "</TD></TR>" );
      }
      catch ( RemoteException e )
      {
        // Remote failures reach callers as MdException, which matches the declared throws clause.
        throw new MdException( e );
      }
    }
  }
}
