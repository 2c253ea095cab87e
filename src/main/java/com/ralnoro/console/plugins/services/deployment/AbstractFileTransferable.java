package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.services.ServiceException;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The class <code>AbstractFileTransferable</code> is abstract class which is the parent of possible <code>FileTransferable</code> 
 * for importing or exporting a plug-in definitions.
 */
 abstract class AbstractFileTransferable implements Transferable
{
   /**
    * Supported/accepted data flavors for the transferable.
    */
   private static final DataFlavor[] DEFAULT_DATA_FLAVORS = {DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor};

   /**
    * The data flavors supported; there should be at least one specified.
    */
   private final List<DataFlavor> _dataFlavors = new ArrayList<DataFlavor>(2);

   /**
    * The file handle of the associated XML file.
    */
   private File _file;

   /**
    * The validator used to determine if the specified file is 'acceptable'. 
    */
   private TransferValidationInterface _fileValidator;

   /**
    * Default constructor.
    * 
    * @throws IllegalArgumentException Unsupported data flavors.
    */
   AbstractFileTransferable() throws IllegalArgumentException
   {
      // Initialize list of supported data flavors to default flavor.
      setDataFlavors(Arrays.asList(DEFAULT_DATA_FLAVORS));
   }

   /**
    * Replaces the supported flavors with the entries of the given list. Null leaves none
    * supported, so getTransferData then rejects every flavor.
    */
   public void setDataFlavors(final List<DataFlavor> dataFlavors)
   {
      _dataFlavors.clear();

      if (null != dataFlavors)
      {
         _dataFlavors.addAll(dataFlavors);
      }
   }

   /**
    * Returns a copy, so changes made by the caller do not alter the supported flavors.
    */
   public List<DataFlavor> getDataFlavors()
   {
      return new ArrayList<DataFlavor>(_dataFlavors);
   }

   public File getFile()
   {
      return _file;
   }

   /**
    * Set the file handle for the XML file.
    * <p>
    * This method also verifies if the file is valid.  A file validator will be used
    * if one was previously specified. If the file is NOT valid and exception is thrown.
    * 
    * @param file The file handle.
    * @throws ServiceException The specified file to be used in this transfer is invalid.
    */
   public void setFile(final File file) throws ServiceException
   {
      // Validation runs before the assignment. A rejected file throws ServiceException and the
      // previous file is kept.
      if (null != _fileValidator)
      {
         _fileValidator.validateFile(file);
      }

      _file = file;
   }

   /**
    * The transfer validation implementation to use to validate the specified
    * file. 
    * 
    * @return The registered implementation used to validate the specified file 
    * handle within this transferable, or null if a validation implementation 
    * has not been set.    
    */
   protected TransferValidationInterface getTransferValidator()
   {
      return _fileValidator;
   }

   /**
    * Set the transfer validation implement to use to validate the specified file. 
    * 
    * @param fileValidator The implementation used to validate the specified file 
    * handle within this transferable.    
    */
   protected void setTransferValidator(final TransferValidationInterface fileValidator)
   {
      _fileValidator = fileValidator;
   }

   /**
    * Null is never supported; matching uses DataFlavor.equals.
    */
   public boolean isDataFlavorSupported(final DataFlavor flavor)
   {
      boolean isSupported = false;

      if (flavor != null)
      {
         for (Iterator<DataFlavor> iterator = _dataFlavors.iterator(); iterator.hasNext();)
         {
            DataFlavor dataFlavor = iterator.next();

            if (flavor.equals(dataFlavor))
            {
               isSupported = true;

               break;
            }
         }
      }

      return isSupported;
   }

   /**
    * Determines if the set of flavors specified in the parameter are ALL supported.
    * <p>
    * The caller may want to validate the <code>DataFlavor</code>s being specified.
    * This can cause problems since all specified data flavors must be supported. 
    * 
    * @param flavors The input flavors to be tested for support.
    * @return True if the data flavor is supported by this object, false otherwise.
    */
   public boolean isSupportedFlavors(final DataFlavor[] flavors)
   {
      // A null array is unsupported. An empty array counts as supported because no flavor in it
      // fails.
      boolean isSupported = false;

      if (flavors != null)
      {
         isSupported = true;

         for (DataFlavor dataFlavor : flavors)
         {
            if (!isDataFlavorSupported(dataFlavor))
            {
               isSupported = false;

               break;
            }
         }
      }

      return isSupported;
   }

   public DataFlavor[] getTransferDataFlavors()
   {
      // Always returns the default flavors, whatever setDataFlavors was given.
      return DEFAULT_DATA_FLAVORS;
   }

   public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException
   {
      if (!isDataFlavorSupported(flavor))
      {
         throw new UnsupportedFlavorException(flavor);
      }

      // The same File object is returned whichever supported flavor is requested. It is null until
      // setFile is called.
      return _file;
   }
}
