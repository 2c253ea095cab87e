/*
 * Static helpers that query a metadata repository for SoftwareComponent objects carrying a fixed
 * class identifier. Each query wraps a bracketed filter in an XMLSELECT element.
 * getSoftwareComponents fetches the matching objects using an attribute template, while
 * isSoftwareComponentNameUnique counts the other components that share a given component's name.
 * Remote failures surface as MdException.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

public final class SoftwareComponents
{
    /**
     * Appended after the search element to form the fields argument; it names the Id, Name and
     * Desc attributes of a SoftwareComponent.
     */
    private final static String TEMPLATE_SOFTWARECOMPONENT  = "<Templates><SoftwareComponent Id=\"\" Name=\"\" Desc=\"\"/></Templates>";

    private SoftwareComponents()
    {
        //no op
    }
    
    public static List<com.ralnoro.metadata.remote.SoftwareComponent> getSoftwareComponents(final MdStore store, final String repo) throws MdException {

        List<com.ralnoro.metadata.remote.SoftwareComponent> softwareComponents= null;

        try {
            // With the fixed filter this yields an XMLSELECT element whose search attribute is
            // *[@ClassIdentifier='ABC1234567890'], and the template is then appended to it.
            String  whereclause = generateXmlSelect("*" + getSearchFilter());
            String  fields = whereclause + TEMPLATE_SOFTWARECOMPONENT;
            
            int match = 2444;
 
            softwareComponents = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, repo, "SoftwareComponent", match, fields);
        } catch (RemoteException e) {
             throw new MdException(e);
            
        }

        // A null result becomes an immutable empty list, so callers can iterate without a null
        // check but must not add to the returned list.
        if (null == softwareComponents) {
            softwareComponents = Collections.emptyList();
        }

        return softwareComponents;
    }
    
    /**
     * Test the uniqueness of the name
     * 
     * @return <code>true</code> if the name is unique; <code>false</code> otherwise.
     */
    public static boolean isSoftwareComponentNameUnique(String repositoryID, com.ralnoro.metadata.remote.SoftwareComponent softwareComponent) throws MdException
    {
        boolean isUnique = false;
        MdObjectStore mdObjectStore = null;
        
        try
        {
            String  filter = getSearchFilter(softwareComponent);
            String  xmlSelect = generateXmlSelect("*" + filter);
            
            MdFactory mdFactory = Workspace.getMdFactory();
            mdObjectStore = mdFactory.createObjectStore(null, SoftwareComponents.class.getName());
            
            // The filter excludes the component's own Id, so a component already saved under this
            // name does not count against itself; any other match makes the count non-zero and the
            // name not unique.
            int count = mdFactory.getOMIUtil().doesObjectExist(repositoryID, "SoftwareComponent", xmlSelect);
            
            isUnique = (count == 0);
        }
        catch (RemoteException e)
        {
            throw new MdException(e);
        }
        finally
        {
            // The store is disposed in finally so it is released even when the query fails; a
            // RemoteException from dispose is handled here instead of thrown, so it cannot replace
            // the result or an exception already in flight.
            if (mdObjectStore != null)
            {
                try
                {
                    mdObjectStore.dispose();
                }
                catch (RemoteException e)
                {
                    Workspace.handleRemoteException(e);
                }
            }
        }
        
        return isUnique;
    }
    
    private static String getSearchFilter()
    {
        String pair = "ABC1234567890";
        String filter = null;
        
        if (pair.equals("ABC1234567890"))
        {
            filter = "[@ClassIdentifier='" + pair + "']";
        }
        else
        {
            filter = "[@ClassIdentifier='" + "ABC1234567890" 
                + "' or @ClassIdentifier='" + pair + "']";
        }
        
        return filter;
    }
    
    /**
     * Remote errors from reading the name or FQID are wrapped in MdException; String.valueOf turns
     * a null name into the text null.
     */
    private static String getSearchFilter( com.ralnoro.metadata.remote.SoftwareComponent softwareComponent)
    throws MdException
    {
        String    filter = null;
           
        try 
        {
            // Example: name "X" and id "Y" give [@ClassIdentifier='ABC1234567890' and @Name='X'
            // and @Id NE 'Y']. A name containing an apostrophe is enclosed in double quotes instead.
            // The name is placed inside an XML attribute, so it is escaped.
            String name = String.valueOf(softwareComponent.getName()).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
            String quote = name.indexOf('\'') < 0 ? "'" : "&quot;";
            filter = "[@ClassIdentifier='" + "ABC1234567890" 
            + "' and @Name=" + quote + name 
            + quote + " and @Id NE '" + softwareComponent.getFQID() + "']";
        } 
        catch (RemoteException e) 
        {
            throw new MdException(e);
        }
        
        return filter;
    }
    
    /**
     * The clause is inserted unchanged inside a double-quoted attribute, so any double quote in it
     * must already be escaped, as the name-based filter does.
     */
    private static String generateXmlSelect(String whereclause)
    {
        return "<XMLSELECT search=\"" + whereclause + "\"/>";
    }
}
