package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;

/**
 * Completion view for the New Service wizard dialog. The view validates 
 * selections made prior to launching the deployment task and summarizes 
 * the selections for the user.
 * 
 * <BR>
 * Toolbar: No changes from parent.
 * <BR>
 * Popup menu: No changes from parent.
 * 
 * @see com.ralnoro.metadata.remote.ServiceComponent
 * 
 */
final class ServiceCompletionView extends AbstractCompletionView
{
   private static final long serialVersionUID = 3258411729305483314L;
   
   /** Service contained by the view. */
   private final transient Service _service;
   
   /**
    * Constructs a ServiceCompletionView containing a ServiceComponent.
    *
    * @param service A Service containing the ServiceComponent for which 
    * the deployment will be performed.
    * 
    * @throws IllegalArgumentException if the given service is null.
    */
   ServiceCompletionView(Service service)
      throws IllegalArgumentException
   {
      // svc may = null during resource load, but not thereafter
      super((service == null) ? null : service.getServiceComponent(),
            RB.getStringResource("ServiceCompletionView.prompt.txt"));
      
      /* Set the help topic */
      setHelpProduct(HelpKeys.get("p.newservice.help"));
      
      /* Save service */
      _service = service;
   }
   
   /**
    * Overrides the parent to append summary details for the completion 
    * view display.
    *
    * @param detailsHTML Summary details will be added to this StringBuilder 
    * in HTML format.
    *
    * @throws MdException for any metadata model errors that occur.
    */
   @SuppressWarnings("PMD.CyclomaticComplexity")
   protected void appendSummaryDetails(StringBuilder detailsHTML)
      throws MdException
      {
      try {
         // The constructor accepts a null service, so the summary must cope with having no
         // component.
         final ServiceComponent serviceComponent =
         (null == _service) ? null : _service.getServiceComponent();
         // With no builder or no component, nothing is appended and no error is raised.
         if ((null == detailsHTML) || 
             (null == serviceComponent)) {
            return;
         }
         
         /* Obtain the service proto */
         Prototype proto = null;
         final Root root = serviceComponent.getUsingPrototype();
         if (null != root) {
            // The using prototype is expected to be a Prototype; any other Root type fails this
            // cast.
            proto = (Prototype)root;
         }
         // An empty name stands in for a missing prototype or a missing name, so the heading line
         // is still produced.
         String protoName = (null == proto) ? "" : proto.getName();
         if (null == protoName) {
            protoName = "";
         }
         
         // Sections are appended in display order: prototype heading, deployed servers and URIs,
         // initialization data, remote access, then dependencies.
         final String protoLine = 
            Message.format(RB.getResources(), 
                           "HTML.h2.fmt.txt", 
                           RB.getStringResource("ServiceCompletionView.prototype.txt"), 
                           protoName);
         detailsHTML.append(protoLine);
         
         // Deployed Servers & URIs
         SummarizerDeployedComponent.summarizeDeployedComponent(detailsHTML, serviceComponent);
         
         // Initialization Data
         SummarizerBIPServiceInitData.summarizeBIPServiceInitData(detailsHTML, 
            serviceComponent);
         
         // Remote Access Info
         SummarizerBIPServiceRemoteAccess.summarizeBIPServiceRemoteAccess(detailsHTML, 
            serviceComponent);
		  
		  // The dependencies section is appended last.
		  SummarizerBIPServiceDependencies.summarizeServiceDependencies(detailsHTML, 
		            serviceComponent);
      } 
      catch (RemoteException e) {
         // Remote failures reach callers as MdException, with the RemoteException kept as its
         // cause.
         throw new MdException(e);
      }
   }
   
   /**
    * Provides the implementation of the abstract method defined by the 
    * parent. This method is called when the URL of the ServiceComponent 
    * is modified by the ServiceDeployTask.
    * 
    * @param root The object of which a (possibly) different implementation
    * is returned if the underlying MdStore is different than the current 
    * MdObjectStore. If the registered implementation is associated with 
    * a new MdObjectStore, the implementation property of the service instance is 
    * updated.
    *
    * @throws MdException for any metadata model errors that occur.
    * @throws RemoteException if there is a problem communicating with the server.
    */
   protected void resolveObjectToOwningStore(Root root)
      throws MdException, RemoteException
   {
      try {
         // Check to see if the object belongs to an MdObjectStore.
         MdStore mds = root.getObjectStore();
         // Only objects held in an MdObjectStore are re-resolved; an object from any other store
         // leaves the service unchanged.
         if (mds instanceof MdObjectStore) {
            /* Obtain the instance of the object from the owning store
             * and update the service with it. */
            // Set the element to the current root object.
            mds = ((MdObjectStore)mds).getOwningStore();
            // The object is looked up by FQID in the owning store, so the service holds that
            // store's instance rather than the one passed in.
            _service.setElement(
               (Root)((MdObjectStore)mds).getObject(root.getFQID()));
            // The store is updated after the element, so both refer to the same owning store.
            _service.setMdObjectStore((MdObjectStore)mds);
         }
      }
      catch (IllegalArgumentException e) {
         // A failed lookup in the owning store reaches callers as MdException.
         throw new MdException(e);
      }
   }
}
