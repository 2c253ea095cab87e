package com.ralnoro.console.plugins.services;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.services.util.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A ServiceConfigXMLFileFilter filters for files that can be imported into the 
 * Service Configuration data model.
 * 
 * @see XMLFileFilter
 * 
 */
public final class ServiceConfigXMLFileFilter
   extends XMLFileFilter
{
   /** The service profile. */
   private final ServiceProfile _serviceProfile;
   
   /**
    * Creates an XMLFileFilter instance.
    * 
    * @param serviceProfile The owning service profile.
    */
   public ServiceConfigXMLFileFilter(ServiceProfile serviceProfile)
   {
      super(RB.getStringResource("ServiceConfigXMLFileFilter.description.txt"));
      _serviceProfile = serviceProfile;
   }

   /**
    * Accepts the file if the service profile can create a configuration 
    * from its XML content.
    */
   protected boolean isAcceptableFile(File file)
   {
      // A file is accepted only if the profile builds a non-null configuration from its XML. Each
      // caught failure means the file is rejected.
      boolean isOK = false;
      FileInputStream fis = null;
      try {
         fis = new FileInputStream(file);
         // The name "newConfig" is used only for this trial build; the result is not kept.
         final AbstractServiceComponentConfig config = 
            _serviceProfile.createConfig("newConfig", XMLUtil.convertStreamToDocument(fis));
         isOK = (null != config);
      }
      catch (ServiceException e) {
         isOK = false;
      }
      catch (IllegalArgumentException e) {
         isOK = false;
      }
      catch (FileNotFoundException e) {
         isOK = false;
      }
      finally {
         // The stream is always closed. A failure to close is ignored because the verdict is
         // already settled.
         if (null != fis) {
            try {
               fis.close();
            }
            catch (IOException e) {
            }
         }
      }
      return isOK;
   }
}
