// Stand-in for the vendor's GeneralUtilities: XML parsing of job definition fragments.
package com.ralnoro.scheduler.model;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class GeneralUtilities
{
    public static Document parseXML(String xml) throws SchedulerException
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        }
        catch (Exception e)
        {
            SchedulerException se = new SchedulerException(e.getLocalizedMessage());
            se.initCause(e);
            throw se;
        }
    }
}
