package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;

/**
 * A class to summarize the attributes of a TCPIPConnection.
 */
public final class SummarizerTCPIPConnection
  implements SummarizerInterface
{
  //
  // Public Static Methods
  //

  /* (non-Javadoc)
   * @see com.ralnoro.console.plugins.services.SummarizerInterface#summarize(java.lang.StringBuilder, com.ralnoro.metadata.remote.Root)
   */
  public void summarize( StringBuilder out, final Root r ) throws MdException
  {
    // Must be a TCPIPConnection.
    if ( out != null && r instanceof TCPIPConnection )
    {
      final TCPIPConnection tcp = (TCPIPConnection)r;
      summarizeTCPIPConnection( out, tcp );
    }
  }

  /**
   * Summarize a TCPIPConnection
   * 
   * @param out A StringBuilder into which the summary is placed.
   * @param tcp The TCPIPConnection to summarize.
   */
  public static void summarizeTCPIPConnection( StringBuilder out,
                                               TCPIPConnection tcp )
  throws MdException
  {
    // Summarize the contents of a TCP/IP Connection

    if ( tcp != null && out != null )
    {
      // If any getter throws, the table opened below is never closed, and the builder keeps the
      // rows written so far.
      try
      {
        // Create the TCP/IP heading.
        out.append( RB.getStringResource( "SummarizerTCPIPConnection.tcpipConnection.txt" ) );
        out.append( "<table border=\"1\">" );
  
        // Each row puts the localized label in a right-aligned cell and the value in a
        // left-aligned cell.
        out.append(
          Message.format( HTML_TR_TD_TD,
                          RB.getStringResource( "SummarizerTCPIPConnection.hostName.txt" ),
                          tcp.getHostName() ) );
        // The int port is converted with Integer.toString, so 8080 appears as "8080" with no
        // grouping separator.
        out.append(
          Message.format( HTML_TR_TD_TD,
                          RB.getStringResource( "SummarizerTCPIPConnection.port.txt" ),
                          Integer.toString( tcp.getPort() ) ) );
        out.append(
          Message.format( HTML_TR_TD_TD,
                          RB.getStringResource( "SummarizerTCPIPConnection.applicationProtocol.txt" ),
                          tcp.getApplicationProtocol() ) );
  
        out.append( "</table>" );
      }
      catch ( RemoteException e )
      {
        // Remote failures reach callers as MdException, which matches the declared throws clause.
        throw new MdException( e );
      }
    }
  }

  //
  // Private Static Constants
  //
  private static final String HTML_TR_TD_TD =
    "<tr><td align=\"right\" valign=\"top\">{0}</td><td align=\"left\" valign=\"top\">{1}</td></tr>";

  //
  // Constructors
  //

  /**
   * Hidden constructor.
   */
  private SummarizerTCPIPConnection()
  {
  }
}
