package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.util.ServicePrototypes;
import com.ralnoro.metadata.remote.AttributeProperty;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypeNotFoundException;

import java.awt.Container;
import java.awt.EventQueue;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * This panel defines a view to collect prototype information to customize
 * service wizards.  Prototypes are looked up by the ClassIdentifier
 * 'ABC1313131313'; the selected prototype initializes the attributes,
 * service types and source connections of the DeployedComponent.
 */
public class BIPServiceRegistryPrototypeView extends AbstractPrototypeView {

   /**
    * Serial version UID.
    */
   private static final long serialVersionUID = 3258126977268527414L;
   /**
    * OMI select flags that are used when the prototypes are looked up
    * in the repository.
    */
   private static final int OMI_FLAGS = 67109260;
   /**
    * The DeployedComponent that corresponds to the service name.
    */
   private final transient DeployedComponent _deployedComponent;

   /**
    * The default constructor that takes the DeployedComponent for the service
    * and the repository containing the prototype.
    *
    * If the prototypes are not found, the panel prompts the user to import
    * prototypes.
    *
    * @param deployedComponent The DeployedComponent for which the prototype
    *                          is accessed.
    * @param repositoryId The repository containing the prototypes.
    * @throws InitializationException If the DeployedComponent is null.
    */
   public BIPServiceRegistryPrototypeView(final DeployedComponent deployedComponent,
      final String repositoryId)

      throws InitializationException {
      // Java requires the superclass constructor to run first, so the component reaches super even
      // when it is null, and the check below only runs afterwards.
      super(repositoryId, deployedComponent, RB.getStringResource(
            "ServiceRegistryWizard.title.txt"), RB.getStringResource(
            "BIPServiceRegistryPrototypeView.prompt.txt"));

      /*
       * Check that service component is valid.
       */
      if (deployedComponent == null) {
         // The other methods of this view use _deployedComponent without a null check, so it must
         // be set here.
         throw new InitializationException(RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt"));
      }
      _deployedComponent = deployedComponent;
   }

   /**
    * Process the prototype.  The whole object is used to set a collection
    * of default values.
    *
    * @param prototype The selected prototype.
    * @throws MdException if anything goes wrong.
    */
   @Override
   public void processPrototype(final Prototype prototype) throws MdException {
      // A null prototype leaves the component and the wizard data untouched.
      if (prototype != null) {
         try {
            Container container = getTopLevelAncestor();
            // The component is changed only inside a WAWizardDialog; outside a wizard its service
            // types and named services are not cleared.
            if (container instanceof WAWizardDialog) {
               WAWizardDialog parent = (WAWizardDialog) container;
               // Clearing first means only the service types and named services built from this
               // prototype remain when the user picks a different prototype.
               _deployedComponent.getServiceTypes().clear();
               _deployedComponent.getNamedServices().clear();

               //save the prototype back to the services
               _deployedComponent.setUsingPrototype(prototype);
               //and values get set from the prototype
               PrototypeInitializer.initializeAttributesUsingPrototype(prototype,
                  _deployedComponent);
               // Runs after the attributes are copied, so the associations are built on a
               // component already set from this prototype.
               PrototypeInitializer.initializeAssociations(prototype, this);

               // The list is republished after the associations are built. "ServiceTypes" is the
               // key BIPServiceTypeView reads for its wizard-based view, so both must keep the
               // same name.
               parent.replaceWizardData("ServiceTypes", _deployedComponent.getServiceTypes()); //$NON-NLS-1$
               parent.replaceWizardData("PrototypeRoot", _deployedComponent);
            }
         } catch (RemoteException e) {
            // Wrapped so callers only handle MdException.
            throw new MdException(e);
         }
      }
   }

   /**
    * Associate with the metadata objects.
    *
    * @param prototype The selected prototype.
    * @throws InitializationException if the prototype setup fails.
    */
   public final void associateSourceConnections(final Prototype prototype)

      throws InitializationException {
      try {
         // A null component or prototype makes this a no-op.
         if (_deployedComponent != null && prototype != null) {
            String metadataType = prototype.getMetadataType();
            // Only TCPIPConnection prototypes create a connection; other metadata types are
            // ignored without error.
            if (metadataType != null && metadataType.equals("TCPIPConnection")) {
               MdObjectStore mdStore = (MdObjectStore) _deployedComponent.getObjectStore();
               String metadataId = _deployedComponent.getFQID();
               // The first 8 characters of the component's FQID are passed to the factory. An FQID
               // shorter than 8 characters makes substring throw StringIndexOutOfBoundsException.
               TCPIPConnection tcpipConnection = (TCPIPConnection) Workspace.getMdFactory().createComplexMetadataObject(mdStore, null, "", "TCPIPConnection", metadataId.substring(0, 8), null);
               PrototypeInitializer.initializeAttributesUsingPrototype(prototype,
                  tcpipConnection);
               // If the protocol or host is unset, or the port is negative, the new connection is
               // not added to the source connections.
               if (tcpipConnection != null &&
                  tcpipConnection.getApplicationProtocol() != null &&
                  tcpipConnection.getHostName() != null &&
                  tcpipConnection.getPort() >= 0) {

                  _deployedComponent.getSourceConnections().add(tcpipConnection);

                  // The list is republished under "SourceConnections" only inside a
                  // WAWizardDialog; otherwise only the component holds the new connection.
                  Container container = getTopLevelAncestor();
                  if (container instanceof WAWizardDialog) {
                     WAWizardDialog wizardDialog = (WAWizardDialog) container;
                     wizardDialog.replaceWizardData("SourceConnections",
                        _deployedComponent.getSourceConnections()); //$NON-NLS-1$
                  }

               }

            }
         }
      } catch (MdException e) {
         // Both failure kinds reach the caller as InitializationException.
         throw new InitializationException(e);
      } catch (RemoteException e) {
         throw new InitializationException(e);
      }
   }

   /**
    * Associate a service type with the metadata objects.
    *
    * @param prototype The src prototype for interface name or a ServiceType
    *                  for a ServiceType.
    * @throws IllegalArgumentException if the prototype is for an invalid
    *                               property.
    */
   public final void associateServiceTypes(final Prototype prototype)

      throws IllegalArgumentException {
      // The exception is handled in finally, so either failure kind produces one error dialog and
      // one IllegalArgumentException.
      Exception exception = null;
      try {
         List<ServiceType> serviceTypes = _deployedComponent.getServiceTypes();
         if (prototype != null) {
            String metadataType = prototype.getMetadataType();
            // Only ServiceType prototypes add an entry; other types leave the list unchanged.
            if (metadataType.equals("ServiceType")) {
               ServiceType serviceType = null;
               String metadataId = _deployedComponent.getFQID();
               MdObjectStore mdStore = (MdObjectStore) _deployedComponent.getObjectStore();
               // Uses the same 8-character FQID prefix as the source connections, with the same
               // length requirement.
               serviceType = (ServiceType) Workspace.getMdFactory().createComplexMetadataObject(mdStore, null, "", "ServiceType", metadataId.substring(0, 8), null);
               PrototypeInitializer.initializeAttributesUsingPrototype(prototype,
                  serviceType);

               AttributeProperty attributeProperty = null;
               List serviceTypeLocalizedAttributes = serviceType.getLocalizedAttributes();
               // Takes the localized attributes of the prototype's "Desc" property. Each one
               // passes through getCopyOfProperty with the component's store before it is added to
               // the service type.
               Iterator iter = prototype.getPrototypeProperties().iterator();
               while (iter.hasNext()) {
                  attributeProperty = (AttributeProperty) iter.next();
                  if (Strings.equal("Desc", attributeProperty.getName(), false, false)) { //$NON-NLS-1$
                     Property property = null;
                     Iterator iterProperty = attributeProperty.getLocalizedAttributes().iterator();
                     while (iterProperty.hasNext()) {
                        property = (Property) iterProperty.next();
                        property = getCopyOfProperty(mdStore, property);
                        serviceTypeLocalizedAttributes.add(property);
                     }
                     // Only the first matching "Desc" property is used.
                     break;
                  }
               }

               // A service type missing any of these four values is dropped without an error.
               if (serviceType.getClassIdentifier() != null &&
                  serviceType.getName() != null &&
                  serviceType.getDesc() != null &&
                  serviceType.getInterfaceName() != null) {
                  serviceTypes.add(serviceType);
               }

            }
         }
      } catch (MdException e) {
         exception = e;
      } catch (RemoteException e) {
         exception = e;
      } finally {
         // The dialog gets an empty string when the message is null. The thrown exception still
         // carries the raw message, which may be null.
         if (exception != null) {
            String cause = exception.getLocalizedMessage();
            if (cause == null) {
               cause = "";
            }
            MessageUtil.displayMessage(Message.format(RB.getResources(),
                  "BIPServiceRegistryPrototypeView.associateServiceTypes.ex.fmt.txt", //$NON-NLS-1$
                  cause), JOptionPane.ERROR_MESSAGE);
            throw new IllegalArgumentException(exception.getLocalizedMessage());
         }
      }

   }

   /**
    * Fetch the list of prototypes associated with the repository.  When
    * several prototypes share a name, only the most recently updated one
    * is returned.
    *
    * @return The list of prototypes, or the empty list if an import of
    *         prototypes was started.
    * @throws PrototypeNotFoundException thrown if the user declines to
    *         import prototypes or if the lookup fails.
    */
   @Override
   protected List<Prototype> getPrototypes()

      throws PrototypeNotFoundException {
      List<Prototype> prototypeList = null;
      Exception exception = null;
      try {
        // The templates limit which attributes and associations come back for each type. The
        // XMLSELECT keeps only prototypes whose ClassIdentifier property has the default value
        // named in the class comment.
        String options = "<TEMPLATES>" + //$NON-NLS-1$
                                    "<Prototype Id=\"\" Name=\"\" Desc=\"\"><Associations/><PrimaryPropertyGroup/><PrototypeProperties/><AssociatedPropertyGroup/><Properties/></Prototype>" + //$NON-NLS-1$
                                    "<AssociationProperty Name=\"\" AssociationName=\"\" PartnerName=\"\" Minimum=\"\" Maximum=\"\" MetadataType=\"\" " + //$NON-NLS-1$
                                    "><AssociatedPrototype/></AssociationProperty>" + //$NON-NLS-1$
                                    "<PropertyGroup Id=\"\" Desc=\"\" IsVisible=\"\" Name=\"\" ><SubpropertyGroups/></PropertyGroup>" + //$NON-NLS-1$
                                    "<AttributeProperty Id=\"\" Name=\"\" Desc=\"\" DefaultValue=\"\" IsExpert=\"\" IsLinked=\"\" " + //$NON-NLS-1$
                                    "IsRequired=\"\" IsUpdateable=\"\" IsVisible=\"\" PropertyName=\"\" PropertyRole=\"\" ><OwningType/><AssociatedPropertyGroup/></AttributeProperty>" + //$NON-NLS-1$
                                    "<Property Id=\"\" DefaultValue=\"\" Desc=\"\" IsExpert=\"\" IsLinked=\"\" " +  //$NON-NLS-1$
                                    "IsRequired=\"\" IsUpdateable=\"\" IsVisible=\"\" Name=\"\" Nvalue=\"\" PropertyName=\"\" PropertyRole=\"\" ><OwningType/><AssociatedPropertyGroup/></Property>" +  //$NON-NLS-1$
                                    "<PropertyType Id=\"\" Name=\"\" SQLType=\"\" ><ElementType/><StoredConfiguration/></PropertyType>" + //$NON-NLS-1$
                                    "<TextStore Id=\"\" Name=\"\" TextRole=\"\" TextType=\"\" StoredText=\"\" />" +  //$NON-NLS-1$
                                    "</TEMPLATES><XMLSELECT search=\"*[PrototypeProperties/*[@PropertyName='ClassIdentifier' AND @DefaultValue='ABC1313131313']]\"/>";  //$NON-NLS-1$

         // The prototypes are read into their own store, derived from the component's store and
         // named after this class.
         MdStore mdStore = Workspace.getMdFactory().createObjectStore(_deployedComponent.getObjectStore(), getClass().getName());
         String repositoryId = getRepositoryId();

         prototypeList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(mdStore, repositoryId, "Prototype", OMI_FLAGS, options); //$NON-NLS-1$

         int numItems = prototypeList.size();
         // Maps each name to the newest prototype seen so far. The returned list follows HashMap
         // order, not the repository order.
         Map<String, Prototype> name2ProtoMap = new HashMap<String, Prototype>(numItems);
         if (numItems > 0) {
            //use a hash-map to keep only the most recently updated
            //prototype for each name
            String prototypeName = null;
            Prototype prototype = null;
            Prototype prototypeCached = null;
            double dateCached = 0.0;
            double date2 = 0.0;
            Iterator iter = prototypeList.iterator();
            while (iter.hasNext()) {
               prototype = (Prototype) iter.next();
               prototypeName = prototype.getName();
               prototypeCached = name2ProtoMap.get(prototypeName);
               if (prototypeCached == null) {
                  name2ProtoMap.put(prototypeName, prototype);
                  continue;
               }
               //reach here when there are two prototypes for the same name
               //compare this with the prototype that we already have
               //and pick up the latest one
               dateCached = Double.parseDouble(prototypeCached.getMetadataUpdated());
               date2 = Double.parseDouble(prototype.getMetadataUpdated());
               if (date2 > dateCached) {
                  name2ProtoMap.put(prototypeName, prototype);
               }

            }

            //done ... now return only unique prototypes
            prototypeList = new ArrayList<Prototype>(name2ProtoMap.values());
         }
         else {
            /*
             * Prompt the user to import prototypes
             */

            if (MessageUtil.displayMessage(RB.getStringResource(
                  "ServiceRegistryWizard.noPrototypeMsg.txt"),
                  RB.getStringResource("ServiceRegistryWizard.noPrototypeTitle.txt"),
                  JOptionPane.WARNING_MESSAGE,
                  JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
               // Cancelling the import prompt ends the lookup with this exception.
               throw new PrototypeNotFoundException(RB.getStringResource("ServiceRegistryWizard.noPrototypeMsg.ex.txt"));
            }

            /*
             * Import the prototypes; the callback refreshes the view
             * through doDataExchange.
             */
            ServicePrototypes.importPrototypes(repositoryId, new Runnable() {
                  @Override
                  public void run() {
                     // Reloads the view once the import callback runs.
                     doDataExchange(false);
                  }
               });
            // Posted with invokeLater, so the message appears after the current event has been
            // handled.
            EventQueue.invokeLater(new MessageUtilRunnable(
                  RB.getStringResource("BIPServiceRegistryPrototypeView.prototypesBeingLoadedTitle.txt"),
                  RB.getStringResource("BIPServiceRegistryPrototypeView.prototypesBeingLoadedMsg.txt"),
                  JOptionPane.INFORMATION_MESSAGE));
         }
      } catch (MdException e) {
         exception = e;
      } catch (RemoteException e) {
         exception = e;
      } finally {
         if (exception != null) {
	  // Both failure kinds reach the caller as PrototypeNotFoundException.
	  throw new PrototypeNotFoundException(exception.getLocalizedMessage());
	}
      }

      // Empty when an import was started; the import callback refreshes the view later.
      return prototypeList;
   }

   /**
    * Displays a message when run.
    */
   private static final class MessageUtilRunnable implements Runnable {
      private final String _message;
      private final String _title;
      private final int _type;

      /**
       * @param message message.
       * @param title title.
       * @param type type.
       */
      private MessageUtilRunnable(final String message, final String title,
         final int type) {
         _message = message;
         _title = title;
         _type = type;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public void run() {
         MessageUtil.displayMessage(_title, _message, _type);
      }
   }

}
