package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.visuals.Resources;

import java.awt.event.ActionEvent;

/**
 * The class <code>AbstractServiceConfigAction</code> defines a common parent for possible
 * export and import actions.
 */

abstract class AbstractServiceConfigAction extends AbstractAction implements Runnable
{
   /**
    * Fixed so that serialized forms stay compatible as the class changes.
    */
   private static final long serialVersionUID = 3257564014396387633L;

   /**
    * The software component that provides the deployed services.
    */
   private SoftwareComponent _softwareComponent;

   /**
    * The ServiceComponent to add the service profile definition 
    * to or to export the service profile definition from.  
    */
   private ServiceComponent _serviceComponent;

   /**
    * The service profile definition used by this action.
    */
   private ServiceProfile _serviceProfile;

   /**
    * Constructor that accepts all the necessary configuration information.
    * 
    * @param name        Name of the action.
    * @param mnemonic    Mnemonic for the action.
    * @param description Description of the action.
    * @param serviceComponent The ServiceComponent definition that may be import to or export from.
    * @param serviceProfile        The Service Profile definition that will be saved.
    * 
    * @param softwareComponent The <code>SoftwareComponent</code> or <code>ServiceDeployment</code> 
    * that defines plug-in <code>ServiceComponent</code>s.  
    * @throws IllegalArgumentException Invalid plug-in configuration information was specified.
    */
   AbstractServiceConfigAction(final String name, final int mnemonic, final String description,
      final SoftwareComponent softwareComponent, final ServiceComponent serviceComponent,
      final ServiceProfile serviceProfile) throws IllegalArgumentException
   {
      super(name, mnemonic, description);

      putValue(SMALL_ICON, Resources.getImageIcon(RB.getStringResource("Import.image"), 16));

      // Each setter throws IllegalArgumentException on null, in the order software component,
      // service component, profile. Construction therefore fails at the first missing argument,
      // and a constructed action never holds null for any of them.
      setSoftwareComponent(softwareComponent);
      setServiceComponent(serviceComponent);

      setServiceProfile(serviceProfile);
   }

   /**
    * Get the <code>ServiceComponent</code> definition associated with this command.
    * 
    * @return The <code>ServiceComponent</code> definition associated with this command.
    */
   protected final ServiceComponent getServiceComponent()
   {
      // Never null once constructed, because the setter rejects null.
      return _serviceComponent;
   }

   /**
    * Set the <code>ServiceComponent</code> definition associated with this command.
    * 
    * @param serviceComponent The Service Component definition associated with this command.
    * @throws IllegalArgumentException Invalid <code>ServiceComponent</code> definition specified.
    */
   private void setServiceComponent(final ServiceComponent serviceComponent) throws IllegalArgumentException
   {
      // Rejecting null here lets subclasses use getServiceComponent without checking.
      if (serviceComponent == null)
      {
         throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt"));
      }

      _serviceComponent = serviceComponent;
   }

   /**
    * Set the <code>ServiceProfile</code> definition for this command.
    * 
    * @param serviceProfile The configuration definition to use for this command.
    * @throws IllegalArgumentException Invalid <code>ServiceProfile</code> definition was specified.
    */
   private void setServiceProfile(final ServiceProfile serviceProfile) throws IllegalArgumentException
   {
      if (serviceProfile == null)
      {
         throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceProfile.ex.txt"));
      }

      _serviceProfile = serviceProfile;
   }

   /**
    * Get the <code>SoftwareComponent</code> definition to use for this command.
    * 
    * @return The <code>SoftwareComponent</code> definition to use for this command.
    */
   protected final SoftwareComponent getSoftwareComponent()
   {
      // Never null once constructed, because the setter rejects null.
      return _softwareComponent;
   }

   /**
    * Set the <code>SoftwareComponent</code> definition to use for this command.
    * 
    * @param softwareComponent The SoftwareComponent definition to use for this command.
    * @throws IllegalArgumentException Invalid <code>SoftwareComponent</code> definition specified.
    */
   private void setSoftwareComponent(final SoftwareComponent softwareComponent) throws IllegalArgumentException
   {
      if (softwareComponent == null)
      {
         throw new IllegalArgumentException(
            RB.getStringResource("IllegalArgument.specifySoftwareComponent.ex.txt"));
      }

      _softwareComponent = softwareComponent;
   }

   /**
    * Returns the <code>ServiceProfile</code> definition for this command.
    * 
    * @return The <code>ServiceProfile</code> definition for this command.
    */
   protected final ServiceProfile getServiceProfile()
   {
      // Never null once constructed, because the setter rejects null.
      return _serviceProfile;
   }

   /**
    * Runs the action on the calling thread. For Swing events that is the event dispatch thread, so
    * a long run blocks the user interface.
    */
   public void actionPerformed(final ActionEvent actionEvent)
   {
      run();
   }

   /**
    * Executes this action.
    */
   public abstract void run();
}
