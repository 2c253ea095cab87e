package com.ralnoro.console.plugins.services;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A <code>XMLFileFilter</code> object is a specific filter for selecting
 * XML files.
 */
public class XMLFileFilter extends FileFilter
{
   /**
    * File extension for XML file.
    */
   public static final String XML_EXTENSION = "xml";

   /**
    * Default filter description. 
    */
   private static final String DEFAULT_FILTER_DESCRIPTION = RB.getStringResource("XMLFileFilter.description.txt");

   /**
    * Filter description.
    */
   private String _filterDescription = DEFAULT_FILTER_DESCRIPTION;

   /**
    * Creates a default XML file filter.
    */
   public XMLFileFilter()
   {
   }

   /**
	 * Creates a <code>XMLFileFilter</code> object with the specified description.
	 * 
    * @param filterDescription Description of this filter.
    */
   public XMLFileFilter(final String filterDescription)
   {
      // A null description keeps the default text from the resource bundle.
      if (filterDescription != null)
         _filterDescription = filterDescription;
   }

   /**
    * Determines whether a file can be selected in a file dialog.
    * <p>
    * This method will be invoked internally by the system. It means there is
    * no way you can directly use this method to detect if a file can be
    * selected or not. 
    * 
    * @param file The File object which may or may not be selected.
    * @return true if this file can be selected, false otherwise.
    */
   public final boolean accept(File file)
   {
   	boolean isAcceptable = false;
   	
      // Directories are always accepted so the user can navigate into them in the file chooser.
      if (file.isDirectory())
      {
         isAcceptable = true;
      }
      else
      {
         String extension = getExtension(file);
         // The extension match ignores case, so "a.XML" is accepted. Subclasses can narrow the
         // match further through isAcceptableFile.
         isAcceptable = XML_EXTENSION.equalsIgnoreCase(extension) && isAcceptableFile(file);
      }
      
      return isAcceptable;
   }
   
   /**
    * Is the specified file an acceptable file.
    * <p>
    * An extended class may override this class to add any additional XML processing
    * needed to verify that the file should be accepted. 
    * 
    * @param file The file to be checked to determine if it is acceptable.
    * @return True if the file is acceptable, false otherwise.
    */
   protected boolean isAcceptableFile(final File file)
   {
   	return true;
   }

   public final String getDescription()
   {
      return _filterDescription;
   }

   /**
    * Returns the text after the last dot, or empty when there is none. "a.b.xml" gives "xml",
    * while ".xml" and "a." give "".
    */
   public final static String getExtension(final File f)
   {
      String fileExtension = "";
      String name = f.getName();
      int index = name.lastIndexOf('.');
      
      if ((index > 0) && (index < name.length() - 1))
         fileExtension = name.substring(index + 1);
         
      return fileExtension;
   }
}
