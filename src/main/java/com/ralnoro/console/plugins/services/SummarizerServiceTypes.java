/*
 * Appends the interface names of a DeployedComponent's service types to an HTML builder, under a
 * heading, as a bulleted list. When there are none it writes a resource text instead.
 * SummarizerDeployedComponent calls the static method after its attribute table.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * SummarizerServiceTypes is a class that produces a summary of the service
 * types implemented by a metadata DeployedComponent object.
 */
public final class SummarizerServiceTypes implements SummarizerInterface
{
  //
  // Constructors
  //

  /**
   * Hidden constructor.
   */
  private SummarizerServiceTypes()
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
    if ( null != out && root instanceof DeployedComponent )
    {
      // A null builder or a root that is not a DeployedComponent appends nothing.
      final DeployedComponent dcp = (DeployedComponent)root;
      summarizeServiceTypes( out, dcp );
    }
  }

  public static void summarizeServiceTypes( StringBuilder out, DeployedComponent dcp )
    throws MdException
  {
    try
    {
      String msg = null;

      // A null component or builder appends nothing.
      if ( null != dcp && null != out )
      {
        // Summarize service type heading.
        msg = RB.getStringResource( "SummarizerServiceTypes.serviceTypes.txt" );
        out.append( msg );

        // Summarize service types.
        List<ServiceType> serviceTypes = dcp.getServiceTypes( false );
        if ( serviceTypes.isEmpty() )
        {
          msg = RB.getStringResource( "SummarizerServiceTypes.noServiceTypesDefined.fmt.txt" );
          out.append( msg );
        }
        else
        {
          out.append( "<ul>" );
          ServiceType serviceType = null;
          String interfaceName = null;
          for ( Iterator iter = serviceTypes.iterator() ; iter.hasNext() ; )
          {
            // Null entries and entries with a null interface name are skipped; if every entry is
            // skipped, only the empty list tags are emitted.
            serviceType = (ServiceType)iter.next();

            if ( null != serviceType )
            {
              interfaceName = serviceType.getInterfaceName();
              if ( null != interfaceName )
              {
                msg = Message.format( "<li>{0}</li>", interfaceName );
                out.append( msg );
              }
            }
          }
          out.append( "</ul>" );
        }
      }
    }
    catch ( RemoteException re )
    {
      // The RemoteException from the remote getters is rethrown as MdException, the only checked
      // exception this method declares.
      throw new MdException( re );
    }
  }
}
