package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.AttributeProperty;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.text.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * This class provides methods that can be used to initialize and retrieve
 * information used to initialize attributes from values contained in a
 * <code>Prototype</code>.
 * <p>
 * This class cannot be instantiated.
 * 
 */
public final class PrototypeInitializer {
	/**
	 * Hidden constructor to prevent instance creation.
	 */
	private PrototypeInitializer() {
		// Only the static methods are used; no instance is ever made.
		return;
	}

	/**
	 * Builds a map of name/value pairs using a <code>Prototype</code> to
	 * retrieve the values.
	 * 
	 * @param prototype
	 *            The prototype to use to obtain the name/value pairs.
	 * @return A new map that is initialized using values from a
	 *         <code>Prototype</code>.
	 * @throws MdException
	 *             The prototype cannot be interrogated for name/value pairs.
	 * @see #initializeAttributesUsingPrototype(Prototype, Root)
	 */
	public static Map<String, String> getAttributes(final Prototype prototype) throws MdException {
		// With no root, nothing is renamed or invoked, and only the name/value map is built.
		return PrototypeInitializer.initializeAttributesUsingPrototype(prototype, null);
	}

	/**
	 * This method will initialize set methods on an {@code Root} object using
	 * {@code PrototypeProperty} objects. This method is used by the descendant
	 * {@code Root} objects of this plug-in to initialize their set methods with
	 * String arguments.
	 * <p>
	 * Any set methods that need to be initialized are of the form
	 * {@code "set<property name>"} (e.g. setScheduleName, setDescription,
	 * etc.).
	 * 
	 * @param prototype
	 *            The {@code prototype} from the IOM server, which contains the
	 *            default value of the attribute.
	 * @param root
	 *            The object whose set methods are initialized; may be
	 *            {@code null}.
	 * @return A map containing the name/value pairs.
	 * @throws MdException
	 *             An error occurred.
	 */
	public static Map<String, String> initializeAttributesUsingPrototype(final Prototype prototype, final Root root)
			throws MdException {

		// Keys are property names, not object names. A later property with the same name
		// overwrites the earlier value.
		final Map<String, String> map = new HashMap<String, String>(5);

		Exception exception = null;

		try {

			if (root != null) {
				// The root's name is cleared first. It stays empty unless a VARCHAR property named
				// Name supplies a value through setName.
				root.setName(""); //$NON-NLS-1$
			}
			Method method = null;

			final Class clazz = String.class;
			final Class[] paramTypes = { clazz };

			for (final Iterator iterPrototypeProperties = prototype.getPrototypeProperties().iterator(); iterPrototypeProperties
					.hasNext();) {

				final Object object = iterPrototypeProperties.next();

				if (object instanceof AttributeProperty) {

					final AttributeProperty attributeProperty = (AttributeProperty) object;

					// Only VARCHAR attribute properties that have a property name count. Other
					// prototype properties appear neither in the map nor in any setter call.
					if (Types.VARCHAR == attributeProperty.getSQLType()) {
						final String propertyName = attributeProperty.getPropertyName();

						if (propertyName != null) {

							// The value is set through a public set<propertyName>(String) method.
							// If any such setter is missing, the whole pass fails with MdException
							// and the root is left partly initialised.
							String propertyValue = attributeProperty.getDefaultValue();

							// A property whose name ends with '.xmlKey.txt'
							// takes its value from the application resource
							// stored under that name instead of from metadata.
							final String name = attributeProperty.getName();
							// The value is looked up in com.ralnoro.services.deployment.RB, not in
							// this package's RB.
							if (name != null && name.endsWith(".xmlKey.txt")) { //$NON-NLS-1$
								try {

									propertyValue = com.ralnoro.services.deployment.RB.getStringResource(name);
								}

								catch (MissingResourceException ex) {
									final String message = Message.format(RB.getResources(),
											"PrototypeInitializer.missingResource.ex.fmt.txt", name, //$NON-NLS-1$
											com.ralnoro.services.deployment.RB.class.getName());
									// When the resource is missing, a warning is logged and the
									// metadata default value is kept.
									Logger.getLogger(PrototypeInitializer.class).warn(message, ex);
								}
							}

							// Store the property name and value in the map that
							// we're building.
							map.put(propertyName, propertyValue);

							// If our client has asked us to initialize property
							// values then let's do it!
							if (root != null) {

								// Gets a Method object that represents a public
								// method of the tree element.
								method = root.getClass().getMethod("set" + propertyName, paramTypes); //$NON-NLS-1$

								// Invokes the method represented by method on
								// the underlying tree element with the
								// specified parameters.
								method.invoke(root, new Object[] { propertyValue });
							}

						}

					}

				}
			}
		}

		catch (NoSuchMethodException nsme) {
			exception = nsme;
		} catch (InvocationTargetException ite) {
			exception = ite;
		} catch (IllegalAccessException iae) {
			exception = iae;
		} catch (RemoteException re) {
			exception = re;
		} finally {
			// Checked reflection and remote failures are raised as MdException from here. On
			// normal completion the map is returned.
			if (exception != null) {
				throw new MdException(exception);
			}
		}

		return map;
	}

	/**
	 * This method will initialize associate methods on an object with
	 * {@code Prototype} objects. This method is used by the descendant
	 * objects of this plug-in to initialize their associate methods with
	 * {@code Prototype} objects.
	 * <p>
	 * Any associate methods that need to be initialized are of the form
	 * {@code "associate<association name>"} (e.g. associateDocument,
	 * associateSharedRootConfig, etc.).
	 * <p>
	 * Calls an association method on the specified object for each associated
	 * {@code Prototype} of the {@code association}.
	 * 
	 * @param prototype
	 *            The {@code Prototype}.
	 * @param associate
	 *            The object whose associate methods are invoked.
	 * @throws MdException
	 *             An error occurred.
	 */
	public static void initializeAssociations(final Prototype prototype, final Object associate) throws MdException {

		Exception exception = null;

		try {
			Method method = null;
			final List<AssociationProperty> associations = prototype.getAssociations();

			// With no associations, no reflection is attempted.
			if (!associations.isEmpty()) {
				final Class clazz = Prototype.class;
				final Class[] paramTypes = { clazz };

				for (final Iterator<AssociationProperty> iterAssoc = associations.iterator(); iterAssoc.hasNext();) {

					final AssociationProperty associationProperty = iterAssoc.next();
					// For example, an association named Document is handled by
					// associateDocument(Prototype).
					final String associateMethodName = "associate" + associationProperty.getAssociationName(); //$NON-NLS-1$

					// A missing associate method skips only that association. A failing invocation
					// aborts all remaining associations.
					try {

						// Get the method for the object; if the method is
						// not found then the association is not supported.
						method = associate.getClass().getMethod(associateMethodName, paramTypes);

						// For each associated prototype we will initialize
						// their
						// associations.
						for (final Iterator<Prototype> iterProtos = associationProperty.getAssociatedPrototypes()
								.iterator(); iterProtos.hasNext();) {

							final Prototype associatedPrototype = iterProtos.next();

							// The associate method was found, invoke it to
							// initialize the
							// association with the current associated
							// prototype.
							method.invoke(associate, new Object[] { associatedPrototype });

						}
					}

					catch (NoSuchMethodException e) {
						// Our object does not support the association; skip it.
					}

				}
			}
		} catch (RemoteException re) {
			exception = re;
		} catch (IllegalAccessException iae) {
			exception = iae;
		} catch (InvocationTargetException ite) {
			exception = ite;
		} catch (IllegalArgumentException iae) {
			exception = iae;
		} finally {
			if (exception != null) {
				throw new MdException(exception);
			}
		}

		return;

	}
}
