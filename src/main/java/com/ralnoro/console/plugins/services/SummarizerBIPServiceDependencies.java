/*
 * Appends an HTML fragment listing the deployed components that use a service component. summarize
 * is the SummarizerInterface entry point and passes only ServiceComponent roots to the static
 * summarizeServiceDependencies. That method writes a heading, followed by either a no-dependencies
 * message or a bulleted list.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

public final class SummarizerBIPServiceDependencies implements SummarizerInterface
{
    private SummarizerBIPServiceDependencies()
    {
        //no-op
    }
    
    public void summarize(StringBuilder stringBuffer, Root root)
    throws MdException, RemoteException
    {
        // A null buffer or a root of any other type appends nothing.
        if ((stringBuffer != null) && 
            (root instanceof ServiceComponent))
        {
            ServiceComponent serviceComponent = (ServiceComponent)root;
            summarizeServiceDependencies(stringBuffer, serviceComponent);
        }
    }

    /**
     * Generates a summary of dependency information contained in the specified
     * ServiceComponent.
     *
     * @param stringBuffer
     * @param serviceComponent
     * @throws MdException
     * @throws RemoteException
     */
    public static void summarizeServiceDependencies(StringBuilder stringBuffer, ServiceComponent serviceComponent)
       throws MdException, RemoteException
    {
        String msg = null;

        if ((serviceComponent != null) && (stringBuffer != null))
        {
           // Summarize the service dependencies.
           msg = RB.getStringResource("SummarizerBIPServiceDependencies.serviceDependencies.txt");
           stringBuffer.append(msg);
          
           // List the components that use this service
           List usingComponents = serviceComponent.getUsingComponents();
           // The heading is appended before this check, so a component with no users still
           // produces the heading plus the no-dependencies text.
           if (usingComponents.isEmpty()) {
              msg = RB.getStringResource("SummarizerBIPServiceDependencies.noServiceDependencies.txt");
              stringBuffer.append(msg);
           }else {
              Object object = null;
              DeployedComponent  deployComponent= null;
              String serviceDepEntry;
              stringBuffer.append("<ul>");
              for (Iterator iter = usingComponents.iterator(); iter.hasNext(); ) {
                 object = iter.next();
                 // Entries that are not DeployedComponent are skipped, so a list holding none of
                 // them yields an empty bulleted list.
                 if (object instanceof DeployedComponent) {
                    deployComponent = (DeployedComponent)object;
                    // Each item's text comes from a resource pattern given the component's FQID
                    // and name, and is then wrapped as a list item.
                    serviceDepEntry = Message.format(
                          RB.getResources(),
                          "SummarizerBIPServiceDependencies.serviceDependencies.item.fmt.txt",
                          deployComponent.getFQID(),
                          deployComponent.getName());
                    msg = Message.format("<li>{0}</li>", serviceDepEntry);
                    stringBuffer.append(msg);
                 }
              }
              stringBuffer.append("</ul>");
           }
        }
    }
}
