package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Abstract Action class to display an appropriate configuration window depending
 * upon the service component selected
 */
abstract class AbstractConfigAction
extends AbstractAction
{

	// Construct an instance of this action for the given service component.

	// @param name The action's name.
	// @param mnemonic The action's keyboard mnemonic, or 0 if none.
	// @param desc The action's short description.
	// @param serviceComp The service component to configure.
	// @param component The parent component whose selected objects produce data.
	// @exception IllegalArgumentException If component or serviceComp is null.
	// @exception ServiceException If the service factory cannot be produced.

	protected AbstractConfigAction(String name, 
			int mnemonic, 
			String desc,
			ServiceComponent serviceComp,
			Component component)

					throws ServiceException

	{

		super(name,mnemonic,desc);

		// serviceComp is checked in setServiceComponent, which also loads the factory class.
		// Construction therefore fails with ServiceException if that class cannot be loaded.
		if (component == null)

			throw (new IllegalArgumentException());

		this._component = component;

		this.setServiceComponent(serviceComp);

		// Assigned after setServiceComponent; if that throws, no instance exists to use this
		// field.
		this._propertyChangeSupport = new PropertyChangeSupport(this);


		return;

	} // constructor





	/**
	 * The owning Service Component
	 * 
	 * @return ServiceComponent
	 */
	protected final ServiceComponent getServiceComponent() 
	{
		return this._serviceComponent;
	}

	/**
	 * Sets up the object as an extension of the SAS Service.
	 * 
	 * @param sc The ServiceComponent to wrap
	 * 
	 * @throws ServiceException
	 */
	private void setServiceComponent(ServiceComponent sc)
			throws ServiceException
			{
		if (sc == null)
    		
    		throw new IllegalArgumentException();


    	// The factory is resolved before _serviceComponent is stored, so a failure leaves the
    	// component unset.
    	this.setServiceFactory(sc);

		this._serviceComponent = sc;
	} // setServiceComponent

	/**
	 * Obtain the associated ServiceFactoryInterface
	 * 
	 * @param sc The parent ServiceComponent
	 * 
	 * @return ServiceFactoryInterface
	 * 
	 * @throws ServiceException
	 */
	private ServiceFactoryInterface setServiceFactory(ServiceComponent sc)

			throws ServiceException

	{

		// The lock and null check make at most one factory instance per action, even with
		// concurrent callers.
		synchronized (this)
		{

			if (this._serviceFactory == null)
			{

				Exception 
				ex = null;

				String 
				className = null;

				try
				{

					className = sc.getFactoryClassName();

					// A null or empty class name leaves the factory null without an error.
					// getServiceFactory then retries on each call and may return null.
					if (className != null && className.length() > 0)
					{

						// Load the factory with this object's ClassLoader.

						final Object
						obj = this.getClass().getClassLoader().loadClass(className).newInstance();

						// A loaded class that is not a ServiceFactoryInterface throws
						// ClassCastException here, which the catches below do not wrap.
						this._serviceFactory = (ServiceFactoryInterface)obj;
					}
				}
				catch (ClassNotFoundException cnfe)
				{
					ex = (cnfe);
				}
				catch (InstantiationException ie)
				{
					ex = (ie);
				}
				catch (IllegalAccessException iae)
				{
					ex = (iae);
				}
				catch (RemoteException re)
				{
					ex = (re);
				}
				finally
				{

					// Checked loading failures are rethrown from finally as a ServiceException
					// naming the class.
					if (ex != null)

						throw (
								new ServiceException(
										ex,
										Message.format(
												RB.getResources(),
												"BSIDV.getServiceFactory.ex.fmt.txt",
												className)));
				} // ex

			} // null factory

		} // synchronized


		return this._serviceFactory;

	} // setServiceFactory	

	/**
	 * Obtain the related ServiceFactoryInterface
	 * 
	 * @return ServiceFactoryInterface
	 * 
	 * @throws ServiceException
	 */
	protected 
	ServiceFactoryInterface 
	getServiceFactory()
	throws ServiceException
	{

		// Lazy retry for when construction left the factory null.
		if (this._serviceFactory == null)
			this.setServiceFactory(this._serviceComponent);

		return this._serviceFactory;
	} // getServiceFactory


	// Instance method................................

	// Responds by showing the configuration dialog for the service component.

	public final void actionPerformed(ActionEvent evt)

	{
		// Fetch a copy of Service Component instance from the store.
		// Then obtain property from the config property group.


		Window
		wnd = null;

		Exception
		ex = null;


		MdObjectStore 
		os = null;

		try
		{

			final Component
			cmp = this._component;

			if (cmp != null)
			{

				// Each action opens its own object store and reloads the component by FQID. The
				// dialog therefore edits that copy, and the store is disposed in finally.
				os = Workspace
						.getMdFactory()
						.createObjectStore(
								this._serviceComponent.getObjectStore(),
								this.getClass().getName());


				final ServiceComponent
				sc = 
				(ServiceComponent)os.getObject(this._serviceComponent.getFQID());

				// Obtain a property belonging to this component.

				final Property prop = 
						this.getConfigProperty(sc);


				// Without a configuration property, no dialog is shown and no error is reported.
				if (prop != null)
				{
					// Build the aggregate configuration.

					final ServiceAggregateConfig config = 
							new ServiceAggregateConfig(sc);


					config.setServiceConfigProperty(prop);


					// Obtain a GUI from plugin specific configuration

					final AbstractBIPServiceInitDataView view = 
							this.createServiceConfigUI(config);

					if (view == null)
						return;


					// Use the window's owner as the dialog's parent.

					wnd = SwingUtilities.getWindowAncestor(cmp);

					Dialog 
					dlgOwner = null;

					JFrame
					frmOwner = null;

					try
					{

						// Casting a null window gives a null dialog owner, so the frame branch
						// runs with a null frame. A window that is neither Dialog nor JFrame
						// throws ClassCastException from the JFrame cast, which is not caught
						// here.
						dlgOwner = (Dialog)wnd;

					}
					catch (ClassCastException cce)
					{

						frmOwner = (JFrame)wnd;

					}


					WAStandardDialog
					dlg = null;

					if (null == dlgOwner)

						dlg = new WAStandardDialog(
								frmOwner,
								this.getDialogTitle(config,view.getDialogTitle()), 
								true,
								new ServiceConfigPropertyTab(view));

					else

						dlg = new WAStandardDialog(
								dlgOwner,
								this.getDialogTitle(config,view.getDialogTitle()), 
								true,
								new ServiceConfigPropertyTab(view));

					// Enable resizing capabilities.

					dlg.setResizable(true);

					// Allow component resize to fill view

					dlg.addComponentListener(
							new ComponentResizer(dlg));

					// Toggle editable state.

					dlg.setEditable(this.isEditable());

					// Show modally.

					dlg.show();

					// A dialog return value of 1 is passed as true, which makes uponCompletion
					// write the property and fire the change event.
					this.uponCompletion(
							config, 
							dlg.getReturnValue()==WAStandardDialog.OK);

				}

			}

		}
		catch (ServiceException se)
		{

			ex = (se);

		}
		catch (MdException sme)
		{

			ex = (sme);

		}
		catch (RemoteException remoteEx)
		{

			ex = (remoteEx);

		}
		finally
		{

			// The per-action store is always disposed. A failure here is handled on its own and
			// does not replace ex.
			if (os != null)
			{
				try
				{
					os.dispose();
				}
				catch (final RemoteException cre)
				{
					// This is reported via pop-up
					Workspace.handleRemoteException(cre);
				} 
			} // os

			// Failures are shown to the user as an error message and are not rethrown.
			if (ex != null)

				MessageUtil.displayMessage(
						ex.getLocalizedMessage(),
						JOptionPane.ERROR_MESSAGE);

		} // ex


		return;

	} // actionPerformed



	// Method used by dialog view. This returns an instance of the type
	// specified by the type of the configuration.

	final AbstractBIPServiceInitDataView createServiceConfigUI(ServiceAggregateConfig serviceConfig)

			throws ServiceException

	{

		AbstractBIPServiceInitDataView
		view = null;


		if (serviceConfig == null)

			throw (
					new IllegalArgumentException(
							RB.getStringResource("IllegalArgument.specifyServiceConfig.ex.txt")));

		final String
		xmlName = serviceConfig.getConfigUserInterfaceClassName();

		// Without a UI class name, no view is created and null is returned.
		if (xmlName != null)
		{

			Throwable
			t = null;

			try
			{

				// Load the client specific class using same classloader
				@SuppressWarnings("rawtypes")
				final Class 
				clazz = 
						this.getClass()
						.getClassLoader()
						.loadClass(xmlName);


				// Locate the valid constructor between derived Plugin UI class
				// and base config wrapper.
				@SuppressWarnings("rawtypes")
				final Constructor<?>
				ctor = clazz.getConstructor(ServiceAggregateConfig.class);


				// The named class needs a public constructor taking a ServiceAggregateConfig, and
				// must be an AbstractBIPServiceInitDataView; otherwise a wrapped ServiceException
				// follows.
				view =
						(AbstractBIPServiceInitDataView)
						ctor.newInstance(serviceConfig);
			}
			catch (NoSuchMethodException nsme)
			{

				t = (nsme);

			}
			catch (ClassCastException cce)
			{

				t = (cce);

			}
			catch (ClassNotFoundException cnfe)
			{

				t = (cnfe);

			}
			catch (InstantiationException inste)
			{

				t = (inste);

			}
			catch (IllegalAccessException iae)

			{

				t = (iae);

			}
			catch (IllegalArgumentException iae)

			{

				t = (iae);

			}
			catch (InvocationTargetException ite)

			{

				// The constructor's own exception is unwrapped so the log and message show the
				// real cause.
				t = (ite.getTargetException());

			}
			finally
			{

				if (t != null)
				{

					final String
					msg = 
					Message.format(
							RB.getResources(),
							"BIPServiceInitDataView.createView.ex.fmt.txt",
							xmlName);

					// Log the failure as well.

					Logger
					logger = Logger.getLogger(AbstractConfigAction.class);

					// Logged with the cause before being rethrown to the caller.
					logger.error(msg,t);

					throw (new ServiceException(t,msg));

				} // t

			} // t

		} // xmlName


		return view;

	} // createServiceConfigUI

	/**
	 * Method is invoked after the configuration dialog closes.
	 * 
	 * @param config
	 * @param bUpdateConfig  When true, updates property on server.
	 * 
	 * @throws ServiceException
	 */
	protected void uponCompletion(ServiceAggregateConfig config, boolean bUpdateConfig)
			throws ServiceException
	{

		// Update the config property if the user clicked OK.

		if (bUpdateConfig)
		{

			// A null config skips the update, but the change event below still fires.
			if (config != null)
			{

				// Get the service property belonging to the config
				final Property prop = 
						config.getServiceConfigProperty();

				// When not null, updates the property.

				if (prop != null)
				{
					try
					{
						// The property is sent to metadata only after the user accepted the
						// dialog.
						prop.updateMetadataAll();
					}
					catch (MdException e)
					{
						throw new ServiceException(e, 
								RB.getStringResource("AbstractConfigAction.onOK.ex.txt"));
					}
					catch (RemoteException re)
					{
						throw new ServiceException(re, 
								RB.getStringResource("AbstractConfigAction.onOK.ex.txt"));
					}
				}
			}

			// registers change

			this._propertyChangeSupport.firePropertyChange(
					"DataChanged", 
					Boolean.FALSE, 
					Boolean.TRUE);

		} // bUpdateConfig

		return;

	} // uponCompletion



	private boolean isEditable() 
	{
		return this._isEditable;
	}

	final void setEditable(boolean isEditable) 
	{
		this._isEditable = isEditable;

	}

	/**
	 * The configuration object will only provide a dialog title for aggregate
	 * config types.
	 * 
	 * @param config
	 * @return String
	 * @throws MdException
	 */
	private String getDialogTitle(ServiceAggregateConfig config, String superTitle)
			throws MdException 
	{

		String
		titleText = null;

		// A base config uses the view's title. An aggregate config with a non-empty name gets that
		// name added through the format resource.
		if (config.isBaseConfig())

			titleText = superTitle;

		else
		{

			final String 
			agrConfigName = config.getConfigName();

			if (agrConfigName == null || agrConfigName.length() == 0)

				titleText = (superTitle);

			else

				titleText = 
				Message.format(
						RB.getResources(),
						"BSIDV.title.ConfigDialog.fmt.txt",
						superTitle,
						agrConfigName);


		} // super title

		return titleText;

	} // getDialogTitle

	/**
	 * Method from PropertyChangeSupport
	 * 
	 * @param propertyName
	 * @param listener
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		this._propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Method from PropertyChangeSupport
	 * 
	 * @param propertyName
	 * @param listener
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		this._propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Returns the configuration property of the service component. Subclasses define.
	 * 
	 * @param sc
	 * @return 		Property instance found
	 * @throws 		ServiceException
	 */
	protected abstract Property getConfigProperty(ServiceComponent sc)
			throws ServiceException;

	// Instance data..................................

	// This component owning the selection.

	private final Component _component;

	private ServiceComponent _serviceComponent;

	private ServiceFactoryInterface _serviceFactory;

	private boolean _isEditable = true;

	/**
	 * Old and new values always differ (FALSE to TRUE), so PropertyChangeSupport notifies
	 * listeners on every accepted dialog.
	 */
	protected final PropertyChangeSupport _propertyChangeSupport;

	/**
	 * Serial Version ID
	 */
	private static final long serialVersionUID = -1L;


} // class AbstractConfigAction
