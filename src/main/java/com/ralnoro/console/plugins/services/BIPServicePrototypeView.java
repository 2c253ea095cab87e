/*
 * Builds the prototype-selection step of a service wizard: it lists the service prototypes the
 * user may pick, applies a chosen prototype to the service component being built, and adjusts the
 * wizard's route. getPrototypes loads the repository's prototypes and the service components
 * already under the software component, then getServiceFactories keeps one prototype per factory
 * class, using createServiceFactory and isDependenciesOK. processPrototype copies the chosen
 * prototype's attributes, associations and selected properties onto the component. onNext then
 * asks that component's factory whether a configuration tab is needed and rewires the NEXT
 * transitions.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.util.ServicePrototypes;
import com.ralnoro.metadata.remote.AttributeProperty;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.PrototypeProperty;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.services.deployment.ServiceDeployments;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypeNotFoundException;

import java.awt.Container;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Wizard tab that keeps a service component and the software component it belongs to; both must be
 * non-null from construction on.
 */
public class BIPServicePrototypeView extends AbstractPrototypeView {
	private static final long serialVersionUID = 3977578112806630964L;

	/**
	 * Passed unchanged as the flags argument of the metadata subset query in getPrototypes.
	 */
	private static final int OMI_FLAGS = 67111308;

	/**
	 * Its FQID scopes the search for existing service components in getPrototypes.
	 */
	private final transient SoftwareComponent _softwareComponent;

	/**
	 * The component being built; processPrototype and associateServiceTypes write into it, and
	 * onNext reads its factory class name.
	 */
	private final transient ServiceComponent _serviceComponent;

	/**
	 * Created on the first onNext whose profile has a service configuration and reused on every
	 * later pass, so the wizard gets at most one such tab.
	 */
	private transient BIPServiceInitDataView _serviceConfigTab;

	public BIPServicePrototypeView(ServiceComponent serviceComponent, SoftwareComponent softwareComponent,
			String repositoryId) throws IllegalArgumentException {
		// The superclass is built before the null checks, so a null argument still fails here, but
		// only after super has been called.
		super(repositoryId, serviceComponent, RB.getStringResource("BIPServiceWizard.title.txt"), RB
				.getStringResource("BIPServicePrototypeView.prompt.txt"));

		if (serviceComponent == null) {
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt"));
		} else if (softwareComponent == null) {
			throw new IllegalArgumentException(
					RB.getStringResource("IllegalArgument.specifySoftwareComponent.ex.txt"));
		}

		_serviceComponent = serviceComponent;
		_softwareComponent = softwareComponent;
	}

	@Override
	public void onNext() {
		// The superclass step runs first; any failure below is only shown to the user, never
		// rethrown, and transitions are left untouched if it happens before they are rewired.
		super.onNext();

		Exception exception = null;
		try {
			WAWizardDialog wizardDialog = (WAWizardDialog) getTopLevelAncestor();
			// The factory is loaded again on every pass, so a prototype picked after going Back is
			// reflected in the name, description and route.
			ServiceFactoryInterface serviceFactory = createServiceFactory(_serviceComponent.getFactoryClassName());
			ServiceProfile serviceProfile = serviceFactory.getServiceProfile();
			_serviceComponent.setName(serviceProfile.getServiceDisplayName());
			_serviceComponent.setDesc(serviceProfile.getServiceDisplayDescription());

			/*
			 * Add a service configuration tab if the next button is clicked on the prototyping tab.
			 */
			WATransitionWizardModel wizardModel = wizardDialog.getWizardModel();

			String tabNameServiceType = BIPServiceTypeView.class.getName();
			String tabNameServiceConfig = BIPServiceInitDataView.class.getName();
			String tabNameRemoteAccess = RemoteAccessView.class.getName();

			if (serviceProfile.hasServiceConfig()) {
				/*
				 * Only need to add a service configuration tab once; later passes only update its profile.
				 */
				if (_serviceConfigTab == null) {
					_serviceConfigTab = new BIPServiceInitDataView(_serviceComponent, serviceProfile, ViewType.TYPE_NEW);
					_serviceConfigTab.setHelpProduct(getHelpProduct());

					wizardDialog.addTab(wizardDialog.getTitle(), BIPServiceInitDataView.class.getName(),
							_serviceConfigTab, Service.getIconFileName(), Service.getIcon(48, false), false);

				}
				// Runs on every pass, including the first, so an existing tab always shows the
				// newest profile.
				_serviceConfigTab.setServiceProfile(serviceProfile);

				/*
				 * Add a transition from the service type tab to the service configuration tab and from the service
				 * configuration tab to the remote access tab.
				 */
				wizardModel.removeTransition(tabNameServiceType, "NEXT");
				// The old NEXT target of the type tab is dropped first, so after this pass it
				// points to the config tab instead of directly to remote access.
				wizardModel.addTransition(tabNameServiceType, "NEXT", tabNameServiceConfig);
				wizardModel.addTransition(tabNameServiceConfig, "NEXT", tabNameRemoteAccess);
			} else {
				/*
				 * Add a transition from the service type tab to the remote access tab.
				 */
				wizardModel.removeTransition(tabNameServiceType, "NEXT");
				// With no service configuration, NEXT from the type tab goes straight to remote
				// access; a config tab added on an earlier pass stays in the dialog.
				wizardModel.addTransition(tabNameServiceType, "NEXT", tabNameRemoteAccess);
			}
		} catch (ServiceException e) {
			exception = e;
		} catch (RemoteException e) {
			exception = e;
		} finally {
			if (exception != null) {
				MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	protected List<Prototype> getPrototypes() throws PrototypeNotFoundException, ServiceException {
		// Supplies the prototypes this view offers; an empty list from the store prompts the user
		// to import prototypes instead.
		List<Prototype> prototypeList = null;

		try {
			String repositoryId = getRepositoryId();

			/*
			 * Get service prototypes for the environment.
			 */
			prototypeList = ServicePrototypes.getPrototypes(repositoryId,
					(MdObjectStore) _serviceComponent.getObjectStore());

			// Filtering runs only when the store returned prototypes; otherwise the import prompt
			// handles the empty case.
			if (!prototypeList.isEmpty()) {
				/*
				 * Get service components in the object space.
				 */
				String options = "<Templates><ServiceComponent FactoryClassName=\"\" /></Templates>"
						+ "<XMLSelect search=\"*[Trees/*/SoftwareComponents/*[@Id='" + _softwareComponent.getFQID()
						+ "']]\"/>";
				// The search selects components whose SoftwareComponents tree contains the
				// software component's FQID, i.e. services already attached to it.
				List<ServiceComponent> serviceComponentList = Workspace.getMdFactory()
						.getOMIUtil().getMetadataObjectsSubset(_serviceComponent.getObjectStore(), repositoryId,
								"ServiceComponent", OMI_FLAGS, options);

				/*
				 * Filter out the prototypes for service components that can't be registered on this platform.
				 */
				prototypeList = getServiceFactories(prototypeList, serviceComponentList);
			} else {
				/*
				 * Give user the opportunity to import service prototypes.
				 */
				if (MessageUtil.displayMessage(RB.getStringResource("BIPServiceWizard.noPrototypeMsg.txt"), RB
						.getStringResource("BIPServiceWizard.noPrototypeTitle.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					/*
					 * Import the service prototypes, then refresh the view from the model.
					 */
					ServicePrototypes.importPrototypes(repositoryId, new Runnable() {
						@Override
						public void run() {
							// After an import the view is refreshed from the model; this method
							// itself still returns the empty list it found.
							boolean isOK = doDataExchange(false);
							if (!isOK) {
								MessageUtil.displayMessage(Message.format(RB.getResources(),
										"BIPServicePrototypeView.importFailed.ex.fmt.txt", ""),
										JOptionPane.ERROR_MESSAGE);
							}
						}
					});
				} else {
					// Declining the import makes the view fail with PrototypeNotFoundException
					// rather than show an empty choice.
					throw new PrototypeNotFoundException(RB.getStringResource("BIPServiceWizard.noPrototypeMsg.ex.txt"));
				}
			}
		} catch (MdException e) {
			// Metadata and remote failures are reported with the same no-prototype message, and
			// the original exception is not kept as a cause.
			throw new PrototypeNotFoundException(RB.getStringResource("BIPServiceWizard.noPrototypeMsg.ex.txt"));
		} catch (RemoteException e) {
			throw new PrototypeNotFoundException(RB.getStringResource("BIPServiceWizard.noPrototypeMsg.ex.txt"));
		}
		return prototypeList;
	}

	/**
	 * Returns at most one prototype per factory class name, taken from each prototype's
	 * FactoryClassName attribute property; prototypes without one are dropped, and the result
	 * order follows HashMap and is unspecified. Empty or null input yields an empty list.
	 */
	private final List<Prototype> getServiceFactories(List<Prototype> servicePrototypeList,
			List<ServiceComponent> serviceComponentList) throws ServiceException {
		int numPrototypes = servicePrototypeList == null ? 0 : servicePrototypeList.size();
		Map<String, Prototype> className2PrototypeMap = new HashMap<String, Prototype>(numPrototypes);
		if (numPrototypes > 0) {
			Exception exception = null;
			try {
				int numServices = serviceComponentList == null ? 0 : serviceComponentList.size();
				// A null component list is treated as zero components, so the factory cache below
				// starts empty.
				ServiceComponent[] serviceComponents = new ServiceComponent[numServices];
				if (serviceComponentList != null) {
					serviceComponents = serviceComponentList.toArray(serviceComponents);
				}

				Map<String, ServiceFactoryInterface> serviceFactoryMap = new HashMap<String, ServiceFactoryInterface>(
						numPrototypes);
				String factoryClassName = null;
				ServiceFactoryInterface serviceFactory = null;
				for (int i = 0; i < numServices; i++) {
					// Cache keys are the trimmed factory class names; each distinct class is
					// loaded once, and a load failure ends the whole filter with a
					// ServiceException.
					factoryClassName = serviceComponents[i].getFactoryClassName().trim();
					if (serviceFactoryMap.get(factoryClassName) == null) {
						serviceFactory = createServiceFactory(factoryClassName);
						if (serviceFactory != null) {
							serviceFactoryMap.put(factoryClassName, serviceFactory);
						}
					}
				}

				Prototype prototypeCached = null;
				AttributeProperty attributeProperty = null;
				double date1 = 0;
				double date2 = 0;
				PrototypeProperty prototypeProperty = null;
				for (Prototype prototype : servicePrototypeList) {
					Iterator<PrototypeProperty> iterProps = prototype.getPrototypeProperties().iterator();
					while (iterProps.hasNext()) {
						prototypeProperty = iterProps.next();
						if (prototypeProperty instanceof AttributeProperty) {
							attributeProperty = (AttributeProperty) prototypeProperty;
							// The property name is matched through Strings.equal with two false
							// flags; the value used is the property's default value.
							if (Strings.equal("FactoryClassName", attributeProperty.getPropertyName(), false, false)) {
								factoryClassName = attributeProperty.getDefaultValue();

								serviceFactory = serviceFactoryMap.get(factoryClassName);
								if (serviceFactory != null) {
									/*
									 * An existing service component already uses this factory.
									 */
									prototypeCached = className2PrototypeMap.get(factoryClassName);
									// A second prototype for a factory already offered replaces
									// the first only when it is newer; e.g. cached "20.5" and new
									// "21.0" parse to 20.5 < 21.0, so the new one wins, while
									// equal values keep the first.
									if (prototypeCached != null) {
										/*
										 * Check to see which prototype is newer. Keep the more recently updated
										 * prototype.
										 */
										date1 = Double.parseDouble(prototypeCached.getMetadataUpdated());
										// Both metadata-updated values must parse as doubles; a
										// NumberFormatException is not caught here.
										date2 = Double.parseDouble(prototype.getMetadataUpdated());
										if (date2 > date1) {
											className2PrototypeMap.put(factoryClassName, prototype);
										}
									} else {
										/*
										 * A singleton factory already has its service, so only offer
										 * non-singleton factories whose dependencies are met.
										 */
										if (!serviceFactory.isSingletonFactory()
												&& isDependenciesOK(serviceFactory, serviceComponentList)) {
											// A singleton factory already used by an existing
											// component is never offered again.
											className2PrototypeMap.put(factoryClassName, prototype);
										}
									}
								} else {
									/*
									 * No service component uses this factory yet; offer it if its dependencies
									 * are met.
									 */
									serviceFactory = createServiceFactory(factoryClassName);
									if (isDependenciesOK(serviceFactory, serviceComponentList)) {
										// On this branch a later prototype for the same factory
										// replaces an earlier one without comparing dates.
										className2PrototypeMap.put(factoryClassName, prototype);
									}
								}
								// Continues scanning the remaining properties of the same
								// prototype rather than moving to the next prototype.
								continue;
							}
						}
					}
				}
			} catch (MdException e) {
				exception = e;
			} catch (RemoteException e) {
				exception = e;
			} catch (ClassCastException e) {
				exception = e;
			} finally {
				if (exception != null) {
					throw new ServiceException(exception, RB
							.getStringResource("BIPServicePrototypeView.getServiceFactories.ex.txt"));
				}
			}
		}
		// Copies the map's values into a new list, so the map itself is never handed out.
		return new ArrayList<Prototype>(className2PrototypeMap.values());
	}

	/**
	 * A factory passes only if every interface listed by its profile's dependent service
	 * interfaces is provided by some component in the list; a null factory gives false, a factory
	 * with no dependencies gives true.
	 */
	private final boolean isDependenciesOK(ServiceFactoryInterface serviceFactory,
			List<ServiceComponent> serviceComponentList) throws ServiceException {
		boolean isOK = false;
		Exception exception = null;
		try {
			if (serviceFactory != null) {
				String[] requiredServiceTypes = serviceFactory.getServiceProfile().getDependentServiceInterfaces();
				int numServiceTypes = requiredServiceTypes == null ? 0 : requiredServiceTypes.length;
				if (numServiceTypes > 0) {
					ServiceType serviceType = null;
					Set<String> satisfiedServiceTypes = new HashSet<String>(numServiceTypes);
					String requiredServiceType = null;
					for (int i = 0; i < numServiceTypes; i++) {
						requiredServiceType = requiredServiceTypes[i];
						// The labelled break stops scanning components at the first match, since
						// one provider is enough for a required interface.
						componentLoop: for (ServiceComponent serviceComponent : serviceComponentList) {
							for (Iterator<ServiceType> iterServiceTypes = serviceComponent.getServiceTypes()
									.iterator(); iterServiceTypes.hasNext();) {
								serviceType = iterServiceTypes.next();
								if (requiredServiceType.equals(serviceType.getInterfaceName())) {
									satisfiedServiceTypes.add(requiredServiceType);
									break componentLoop;
								}
							}
						}
					}

					// The count comparison decides the result; e.g. required {A, B} with only A
					// provided leaves one satisfied entry against two required, so the result is
					// false.
					isOK = numServiceTypes == satisfiedServiceTypes.size();
				} else {
					isOK = true;
				}
			}
		} catch (ClassCastException e) {
			exception = e;
		} catch (MdException e) {
			exception = e;
		} catch (RemoteException e) {
			exception = e;
		} finally {
			if (exception != null) {
				// The wrapped exception's own message is used, unlike the other methods, which use
				// a resource string.
				throw new ServiceException(exception, exception.getLocalizedMessage());
			}
		}
		return isOK;
	}

	/**
	 * Loads the class through this view's class loader and calls its no-argument constructor; a
	 * missing class, inaccessible or abstract class, security failure or wrong type becomes a
	 * ServiceException naming the class.
	 */
	private final ServiceFactoryInterface createServiceFactory(String factoryClassName) throws ServiceException {
		ServiceFactoryInterface serviceFactory = null;
		Throwable throwable = null;
		try {
			serviceFactory = (ServiceFactoryInterface) getClass().getClassLoader().loadClass(factoryClassName)
					.newInstance();
		} catch (ClassNotFoundException e) {
			throwable = e;
		} catch (IllegalAccessException e) {
			throwable = e;
		} catch (InstantiationException e) {
			throwable = e;
		} catch (SecurityException e) {
			throwable = e;
		} catch (ClassCastException e) {
			throwable = e;
		} finally {
			if (throwable != null) {
				throw new ServiceException(throwable, Message.format(RB.getResources(),
						"BIPServicePrototypeView.createServiceFactory.ex.fmt.txt", factoryClassName));
			}
		}

		return serviceFactory;
	}

	@Override
	public void processPrototype(Prototype prototype) throws MdException {
		Exception exception = null;
		try {
			// A null prototype, or a view not inside a WAWizardDialog, leaves the component
			// untouched.
			if (prototype != null) {
				Container container = getTopLevelAncestor();
				if (container instanceof WAWizardDialog) {
					WAWizardDialog parent = (WAWizardDialog) container;

					PrototypeInitializer.initializeAttributesUsingPrototype(prototype, _serviceComponent);

					List<ServiceType> serviceTypes = _serviceComponent.getServiceTypes();
					// Service types and using components are emptied before associations are
					// initialized, so entries from an earlier choice do not remain.
					serviceTypes.clear();

					// Clear out the using components.
					_serviceComponent.getUsingComponents().clear();

					_serviceComponent.setUsingPrototype(prototype);

					// Associations/usings
					PrototypeInitializer.initializeAssociations(prototype, this);

					List<Property> properties = _serviceComponent.getProperties();
					// Clear out the properties
					properties.clear();

					Property property = null;
					String propertyName = null;

					// Exact, case-sensitive matches; properties with any other name or a null name
					// are ignored.
					String propertyNames[] = {
							"ServiceInitializationDataView", "INIT_DATA" };
					int numProperties = propertyNames.length;
					String lookupKey = null;
					MdObjectStore mdStore = (MdObjectStore) _serviceComponent.getObjectStore();
					for (Iterator<Property> iter = prototype.getProperties().iterator(); iter.hasNext();) {
						property = iter.next();
						propertyName = property.getPropertyName();
						if (propertyName != null) {
							for (int i = 0; i < numProperties; i++) {
								lookupKey = propertyNames[i];
								if (propertyName.equals(lookupKey)) {
									// A copy made in the component's own object store is added,
									// not the prototype's property object.
									property = getCopyOfProperty(mdStore, property);
									properties.add(property);
									break;
								}
							}
						}
					}

					// Replace the wizard data elements with the updated service types and prototype root.
					parent.replaceWizardData("ServiceTypes", serviceTypes);
					// Publishes the refreshed service types and component under these keys for
					// later wizard tabs.
					parent.replaceWizardData("PrototypeRoot", _serviceComponent);
				}
			}
		} catch (RemoteException e) {
			exception = e;
		} catch (ClassCastException e) {
			exception = e;
		} finally {
			if (exception != null) {
				// Remote and cast failures surface as MdException wrapping the original.
				throw new MdException(exception);
			}
		}
	}

	@Override
	public boolean validateData() {
		// Dependencies are checked only after the superclass validation passes.
		boolean isValid = super.validateData();
		if (isValid) {
			/*
			 * Check the dependencies.
			 */
			SoftwareComponent softwareComponent = ServiceDeployments.getSoftwareComponent(_serviceComponent);
			// When the component has no software component, the dependency check is skipped and
			// the result stays as the superclass gave it.
			if (softwareComponent != null) {
				try {
					Set<ServiceComponent> services = ServiceDeployments.getServices2(softwareComponent);
					isValid = ServiceDependency.checkDependencies(this, _serviceComponent, services);
				} catch (ServiceException e) {
					isValid = false;
					MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
				} catch (MdException e) {
					// An MdException shows a metadata message but does not change the result.
					MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
				}
			}
		}

		return isValid;
	}

	/**
	 * Adds a ServiceType built from the prototype to the component, but only for prototypes whose
	 * metadata type is exactly "ServiceType"; other prototypes are ignored.
	 */
	public final void associateServiceTypes(Prototype prototype) throws ServiceException {
		Exception exception = null;
		try {
			List<ServiceType> serviceTypes = _serviceComponent.getServiceTypes();
			if (prototype != null) {
				String metadataType = prototype.getMetadataType();
				if (metadataType.equals("ServiceType")) {
					String metadataId = _serviceComponent.getFQID();
					MdObjectStore mdStore = (MdObjectStore) _serviceComponent.getObjectStore();
					// The first eight characters of the component's FQID are passed to the
					// factory; an FQID shorter than eight characters throws
					// StringIndexOutOfBoundsException, which is not caught here.
					ServiceType serviceType = (ServiceType) Workspace.getMdFactory().createComplexMetadataObject(
							mdStore, null, "", "ServiceType", metadataId.substring(0, 8), null);
					PrototypeInitializer.initializeAttributesUsingPrototype(prototype, serviceType);

					// An incomplete service type is dropped without any message.
					if ((serviceType.getClassIdentifier() != null) && (serviceType.getName() != null)
							&& (serviceType.getDesc() != null) && (serviceType.getInterfaceName() != null)) {
						/*
						 * Only adds the service type if all of the required fields are initialized.
						 */
						serviceTypes.add(serviceType);
					}
				}
			}
		} catch (MdException e) {
			exception = e;
		} catch (RemoteException e) {
			exception = e;
		} finally {
			if (exception != null) {
				String cause = exception.getLocalizedMessage();
				// A null message is replaced by an empty string before formatting.
				if (cause == null) {
					cause = "";
				}
				String msg = Message.format(RB.getResources(),
						"BIPServicePrototypeView.associateServiceTypes.ex.fmt.txt", cause);
				MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
				// The error is both shown to the user and rethrown, so callers should not display
				// it again.
				throw new ServiceException(exception, msg);
			}
		}
	}
}
