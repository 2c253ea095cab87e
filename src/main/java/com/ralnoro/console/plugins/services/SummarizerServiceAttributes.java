package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.Keyword;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * SummarizerServiceAttributes is a class that produces a summary of the
 * attributes of a metadata Root object.
 */
final class SummarizerServiceAttributes implements SummarizerInterface
{
  //
  // Constructors
  //

  /**
   * Hidden constructor.
   */
  private SummarizerServiceAttributes()
  {
  }

  //
  // Public Static Methods
  //

  /* (non-Javadoc)
   * @see com.ralnoro.console.plugins.services.SummarizerInterface#summarize(java.lang.StringBuilder, com.ralnoro.metadata.remote.Root)
   */
  public void summarize( StringBuilder out, Root root ) throws MdException,
      RemoteException
  {
    if ( null != out && null != root )
    {
      summarizeKeywords( out, root );
    }
  }

  /**
   * Lists the keywords of any Root, not only services. Null arguments leave the builder untouched.
   */
  public static void summarizeKeywords( StringBuilder out, Root root )
    throws MdException, RemoteException
  {
    try
    {
      if ( null != root && null != out )
      {
        // Summarize extended attributes heading.
        out.append( RB.getStringResource( "SummarizerServiceAttributes.heading.txt" ) );

        // Summarize extended attributes.
        List<Keyword> keywords = root.getKeywords( false );
        if ( keywords.isEmpty() )
        {
          out.append( RB.getStringResource( "SummarizerServiceAttributes.none.txt" ) );
        }
        else
        {
          // All table markup comes from resource strings: open, header, rows and close. Changing
          // the layout therefore means changing the resource bundle.
          out.append( RB.getStringResource( "SummarizerServiceAttributes.tableOpen.txt" ) );
          out.append( RB.getStringResource( "SummarizerServiceAttributes.tableHeader.txt" ) );
          for ( Iterator<Keyword> iter = keywords.iterator() ; iter.hasNext() ; )
          {
            // Print out keyword name and description in an HTML table row.
            Keyword keyword = iter.next();
            // Each row is built from the tableRow.fmt resource, with the keyword name and
            // description as its two arguments.
            out.append( Message.format( RB.getResources(), "SummarizerServiceAttributes.tableRow.fmt.txt",
                                        keyword.getName(), keyword.getDesc() ) );
          }
          out.append( RB.getStringResource( "SummarizerServiceAttributes.tableClose.txt" ) );
        }
      }
    }
    catch ( ClassCastException ccex )
    {
      // Only ClassCastException is wrapped. RemoteException from getKeywords or the keyword
      // getters propagates as declared.
      throw new MdException( ccex );
    }
  }
}
