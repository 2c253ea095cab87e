/*
 * Renders named services as HTML for a DeployedComponent. For each service it writes a table of
 * binding name and type, the name of its named component, and a bulleted list of its naming
 * services. summarizeNamedServices loops over a component's services and calls
 * summarizeNamedService for each one. It shows failures through MessageUtil, while
 * summarizeNamedService wraps RemoteException in MdException for its caller.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.NamedService;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * SummarizerNamedService is a class whose static methods produce named service
 * descriptions as HTML.
 */
public final class SummarizerNamedService implements SummarizerInterface
{
  //
  // Constructors
  //

  /** Hidden constructor. */
  private SummarizerNamedService()
  {
  }

  //
  // Public Static Methods
  //

  /* (non-Javadoc)
   * @see com.ralnoro.console.plugins.services.SummarizerInterface#summarize(java.lang.StringBuilder, com.ralnoro.metadata.remote.Root)
   */
  public void summarize( StringBuilder out, final Root root )
    throws MdException
  {
   // Must be a NamedService.
    if ( null != out && null != root )
    {
      // The root must be a NamedService; the cast has no type check before it.
      final NamedService ns = (NamedService)root;
      summarizeNamedService( out, ns );
    }
    else
    {
      // Unlike the sibling summarizers, a null builder or root throws here instead of appending
      // nothing.
      throw new IllegalArgumentException();
    }
  }

  /**
   * Summarize a named service in HTML format.
   * 
   * @param out A StringBuilder into which the summary is placed.
   * @param ns The named service to summarize.
   */
  public static void summarizeNamedService( final StringBuilder out,
                                            final NamedService ns )
    throws MdException
  {
    try
    {
      String msg = null;

      // A null service or builder appends nothing.
      if ( ns != null && out != null )
      {
        // Summarize NamedService binding name and type.
        msg = RB.getStringResource( "SummarizerNamedService.binding.txt" );
        out.append( msg );
        out.append( "<table>" );
        // With a label resource and a service name, HTML_TR_TD yields one row holding the label in
        // the right-aligned cell and the name in the left-aligned cell.
        msg = Message.format( HTML_TR_TD,
          RB.getStringResource( "SummarizerNamedService.bindingName.txt" ),
          ns.getServiceName() );
        out.append( msg );
        msg = Message.format( HTML_TR_TD,
          RB.getStringResource( "SummarizerNamedService.bindingType.txt" ),
          ns.getType() );
        out.append( msg );
        out.append( "</table>" );

        // Summarize NamedComponent.
        msg = RB.getStringResource( "SummarizerNamedService.namedComponent.txt" );
        out.append( msg );
        // A null named component is replaced by the noNamedComponentDefined resource text, not
        // left blank.
        DeployedComponent dc = ns.getNamedComponent();
        // Check for null
        msg = null == dc ?
          RB.getStringResource( "SummarizerNamedService.noNamedComponentDefined.fmt.txt" ) :
          dc.getName();
        out.append( msg );

        // Summarize NamingServices.
        msg = RB.getStringResource( "SummarizerNamedService.namingServices.txt" );
        out.append( msg );
        List namingServices = ns.getNamingServices( false );
        // An empty list yields the noNamingServicesDefined resource text and no list tags.
        if ( namingServices.isEmpty() )
        {
          msg = RB.getStringResource( "SummarizerNamedService.noNamingServicesDefined.fmt.txt" );
          out.append( msg );
        }
        else
        {
          out.append( "<ul>" );
          for ( Iterator iter = namingServices.iterator() ; iter.hasNext() ; )
          {
            // Each element must be a DeployedComponent; elements whose name is null are skipped,
            // so a list of only unnamed entries emits an empty pair of list tags.
            DeployedComponent namingService = (DeployedComponent)iter.next();
            String name = namingService.getName();
            if ( null != name )
            {
              msg = Message.format( "<li>{0}</li>", name );
              out.append( msg );
            }
          }
          out.append( "</ul>" );
        }
      }
    }
    catch ( RemoteException re )
    {
      // Wrapping leaves MdException as the only checked exception callers must handle.
      throw new MdException( re );
    }
  }

  /**
   * Summarize the NamedServices associated with DeployedComponent.
   * 
   * @param out A StringBuilder into which the summary is placed.
   * @param dc DeployedComponent whose NamedServices to summarize.
   */
  public static void summarizeNamedServices( StringBuilder out,
                                             DeployedComponent dc )
  {
    try
    {
      // A null component or builder appends nothing.
      if ( null != dc && null != out )
      {
        // Summarize named services heading.
        out.append( RB.getStringResource( "SummarizerNamedService.namedServices.txt" ) );

        // Summarize named services.
        List<com.ralnoro.metadata.remote.NamedService> namedServices =
          dc.getNamedServices();
        // Each service's full block is appended in list order with nothing between blocks.
        if ( namedServices.size() > 0 )
        {
          for ( Iterator<com.ralnoro.metadata.remote.NamedService> iter =
                  namedServices.iterator() ; iter.hasNext() ; )
          {
            com.ralnoro.metadata.remote.NamedService ns = iter.next();
            summarizeNamedService( out, ns );
          }
        }
        else
        {
          // An empty service list still produces a one-item list holding the noNamedServices text.
          out.append( "<ul><li>" );
          out.append( RB.getStringResource( "SummarizerNamedService.noNamedServices.txt" ) );
          out.append( "</li></ul>" );
        }
      }
    }
    catch( MdException mdex )
    {
      // This also catches RemoteExceptions wrapped by summarizeNamedService, so this method never
      // throws; output appended before the failure stays in out.
      com.ralnoro.workspace.MessageUtil.displayMessage( mdex.getLocalizedMessage(),
                                                    JOptionPane.ERROR_MESSAGE );
    }
    catch( RemoteException rex )
    {
      // An unwrapped RemoteException can come only from dc.getNamedServices here.
      com.ralnoro.workspace.MessageUtil.displayRemoteExceptionMessage( rex );
    }
    catch( ClassCastException ccex )
    {
      // A ClassCastException can come from casting a naming-service element in
      // summarizeNamedService.
      com.ralnoro.workspace.MessageUtil.displayMessage( ccex.getLocalizedMessage(),
                                                    JOptionPane.ERROR_MESSAGE );
    }
  }

  //
  // Private Static Constants
  //
  private static final String HTML_TR_TD =
    "<tr><td align=\"right\" valign=\"top\">{0}</td><td align=\"left\" valign=\"top\">{1}</td></tr>";
}
