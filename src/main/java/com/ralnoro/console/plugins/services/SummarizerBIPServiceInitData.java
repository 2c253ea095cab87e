/*
 * Appends an HTML section describing a service component's initialization: a heading, then a
 * bordered table of label and value rows. Three helpers add the rows in a fixed order: the factory
 * class name, the initialization data view, and one row for each INIT_DATA property whose stored
 * text is non-empty. The factory and view rows are written even when their values are missing and
 * then show an empty value cell. Configuration rows appear only when there is text to show. Remote
 * failures in the factory, view and property-list steps become MdException, while a failure
 * reading a single configuration is shown in a dialog instead.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.Text;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Summarizes the initialization data of a BIP Service.
 *
 */
public final class SummarizerBIPServiceInitData implements SummarizerInterface
{
    private SummarizerBIPServiceInitData()
    {
        //no-op
    }
    
    public void summarize(StringBuilder stringBuffer, Root root)
    throws MdException
    {
        // A null buffer or a root that is not a ServiceComponent appends nothing.
        if ((stringBuffer != null) && 
            (root instanceof ServiceComponent))
        {
            summarizeBIPServiceInitData(stringBuffer, (ServiceComponent)root);
        }
    }

    /**
     * Generates a summary of initialization data information contained in the
     * ServiceComponent.
     *
     * @param stringBuffer
     * @param serviceComponent
     * @throws MdException
     */
    public static void summarizeBIPServiceInitData(StringBuilder stringBuffer, ServiceComponent serviceComponent)
    throws MdException
    {
        if ((serviceComponent != null) && (stringBuffer != null))
        {
            stringBuffer.append(RB.getStringResource("SummarizerBIPServiceInitData.initializationData.txt"));
            // The table is opened here and closed after the three helpers, which append only table
            // rows, so their call order sets the row order.
            stringBuffer.append("<table border=\"1\">"); // Begin initialization table

            // Summarize the service factory, view and initialization data.
            summarizeServiceFactory(stringBuffer, serviceComponent);
            summarizeServiceInitDataView(stringBuffer, serviceComponent);
            summarizeServiceInitData(stringBuffer, serviceComponent);
            stringBuffer.append("</table>");
         }
    }

    /**
     * Generates a summary of the Service factory for the specified
     * ServiceComponent.
     *
     * @param stringBuffer
     * @param serviceComponent
     * @throws MdException
     */
    private static void summarizeServiceFactory(StringBuilder stringBuffer, ServiceComponent serviceComponent)
    throws MdException
    {
         if ((stringBuffer != null) && (serviceComponent != null))
         {
         String     value = ""; // Default value
         // A RemoteException here is rethrown as MdException, so the view and configuration rows
         // are not written.
         try
         {
            value = serviceComponent.getFactoryClassName();
            // A null class name still produces a row, with an empty value cell.
            if (value == null)
            {
               // Backend call might return null value.
               value = "";
            }

            String factoryEntry = Message.format(
               "<TR><TD ALIGN=\"RIGHT\" VALIGN=\"TOP\">{0}</TD><TD ALIGN=\"LEFT\" VALIGN=\"TOP\">{1}</TD></TR>",
               RB.getStringResource("SummarizerBIPServiceInitData.factory.txt"),
               value);
            stringBuffer.append(factoryEntry);
            }
            catch (RemoteException e)
            {
               throw new MdException(e);
            }
         }
    }

    /**
     * Generates a summary of the Service initialization data for the specified
     * ServiceComponent.
     *
     * @param stringBuffer
     * @param serviceComponent
     * @throws MdException
     */
    private static void summarizeServiceInitData(StringBuilder stringBuffer, ServiceComponent serviceComponent)
    throws MdException
    {
        if ((stringBuffer != null) && (serviceComponent != null))
        {
            try
            {
                Property property = null;
                Iterator iterator = serviceComponent.getProperties().iterator();
                // Only the first INIT_DATA property gets the base-configuration label; each later
                // one is labeled with its own name. For properties INIT_DATA named a, OTHER, then
                // INIT_DATA named b, the rows are labeled with the base-configuration text and
                // then b, and OTHER is skipped.
                boolean isAppConfig = false;
                while (iterator.hasNext())
                {
                    property = (Property)iterator.next();
                    if ("INIT_DATA".equals(property.getPropertyName()))
                    {
                        summarizeServiceConfiguration(stringBuffer, property, (isAppConfig)?property.getName():
                            RB.getStringResource("SummarizerBIPServiceInitData.baseConfig.txt"));
                        isAppConfig = true;
                    }
                }
            }
            catch (RemoteException e)
            {
                throw new MdException(e);
            }
        }
    }

    /**
     * Appends one row labeled configName, but only when the property's stored configuration is a
     * TextStore whose text is non-null and still non-empty after cleanStringForXML. Errors are
     * shown to the user in a dialog and not rethrown, so the caller's loop moves on to the next
     * property.
     */
    private static void summarizeServiceConfiguration(StringBuilder stringBuffer, Property property, String configName)
    {
        if ((stringBuffer != null) && (property != null))
        {
            try
            {
                Text text = property.getStoredConfiguration();
                if (text instanceof TextStore)
                {
                     String value = ((TextStore)text).getStoredText();
                    if (value != null)
                    {
                        value = Workspace.getMdFactory().getOMIUtil().cleanStringForXML(value);
                        // Checked after cleaning, so text that the cleaning reduces to nothing
                        // adds no row.
                        if (value.length() > 0)
                       {
                          String initEntry = Message.format(
                            "<TR><TD ALIGN=\"RIGHT\" VALIGN=\"TOP\">{0}</TD><TD ALIGN=\"LEFT\" VALIGN=\"TOP\">{1}</TD></TR>",
                            configName,
                            value);
                          stringBuffer.append(initEntry);
                        }
                     }
                }
            }
            catch (MdException mde)
            {
                MessageUtil.displayMessage(mde.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
            catch (RemoteException re)
            {
                MessageUtil.displayRemoteExceptionMessage(re);
            }
        }
    }

    /**
     * Generates a summary of the Service initialization data view for the
     * specified ServiceComponent.
     *
     * @param stringBuffer
     * @param serviceComponent
     * @throws MdException
     */
    private static void summarizeServiceInitDataView(StringBuilder stringBuffer, ServiceComponent serviceComponent)
    throws MdException
    {
        if ((stringBuffer != null) && (serviceComponent != null))
        {
           String     value = ""; // Default value
           Property    property = null;
           try
           {
              // When Service.getProperty returns null, or the property has no default value, the
              // row is still appended with an empty value cell.
              property = Service.getProperty("ServiceInitializationDataView", serviceComponent);
              if (property != null) {
                 value = property.getDefaultValue();
                 if (value == null)
                 {
                    value = "";
                 }
              }

              String viewEntry = Message.format(
              "<TR><TD ALIGN=\"RIGHT\" VALIGN=\"TOP\">{0}</TD><TD ALIGN=\"LEFT\" VALIGN=\"TOP\">{1}</TD></TR>",
              RB.getStringResource("SummarizerBIPServiceInitData.view.txt"),
              value);
              stringBuffer.append(viewEntry);
            }
            catch (RemoteException e)
            {
                throw new MdException(e);
            }
        }
    }
}
